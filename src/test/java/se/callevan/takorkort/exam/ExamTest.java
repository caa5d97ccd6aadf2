/*
 * Tests the exam flow over a freshly seeded database and a running test server: opening the seeded
 * exam from its row, answering, marking and handing in. They also cover scoring and storing the
 * result, queueing or uploading it, and reviewing the answers. Helpers answer through the real
 * QuestionFragment and advance the main looper, build a result screen from a chosen number of
 * right answers, and read single columns of the Exams row with ID 1. Timer tests advance the
 * looper clock past the exam and per-question limits so the countdowns fire.
 */
package se.callevan.takorkort.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.database.DatabaseManager;
import app.exam.view.ExamMainFragment;
import app.exam.view.ExamResultFragment;
import app.ui2.QuestionFragment;


import se.callevan.takorkort.backend.BackendTestSupport;
import se.callevan.takorkort.backend.models.exam.Exam;
import se.callevan.takorkort.backend.models.question.Question;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.backend.utils.NetworkChangeReceiver;

import se.callevan.takorkort.exam.chart.ExamChart;
import se.callevan.takorkort.exam.chart.ExamChartResult;
import se.callevan.takorkort.exam.results.ExamAnsweredResultActivity;
import se.callevan.takorkort.exam.results.ExamResultActivity;
import se.callevan.takorkort.graphics.SeekArc;
import se.callevan.takorkort.utils.layout.CardGroupView;
import se.callevan.takorkort.utils.layout.ExamRowView;
import se.callevan.takorkortlite.R;

/**
 * The exams tab: the seeded exam is taken, handed in, scored, stored, queued or uploaded, and its
 * answers reviewed.
 */
// A Swedish device, the language the content is seeded in.
@Config(qualifiers = "sv")
@RunWith(RobolectricTestRunner.class)
public class ExamTest {

    /**
     * For each test, a new database is seeded from the assets and a new server is started, then
     * stopped afterwards.
     */
    @Rule
    public final ExamTestSupport.Content content = new ExamTestSupport.Content();

    private static void answer(ExamViewActivity activity, boolean correct) {
        ExamTestSupport.answer((QuestionFragment) activity.getSupportFragmentManager().findFragmentById(R.id.exam_activity), correct);
        // Moving the looper clock on by 400 ms lets delayed work posted after the tap run before
        // the next answer or assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static Exam seededExam() {
        // The first exam in the first group of Swedish exams; the same object is handed to the
        // exam screens as a Parcelable.
        return Exam.getExams(DatabaseManager.instance.getReadableDatabase(), "se").valueAt(0).get(0);
    }

    /** Result screen for the six Swedish questions, the first `correct` of them answered right. */
    private static ExamResultActivity result(int correct) {
        ArrayList<Question> questions = DatabaseManager.getRandomQuestions(DatabaseManager.instance.getReadableDatabase(), "se", 6);
        for (int i = 0; i < questions.size(); i++) {
            int right = questions.get(i).getCorrectAnswerIndex(0);
            // A wrong choice is simply right + 1. For correct = 4, questions 0 to 3 are answered
            // right, and 4 and 5 wrong.
            questions.get(i).setAnswered(new ArrayList<>(Collections.singletonList(i < correct ? right : right + 1)));
        }
        Intent intent = new Intent().putParcelableArrayListExtra("result_objects", questions)
                .putExtra("result_value", (android.os.Parcelable) seededExam()).putExtra("result_size", 6);
        return Robolectric.buildActivity(ExamResultActivity.class, intent).setup().get();
    }

    private static int examColumn(String column) {
        // The column name is pasted into the SQL, so only fixed column names are passed; the
        // cursor is closed before returning.
        Cursor cursor = DatabaseManager.instance.getReadableDatabase().rawQuery("SELECT " + column + " FROM Exams WHERE ID=1", null);
        cursor.moveToFirst();
        int value = cursor.getInt(0);
        cursor.close();
        return value;
    }

    @Test
    public void examIsTakenHandedInScoredAndReviewed() {
        ExamMainFragment tab = ExamTestSupport.examTab();
        // Child 0 of the tab's container comes before the first group, so the seeded exam's row is
        // the first card of child 1.
        CardGroupView group = (CardGroupView) tab.examContainer.getChildAt(1);
        ExamRowView row = (ExamRowView) group.container.getChildAt(0);
        assertEquals("Provprov", row.getExam().getTitle());
        ExamTestSupport.click(row);
        // Robolectric records the started intent instead of opening the screen, so the screen is
        // built by hand from that intent.
        Intent open = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(ExamViewActivity.class.getName(), open.getComponent().getClassName());

        ExamViewActivity exam = Robolectric.buildActivity(ExamViewActivity.class, open).setup().get();
        ExamTestSupport.idle();
        assertEquals(6, exam.questionCount);
        answer(exam, true);
        // Question 0 is already answered, so this marks question 1, which is why markedIndices is
        // [1].
        exam.setMarked(exam.markButton);
        answer(exam, false);
        answer(exam, true);
        answer(exam, true);
        answer(exam, false);
        // The six answers are right, wrong, right, right, wrong, right: four of six correct.
        answer(exam, true);

        ExamResultFragment summary = (ExamResultFragment) exam.getSupportFragmentManager().findFragmentById(R.id.exam_activity);
        assertEquals(View.VISIBLE, summary.markedButton.getVisibility());
        assertEquals(Collections.singletonList(1), exam.markedIndices);

        exam.gotoResultsActivity(null);
        Intent handedIn = shadowOf(exam).getNextStartedActivity();
        assertEquals(6, handedIn.getIntExtra("result_size", 0));
        ExamResultActivity result = Robolectric.buildActivity(ExamResultActivity.class, handedIn).setup().get();

        assertTrue(result.passed);
        // Four of six gives 66 as an integer percentage (400 / 6 rounded down), while LatestResult
        // stores the count 4 itself.
        assertEquals(result.getString(R.string.percentage_format, 66), ((TextView) result.findViewById(R.id.seekArcProgress)).getText().toString());
        assertEquals(4, examColumn("LatestResult"));
        assertEquals(1, examColumn("Done"));
        ExamChart chart = new FileHelper(result).load("examChart", ExamChart.class);
        assertEquals(66, chart.getLatestResults().get(0).getResult());
        assertEquals(6, chart.getLatestResults().get(0).getNumberOfQuestions());
        // The chart entry holds the percentage, question count and right answers: 66, 6 and 4.
        assertEquals(4, chart.getLatestResults().get(0).getNumberOfAnswered());
        // Signed out: the result waits in the queue for the next sync.
        List<Exam> queued = new FileHelper(result).loadObject("Exams_not_synced");
        assertEquals(1, queued.size());

        result.gotoAnswered(null);
        Intent review = shadowOf(result).getNextStartedActivity();
        ExamAnsweredResultActivity answered = Robolectric.buildActivity(ExamAnsweredResultActivity.class, review).setup().get();
        // The review pager has one page per question, all six.
        assertEquals(6, ((ViewPager) answered.findViewById(R.id.exam_answered_view)).getAdapter().getCount());

        // Back on the tab, the chart shows the new result.
        assertEquals(2, ExamTestSupport.examTab().chart.getData().set.values.size());
    }

    @Test
    public void reopenedMarkedQuestionStaysMarkedWhenAnswered() {
        ExamViewActivity exam = Robolectric.buildActivity(ExamViewActivity.class,
                new Intent().putExtra("exam_parcelable", (android.os.Parcelable) seededExam())).setup().get();
        ExamTestSupport.idle();
        exam.setMarked(exam.markButton);
        answer(exam, true);
        // Going back to the answered question and answering it again must neither clear nor
        // duplicate its mark, so markedIndices stays [0].
        exam.gotoAnswered(null);
        ExamTestSupport.idle();
        answer(exam, false);
        assertEquals(Collections.singletonList(0), exam.markedIndices);
        assertTrue(exam.answeredQuestions.get(0).isMarked());
    }

    @Test
    public void recreatedExamKeepsItsQuestionsAndAnswers() {
        ActivityController<ExamViewActivity> controller = Robolectric.buildActivity(ExamViewActivity.class,
                new Intent().putExtra("exam_parcelable", (android.os.Parcelable) seededExam())).setup();
        ExamTestSupport.idle();
        answer(controller.get(), true);
        answer(controller.get(), false);
        // The ID of the first question, used to show that the same questions are kept after
        // recreation rather than drawn again.
        long first = controller.get().answeredQuestions.get(0).getId();
        ExamViewActivity exam = controller.recreate().get();
        ExamTestSupport.idle();
        answer(exam, true);
        assertEquals(first, exam.answeredQuestions.get(0).getId());
        // Two answers before recreation and one after put the index at 3, so the position survived
        // the rebuild.
        assertEquals(3, exam.currentIndex);
    }

    @Test
    public void demoRowIsFinishedOnlyAtFullProgress() {
        ExamChart chart = new ExamChart();
        // With these four results stored, the row shows 80, which is below full, so the done icon
        // stays the open circle.
        for (int i = 0; i < 4; i++) chart.addResult(new ExamChartResult(90, 55, 55));
        new FileHelper(RuntimeEnvironment.getApplication()).save(chart.toString(), "examChart");
        ExamRowView row = (ExamRowView) ((CardGroupView) ExamTestSupport.examTab().examContainer.getChildAt(1)).container.getChildAt(0);
        assertEquals(80, row.percentage);
        assertEquals(R.drawable.ic_panorama_fish_eye_white_18dp, shadowOf(row.doneIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void resultArcShowsAProgressSetInXmlAndAThumbWhenBuiltInCode() {
        SeekArc fromXml = new SeekArc(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.seekArcProgress, "25").build());
        assertEquals(90f, fromXml.progressAngle, 0f);
        // Built in code with no attributes; the thumb drawable must still get non-empty bounds.
        assertTrue(new SeekArc(RuntimeEnvironment.getApplication()).thumb.getBounds().width() > 0);
    }

    @Test
    public void timerRunningOutHandsIn() {
        Intent open = new Intent().putExtra("exam_parcelable", (android.os.Parcelable) seededExam());
        ExamViewActivity exam = Robolectric.buildActivity(ExamViewActivity.class, open).setup().visible().get();
        ExamTestSupport.idle();
        assertNotNull(exam.countDownTimer);
        answer(exam, true);

        // Eleven minutes of looper time lets the exam countdown reach zero, which hands the exam
        // in on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        Intent handedIn = shadowOf(exam).getNextStartedActivity();
        assertEquals(ExamResultActivity.class.getName(), handedIn.getComponent().getClassName());
        // The answered question and the one on screen when time ran out.
        assertEquals(2, handedIn.<Question>getParcelableArrayListExtra("result_objects").size());

    }

    @Test
    public void timedCategoryGetsItsOwnTimer() {
        // Only the middle category is timed: 30 s per question.
        Exam mixed = new com.google.gson.Gson().fromJson("{\"ID\":1,\"Title\":\"Mix\",\"Language\":\"se\","
                + "\"NumberOfQuestions\":6,\"DoneQuota\":4,\"TimeDurationMinutes\":10,\"QuestionAmounts\":["
                + "{\"Amount\":2,\"Duration\":0},{\"Amount\":2,\"Duration\":30000},{\"Amount\":2,\"Duration\":0}]}", Exam.class);
        // Questions 0–1 and 4–5 are untimed, and 2–3 get 30 000 ms each; the whole exam still has
        // a ten-minute limit.
        ExamViewActivity exam = Robolectric.buildActivity(ExamViewActivity.class,
                new Intent().putExtra("exam_parcelable", (android.os.Parcelable) mixed)).setup().visible().get();
        ExamTestSupport.idle();
        answer(exam, true);
        answer(exam, true);
        // After two answers the current question is index 2, the first of the timed middle
        // category, so its limit is 30 000 ms.
        assertEquals(30000L, exam.calculateTimeLimit());

        // The third question runs out of time: it is recorded unanswered and the next one shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // -1 is the answer recorded for a question whose time ran out.
        assertEquals(Collections.singletonList(-1), exam.answeredQuestions.get(2).getAnswered());
        assertEquals(3, exam.currentIndex);
    }

    @Test
    public void passMarkIsTheExamsQuotaAndSignedInResultsAreUploaded() {

        // Three right answers fall below the pass mark and four reach it, as the passed checks
        // show. A failed attempt gets the second title of exam_result_title.
        ExamResultActivity failed = result(3);
        assertFalse(failed.passed);
        assertEquals(failed.getResources().getStringArray(R.array.exam_result_title)[1],
                ((TextView) failed.findViewById(R.id.result_title)).getText().toString());
        assertEquals(3, examColumn("BestResult"));
        // A failed attempt still sets BestResult but leaves Done at 0.
        assertEquals(0, examColumn("Done"));

        // Back online and signed in, the queued attempt is uploaded.
        String uid = BackendTestSupport.signUp()[0];
        // onReceive is called directly with the connectivity action instead of sending a
        // broadcast.
        new NetworkChangeReceiver().onReceive(failed, new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        BackendTestSupport.waitFor(() -> !content.server.examsOf(uid).isEmpty());
        assertEquals(3, content.server.examsOf(uid).get(0).get("LatestResult").getAsInt());
        assertTrue(new FileHelper(failed).<Exam>loadObject("Exams_not_synced").isEmpty());

        // Signed in, a result is uploaded at once and not queued.
        ExamResultActivity passed = result(4);
        assertTrue(passed.passed);
        assertEquals(4, examColumn("BestResult"));
        // Signed in, the new result reaches the server with no broadcast; the wait ends once the
        // stored LatestResult is 4.
        BackendTestSupport.waitFor(() -> content.server.examsOf(uid).get(0).get("LatestResult").getAsInt() == 4);
        assertTrue(new FileHelper(passed).<Exam>loadObject("Exams_not_synced").isEmpty());

        // A worse attempt keeps the best result.
        result(2);
        // BestResult keeps the higher count, 4, while LatestResult follows the newest attempt, 2.
        assertEquals(4, examColumn("BestResult"));
        assertEquals(2, examColumn("LatestResult"));
    }
}
