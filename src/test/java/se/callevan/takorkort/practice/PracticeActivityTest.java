/*
 * Exercises the practice screen in its several modes over content seeded by the Content rule,
 * whose server field collects the reports that are sent. Each test starts PracticeActivity through
 * start, which puts the mode's view id in the question_view extra and optional category names in
 * the cat extra, then idles so the first question is on screen. Answers and clicks go through
 * ExamTestSupport helpers. Their effect is read back from the Questions table with a raw count,
 * from the activity's public fields, or from the next activity started. The tests cover the
 * random, favourite and wrong-answered modes, best in rows with its result screen and record, an
 * activity opened with no extras, and a report sent from the help menu.
 */
package se.callevan.takorkort.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import app.database.DatabaseManager;
import app.ui2.QuestionFragment;


import se.callevan.takorkort.backend.BackendTestSupport;
import se.callevan.takorkort.backend.delegates.implementations.RetrieveHighScoreDelegate;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.exam.ExamTestSupport;
import se.callevan.takorkortlite.R;

/**
 * PracticeActivity started directly runs a mode: answers are saved, best in rows ends on its
 * result screen with the record, and a question can be reported to the content.server.
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeActivityTest {

    @Rule
    public final ExamTestSupport.Content content = new ExamTestSupport.Content();

    /**
     * mode is the id of a practice choice; a null categories list omits the cat extra, as the
     * favourite and wrong-answered calls here do. Idling afterwards lets posted work finish before
     * the caller asserts.
     */
    private static PracticeActivity start(int mode, ArrayList<String> categories) {
        Intent intent = new Intent().putExtra("question_view", mode);
        if (categories != null) intent.putStringArrayListExtra("cat", categories);
        PracticeActivity activity = Robolectric.buildActivity(PracticeActivity.class, intent).setup().get();
        ExamTestSupport.idle();
        return activity;
    }

    private static QuestionFragment shown(PracticeActivity activity) {
        // The current question lives in the fragment in the question_activity container, and tests
        // read its question to learn which ID is on screen.
        return (QuestionFragment) activity.getSupportFragmentManager().findFragmentById(R.id.question_activity);
    }

    /**
     * Counts the questions in one category with a given QuestionStatus by querying the shared
     * database directly, and closes the cursor before returning. In the first test one right and
     * one wrong answer give one row each for statuses 2 and 1, and answering the wrong one right
     * later raises status 2 to two rows.
     */
    private static int countStatus(String category, int status) {
        Cursor cursor = DatabaseManager.instance.getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM Questions WHERE Category=? AND QuestionStatus=?", new String[]{category, String.valueOf(status)});
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    @Test
    public void modesSaveAnswersAndRepeatTheWrongOne() {
        PracticeActivity activity = start(R.id.practice_random, new ArrayList<>(Arrays.asList("Trafikregler")));
        // The seeded content holds two Trafikregler questions, so the round has two.
        assertEquals(2, activity.questions.size());

        // The first question is also saved as a favourite.
        ExamTestSupport.click(activity.favouriteButton);
        ExamTestSupport.answer(shown(activity), true);
        // The button panel holding Next appears only after an answer.
        assertEquals(View.VISIBLE, activity.buttonPanel.getVisibility());
        ExamTestSupport.click(activity.nextButton);
        // Recorded before the wrong answer so it can be matched when the round repeats and again
        // in wrong-answered mode.
        long wrongId = shown(activity).question.getId();
        ExamTestSupport.answer(shown(activity), false);

        assertEquals(1, countStatus("Trafikregler", 2));
        assertEquals(1, countStatus("Trafikregler", 1));
        // One question is left to repeat, the one answered wrongly.
        assertEquals(1, activity.remainingCount);

        // The round ends; only the wrongly answered question comes back.
        ExamTestSupport.click(activity.nextButton);
        assertEquals(wrongId, shown(activity).question.getId());

        // The question marked earlier is the only one in favourite mode.
        assertEquals(1, start(R.id.practice_favourite, null).questions.size());

        // The wrong-answered mode runs to its end once the question is answered right.
        activity = start(R.id.practice_wrong_answered_questions, null);
        assertEquals(wrongId, shown(activity).question.getId());
        ExamTestSupport.answer(shown(activity), true);
        ExamTestSupport.click(activity.nextButton);
        // Once the only wrong question is answered right the mode has nothing left, so Next closes
        // the activity.
        assertTrue(activity.isFinishing());
        assertEquals(2, countStatus("Trafikregler", 2));
    }


    @Test
    public void bestInRowsEndsOnResultWithNewRecord() {
        // ann[1] is passed below to RetrieveHighScoreDelegate to read back the uploaded record.
        String[] ann = BackendTestSupport.signUp();
        PracticeActivity activity = start(R.id.practice_best_in_rows, null);
        // Best in rows draws six questions from the seeded content.
        assertEquals(6, activity.questions.size());

        ExamTestSupport.answer(shown(activity), true);
        ExamTestSupport.click(activity.nextButton);
        ExamTestSupport.answer(shown(activity), true);
        ExamTestSupport.click(activity.nextButton);
        ExamTestSupport.answer(shown(activity), false);
        // Two right answers and then a wrong one end the run with a total of 2.
        ExamTestSupport.click(activity.nextButton);

        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(BestInRowsResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(2, result.getIntExtra("total", -1));
        assertTrue(activity.isFinishing());

        // The captured intent is reused to build the result screen, so it sees a total of 2.
        BestInRowsResultActivity resultActivity = Robolectric.buildActivity(BestInRowsResultActivity.class, result).setup().get();
        assertEquals(View.VISIBLE, resultActivity.newRecordLayout.getVisibility());
        assertEquals(2, new FileHelper(resultActivity).getHighScore("bestInRows").getBestPoints());
        // The seed round and this one, each once.
        assertEquals(2, new FileHelper(resultActivity).getHighScore("bestInRows").getLastRounds().size());
        // Signed in, the record is also uploaded where sync reads it back.
        BackendTestSupport.waitFor(() -> new RetrieveHighScoreDelegate(ann[1], "bestInRows").doSynchronous().getBestPoints() == 2);

        // The same score again is no new record.
        resultActivity = Robolectric.buildActivity(BestInRowsResultActivity.class, result).setup().get();
        // A second visit with the same total leaves the best at 2, so the record banner is hidden.
        assertEquals(View.GONE, resultActivity.newRecordLayout.getVisibility());

        // playAgain takes a View argument; any view serves.
        resultActivity.playAgain(resultActivity.newRecordLayout);
        Intent again = shadowOf(resultActivity).getNextStartedActivity();
        // Playing again restarts best in rows with the same mode extra.
        assertEquals(R.id.practice_best_in_rows, again.getIntExtra("question_view", 0));
    }

    @Test
    public void questionRoundOpenedWithoutExtrasCloses() {
        // Only checks that the activity runs from create to destroy without throwing when it is
        // opened with no extras.
        Robolectric.buildActivity(QuestionActivity.class).setup().destroy();
    }

    @Test
    public void reportedQuestionReachesTheServer() {
        BackendTestSupport.signUp();
        PracticeActivity activity = start(R.id.practice_wrong_answered_questions, null);
        // No wrongly answered questions yet: the mode closes at once.
        assertTrue(activity.isFinishing());

        // Favourite mode closes at once too, since nothing has been marked yet.
        activity = start(R.id.practice_favourite, null);
        assertTrue(activity.isFinishing());

        // Two categories with two questions each make a round of four.
        activity = start(R.id.practice_random, new ArrayList<>(Arrays.asList("Vägmärken", "Fordonskunskap")));
        assertEquals(4, activity.questions.size());
        long id = shown(activity).question.getId();
        // The help menu item opens the report dialog for the question on screen.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_help));
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.report_fact_card);
        ExamTestSupport.click(dialog);
        ExamTestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit));

        BackendTestSupport.waitFor(() -> !content.server.reports().isEmpty());
        // Only checks that the question's ID appears somewhere in the report's JSON.
        assertTrue(content.server.reports().get(0).toString().contains(String.valueOf(id)));
    }
}
