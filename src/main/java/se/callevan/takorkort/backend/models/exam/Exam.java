/*
 * Mock exam model read from the Exams table, including the user's latest and best results.
 * getExams groups one language's exams by category index. The constructor rebuilds the
 * per-category question amounts from four parallel text columns and pads the shorter lists with
 * defaults. Instances travel as Parcelable through their serialized form, and toString renders the
 * object as JSON with dates in UTC.
 */
package se.callevan.takorkort.backend.models.exam;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.database.DatabaseManager;

import se.callevan.takorkort.backend.models.ParcelableModel;
import se.callevan.takorkort.backend.models.categoryamount.CategoryAmount;
import se.callevan.takorkort.backend.utils.GsonUTCDateAdapter;

/**
 * A mock exam (json/Exams.json, table Exams) with the user's results on it.
 */
public class Exam extends ParcelableModel implements Serializable {

    /**
     * Required by Parcelable; it reads back the serialized exam.
     */
    public static final Creator<Exam> CREATOR = creator(Exam.class);

    private Long ID;
    private String Title;
    private String Language;
    private int Index;
    private String Description;
    private int TimeDurationMinutes;
    private int NumberOfQuestions;
    private int DoneQuota;
    private Boolean Random;
    private int LatestResult;
    private int BestResult;
    private Boolean Done;
    private Date LatestResultAt;
    private long LatestDuration;
    private long BestDuration;
    private List<CategoryAmount> QuestionAmounts;
    private String Category;
    private int CategoryIndex;

    /**
     * Reads a row of the Exams table; the category columns are parallel "__,__" lists.
     */
    public Exam(Cursor cursor) {
        // ID is read as a double and cast, which drops any fraction: 12.0 becomes 12.
        ID = (long) cursor.getDouble(cursor.getColumnIndexOrThrow("ID"));
        Title = cursor.getString(cursor.getColumnIndexOrThrow("Title"));
        // The language column is lower-case, and it is the one getExams filters on.
        Language = cursor.getString(cursor.getColumnIndexOrThrow("language"));
        Index = cursor.getInt(cursor.getColumnIndexOrThrow("Idx"));
        Description = cursor.getString(cursor.getColumnIndexOrThrow("Description"));
        TimeDurationMinutes = cursor.getInt(cursor.getColumnIndexOrThrow("TimeDurationMinutes"));
        NumberOfQuestions = cursor.getInt(cursor.getColumnIndexOrThrow("NumberOfQuestions"));
        DoneQuota = cursor.getInt(cursor.getColumnIndexOrThrow("DoneQuota"));
        // IsRandom and Done are integers, and any positive value means true.
        Random = cursor.getInt(cursor.getColumnIndexOrThrow("IsRandom")) > 0;
        LatestResult = cursor.getInt(cursor.getColumnIndexOrThrow("LatestResult"));
        BestResult = cursor.getInt(cursor.getColumnIndexOrThrow("BestResult"));
        Done = cursor.getInt(cursor.getColumnIndexOrThrow("Done")) > 0;
        // The column holds epoch milliseconds; a stored 0 gives the epoch, the same value
        // getLatestResultAt returns for a null date.
        LatestResultAt = new Date(cursor.getLong(cursor.getColumnIndexOrThrow("LatestResultAt")));
        LatestDuration = cursor.getLong(cursor.getColumnIndexOrThrow("LatestDuration"));
        BestDuration = cursor.getLong(cursor.getColumnIndexOrThrow("BestDuration"));
        Category = cursor.getString(cursor.getColumnIndexOrThrow("Category"));
        CategoryIndex = cursor.getInt(cursor.getColumnIndexOrThrow("CategoryIdx"));
        // The four category columns are parallel lists: entry i of each one describes the same
        // category.
        Integer[] amounts = DatabaseManager.splitIntegers(cursor.getString(cursor.getColumnIndexOrThrow("categoryAmounts")));
        Integer[] points = DatabaseManager.splitIntegers(cursor.getString(cursor.getColumnIndexOrThrow("categoryPoints")));
        // This is a raw List, which is why entries are cast to Long below.
        List durations = DatabaseManager.splitLongs(cursor.getString(cursor.getColumnIndexOrThrow("categoryDur")));
        String names = cursor.getString(cursor.getColumnIndexOrThrow("categoryNames"));
        // A null names column gives no names, so every category falls back to an empty name.
        String[] categories = names == null ? new String[0] : DatabaseManager.splitStrings(names);
        QuestionAmounts = new ArrayList<>();
        // The amounts list decides how many categories exist. Shorter lists are padded and longer
        // ones ignored. For example, amounts 5,3 with points 1, no names and no durations give
        // (5,1,"",0) and (3,0,"",0).
        for (int i = 0; i < amounts.length; i++) {
            QuestionAmounts.add(new CategoryAmount(amounts[i], i < points.length ? points[i] : 0,
                    i < categories.length ? categories[i] : "", i < durations.size() ? (Long) durations.get(i) : 0L));
        }
        // UpdatedAt is read as epoch milliseconds.
        setUpdatedAt(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("UpdatedAt"))));
    }

    /**
     * The exams of one language grouped by category index, each group in exam order.
     */
    public static SparseArray<List<Exam>> getExams(SQLiteDatabase db, String language) {
        SparseArray<List<Exam>> exams = new SparseArray<>();
        // Sorting by CategoryIdx and then Idx means each group list fills in exam order as the
        // rows arrive.
        Cursor cursor = db.rawQuery("SELECT * FROM Exams WHERE language=? ORDER BY CategoryIdx ASC, Idx ASC",
                new String[]{language});
        // When no rows match, an empty SparseArray is returned, never null.
        if (cursor.moveToFirst()) {
            do {
                Exam exam = new Exam(cursor);
                List<Exam> row = exams.get(exam.getCategoryIndex());
                // The first exam of a category creates that category's group.
                if (row == null) {
                    row = new ArrayList<>();
                    exams.put(exam.getCategoryIndex(), row);
                }
                row.add(exam);
            } while (cursor.moveToNext());
        }
        // The cursor is closed once all rows are read.
        cursor.close();
        return exams;
    }

    public Long getID() {
        return ID;
    }

    public String getTitle() {
        return Title;
    }

    public String getLanguage() {
        return Language;
    }

    public int getIndex() {
        return Index;
    }

    public String getDescription() {
        return Description;
    }

    public int getTimeDurationMinutes() {
        return TimeDurationMinutes;
    }

    public int getNumberOfQuestions() {
        return NumberOfQuestions;
    }

    public int getDoneQuota() {
        return DoneQuota;
    }

    public Boolean getRandom() {
        return Random != null && Random;
    }

    public int getLatestResult() {
        return LatestResult;
    }

    /**
     * These setters change only the in-memory object; nothing here writes them to the table.
     */
    public void setLatestResult(int latestResult) {
        LatestResult = latestResult;
    }

    public int getBestResult() {
        return BestResult;
    }

    public void setBestResult(int bestResult) {
        BestResult = bestResult;
    }

    public Boolean getDone() {
        return Done != null && Done;
    }

    public void setDone(Boolean done) {
        Done = done;
    }

    /**
     * The epoch (time 0) when the exam was never taken.
     */
    public Date getLatestResultAt() {
        return LatestResultAt != null ? LatestResultAt : new Date(0);
    }

    public long getLatestDuration() {
        return LatestDuration;
    }

    public void setLatestDuration(long latestDuration) {
        LatestDuration = latestDuration;
    }

    public long getBestDuration() {
        return BestDuration;
    }

    public List<CategoryAmount> getQuestionAmounts() {
        // Never returns null. When the field is null a new empty list is returned, and anything
        // added to it is not kept on the exam.
        return QuestionAmounts != null ? QuestionAmounts : new ArrayList<CategoryAmount>();
    }

    public String getCategory() {
        return Category;
    }

    public int getCategoryIndex() {
        return CategoryIndex;
    }

    /**
     * The JSON body sent to PUT Exam/{id}.
     */
    @Override
    public String toString() {
        // A new Gson is built on every call, and all Date fields, including nested ones, are
        // written through GsonUTCDateAdapter.
        return new GsonBuilder().registerTypeAdapter(Date.class, new GsonUTCDateAdapter()).create().toJson(this);
    }
}
