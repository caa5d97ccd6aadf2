/*
 * Tests ContentSyncer offline, seeding only from the bundled assets into a fresh database. Each
 * test turns a list of content kinds into Version objects, runs syncVersions once and counts how
 * often the finish callback fires. The checks compare table row counts and stored files with the
 * asset JSON. They also confirm that locked levels and theories stay locked, that driving schools
 * keep their asset IDs, and that syncing questions again does not wipe a user's answer status.
 */
package se.callevan.takorkort.first;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.database.DatabaseManager;
import se.callevan.takorkort.backend.models.drivingschool.DrivingSchool;
import se.callevan.takorkort.backend.models.level.Level;
import se.callevan.takorkort.backend.models.question.Question;
import se.callevan.takorkort.backend.models.theory.Theory;
import se.callevan.takorkort.backend.models.version.Version;
import se.callevan.takorkort.backend.models.video.Video;
import se.callevan.takorkort.backend.utils.AssetHelper;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;

@RunWith(RobolectricTestRunner.class)
public class ContentSyncerTest {

    /**
     * The content kinds passed to syncVersions by name; one Version is made for each.
     */
    private static final String[] KINDS = {"Lesson", "Theory", "Moment", "Evaluation", "WordList", "DrivingSchool",
            "Level", "CheckList", "RoadSign", "Question", "QA", "Video", "Exam"};

    private AppCompatActivity activity;
    /**
     * Bumped by the finish callback each time a sync completes; it is checked to be once per
     * syncVersions call.
     */
    private int finished;

    @Before
    public void setUp() {
        // Dropped so each test starts from a new database instance.
        DatabaseManager.instance = null;
        activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        // Offline: only the bundled assets are used.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private void sync(String... kinds) {
        Version[] versions = new Version[kinds.length];
        for (int i = 0; i < kinds.length; i++) versions[i] = new Version(kinds[i]);
        // The callback passed here is the only thing that changes finished.
        new ContentSyncer(() -> finished++, activity, "").syncVersions(versions);
    }

    private int count(SQLiteDatabase db, String table) {
        // Table names are pasted into the SQL, so only the fixed names below are passed.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table, null);
        cursor.moveToFirst();
        int n = cursor.getInt(0);
        cursor.close();
        return n;
    }

    @Test
    public void seedsEveryTableAndFileFromTheAssets() {
        sync(KINDS);
        // One syncVersions call over all kinds must finish exactly once, not once per kind.
        assertEquals(1, finished);

        SQLiteDatabase db = DatabaseManager.getInstance(activity).getReadableDatabase();
        String[] tables = {"Theories", "Questions", "RoadSigns", "CheckLists", "WordLists", "DrivingSchools", "Exams",
                "Lessons", "Moments", "Evaluations"};
        AssetHelper assets = new AssetHelper(activity.getAssets());
        for (String table : tables) {
            int items = assets.readJSONFile("json/" + table + ".json", Object[].class).size();
            // A non-empty asset rules out a pass where both the file and the table are empty.
            assertTrue(table, items > 0);
            assertEquals(table, items, count(db, table));
        }
        // A stored last-update time shows the sync recorded when Theories was updated.
        assertTrue(new SharedPreferencesHelper(activity).getLastUpdate("Theories") != null);

        FileHelper files = new FileHelper(activity);
        List<Long> lockedInAssets = new ArrayList<>();
        for (Level level : assets.readJSONFile("json/Levels.json", Level[].class)) {
            // Only Swedish levels marked NotAvailable in the asset are collected. The stored set
            // must match them, with order ignored through the HashSets.
            if ("se".equals(level.getLanguage()) && Boolean.TRUE.equals(level.getNotAvailable())) lockedInAssets.add(level.getID());
        }
        List<Long> locked = new ArrayList<>();
        for (Level level : files.loadLevels("se")) {
            if (Boolean.TRUE.equals(level.getNotAvailable())) locked.add(level.getID());
        }
        // Not empty, so the two sets cannot both be empty and hide a missing lock.
        assertFalse(locked.isEmpty());
        assertEquals(new HashSet<>(lockedInAssets), new HashSet<>(locked));
        // English levels are stored in their own per-language list.
        assertEquals("en", files.loadLevels("en").get(0).getLanguage());
        assertEquals(assets.readJSONFile("json/QAs.json", Object[].class).size(), files.loadObject("QAs").size());
        List<String> titles = new ArrayList<>();
        for (Object video : files.loadObject("Videos")) {
            // Items in the Videos file are Video objects, cast to read the titles.
            titles.add(((Video) video).getTitle());
        }
        // One set, as VideosMainActivity shows them all.
        assertEquals(Arrays.asList("Starta bilen", "Parkera", "Halka"), titles);
    }

    @Test
    public void seededSchoolsKeepTheirIds() {
        sync("DrivingSchool");
        List<Long> expected = new ArrayList<>();
        for (DrivingSchool school : new AssetHelper(activity.getAssets()).readJSONFile("json/DrivingSchools.json", DrivingSchool[].class)) {
            expected.add(school.getID());
        }
        Cursor cursor = DatabaseManager.getInstance(activity).getReadableDatabase().rawQuery("SELECT ID FROM DrivingSchools ORDER BY ID", null);
        List<Long> ids = new ArrayList<>();
        while (cursor.moveToNext()) ids.add(cursor.getLong(0));
        cursor.close();
        // The lists are compared in order, and the table is read by ascending ID. The test
        // therefore passes only while the asset lists its schools in that same order.
        assertEquals(expected, ids);
    }

    @Test
    public void theoryMarkedNotAvailableStaysLockedInTheTable() {
        sync("Theory");
        SQLiteDatabase db = DatabaseManager.getInstance(activity).getReadableDatabase();
        // Swedish theories in their Idx order, each row turned into a Theory to read its locked
        // flag.
        Cursor cursor = db.rawQuery("SELECT * FROM Theories WHERE Language=? ORDER BY Idx", new String[]{"se"});
        List<Boolean> locked = new ArrayList<>();
        while (cursor.moveToNext()) locked.add(new Theory(cursor).isNotAvailable());
        cursor.close();
        // Four Swedish theories, with only the last one locked.
        assertEquals(Arrays.asList(false, false, false, true), locked);
    }

    @Test
    public void aSecondSyncKeepsTheUsersProgress() {
        sync("Question");
        SQLiteDatabase db = DatabaseManager.getInstance(activity).getWritableDatabase();
        Question question = DatabaseManager.getQuestionsByIds(db, Arrays.asList(1L)).get(0);
        // Answering question 1 with its right answer and saving it gives the user progress that a
        // second sync must keep.
        question.setAnswered(question.getCorrectAnswerIndex(0));
        DatabaseManager.saveQuestion(db, question);

        sync("Question");
        // The status still reads 2 after the second sync, and the callback has fired once per
        // sync.
        assertEquals(2, DatabaseManager.getQuestionsByIds(db, Arrays.asList(1L)).get(0).getQuestionStatus());
        assertEquals(2, finished);
    }
}
