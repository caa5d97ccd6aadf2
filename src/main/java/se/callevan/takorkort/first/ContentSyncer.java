/*
 * Builds each piece of local content from JSON files under assets/json. Most kinds go into an
 * SQLite table through DatabaseManager, while videos and levels go to files kept by FileHelper.
 * The shared pattern reads any stored date before touching the table, seeds only when the table is
 * empty, then stores a date derived from the table if none was stored. Check lists and exams can
 * then pull more rows from the backend through the retrieve delegates. syncVersions starts a
 * batch: it builds one task per known Version kind, hands this same instance to every task, runs
 * them on a thread pool, waits for them and then notifies the callback. All collaborators and
 * settings are fixed in the constructor and read, never reassigned, by the methods.
 */
package se.callevan.takorkort.first;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.SyncTask;
import app.ui.HighScoreTask;
import app.ui.BackgroundJob;
import app.ui.ActivityTask;

import app.database.DatabaseManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.gson.Gson;

import comparators.QAComparator;

import se.callevan.takorkort.backend.delegates.implementations.RetrieveCheckListsDelegate;
import se.callevan.takorkort.backend.delegates.implementations.RetrieveExamsDelegate;
import se.callevan.takorkort.backend.models.Kind;
import se.callevan.takorkort.backend.models.checklist.CheckList;
import se.callevan.takorkort.backend.models.drivingschool.DrivingSchool;
import se.callevan.takorkort.backend.models.evaluation.Evaluation;
import se.callevan.takorkort.backend.models.exam.Exam;
import se.callevan.takorkort.backend.models.lesson.Lesson;
import se.callevan.takorkort.backend.models.level.Level;
import se.callevan.takorkort.backend.models.moment.Moment;
import se.callevan.takorkort.backend.models.question.Question;
import se.callevan.takorkort.backend.models.roadsign.RoadSign;
import se.callevan.takorkort.backend.models.theory.Theory;
import se.callevan.takorkort.backend.models.version.Version;
import se.callevan.takorkort.backend.models.video.Video;
import se.callevan.takorkort.backend.models.wordlist.WordList;
import se.callevan.takorkort.backend.utils.AssetHelper;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.backend.utils.NetworkHelper;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkortlite.R;

import utils.ViewUtils;

/**
 * Seeds each content table from the JSON bundled in assets the first time it is empty, and records
 * a last-update date per table in shared preferences. Only check lists and exams are also fetched
 * from the backend.
 */
public final class ContentSyncer {

    static {
        INITIAL_INDEX = 0;
    }

    /**
     * Obtained once through DatabaseManager.getInstance; each sync method takes readable or
     * writable handles from it as needed.
     */
    public final DatabaseManager database;
    public final SharedPreferencesHelper preferences;
    public final FileHelper fileHelper;
    public final AssetHelper assetHelper;
    public final SyncCallback callback;
    /**
     * Passed unchanged to both backend delegates; syncExams goes online only when it is not blank.
     */
    public final String token;
    /**
     * Never blank after construction: a blank stored language becomes "se". syncLevels uses it to
     * pick the per-language level list.
     */
    public final String language;
    /**
     * Sampled once in the constructor, so a connection gained or lost later is not seen by
     * syncCheckLists or syncExams on this instance.
     */
    public final boolean networkConnected;
    /**
     * Resolved once from the highscore_chart string resource, so it follows the device locale at
     * construction time.
     */
    public final String highScoreKind;
    /**
     * Set to 0 by the static initializer above rather than at the declaration.
     */
    public static final int INITIAL_INDEX;

    /**
     * Called exactly once per syncVersions call: on the calling thread at once when no versions
     * are given, otherwise from the finally block after the pool's wait ends.
     */
    public interface SyncCallback {
        void onSyncFinished();
    }

    /**
     * Needs an activity, not just a context, because getAssets, getString and the helper
     * constructors are all called on it here. Connectivity is checked at this point, not at sync
     * time.
     */
    public ContentSyncer(SyncCallback callback, AppCompatActivity context, String token) {
        this.callback = callback;
        this.database = DatabaseManager.getInstance(context);
        this.fileHelper = new FileHelper(context);
        this.preferences = new SharedPreferencesHelper(context);
        this.token = token;

        String language = preferences.getLanguage();
        // For example, a stored "" or whitespace-only value gives "se", while a stored "en" is
        // kept as is.
        this.language = ViewUtils.isBlank(language) ? "se" : language;

        this.assetHelper = new AssetHelper(context.getAssets());
        this.networkConnected = NetworkHelper.isNetworkConnected(context);
        this.highScoreKind = context.getString(R.string.highscore_chart);
    }

    public final void syncLessons() {
        String tableName = "Lessons";
        // Read before any seeding, so a date stored by an earlier run is kept unchanged even when
        // the table is empty and gets refilled below.
        Date lastUpdatedAt = preferences.getLastUpdate(tableName);

        // Seeding happens only for an empty table, so existing rows, including any updated later,
        // are never overwritten by the bundled file.
        if (DatabaseManager.isTableEmpty(database.getReadableDatabase(), tableName)) {
            SQLiteDatabase db = database.getWritableDatabase();
            List<Lesson> lessons = assetHelper.readJSONFile("json/Lessons.json", Lesson[].class);
            // The drop before the create means the table is rebuilt with the schema from
            // Lesson.getCreateTableSQLString rather than any older schema on disk.
            db.execSQL("DROP TABLE IF EXISTS " + tableName);
            try {
                db.execSQL(Lesson.getCreateTableSQLString());
            } catch (Exception ignored) {
                ignored.getLocalizedMessage();
            }
            // One transaction around the whole loop, so all rows are committed together when
            // endTransaction runs after setTransactionSuccessful.
            db.beginTransaction();
            for (Lesson lesson : lessons) {
                // Entries flagged deleted remove rows by ID instead of being inserted. Because the
                // table was just emptied, this only removes rows inserted earlier in the same
                // loop. For example, ID 7 inserted and later listed again as deleted ends with no
                // row 7.
                if (lesson.getDeleted()) {
                    db.delete(tableName, "ID=?", new String[]{String.valueOf(lesson.getID())});
                } else {
                    // Rows from the bundled file are marked synced before getContentValues builds
                    // the row, so the flag is part of what gets inserted.
                    lesson.setSynced(true);
                    db.insert(tableName, null, lesson.getContentValues());
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        // Only on a run with no stored date: the date is taken from the now-filled table through
        // DatabaseManager.getLastUpdatedAt and saved under the table name, so later runs skip this
        // step.
        if (lastUpdatedAt == null) {
            lastUpdatedAt = DatabaseManager.getLastUpdatedAt(database.getReadableDatabase(), tableName);
            preferences.putLastUpdate(lastUpdatedAt, tableName);
        }
    }

    /**
     * Follows the same seed-then-record pattern as syncLessons, using the Evaluations table, its
     * bundled JSON and Evaluation's own create statement and row builder.
     */
    public final void syncEvaluations() {
        String tableName = "Evaluations";
        Date lastUpdatedAt = preferences.getLastUpdate(tableName);

        if (DatabaseManager.isTableEmpty(database.getReadableDatabase(), tableName)) {
            SQLiteDatabase db = database.getWritableDatabase();
            List<Evaluation> evaluations = assetHelper.readJSONFile("json/Evaluations.json", Evaluation[].class);
            db.execSQL("DROP TABLE IF EXISTS " + tableName);
            try {
                db.execSQL(Evaluation.getCreateTableSQLString());
            } catch (Exception ignored) {
                ignored.getLocalizedMessage();
            }
            db.beginTransaction();
            for (Evaluation evaluation : evaluations) {
                if (evaluation.getDeleted()) {
                    db.delete(tableName, "ID=?", new String[]{String.valueOf(evaluation.getID())});
                } else {
                    evaluation.setSynced(true);
                    db.insert(tableName, null, evaluation.getContentValues());
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        if (lastUpdatedAt == null) {
            lastUpdatedAt = DatabaseManager.getLastUpdatedAt(database.getReadableDatabase(), tableName);
            preferences.putLastUpdate(lastUpdatedAt, tableName);
        }
    }

    public final void syncWordLists() {
        // The emptiness check, the asset path and the preference key use
        // Kind.WORDLISTS.toString(), while the SQL below uses the literal WordLists; both must
        // name the same table for the seed to take effect.
        String tableName = Kind.WORDLISTS.toString();
        Date lastUpdatedAt = preferences.getLastUpdate(tableName);

        if (DatabaseManager.isTableEmpty(database.getReadableDatabase(), tableName)) {
            SQLiteDatabase db = database.getWritableDatabase();
            List<WordList> wordLists = assetHelper.readJSONFile("json/" + tableName + ".json", WordList[].class);
            db.execSQL("DROP TABLE IF EXISTS WordLists");
            try {
                db.execSQL(WordList.getCreateTableSQLString());
            } catch (Exception ignored) {
                ignored.getLocalizedMessage();
            }
            db.beginTransaction();
            for (WordList wordList : wordLists) {
                if (wordList.getDeleted()) {
                    db.delete("WordLists", "ID=?", new String[]{String.valueOf(wordList.getID())});
                } else {
                    // Rows are built here column by column instead of through a model method, so
                    // these keys must match the columns of WordList.getCreateTableSQLString.
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("ID", wordList.getID());
                    contentValues.put("Description", wordList.getDescription());
                    contentValues.put("Word", wordList.getWord());
                    contentValues.put("Idx", wordList.getIndex());
                    contentValues.put("TheoryID", wordList.getTheoryID());
                    contentValues.put("Language", wordList.getLanguage());
                    // The source list is stored as a single JSON text column, and question IDs are
                    // joined into one string by DatabaseManager.joinLongList.
                    contentValues.put("Sources", new Gson().toJson(wordList.getSources()));
                    contentValues.put("QuestionIDs", DatabaseManager.joinLongList(wordList.getQuestionIDs()));
                    contentValues.put("Synced", Boolean.TRUE);
                    // Stored as epoch milliseconds, so every non-deleted entry must have an
                    // UpdatedAt date or getTime fails.
                    contentValues.put("UpdatedAt", wordList.getUpdatedAt().getTime());
                    db.insert("WordLists", null, contentValues);
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        if (lastUpdatedAt == null) {
            lastUpdatedAt = DatabaseManager.getLastUpdatedAt(database.getReadableDatabase(), tableName);
            preferences.putLastUpdate(lastUpdatedAt, tableName);
        }
    }

    /**
     * Videos are kept as a saved object file, not a table, and no last-update date is recorded for
     * them.
     */
    public final void syncVideos() {
        String tableName = Kind.VIDEOS.toString();
        List<Video> videos;

        // Seeds only when FileHelper.loadObject gives nothing, judged by ViewUtils.isEmpty, so an
        // existing saved list is left as is.
        if (ViewUtils.isEmpty(fileHelper.loadObject(tableName))) {
            videos = assetHelper.readJSONFile("json/" + tableName + ".json", Video[].class);
            // Sorted once with QAComparator(5) before saving, so readers of the saved file get the
            // list already in that order.
            Collections.sort(videos, new QAComparator(5));
            fileHelper.save(videos, tableName);
        }
    }

    public final void syncTheories() {
        String tableName = Kind.THEORIES.toString();
        Date lastUpdatedAt = preferences.getLastUpdate(tableName);

        if (DatabaseManager.isTableEmpty(database.getReadableDatabase(), tableName)) {
            SQLiteDatabase db = database.getWritableDatabase();
            List<Theory> theories = assetHelper.readJSONFile("json/" + tableName + ".json", Theory[].class);
            db.execSQL("DROP TABLE IF EXISTS Theories");
            try {
                // Theories are keyed by KEY_ID, which SQLite assigns because it is not in the
                // inserted values. ID is a plain column, so repeated IDs would become separate
                // rows.
                db.execSQL("CREATE TABLE IF NOT EXISTS Theories(KEY_ID INTEGER PRIMARY KEY,ID INTEGER,HtmlString TEXT,Category TEXT,Name TEXT,Language TEXT,Idx INTEGER,CategoryIdx INTEGER,SectionIdx INTEGER,Audio TEXT,Expandable INTEGER,Done INTEGER,Synced INTEGER,UpdatedAt TIMESTAMP DEFAULT CURRENT_TIMESTAMP,Deleted INTEGER)");
            } catch (Exception ignored) {
                ignored.getLocalizedMessage();
            }
            db.beginTransaction();
            for (Theory theory : theories) {
                if (theory.getDeleted()) {
                    db.delete("Theories", "ID=?", new String[]{String.valueOf(theory.getID())});
                } else {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("ID", theory.getID());
                    contentValues.put("HtmlString", theory.getHtmlString());
                    contentValues.put("Category", theory.getCategory());
                    contentValues.put("Name", theory.getName());
                    contentValues.put("Language", theory.getLanguage());
                    contentValues.put("Idx", theory.getIndex());
                    contentValues.put("CategoryIdx", theory.getCategoryIndex());
                    contentValues.put("SectionIdx", theory.getSectionIndex());
                    contentValues.put("Audio", theory.getAudioURL());
                    contentValues.put("Expandable", theory.getExpandable());
                    // The Done flag is copied from the asset, so the initial state comes from the
                    // bundled file.
                    contentValues.put("Done", theory.getDone());
                    contentValues.put("Synced", Boolean.TRUE);
                    // Requires UpdatedAt on every non-deleted theory, since it is stored as epoch
                    // milliseconds through getTime.
                    contentValues.put("UpdatedAt", theory.getUpdatedAt().getTime());
                    db.insert("Theories", null, contentValues);
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        if (lastUpdatedAt == null) {
            lastUpdatedAt = DatabaseManager.getLastUpdatedAt(database.getReadableDatabase(), tableName);
            preferences.putLastUpdate(lastUpdatedAt, tableName);
        }
    }

    public final void syncMoments() {
        String tableName = "Moments";
        Date lastUpdatedAt = preferences.getLastUpdate(tableName);

        if (DatabaseManager.isTableEmpty(database.getReadableDatabase(), tableName)) {
            SQLiteDatabase db = database.getWritableDatabase();
            List<Moment> moments = assetHelper.readJSONFile("json/Moments.json", Moment[].class);
            db.execSQL("DROP TABLE IF EXISTS " + tableName);
            try {
                db.execSQL(Moment.getCreateTableSQLString());
            } catch (Exception ignored) {
                ignored.getLocalizedMessage();
            }
            db.beginTransaction();
            for (Moment moment : moments) {
                if (moment.getDeleted()) {
                    db.delete(tableName, "ID=?", new String[]{String.valueOf(moment.getID())});
                } else {
                    moment.setSynced(true);
                    db.insert(tableName, null, moment.getContentValues());
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        if (lastUpdatedAt == null) {
            lastUpdatedAt = DatabaseManager.getLastUpdatedAt(database.getReadableDatabase(), tableName);
            preferences.putLastUpdate(lastUpdatedAt, tableName);
        }
    }

    public final void syncLevels() {
        Date lastUpdatedAt;
        String tableName = Kind.LEVELS.toString();

        try {
            // Levels live in a per-language file. If loading them throws for any reason, the catch
            // below rebuilds that file from the assets.
            List<Level> levels = fileHelper.loadLevels(language);
            // The date is computed from the loaded levels but not written to preferences on this
            // path.
            lastUpdatedAt = ViewUtils.getLatestUpdate(levels);
        } catch (Exception exception) {
            // No stored levels yet: initialise them from the bundled assets
            List<Level> levels = assetHelper.readJSONFile("json/" + tableName + ".json", Level[].class);
            // initLevels returns levels grouped by language. Only the list for this instance's
            // language is used, and a missing language leaves the date null.
            List<Level> localLevels = fileHelper.initLevels(levels).get(language);
            if (localLevels != null) {
                lastUpdatedAt = ViewUtils.getLatestUpdate(localLevels);
                // A date is written to preferences only when levels were freshly initialised and
                // the current language was present.
                preferences.putLastUpdate(lastUpdatedAt, tableName);
            } else {
                lastUpdatedAt = null;
            }
        }

        // Last fallback: when neither the stored file nor the initialised map gave a date, it is
        // taken from the bundled levels directly.
        if (lastUpdatedAt == null) {
            List<Level> levels = assetHelper.readJSONFile("json/" + tableName + ".json", Level[].class);
            lastUpdatedAt = ViewUtils.getLatestUpdate(levels);
        }
    }

    public final void syncDrivingSchools() {
        String tableName = Kind.DRIVING_SCHOOLS.toString();
        Date lastUpdatedAt = preferences.getLastUpdate(tableName);

        if (DatabaseManager.isTableEmpty(database.getReadableDatabase(), tableName)) {
            SQLiteDatabase db = database.getWritableDatabase();
            List<DrivingSchool> drivingSchools = assetHelper.readJSONFile("json/" + tableName + ".json", DrivingSchool[].class);
            db.execSQL("DROP TABLE IF EXISTS DrivingSchools");
            try {
                // Here ID is the primary key, unlike Theories and CheckLists. A repeated ID in the
                // asset makes the later insert fail (SQLiteDatabase.insert returns -1) instead of
                // adding a second row.
                db.execSQL("CREATE TABLE IF NOT EXISTS DrivingSchools(ID INTEGER PRIMARY KEY,title TEXT,about TEXT,homepage TEXT,Language TEXT,longitude REAL,latitude REAL,mail TEXT,offers TEXT,phoneNumber TEXT,address TEXT,isPremium INTEGER,educations TEXT,isStr INTEGER,zip TEXT,UpdatedAt TIMESTAMP DEFAULT CURRENT_TIMESTAMP,Deleted INTEGER)");
            } catch (Exception ignored) {
                ignored.getLocalizedMessage();
            }
            db.beginTransaction();
            for (DrivingSchool drivingSchool : drivingSchools) {
                if (drivingSchool.getDeleted()) {
                    db.delete("DrivingSchools", "ID=?", new String[]{String.valueOf(drivingSchool.getID())});
                } else {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("ID", drivingSchool.getID());
                    contentValues.put("title", drivingSchool.getTitle());
                    contentValues.put("about", drivingSchool.getDescription());
                    contentValues.put("homepage", drivingSchool.getWebURL());
                    contentValues.put("Language", drivingSchool.getLanguage());
                    // getPos must be non-null for every non-deleted school, since longitude and
                    // latitude are read from it.
                    contentValues.put("longitude", drivingSchool.getPos().getLng());
                    contentValues.put("latitude", drivingSchool.getPos().getLat());
                    contentValues.put("mail", drivingSchool.getEmail());
                    // Offer infos and formatted educations are each joined into one text column by
                    // DatabaseManager.joinStringList.
                    contentValues.put("offers", DatabaseManager.joinStringList(drivingSchool.getOfferInfos()));
                    contentValues.put("phoneNumber", drivingSchool.getPhone());
                    contentValues.put("address", drivingSchool.getAddress());
                    contentValues.put("isPremium", drivingSchool.getPremium());
                    contentValues.put("educations", DatabaseManager.joinStringList(drivingSchool.getEducationsFormatted()));
                    contentValues.put("isStr", drivingSchool.getSTR());
                    contentValues.put("zip", drivingSchool.getZip());
                    contentValues.put("UpdatedAt", drivingSchool.getUpdatedAt().getTime());
                    db.insert("DrivingSchools", null, contentValues);
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        if (lastUpdatedAt == null) {
            lastUpdatedAt = DatabaseManager.getLastUpdatedAt(database.getReadableDatabase(), tableName);
            preferences.putLastUpdate(lastUpdatedAt, tableName);
        }
    }

    public final void syncRoadSigns() {
        String tableName = Kind.ROADSIGNS.toString();
        Date lastUpdatedAt = preferences.getLastUpdate(tableName);

        if (DatabaseManager.isTableEmpty(database.getReadableDatabase(), tableName)) {
            // Road signs are written by DatabaseManager.saveRoadSigns, which receives the whole
            // parsed list and the writable database. No drop or recreate happens in this method.
            DatabaseManager.saveRoadSigns(database.getWritableDatabase(), assetHelper.readJSONFile("json/" + tableName + ".json", RoadSign[].class));
        }

        if (lastUpdatedAt == null) {
            lastUpdatedAt = DatabaseManager.getLastUpdatedAt(database.getReadableDatabase(), tableName);
            preferences.putLastUpdate(lastUpdatedAt, tableName);
        }
    }

    public final void syncQuestions() {
        String tableName = Kind.QUESTIONS.toString();
        Date lastUpdatedAt = preferences.getLastUpdate(tableName);

        if (DatabaseManager.isTableEmpty(database.getReadableDatabase(), tableName)) {
            // Questions are seeded the same way through DatabaseManager.saveQuestions when the
            // table is empty.
            DatabaseManager.saveQuestions(database.getWritableDatabase(), assetHelper.readJSONFile("json/" + tableName + ".json", Question[].class));
        }

        if (lastUpdatedAt == null) {
            lastUpdatedAt = DatabaseManager.getLastUpdatedAt(database.getReadableDatabase(), tableName);
            preferences.putLastUpdate(lastUpdatedAt, tableName);
        }
    }

    public final void syncCheckLists() {
        String tableName = Kind.CHECKLISTS.toString();
        Date lastUpdatedAt = preferences.getLastUpdate(tableName);

        if (DatabaseManager.isTableEmpty(database.getReadableDatabase(), tableName)) {
            SQLiteDatabase db = database.getWritableDatabase();
            List<CheckList> checkLists = assetHelper.readJSONFile("json/" + tableName + ".json", CheckList[].class);
            // Same drop-and-recreate seeding as the other tables, with an explicit CheckLists
            // schema keyed by KEY_ID.
            db.execSQL("DROP TABLE IF EXISTS CheckLists");
            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS CheckLists(KEY_ID INTEGER PRIMARY KEY,ID INTEGER,Body TEXT,Section TEXT,Language TEXT,Title TEXT,Idx INTEGER,SectionIndex INTEGER,Done INTEGER,Synced INTEGER,UpdatedAt TIMESTAMP DEFAULT CURRENT_TIMESTAMP,Deleted INTEGER)");
            } catch (Exception ignored) {
                ignored.getLocalizedMessage();
            }
            db.beginTransaction();
            for (CheckList checkList : checkLists) {
                if (checkList.getDeleted()) {
                    db.delete("CheckLists", "ID=?", new String[]{String.valueOf(checkList.getID())});
                } else {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("ID", checkList.getID());
                    contentValues.put("Body", checkList.getBody());
                    contentValues.put("Section", checkList.getSection());
                    contentValues.put("Language", checkList.getLanguage());
                    contentValues.put("Title", checkList.getTitle());
                    contentValues.put("Idx", checkList.getIndex());
                    contentValues.put("SectionIndex", checkList.getSectionIndex());
                    contentValues.put("Done", checkList.getDone());
                    contentValues.put("Synced", Boolean.TRUE);
                    contentValues.put("UpdatedAt", checkList.getUpdatedAt().getTime());
                    db.insert("CheckLists", null, contentValues);
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        if (lastUpdatedAt == null) {
            lastUpdatedAt = DatabaseManager.getLastUpdatedAt(database.getReadableDatabase(), tableName);
            preferences.putLastUpdate(lastUpdatedAt, tableName);
        }

        // The backend is asked only when the device was online at construction and a date exists.
        // That date comes from preferences, or from the table on a first run.
        if (networkConnected && lastUpdatedAt != null) {
            // The delegate gets the last-update date and the token and returns its list to this
            // thread via doSynchronous. An empty list means nothing is written.
            List<CheckList> checkLists = new RetrieveCheckListsDelegate(lastUpdatedAt, token).doSynchronous();
            if (checkLists.size() != 0) {
                SQLiteDatabase db = database.getWritableDatabase();
                try {
                    // The create is repeated so the table exists before saving, even when the seed
                    // step above was skipped. IF NOT EXISTS makes it a no-op for an existing
                    // table.
                    db.execSQL("CREATE TABLE IF NOT EXISTS CheckLists(KEY_ID INTEGER PRIMARY KEY,ID INTEGER,Body TEXT,Section TEXT,Language TEXT,Title TEXT,Idx INTEGER,SectionIndex INTEGER,Done INTEGER,Synced INTEGER,UpdatedAt TIMESTAMP DEFAULT CURRENT_TIMESTAMP,Deleted INTEGER)");
                } catch (Exception ignored) {
                    ignored.getLocalizedMessage();
                }
                // All fetched check lists are marked synced and saved through
                // DatabaseManager.saveCheckList inside one transaction, so they are committed
                // together.
                db.beginTransaction();
                for (CheckList checkList : checkLists) {
                    checkList.setSynced(Boolean.TRUE);
                    DatabaseManager.saveCheckList(db, checkList);
                }
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        }
    }

    /**
     * Seeds the Exams table from assets while it is empty. When online with a token, the user's
     * exams (with the results stored on the server) then replace the table. The last-update rule
     * matches syncLessons.
     */
    public final void syncExams() {
        // The backend step below depends only on connectivity and the token, not on the stored
        // date.
        String tableName = Kind.EXAMS.toString();
        Date lastUpdatedAt = preferences.getLastUpdate(tableName);

        if (DatabaseManager.isTableEmpty(database.getReadableDatabase(), tableName)) {
            DatabaseManager.saveExams(database.getWritableDatabase(), assetHelper.readJSONFile("json/" + tableName + ".json", Exam[].class));
        }

        if (lastUpdatedAt == null) {
            lastUpdatedAt = DatabaseManager.getLastUpdatedAt(database.getReadableDatabase(), tableName);
            preferences.putLastUpdate(lastUpdatedAt, tableName);
        }

        // A null, empty or whitespace-only token skips the backend entirely, leaving the seeded or
        // existing exams in place.
        if (networkConnected && !ViewUtils.isBlank(token)) {
            List<Exam> exams = new RetrieveExamsDelegate(token).doSynchronous();
            // A null or empty response leaves the table as it was; only a non-empty list is handed
            // to saveExams.
            if (exams != null && exams.size() != 0) {
                DatabaseManager.saveExams(database.getWritableDatabase(), exams);
            }
        }
    }

    /**
     * Each call runs as one batch. With no versions it only fires the callback. Otherwise it
     * blocks the calling thread until every task built for the batch has finished.
     */
    public final void syncVersions(Version... versions) {
        int versionCount = versions.length;
        if (versionCount == 0) {
            callback.onSyncFinished();
        } else {
            ExecutorService executorService = null;
            // Raw list because the task types differ. invokeAll treats each element as a Callable,
            // so every task class added here must implement it.
            ArrayList tasks = new ArrayList<>();

            for (Version version : versions) {
                // A null kind would throw NullPointerException from the String switch below before
                // any task runs.
                String versionName = version.getKind();

                // Each kind maps to one task class plus an int selector, with this syncer passed
                // in. Kinds not listed add no task, and a kind repeated in the array adds a second
                // identical task.
                switch (versionName) {
                    case "Lesson":
                        tasks.add(new ActivityTask(this, 0));
                        break;
                    case "Theory":
                        tasks.add(new HighScoreTask(this, 3));
                        break;
                    case "Moment":
                        tasks.add(new SyncTask(this, 1));
                        break;
                    case "Evaluation":
                        tasks.add(new HighScoreTask(this, 1));
                        break;
                    case "WordList":
                        tasks.add(new ActivityTask(this, 1));
                        break;
                    case "DrivingSchool":
                        tasks.add(new SyncTask(this, 2));
                        break;
                    case "Level":
                        tasks.add(new SyncTask(this, 0));
                        break;
                    case "CheckList":
                        tasks.add(new ActivityTask(this, 2));
                        break;
                    case "RoadSignGame":
                        tasks.add(new HighScoreTask(this, 0));
                        break;
                    case "RoadSign":
                        tasks.add(new HighScoreTask(this, 2));
                        break;
                    case "Question":
                        tasks.add(new BackgroundJob(this, 1));
                        break;
                    case "QA":
                        tasks.add(new BackgroundJob(this, 2));
                        break;
                    case "BestInRows":
                        tasks.add(new BackgroundJob(this, 0));
                        break;
                    case "Video":
                        tasks.add(new BackgroundJob(this, 3));
                        break;
                    case "Exam":
                        tasks.add(new SyncTask(this, 3));
                        break;
                }
            }

            // Run all sync tasks in parallel and wait for them to finish
            try {
                // The pool has one thread per version, not per task. For example, versions
                // "Lesson", "Exam" and an unknown kind give 3 threads for 2 tasks. The size is at
                // least 1 here, as the empty case returned earlier.
                executorService = Executors.newFixedThreadPool(versions.length);
                // invokeAll waits for every task to complete, normally or with an exception. Task
                // failures stay inside the returned futures, which are not read.
                executorService.invokeAll(tasks);
            } catch (InterruptedException e) {
                // Interruption ends the wait early, and the finally block still shuts the pool
                // down and reports completion.
                e.printStackTrace();
            } finally {
                if (executorService != null) {
                    // shutdown stops the pool from taking new work so its threads can exit. It
                    // does not cancel tasks still running after an interrupt.
                    executorService.shutdown();
                }
                // Runs on every path out of the try, so the callback fires even after an interrupt
                // or an unexpected exception from invokeAll.
                callback.onSyncFinished();
            }
        }
    }

}
