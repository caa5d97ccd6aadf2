/*
 * Keeps the app's study content and progress in a local SQLite database at version 6, reached
 * through one shared helper from getInstance. onCreate makes every table with CREATE TABLE IF NOT
 * EXISTS, and an upgrade to version 6 runs it again. List fields are stored in single TEXT
 * columns: the join helpers write them with the "__,__" separator and the split helpers read them
 * back. Bulk saves drop, recreate and refill a table in one transaction, single saves update by ID
 * and insert when no row matched, and the getUnsynced* readers turn rows with Synced=0 into
 * progress requests.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import com.google.gson.Gson;

import se.callevan.takorkort.backend.models.categoryamount.CategoryAmount;
import se.callevan.takorkort.backend.models.checklist.CheckList;
import se.callevan.takorkort.backend.models.drivingschool.DrivingSchool;
import se.callevan.takorkort.backend.models.evaluation.Evaluation;
import se.callevan.takorkort.backend.models.exam.Exam;
import se.callevan.takorkort.backend.models.lesson.Lesson;
import se.callevan.takorkort.backend.models.moment.Moment;
import se.callevan.takorkort.backend.models.progress.ItemKey;
import se.callevan.takorkort.backend.models.progress.ProgressReq;
import se.callevan.takorkort.backend.models.question.Question;
import se.callevan.takorkort.backend.models.roadsign.RoadSign;
import se.callevan.takorkort.backend.models.wordlist.WordList;

public final class DatabaseManager extends SQLiteOpenHelper {

    /**
     * Holds the shared helper once getInstance has run and stays null until then; it is public, so
     * code outside getInstance can also read or replace it.
     */
    public static DatabaseManager instance;

    /**
     * Opens the database file named "DatabaseManager" at schema version 6; a device holding a
     * lower version gets onUpgrade on first open.
     */
    public DatabaseManager(Context ctx) {
        super(ctx, "DatabaseManager", null, 6);
    }

    /**
     * Synchronized so two threads making the first call cannot build two helpers. The application
     * context is kept instead of the passed one, so the long-lived helper does not hold a
     * short-lived Activity.
     */
    public static synchronized DatabaseManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new DatabaseManager(ctx.getApplicationContext());
        }
        return instance;
    }


    /**
     * Reverses joinIntegers. A null or empty text gives an empty array, and "3__,__7" gives {3,
     * 7}. A piece that is not a whole number makes Integer.parseInt throw NumberFormatException.
     */
    public static Integer[] splitIntegers(String text) {
        if (text == null || text.equals("")) {
            return new Integer[]{};
        } else {
            String[] split = text.split("__,__");
            Integer[] ints = new Integer[split.length];
            for (int i = 0; i < split.length; i++) {
                if (split[i] == null) ints[i] = 0;
                else ints[i] = Integer.parseInt(split[i]);
            }
            return ints;
        }
    }

    /**
     * Reverses joinStrings, so "a__,__b" gives {"a", "b"}. There is no null or empty guard here,
     * unlike splitIntegers and splitLongs, and a null text throws.
     */
    public static String[] splitStrings(String text) {
        return text.split("__,__");
    }

    /**
     * Returns a raw ArrayList holding Long values, parsed in base 10, so "12__,__5" gives [12, 5].
     * A null or empty text gives an empty list, and a non-numeric piece throws
     * NumberFormatException.
     */
    public static ArrayList splitLongs(String text) {
        ArrayList longs = new ArrayList<Long>();
        if (text == null || text.isEmpty()) return longs;
        String[] split = text.split("__,__");
        for (int i = 0; i < split.length; i++) {
            if (split[i] == null) longs.add(0L);
            else longs.add(Long.parseLong(split[i], 10));
        }
        return longs;
    }

    /**
     * The separator goes only between elements, so {3, 7} gives "3__,__7", {3} gives "3" and an
     * empty array gives "". A null element is appended as the text "null".
     */
    public static String joinIntegers(Integer[] ints) {
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < ints.length; i++) {
            str.append(ints[i]);
            if (i < ints.length - 1) str.append("__,__");
        }
        return str.toString();
    }

    /**
     * A null list is treated like an empty one and gives "", which splitIntegers reads back as an
     * empty array.
     */
    public static String joinIntegerList(List<Integer> intList) {
        Integer[] ints = {};
        if (intList != null) ints = intList.toArray(new Integer[0]);
        return joinIntegers(ints);
    }

    /**
     * Same layout as joinIntegers for Long values, read back by splitLongs; {60, 45} gives
     * "60__,__45".
     */
    public static String joinLongs(Long[] longs) {
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < longs.length; i++) {
            str.append(longs[i]);
            if (i < longs.length - 1) str.append("__,__");
        }
        return str.toString();
    }

    /**
     * A null list gives "", which splitLongs turns back into an empty list.
     */
    public static String joinLongList(List<Long> longList) {
        Long[] longs = {};
        if (longList != null) longs = longList.toArray(new Long[0]);
        return joinLongs(longs);
    }

    /**
     * Joins with the same separator, so a string that itself contains "__,__" would come back from
     * splitStrings as several pieces.
     */
    public static String joinStrings(String[] strings) {
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < strings.length; i++) {
            str.append(strings[i]);
            if (i < strings.length - 1) str.append("__,__");
        }
        return str.toString();
    }

    /**
     * A null list is joined as an empty array and gives "".
     */
    public static String joinStringList(List<String> stringList) {
        String[] strings = {};
        if (stringList != null) strings = stringList.toArray(new String[0]);
        return joinStrings(strings);
    }

    /**
     * Each table is created in its own try block, so one failing statement does not stop the
     * tables after it. IF NOT EXISTS lets onUpgrade run this again without touching tables that
     * are already there. Except for DrivingSchools, the hand-written tables use KEY_ID as the row
     * key and keep the server id in a separate ID column that the schema does not make unique.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS DrivingSchools(ID INTEGER PRIMARY KEY,title TEXT,about TEXT,homepage TEXT," +
                    "Language TEXT,longitude REAL,latitude REAL,mail TEXT," +
                    "offers TEXT,phoneNumber TEXT,address TEXT,isPremium INTEGER," +
                    "educations TEXT,isStr INTEGER,zip TEXT," +
                    "UpdatedAt TIMESTAMP DEFAULT CURRENT_TIMESTAMP," +
                    "Deleted INTEGER)");
        } catch (Exception ex) {
            // The exception's message is read and thrown away, so a failed CREATE leaves no trace
            // and the app goes on without that table.
            ex.getLocalizedMessage();
        }
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS Theories(KEY_ID INTEGER PRIMARY KEY,ID INTEGER,HtmlString TEXT,Category TEXT," +
                    "Name TEXT,Language TEXT,Idx INTEGER,CategoryIdx INTEGER,SectionIdx INTEGER," +
                    "Audio TEXT,Expandable INTEGER,Done INTEGER,Synced INTEGER," +
                    "UpdatedAt TIMESTAMP DEFAULT CURRENT_TIMESTAMP," +
                    "Deleted INTEGER)");
        } catch (Exception ex) {
            ex.getLocalizedMessage();
        }
        try {
            db.execSQL(Question.getCreateTableSQLString());
        } catch (Exception ex) {
            ex.getLocalizedMessage();
        }
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS RoadSigns(KEY_ID INTEGER PRIMARY KEY,ID INTEGER,Name TEXT,MoreInfo TEXT,Language TEXT," +
                    "Category TEXT,Description TEXT,PrimaryImage TEXT," +
                    "SubImages TEXT,Idx INTEGER,CategoryIndex INTEGER,Done INTEGER," +
                    "UpdatedAt TIMESTAMP DEFAULT CURRENT_TIMESTAMP," +
                    "Deleted INTEGER)");
        } catch (Exception ex) {
            ex.getLocalizedMessage();
        }
        try {
            // ID is declared REAL here. The four category columns hold parallel "__,__" lists that
            // saveExams writes from the exam's CategoryAmount entries.
            db.execSQL("CREATE TABLE IF NOT EXISTS Exams(KEY_ID INTEGER PRIMARY KEY,ID REAL,Title TEXT,language TEXT," +
                    "Idx INTEGER,Description TEXT,TimeDurationMinutes INTEGER,NumberOfQuestions INTEGER," +
                    "DoneQuota INTEGER,IsRandom INTEGER," +
                    "LatestResult INTEGER,BestResult INTEGER,Done INTEGER,LatestResultAt REAL," +
                    "LatestDuration REAL,BestDuration REAL,categoryAmounts TEXT,categoryNames TEXT," +
                    "categoryDur TEXT,categoryPoints TEXT,Category TEXT,CategoryIdx INTEGER," +
                    "Synced INTEGER,UpdatedAt TIMESTAMP DEFAULT CURRENT_TIMESTAMP,Deleted INTEGER)");
        } catch (Exception ex) {
            ex.getLocalizedMessage();
        }
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS CheckLists(KEY_ID INTEGER PRIMARY KEY,ID INTEGER,Body TEXT,Section TEXT," +
                    "Language TEXT,Title TEXT,Idx INTEGER,SectionIndex INTEGER," +
                    "Done INTEGER," +
                    "Synced INTEGER,UpdatedAt TIMESTAMP DEFAULT CURRENT_TIMESTAMP,Deleted INTEGER)");
        } catch (Exception ex) {
            ex.getLocalizedMessage();
        }
        try {
            db.execSQL(Moment.getCreateTableSQLString());
        } catch (Exception ex) {
            ex.getLocalizedMessage();
        }
        try {
            db.execSQL(Lesson.getCreateTableSQLString());
        } catch (Exception ex) {
            ex.getLocalizedMessage();
        }
        try {
            db.execSQL(Evaluation.getCreateTableSQLString());
        } catch (Exception ex) {
            ex.getLocalizedMessage();
        }
        try {
            db.execSQL(WordList.getCreateTableSQLString());
        } catch (Exception ex) {
            ex.getLocalizedMessage();
        }
    }

    /**
     * Acts only when the target version is 6, and then reruns onCreate. That adds tables that are
     * missing. Existing tables keep their old columns because every statement uses IF NOT EXISTS.
     * Any other version pair does nothing.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            if (newVersion == 6) {
                onCreate(db);
            }
        }
    }

    /**
     * LIMIT 1 means at most one row is read, whatever the table's size. The table name is placed
     * straight into the SQL. A table that does not exist makes rawQuery throw SQLiteException.
     */
    public static boolean isTableEmpty(SQLiteDatabase db, String tableName) {
        Cursor cur = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 1", null);
        boolean empty = cur.getCount() == 0;
        cur.close();
        return empty;
    }

    /**
     * Removes every row of the table; the table itself stays.
     */
    public static void clearTable(SQLiteDatabase db, String tableName) {
        db.delete(tableName, null, null);
    }

    /**
     * Clears progress in every row of the table (no WHERE clause) and marks rows Synced, so the
     * getUnsynced* queries (Synced=0) do not report the reset. RoadSigns has no Synced column.
     */
    public static void resetTableState(SQLiteDatabase db, String tableName) {
        ContentValues values = new ContentValues();
        // Synced is set first for every table and then removed for the one table that lacks the
        // column.
        values.put("Synced", true);
        switch (tableName) {
            case "Exams":
                values.put("Done", false);
                values.put("LatestResult", 0);
                values.put("BestResult", 0);
                values.put("LatestResultAt", 0L);
                values.put("LatestDuration", 0L);
                values.put("BestDuration", 0L);
                break;
            case "Questions":
                values.put("QuestionStatus", 0);
                values.put("Answered", "");
                values.put("Favourite", false);
                values.remove("Done");
                break;
            case "Lessons":
                values.put("Result", "");
                break;
            case "Moments":
                values.put("Percentage", 0);
                values.put("Status", "");
                break;
            case "RoadSigns":
                // Without this removal, the whole update would fail on the missing column and be
                // swallowed below, and Done would stay unchanged.
                values.remove("Synced");
                values.put("Done", false);
                break;
            // Theories and CheckLists both have Done and Synced columns, so they take this branch.
            default:
                values.put("Done", false);
                break;
        }
        // An empty table is left empty. Errors such as a column the table lacks are swallowed.
        try {
            db.update(tableName, values, null, null);
        } catch (SQLiteException ex) {
        }
    }

    /**
     * A question marked deleted is removed by its server ID and nothing else is written. Otherwise
     * the row is updated by ID, and it is inserted only when the update matched no row. Before
     * writing, the question object's own status is changed. A correct answer sets Done and status
     * 2. A wrong answer moves status 0 to 1 and leaves 1 or 2 as they are. For example, a new
     * question answered wrongly is stored with 1, and answered correctly later it is stored with
     * 2.
     */
    public static void saveQuestion(SQLiteDatabase db, Question question) {
        if (question.getDeleted()) {
            db.delete("Questions", "ID=?", new String[]{String.valueOf(question.getId())});
            return;
        }
        ContentValues values = new ContentValues();
        values.put("Answers", joinStringList(question.getAnswers()));
        values.put("Description", question.getDescription());
        values.put("Category", question.getCategory());
        values.put("Question", question.getQuestion());
        values.put("Language", question.getLanguage());
        values.put("Sources", new Gson().toJson(question.getSources()));
        values.put("Idx", question.getIndex());
        values.put("PointsCategory", question.getPointsCategory());
        values.put("Points", question.getPoints());
        values.put("ShouldMixAnswers", question.isShouldMixAnswers());
        values.put("TheorySections", joinLongList(question.getTheorySections()));
        values.put("CorrectAnswerIndex", joinIntegerList(question.getCorrectAnswerIndex()));
        if (question.getAnswered() != null) {
            if (question.isCorrectAnswered()) {
                question.setDone(true);
                question.setQuestionStatus(2);
            } else if (question.getQuestionStatus() == 0) {
                question.setQuestionStatus(1);
            }
        } else {
            question.setDone(question.isDone());
            question.setQuestionStatus(question.getQuestionStatus());
        }
        values.put("QuestionStatus", question.getQuestionStatus());
        values.put("Answered", joinIntegerList(question.getAnswered()));
        values.put("Favourite", question.isFavourite());
        values.put("Synced", question.isSynced());
        values.put("UpdateSource", question.getUpdateSource());
        int affectedRows = db.update("Questions", values, "ID=?", new String[]{String.valueOf(question.getId())});
        if (affectedRows <= 0) {
            // Means this(the current question) is a new one here
            values.put("ID", question.getId());
            db.insert("Questions", null, values);
        }
    }

    /**
     * Uses the same delete-or-upsert order as saveQuestion. Done and Synced come straight from the
     * object, and no status is derived here.
     */
    public static void saveCheckList(SQLiteDatabase db, CheckList checkList) {
        if (checkList.getDeleted()) {
            db.delete("CheckLists", "ID=?", new String[]{String.valueOf(checkList.getID())});
            return;
        }
        ContentValues values = new ContentValues();
        values.put("Body", checkList.getBody());
        values.put("Section", checkList.getSection());
        values.put("Language", checkList.getLanguage());
        values.put("Title", checkList.getTitle());
        values.put("Idx", checkList.getIndex());
        values.put("SectionIndex", checkList.getSectionIndex());
        values.put("Done", checkList.getDone());
        values.put("Synced", checkList.getSynced());
        String idString = String.valueOf(checkList.getID());
        int affectedRows = db.update("CheckLists", values, "ID=?", new String[]{idString});
        if (affectedRows <= 0) {
            // Means this(the current check list) is a new one here
            values.put("ID", checkList.getID());
            db.insert("CheckLists", null, values);
        }
    }

    /**
     * Rows are walked in ascending UpdatedAt order, and only the last one is kept, so the result
     * is the largest UpdatedAt, read as epoch milliseconds. An empty table gives null. Any
     * failure, such as a missing table, is caught and also gives null.
     */
    public static Date getLastUpdatedAt(SQLiteDatabase db, String tableName) {
        try {
            String query = "SELECT UpdatedAt FROM " + tableName + " ORDER BY UpdatedAt ASC";
            Cursor cur = db.rawQuery(query, null);
            Date updatedAt = null;
            if (cur.moveToFirst()) {
                do {
                    updatedAt = new Date(cur.getLong(0));
                } while (cur.moveToNext());
            }
            cur.close();
            return updatedAt;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * A limit of zero or less returns an empty list without querying. Otherwise the limit is put
     * into the SQL text and the language is bound. For example, limit 30 returns up to 30 rows
     * with ID above 0 in a random order that changes on every call.
     */
    public static ArrayList<Question> getRandomQuestions(SQLiteDatabase db, String language, int limit) {
        ArrayList<Question> questions = new ArrayList<>();

        if (limit > 0) {
            String queryString = "SELECT * FROM Questions WHERE ID >0 AND Language=? ORDER BY RANDOM() LIMIT " + limit;

            Cursor cur = db.rawQuery(queryString, new String[]{language});
            if (cur.moveToFirst()) {
                do {
                    questions.add(new Question(cur));
                } while (cur.moveToNext());
            }
            cur.close();
        }

        return questions;
    }

    /**
     * Runs one query per id, so results follow the list's order. An id with no row adds nothing,
     * and an id listed twice adds its question twice.
     */
    public static ArrayList<Question> getQuestionsByIds(SQLiteDatabase db, List<Long> ids) {
        ArrayList<Question> questions = new ArrayList<>();
        for (Long id : ids) {
            String query = "SELECT * FROM Questions WHERE ID=?";
            String[] args = new String[]{String.valueOf(id)};
            Cursor cur = db.rawQuery(query, args);

            if (cur.moveToFirst()) {
                do {
                    questions.add(new Question(cur));
                } while (cur.moveToNext());
            }
            cur.close();
        }

        return questions;
    }

    /**
     * Replaces the whole Questions table rather than merging into it. Every inserted row starts
     * with local progress cleared: status 0, no answer, not a favourite, and Synced true. Any
     * unsynced answers stored earlier are lost.
     */
    public static void saveQuestions(SQLiteDatabase db, List<Question> questions) {
        // The drop and recreate happen before the transaction begins, so they are not undone if
        // the inserts later fail.
        db.execSQL("DROP TABLE IF EXISTS Questions");
        try {
            db.execSQL(Question.getCreateTableSQLString());
        } catch (Exception ex) {
            ex.getLocalizedMessage();
        }

        db.beginTransaction();
        for (Question question : questions) {
            // The table was just recreated empty, so a question marked deleted ends up simply not
            // inserted.
            if (question.getDeleted()) {
                db.delete("Questions", "ID=?", new String[]{String.valueOf(question.getId())});
            } else {
                ContentValues values = new ContentValues();
                values.put("ID", question.getId());
                values.put("Answers", joinStringList(question.getAnswers()));
                values.put("Description", question.getDescription());
                values.put("Category", question.getCategory());
                values.put("Question", question.getQuestion());
                values.put("Language", question.getLanguage());
                values.put("Sources", new Gson().toJson(question.getSources()));
                values.put("Idx", question.getIndex());
                values.put("PointsCategory", question.getPointsCategory());
                values.put("Points", question.getPoints());
                values.put("ShouldMixAnswers", question.isShouldMixAnswers());
                values.put("TheorySections", joinLongList(question.getTheorySections()));
                values.put("CorrectAnswerIndex", joinIntegerList(question.getCorrectAnswerIndex()));
                values.put("QuestionStatus", 0);
                values.put("Answered", "");
                values.put("Favourite", false);
                values.put("Synced", true);
                values.put("UpdateSource", false);
                // Stored as epoch milliseconds, which is the form getLastUpdatedAt reads back with
                // getLong.
                values.put("UpdatedAt", question.getUpdatedAt().getTime());
                db.insert("Questions", null, values);
            }
        }
        // endTransaction commits only because setTransactionSuccessful ran first; without it every
        // insert above would be rolled back.
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Replaces the RoadSigns table with the same drop, recreate and transactional insert as
     * saveQuestions. Here Done is taken from each road sign instead of being reset.
     */
    public static void saveRoadSigns(SQLiteDatabase db, List<RoadSign> roadSigns) {
        db.execSQL("DROP TABLE IF EXISTS RoadSigns");
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS RoadSigns(KEY_ID INTEGER PRIMARY KEY,ID INTEGER,Name TEXT,MoreInfo TEXT,Language TEXT," +
                    "Category TEXT,Description TEXT,PrimaryImage TEXT," +
                    "SubImages TEXT,Idx INTEGER,CategoryIndex INTEGER,Done INTEGER," +
                    "UpdatedAt TIMESTAMP DEFAULT CURRENT_TIMESTAMP," +
                    "Deleted INTEGER)");
        } catch (Exception ex) {
            ex.getLocalizedMessage();
        }

        db.beginTransaction();
        for (RoadSign roadSign : roadSigns) {
            if (roadSign.getDeleted()) {
                db.delete("RoadSigns", "ID=?", new String[]{String.valueOf(roadSign.getID())});
                continue;
            }
            ContentValues values = new ContentValues();
            values.put("ID", roadSign.getID());
            values.put("Name", roadSign.getName());
            values.put("MoreInfo", roadSign.getMoreInfo());
            values.put("Language", roadSign.getLanguage());
            values.put("Category", roadSign.getCategory());
            values.put("Description", roadSign.getDescription());
            values.put("PrimaryImage", roadSign.getPrimaryImageName());
            values.put("SubImages", joinStringList(roadSign.getSubImageNames()));
            values.put("Idx", roadSign.getIndex());
            values.put("CategoryIndex", roadSign.getCategoryIndex());
            values.put("Done", roadSign.getDone());
            values.put("UpdatedAt", roadSign.getUpdatedAt().getTime());
            db.insert("RoadSigns", null, values);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Replaces the Exams table in the same way. Results, durations and Done come from each exam,
     * and every row is written as Synced.
     */
    public static void saveExams(SQLiteDatabase db, List<Exam> exams) {
        db.execSQL("DROP TABLE IF EXISTS Exams");
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS Exams(KEY_ID INTEGER PRIMARY KEY,ID REAL,Title TEXT,language TEXT," +
                    "Idx INTEGER,Description TEXT,TimeDurationMinutes INTEGER,NumberOfQuestions INTEGER," +
                    "DoneQuota INTEGER,IsRandom INTEGER," +
                    "LatestResult INTEGER,BestResult INTEGER,Done INTEGER,LatestResultAt REAL," +
                    "LatestDuration REAL,BestDuration REAL,categoryAmounts TEXT,categoryNames TEXT," +
                    "categoryDur TEXT,categoryPoints TEXT,Category TEXT,CategoryIdx INTEGER," +
                    "Synced INTEGER,UpdatedAt TIMESTAMP DEFAULT CURRENT_TIMESTAMP,Deleted INTEGER)");
        } catch (Exception ex) {
            ex.getLocalizedMessage();
        }
        db.beginTransaction();
        for (Exam exam : exams) {
            if (exam.getDeleted()) {
                db.delete("Exams", "ID=?", new String[]{String.valueOf(exam.getID())});
                continue;
            }
            // The CategoryAmount list is split into four arrays kept at the same index. For
            // example, categories A (amount 5, points 1, duration 60) and B (3, 2, 45) are stored
            // as "5__,__3", "1__,__2", "A__,__B" and "60__,__45".
            List<CategoryAmount> categoryAmounts = exam.getQuestionAmounts();
            Integer[] catAmounts = new Integer[categoryAmounts.size()];
            Integer[] catPoints = new Integer[categoryAmounts.size()];
            String[] catNames = new String[categoryAmounts.size()];
            Long[] catDurations = new Long[categoryAmounts.size()];
            for (int i = 0; i < categoryAmounts.size(); i++) {
                catAmounts[i] = categoryAmounts.get(i).getAmount();
                catPoints[i] = categoryAmounts.get(i).getPoints();
                catNames[i] = categoryAmounts.get(i).getCategory();
                catDurations[i] = categoryAmounts.get(i).getDuration();
            }

            ContentValues values = new ContentValues();
            values.put("ID", exam.getID());
            values.put("Title", exam.getTitle());
            values.put("language", exam.getLanguage());
            values.put("Idx", exam.getIndex());
            values.put("Description", exam.getDescription());
            values.put("TimeDurationMinutes", exam.getTimeDurationMinutes());
            values.put("NumberOfQuestions", exam.getNumberOfQuestions());
            values.put("DoneQuota", exam.getDoneQuota());
            values.put("IsRandom", exam.getRandom());
            values.put("LatestResult", exam.getLatestResult());
            values.put("BestResult", exam.getBestResult());
            values.put("Done", exam.getDone());
            // The date is stored as epoch milliseconds in a REAL column; a null date would throw
            // here and stop the loop inside the open transaction.
            values.put("LatestResultAt", exam.getLatestResultAt().getTime());
            values.put("LatestDuration", exam.getLatestDuration());
            values.put("BestDuration", exam.getBestDuration());
            values.put("categoryAmounts", joinIntegers(catAmounts));
            values.put("categoryNames", joinStrings(catNames));
            values.put("categoryDur", joinLongs(catDurations));
            values.put("categoryPoints", joinIntegers(catPoints));
            values.put("Category", exam.getCategory());
            values.put("CategoryIdx", exam.getCategoryIndex());
            values.put("Synced", true);
            values.put("UpdatedAt", exam.getUpdatedAt().getTime());
            db.insert("Exams", null, values);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Builds len "?" markers joined by commas, so 3 gives "?,?,?". The capacity len*2-1 is exactly
     * that length. A len of zero or less throws instead of returning an empty list of markers.
     */
    public static String makePlaceholders(int len) {
        if (len < 1) {
            throw new RuntimeException("No placeholders");
        } else {
            StringBuilder sb = new StringBuilder(len * 2 - 1);
            sb.append("?");
            for (int i = 1; i < len; i++) {
                sb.append(",?");
            }
            return sb.toString();
        }
    }

    /**
     * Runs one query per id in the HashSet's own iteration order, so the result order is not the
     * order in which ids were added. Ids with no row add nothing.
     */
    public static ArrayList<RoadSign> getRoadSignsByIds(SQLiteDatabase db, HashSet<Long> ids) {
        ArrayList<RoadSign> roadSigns = new ArrayList<>();
        for (Long id : ids) {
            String query = "SELECT * FROM RoadSigns WHERE ID=?";
            String[] args = new String[]{String.valueOf(id)};
            Cursor cur = db.rawQuery(query, args);

            if (cur.moveToFirst()) {
                do {
                    roadSigns.add(new RoadSign(cur));
                } while (cur.moveToNext());
            }
            cur.close();
        }
        return roadSigns;
    }

    public static ArrayList<ProgressReq> getUnsyncedQuestionProgress(SQLiteDatabase db) {
        ArrayList<ProgressReq> statuses = new ArrayList<>();
        String query = "SELECT ID, QuestionStatus FROM Questions WHERE Synced=?";
        Cursor cur = db.rawQuery(query, new String[]{"0"});
        // Returns at once when the query matched nothing, either as a count of 0 or as the -1 that
        // getCount may report.
        if (cur.getCount() == 0 || cur.getCount() == -1) {
            cur.close();
            return statuses;
        }
        if (cur.moveToFirst()) {
            do {
                long id = cur.getLong(0);
                // Maps the local question status to the status sent in the progress request
                int status;
                // For example, a question answered correctly (local 2) is sent as 0, a wrongly
                // answered one (1) as 1, and an untouched one (0) as 3. Any other stored value is
                // left out of the request.
                switch (cur.getInt(1)) {
                    case 0:
                        status = 3;
                        break;
                    case 1:
                        status = 1;
                        break;
                    case 2:
                        status = 0;
                        break;
                    default:
                        status = -1;
                }
                if (status != -1)
                    statuses.add(new ProgressReq(new ItemKey("Question", id), status));
            } while (cur.moveToNext());
        }
        cur.close();
        return statuses;
    }

    /**
     * Only unsynced theories that are done are reported, each with status 0. An unsynced theory
     * that is not done produces no request.
     */
    public static ArrayList<ProgressReq> getUnsyncedTheoryProgress(SQLiteDatabase db) {
        ArrayList<ProgressReq> statuses = new ArrayList<>();
        String query = "SELECT ID, Done FROM Theories WHERE Synced=?";
        Cursor cur = db.rawQuery(query, new String[]{"0"});
        if (cur.getCount() == 0 || cur.getCount() == -1) {
            cur.close();
            return statuses;
        }
        if (cur.moveToFirst()) {
            do {
                long id = cur.getLong(0);
                boolean done = cur.getInt(1) > 0;
                if (done)
                    statuses.add(new ProgressReq(new ItemKey("Theory", id), 0));
            } while (cur.moveToNext());
        }
        cur.close();
        return statuses;
    }

    /**
     * Every unsynced checklist row is reported: 0 when done and 1 when not. This differs from
     * theories, where not-done rows are left out.
     */
    public static ArrayList<ProgressReq> getUnsyncedCheckListProgress(SQLiteDatabase db) {
        ArrayList<ProgressReq> statuses = new ArrayList<>();
        String query = "SELECT ID, Done FROM CheckLists WHERE Synced=?";
        Cursor cur = db.rawQuery(query, new String[]{"0"});
        if (cur.getCount() == 0 || cur.getCount() == -1) {
            cur.close();
            return statuses;
        }
        if (cur.moveToFirst()) {
            do {
                long id = cur.getLong(0);
                boolean done = cur.getInt(1) > 0;
                statuses.add(new ProgressReq(new ItemKey("CheckList", id), done ? 0 : 1));
            } while (cur.moveToNext());
        }
        cur.close();
        return statuses;
    }

    /**
     * Returns every school, ordered by the sum of absolute latitude and longitude differences in
     * degrees rather than by true distance. For example, from (59.3, 18.0) a school at (59.4,
     * 18.2) scores 0.1 + 0.2 = 0.3 and comes before one scoring 0.5. The coordinates are written
     * into the SQL as text.
     */
    public static ArrayList<DrivingSchool> getNearestDrivingSchools(SQLiteDatabase db, double latitude, double longitude) {
        ArrayList<DrivingSchool> schools = new ArrayList<>();
        String query = "SELECT * FROM DrivingSchools ORDER BY ABS(" + latitude + " - latitude) + ABS(" + longitude + " - longitude) ASC";
        Cursor cur = db.rawQuery(query, null);
        if (cur.moveToFirst()) {
            do {
                schools.add(new DrivingSchool(cur));
            } while (cur.moveToNext());
        }
        cur.close();
        return schools;
    }
}
