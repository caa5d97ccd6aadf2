/*
 * Holds one practice question with its answers, correct answer indexes and local progress, and
 * reads it back from a row of the Questions table whose schema getCreateTableSQLString defines.
 * List columns are stored as TEXT and split again through DatabaseManager, while Sources is stored
 * as JSON and parsed with Gson. Done is set from the stored status when a row is read and is
 * recomputed by setAnswered. QuestionStatus changes only through setQuestionStatus and is what the
 * progress requests send. marked and resultOrder are never stored and live only in memory.
 */
package se.callevan.takorkort.backend.models.question;

import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import app.database.DatabaseManager;

import se.callevan.takorkort.backend.models.ParcelableModel;
import se.callevan.takorkort.backend.models.progress.AppProgress;
import se.callevan.takorkort.backend.models.progress.ItemKey;
import se.callevan.takorkort.backend.models.progress.ProgressReq;
import se.callevan.takorkort.backend.models.source.Source;

/**
 * A practice question (json/Questions.json, table Questions). QuestionStatus is the local
 * progress: 0 not answered, 1 answered wrong, 2 answered right.
 */
public class Question extends ParcelableModel implements Serializable {

    public static final Creator<Question> CREATOR = creator(Question.class);

    private long ID;
    private List<String> Answers;
    private String Description;
    private String Category;
    private String Question;
    private String Language;
    private List<Source> Sources;
    private int Index;
    private String PointsCategory;
    private int Points;
    private boolean ShouldMixAnswers;
    private List<Long> TheorySections;
    private List<Integer> CorrectAnswerIndex;
    private int QuestionStatus;
    private List<Integer> Answered;
    private boolean Favourite;
    private boolean Synced;
    private boolean UpdateSource;
    private boolean Done;
    private boolean marked;
    private List<Integer> resultOrder;

    public static String getCreateTableSQLString() {
        // Answers, TheorySections, CorrectAnswerIndex and Answered are joined lists in TEXT
        // columns, and Sources is JSON text. The boolean columns hold integers, read back as true
        // when greater than 0.
        return "CREATE TABLE IF NOT EXISTS Questions(KEY_ID INTEGER PRIMARY KEY,ID INTEGER,Answers TEXT,Description TEXT," +
                "Category TEXT,Question TEXT,Language TEXT,Sources TEXT,Idx INTEGER,PointsCategory TEXT,Points INTEGER," +
                "ShouldMixAnswers INTEGER,TheorySections TEXT,CorrectAnswerIndex TEXT,QuestionStatus INTEGER," +
                "Answered TEXT,Favourite INTEGER,Synced INTEGER,UpdateSource INTEGER," +
                "UpdatedAt TIMESTAMP DEFAULT CURRENT_TIMESTAMP,Deleted INTEGER)";
    }

    /**
     * Reads a row of the Questions table. An empty Answered column gives an empty list (not
     * answered); a question counts as done when its status is 2.
     */
    public Question(Cursor cursor) {
        // Each getColumnIndexOrThrow throws IllegalArgumentException when the cursor lacks that
        // column, so the query must select every column read here.
        ID = cursor.getLong(cursor.getColumnIndexOrThrow("ID"));
        String answers = cursor.getString(cursor.getColumnIndexOrThrow("Answers"));
        // An empty or null Answers column gives an empty list without calling splitStrings. The
        // result is copied into an ArrayList because the list from Arrays.asList cannot grow or
        // shrink.
        Answers = answers == null || answers.isEmpty() ? new ArrayList<String>()
                : new ArrayList<>(Arrays.asList(DatabaseManager.splitStrings(answers)));
        Description = cursor.getString(cursor.getColumnIndexOrThrow("Description"));
        Category = cursor.getString(cursor.getColumnIndexOrThrow("Category"));
        Question = cursor.getString(cursor.getColumnIndexOrThrow("Question"));
        Language = cursor.getString(cursor.getColumnIndexOrThrow("Language"));
        // Gson returns null for a null column, so Sources can be null; hasSources checks for both
        // null and empty.
        Sources = new Gson().fromJson(cursor.getString(cursor.getColumnIndexOrThrow("Sources")),
                new TypeToken<ArrayList<Source>>() {}.getType());
        Index = cursor.getInt(cursor.getColumnIndexOrThrow("Idx"));
        PointsCategory = cursor.getString(cursor.getColumnIndexOrThrow("PointsCategory"));
        Points = cursor.getInt(cursor.getColumnIndexOrThrow("Points"));
        ShouldMixAnswers = cursor.getInt(cursor.getColumnIndexOrThrow("ShouldMixAnswers")) > 0;
        TheorySections = DatabaseManager.splitLongs(cursor.getString(cursor.getColumnIndexOrThrow("TheorySections")));
        // The split values are copied into an ArrayList so the list can be changed later.
        // Arrays.asList alone gives a fixed-size view.
        CorrectAnswerIndex = new ArrayList<>(Arrays.asList(DatabaseManager.splitIntegers(
                cursor.getString(cursor.getColumnIndexOrThrow("CorrectAnswerIndex")))));
        QuestionStatus = cursor.getInt(cursor.getColumnIndexOrThrow("QuestionStatus"));
        Answered = new ArrayList<>(Arrays.asList(DatabaseManager.splitIntegers(
                cursor.getString(cursor.getColumnIndexOrThrow("Answered")))));
        Favourite = cursor.getInt(cursor.getColumnIndexOrThrow("Favourite")) > 0;
        Synced = cursor.getInt(cursor.getColumnIndexOrThrow("Synced")) > 0;
        UpdateSource = cursor.getInt(cursor.getColumnIndexOrThrow("UpdateSource")) > 0;
        // Done here comes from the stored status, 2, and not from comparing Answered with
        // CorrectAnswerIndex as setAnswered does.
        Done = QuestionStatus == 2;
        // Deleted is optional in the cursor: getColumnIndex returns -1 when it is absent, and the
        // inherited flag keeps its default.
        int deleted = cursor.getColumnIndex("Deleted");
        if (deleted > -1) {
            setDeleted(cursor.getInt(deleted) > 0);
        }
        // UpdatedAt is read as epoch milliseconds, the form getContentValues in the other models
        // writes.
        setUpdatedAt(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("UpdatedAt"))));
    }

    public long getId() {
        return ID;
    }

    public List<String> getAnswers() {
        return Answers;
    }

    public String getDescription() {
        return Description;
    }

    public String getCategory() {
        return Category;
    }

    public String getQuestion() {
        return Question;
    }

    public String getLanguage() {
        return Language;
    }

    public List<Source> getSources() {
        return Sources;
    }

    public boolean hasSources() {
        return Sources != null && !Sources.isEmpty();
    }

    public int getIndex() {
        return Index;
    }

    public String getPointsCategory() {
        return PointsCategory;
    }

    public int getPoints() {
        return Points;
    }

    public boolean isShouldMixAnswers() {
        return ShouldMixAnswers;
    }

    public List<Long> getTheorySections() {
        return TheorySections;
    }

    public List<Integer> getCorrectAnswerIndex() {
        return CorrectAnswerIndex;
    }

    public int getCorrectAnswerIndex(int position) {
        // Throws IndexOutOfBoundsException when position is outside the list, and
        // NullPointerException when the list is null.
        return CorrectAnswerIndex.get(position);
    }

    public List<Integer> getAnswered() {
        return Answered;
    }

    /**
     * Records the given answer and whether it is the right one (done).
     */
    public void setAnswered(List<Integer> answered) {
        // Done is recomputed from the new answers each time, while QuestionStatus is left
        // unchanged and must be set on its own.
        Answered = answered;
        Done = isCorrectAnswered();
    }

    public void setAnswered(int answerIndex) {
        // Wraps a single answer in a mutable list. For example, setAnswered(2) with
        // CorrectAnswerIndex [2] leaves Done true.
        setAnswered(new ArrayList<>(Collections.singletonList(answerIndex)));
    }

    public boolean isAnswered() {
        return Answered != null && !Answered.isEmpty();
    }

    /**
     * True when the chosen answers are exactly the correct ones.
     */
    public boolean isCorrectAnswered() {
        // The answers are compared as sets, so order and duplicates do not matter: Answered [2, 0]
        // or [0, 0, 2] against correct [0, 2] gives true, but [0] against [0, 2] gives false.
        return isAnswered() && CorrectAnswerIndex != null
                && new HashSet<>(Answered).equals(new HashSet<>(CorrectAnswerIndex));
    }

    public int getQuestionStatus() {
        return QuestionStatus;
    }

    public void setQuestionStatus(int questionStatus) {
        QuestionStatus = questionStatus;
    }

    public boolean isDone() {
        return Done;
    }

    public void setDone(boolean done) {
        Done = done;
    }

    public boolean isFavourite() {
        return Favourite;
    }

    public void setFavourite(boolean favourite) {
        Favourite = favourite;
    }

    public boolean isSynced() {
        return Synced;
    }

    public void setSynced(boolean synced) {
        Synced = synced;
    }

    public boolean getUpdateSource() {
        return UpdateSource;
    }

    public void setUpdateSource(boolean updateSource) {
        UpdateSource = updateSource;
    }

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public List<Integer> getResultOrder() {
        return resultOrder;
    }

    public void setResultOrder(List<Integer> resultOrder) {
        this.resultOrder = resultOrder;
    }

    /**
     * The explanation shown full screen next to the question.
     */
    public String getExternalText() {
        // Returns the same text as getDescription.
        return Description;
    }

    public ProgressReq getProgressReq(int status) {
        // Every question is keyed with kind "Question" and its ID. The status is passed through
        // unchanged.
        return new ProgressReq(new ItemKey("Question", ID), status);
    }

    /**
     * The answer status as the server counts it, the same mapping as
     * DatabaseManager.getUnsyncedQuestionProgress: local 0 is sent as 3, 1 as 1 and 2 as 0.
     */
    public ProgressReq getProgressReqWithoutFavourite() {
        // For example, a question answered right locally (2) is sent with status 0, and any status
        // other than 1 or 2 is sent as 3.
        int status = QuestionStatus == 2 ? 0 : QuestionStatus == 1 ? 1 : 3;
        return getProgressReq(status);
    }

    public AppProgress getAppProgressWithoutFavourite() {
        // Builds a one-item AppProgress, so this question's answer status can be sent on its own.
        List<ProgressReq> progress = new ArrayList<>();
        progress.add(getProgressReqWithoutFavourite());
        return new AppProgress(progress);
    }
}
