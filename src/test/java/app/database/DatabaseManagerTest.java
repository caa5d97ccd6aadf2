/*
 * Runs DatabaseManager's static query and helper methods against a real SQLite database provided
 * by Robolectric. Each test starts from a newly built manager. Rows are written straight into
 * tables with raw column names through insert, then read back through DatabaseManager so the test
 * sees exactly what the manager returns. The tests cover which unsynced rows go to the server and
 * with which status, the join and split helpers, ordering of schools by distance, how a saved
 * answer changes a question's status, and resetting a table.
 */
package app.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import se.callevan.takorkort.backend.models.drivingschool.DrivingSchool;
import se.callevan.takorkort.backend.models.progress.ProgressReq;
import se.callevan.takorkort.backend.models.question.Question;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    private SQLiteDatabase db;

    @Before
    public void setUp() {
        // Clearing the static singleton makes getInstance build a new manager for this test's
        // application instead of handing back the one an earlier test created.
        DatabaseManager.instance = null;
        db = DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    /**
     * Takes alternating column names and values. Integer and Double values are stored with their
     * own types, and anything else is cast to String, so other types throw ClassCastException. An
     * odd-length argument list fails on its last name. A failed insert is not noticed, because the
     * row id that db.insert returns is never checked.
     */
    private void insert(String table, Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v instanceof Integer) values.put((String) pairs[i], (Integer) v);
            else if (v instanceof Double) values.put((String) pairs[i], (Double) v);
            else values.put((String) pairs[i], (String) v);
        }
        db.insert(table, null, values);
    }

    /**
     * Writes each request as kind, ID, "=" and status, separated by spaces, for example
     * "Question1=3 Question2=1". The trim drops the last space, and an empty list gives "".
     */
    private static String describe(List<ProgressReq> progress) {
        StringBuilder sb = new StringBuilder();
        for (ProgressReq req : progress) {
            sb.append(req.getItemKey().getKind()).append(req.getItemKey().getID()).append('=').append(req.getStatus()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void unsyncedProgressMapsLocalStatesToServerStatuses() {
        // The expected string traces the mapping: local status 0 is sent as 3, 1 as 1 and 2 as 0.
        // Row 4, with status 7, and row 5, already marked Synced=1, are left out.
        insert("Questions", "ID", 1, "QuestionStatus", 0, "Synced", 0);
        insert("Questions", "ID", 2, "QuestionStatus", 1, "Synced", 0);
        insert("Questions", "ID", 3, "QuestionStatus", 2, "Synced", 0);
        insert("Questions", "ID", 4, "QuestionStatus", 7, "Synced", 0);
        insert("Questions", "ID", 5, "QuestionStatus", 2, "Synced", 1);
        assertEquals("Question1=3 Question2=1 Question3=0", describe(DatabaseManager.getUnsyncedQuestionProgress(db)));

        // Only unsynced theories with Done=1 are reported, and they carry status 0. Row 11 (not
        // done) and row 12 (synced) do not appear.
        insert("Theories", "ID", 10, "Done", 1, "Synced", 0);
        insert("Theories", "ID", 11, "Done", 0, "Synced", 0);
        insert("Theories", "ID", 12, "Done", 1, "Synced", 1);
        assertEquals("Theory10=0", describe(DatabaseManager.getUnsyncedTheoryProgress(db)));

        // Unlike theories, checklists report both states: done 1 is sent as 0, and not done 0 as
        // 1.
        insert("CheckLists", "ID", 20, "Done", 1, "Synced", 0);
        insert("CheckLists", "ID", 21, "Done", 0, "Synced", 0);
        assertEquals("CheckList20=0 CheckList21=1", describe(DatabaseManager.getUnsyncedCheckListProgress(db)));
    }

    @Test
    public void splitAndJoinHelpersRoundTrip() {
        // Elements are joined with the separator "__,__", not a plain comma.
        assertEquals("1__,__2__,__3", DatabaseManager.joinIntegers(new Integer[]{1, 2, 3}));
        assertArrayEquals(new Integer[]{1, 2, 3}, DatabaseManager.splitIntegers("1__,__2__,__3"));
        // A null string splits to an empty array, and a null list joins to "".
        assertEquals(0, DatabaseManager.splitIntegers(null).length);
        assertEquals("", DatabaseManager.joinIntegerList(null));
        assertEquals(Arrays.asList(7L, 9L), DatabaseManager.splitLongs(DatabaseManager.joinLongList(Arrays.asList(7L, 9L))));
        assertTrue(DatabaseManager.splitLongs("").isEmpty());
        // Strings that contain spaces come back whole, because the separator is "__,__" rather
        // than whitespace.
        assertArrayEquals(new String[]{"a b", "c"}, DatabaseManager.splitStrings(DatabaseManager.joinStringList(Arrays.asList("a b", "c"))));
        // Gives n question marks joined by commas, for example 3 gives "?,?,?".
        assertEquals("?,?,?", DatabaseManager.makePlaceholders(3));
    }

    @Test
    public void nearestSchoolsComeClosestFirst() {
        // Offsets from the query point 59.3326, 18.0649: Near is about 0.003 degrees off on each
        // axis, Middle 0.067 lat and 0.235 long, Far 0.527 lat and 0.425 long. That gives the
        // order Near, Middle, Far.
        insert("DrivingSchools", "title", "Far", "latitude", 59.86, "longitude", 17.64);
        insert("DrivingSchools", "title", "Near", "latitude", 59.33, "longitude", 18.06);
        insert("DrivingSchools", "title", "Middle", "latitude", 59.40, "longitude", 18.30);
        List<String> titles = new ArrayList<>();
        for (DrivingSchool school : DatabaseManager.getNearestDrivingSchools(db, 59.3326, 18.0649)) {
            titles.add(school.getTitle());
        }
        assertEquals(Arrays.asList("Near", "Middle", "Far"), titles);
    }

    @Test
    public void savedAnswerSetsStatusAndKeepsARightAnswer() {
        // The row fills every column the question reader parses. The answers are stored joined
        // with "__,__", and CorrectAnswerIndex is stored as the string "1".
        insert("Questions", "ID", 1, "Answers", "a__,__b", "CorrectAnswerIndex", "1", "QuestionStatus", 0,
                "Answered", "", "Sources", "[]", "TheorySections", "", "Language", "se", "UpdatedAt", "0");
        Question question = DatabaseManager.getQuestionsByIds(db, Arrays.asList(1L)).get(0);
        assertEquals(Arrays.asList("a", "b"), question.getAnswers());

        // Index 1 is the right answer. A wrong answer (0) saves status 1, and a right one (1)
        // saves status 2 and marks the question done.
        question.setAnswered(0);
        DatabaseManager.saveQuestion(db, question);
        assertEquals(1, DatabaseManager.getQuestionsByIds(db, Arrays.asList(1L)).get(0).getQuestionStatus());

        question.setAnswered(1);
        DatabaseManager.saveQuestion(db, question);
        Question right = DatabaseManager.getQuestionsByIds(db, Arrays.asList(1L)).get(0);
        assertEquals(2, right.getQuestionStatus());
        assertTrue(right.isDone());

        // A wrong answer given after a right one leaves status 2 in place.
        right.setAnswered(0);
        DatabaseManager.saveQuestion(db, right);
        assertEquals(2, DatabaseManager.getQuestionsByIds(db, Arrays.asList(1L)).get(0).getQuestionStatus());
    }

    @Test
    public void resettingRoadSignsClearsTheirDoneFlags() {
        insert("RoadSigns", "ID", 1, "Done", 1);
        // resetTableState sets the Done flag back to 0 for rows that had 1.
        DatabaseManager.resetTableState(db, "RoadSigns");
        Cursor cursor = db.rawQuery("SELECT Done FROM RoadSigns", null);
        cursor.moveToFirst();
        assertEquals(0, cursor.getInt(0));
        cursor.close();
    }
}
