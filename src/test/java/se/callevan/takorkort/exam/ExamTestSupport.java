/*
 * Shared setup for the UI tests. setUp drops the database instance, signs out, starts the test
 * server and seeds every content kind through ContentSyncer. The Content rule runs setUp before
 * each test and stops the server after it. The other helpers open the main screen on a chosen tab,
 * tap a right or wrong answer option, and drain the main looper after each action so its effects
 * are visible to the next assertion.
 */
package se.callevan.takorkort.exam;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import app.database.DatabaseManager;
import app.exam.view.ExamMainFragment;
import app.ui.BackgroundJob;
import app.ui2.QuestionFragment;

import backendserver.BackendServer;

import se.callevan.takorkort.backend.BackendTestSupport;
import se.callevan.takorkort.MainActivity;
import se.callevan.takorkort.first.ContentSyncer;
import se.callevan.takorkort.practice.AnswerOptionLayout;
import se.callevan.takorkort.qa.QAActivity;
import se.callevan.takorkortlite.R;

/**
 * Shared steps of the exam, practice, theory and More-screen tests: a fresh database seeded from
 * the bundled content, the replacement server, and answering a shown question.
 */
public final class ExamTestSupport {

    /**
     * Private constructor: only the static helpers and the nested rule are used.
     */
    private ExamTestSupport() {
    }

    /** As a rule: seeds the content and starts the server before each test, stops it after. */
    public static final class Content extends ExternalResource {
        /**
         * Public so tests can ask the running server what it received.
         */
        public BackendServer server;

        @Override
        protected void before() throws Exception {
            server = setUp();
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    /** Signed out, fresh database, replacement server running, content seeded from the assets. */
    public static BackendServer setUp() throws Exception {
        // Clearing the shared instance means the next database access cannot reuse the previous
        // test's instance.
        DatabaseManager.instance = null;
        FirebaseAuth.getInstance().signOut();
        BackendServer server = BackendTestSupport.startServer();
        // The activity is only created through the controller's get(), not set up; it serves as
        // the syncer's context.
        ContentSyncer syncer = new ContentSyncer(null, Robolectric.buildActivity(QAActivity.class).get(), null);
        syncer.syncQuestions();
        syncer.syncExams();
        syncer.syncTheories();
        syncer.syncCheckLists();
        syncer.syncWordLists();
        syncer.syncMoments();
        syncer.syncLevels();

        // Called directly, so it has run before setUp returns and the tests see seeded content.
        new BackgroundJob(syncer, 2).call();
        return server;
    }

    /** The main screen opened on its Exams tab. */
    public static ExamMainFragment examTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("itemId", R.id.bottomnav_exam)).setup().get();
        idle();
        return (ExamMainFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Taps the right (or a wrong) answer option of the question fragment. */
    public static void answer(QuestionFragment fragment, boolean correct) {
        int right = fragment.question.getCorrectAnswerIndex(0);
        for (int i = 0; i < fragment.answersLayout.getChildCount(); i++) {
            AnswerOptionLayout option = (AnswerOptionLayout) fragment.answersLayout.getChildAt(i);
            // Picks the first option whose correctness matches the request: the right one, or, for
            // a wrong answer, any other option.
            if ((option.getAnswerIndex() == right) == correct) {
                option.performClick();
                idle();
                return;
            }
        }
        // Reached only if no option matched, for example when a wrong answer is wanted on a
        // question with a single option.
        throw new AssertionError("no such option");
    }

    public static void idle() {
        // Runs the tasks already due on the main looper; delayed ones need idleFor instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }
}
