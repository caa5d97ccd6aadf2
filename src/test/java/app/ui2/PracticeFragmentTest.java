/*
 * Opens MainActivity on its practice tab under Robolectric, with question content seeded by the
 * ExamTestSupport.Content rule. Tests change QuestionStatus directly in the Questions table before
 * opening the tab, then read the category cards' percentages and the wrong-answered row's count.
 * Other tests check that each practice mode starts UpgradeActivity in the lite edition, and that
 * confirming the reset dialog on a finished category clears its statuses.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.database.DatabaseManager;


import se.callevan.takorkort.MainActivity;
import se.callevan.takorkort.exam.ExamTestSupport;
import se.callevan.takorkort.upgrade.UpgradeActivity;
import se.callevan.takorkort.utils.layout.BillboardView;
import se.callevan.takorkort.utils.layout.QuestionCategoryView;
import se.callevan.takorkortlite.R;

/**
 * The practice tab: categories with their progress and counts, the lite gate on its modes, and
 * resetting a finished category.
 */
// A Swedish device, the language the content is seeded in.
@Config(qualifiers = "sv")
@RunWith(RobolectricTestRunner.class)
public class PracticeFragmentTest {

    /**
     * setStatus reads DatabaseManager.instance directly, so a manager must already exist when it
     * runs. The tests call it before opening the tab.
     */
    @Rule
    public final ExamTestSupport.Content content = new ExamTestSupport.Content();

    /**
     * setup takes the activity through create, start and resume, and idle runs its posted work so
     * the fragment is in the container. The cast fails if another fragment is shown there.
     */
    private PracticeFragment openTab(ActivityController<MainActivity> controller) {
        controller.setup();
        ExamTestSupport.idle();
        return (PracticeFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * The itemId extra selects the tab MainActivity shows first, so the practice fragment is the
     * one in the container.
     */
    private static ActivityController<MainActivity> mainOnPractice() {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("itemId", R.id.bottomnav_practice));
    }

    /**
     * Updates every Swedish ("se") question of the category at once. For example, status 2 for
     * Trafikregler marks all of them.
     */
    private static void setStatus(String category, int status) {
        SQLiteDatabase db = DatabaseManager.instance.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("QuestionStatus", status);
        db.update("Questions", values, "Category=? AND Language=?", new String[]{category, "se"});
    }

    @Test
    public void listsCategoriesWithCountsAndGatesModes() {
        PracticeFragment fragment = openTab(mainOnPractice());

        // Three Swedish categories, nothing answered yet.
        assertEquals(3, fragment.categoryCards.container.getChildCount());
        // A card's percentage is 0 when none of its questions has status 2, and the wrong-answered
        // row title carries its count in parentheses.
        QuestionCategoryView first = (QuestionCategoryView) fragment.categoryCards.container.getChildAt(0);
        assertEquals(0, first.getPercentage());
        assertTrue(fragment.wrongAnsweredRow.titleView.getText().toString().contains("(0)"));

        // Every practice mode of the lite edition opens the upgrade screen.
        for (int id : new int[]{R.id.practice_random, R.id.practice_favourite, R.id.practice_wrong_answered_questions, R.id.practice_best_in_rows}) {
            // getNextStartedActivity removes the intent it returns, so each pass of the loop reads
            // only the activity its own click started.
            ExamTestSupport.click(fragment.getView().findViewById(id));
            Intent started = shadowOf(fragment.getActivity()).getNextStartedActivity();
            assertEquals(UpgradeActivity.class.getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void countsFollowQuestionStatus() {
        // Status 2 counts toward a category's percentage and status 1 does not: Trafikregler shows
        // 100 and Vägmärken 0, while the wrong-answered count moves from (0) to (2).
        setStatus("Trafikregler", 2);
        setStatus("Vägmärken", 1);
        PracticeFragment fragment = openTab(mainOnPractice());

        // The -1 start values stay if a category card is missing, so the assertions fail instead
        // of passing by default.
        int done = -1, wrong = -1;
        for (int i = 0; i < fragment.categoryCards.container.getChildCount(); i++) {
            QuestionCategoryView view = (QuestionCategoryView) fragment.categoryCards.container.getChildAt(i);
            if (view.getCategoryName().equals("Trafikregler")) done = view.getPercentage();
            if (view.getCategoryName().equals("Vägmärken")) wrong = view.getPercentage();
        }
        assertEquals(100, done);
        assertEquals(0, wrong);
        assertTrue(fragment.wrongAnsweredRow.titleView.getText().toString().contains("(2)"));
    }

    @Test
    public void finishedCategoryCanBeReset() {
        setStatus("Trafikregler", 2);
        PracticeFragment fragment = openTab(mainOnPractice());
        // finished stays null if no Trafikregler card exists, and the click then fails.
        QuestionCategoryView finished = null;
        for (int i = 0; i < fragment.categoryCards.container.getChildCount(); i++) {
            QuestionCategoryView view = (QuestionCategoryView) fragment.categoryCards.container.getChildAt(i);
            if (view.getCategoryName().equals("Trafikregler")) finished = view;
        }

        // Tapping a finished card opens a dialog, and its submit button confirms the reset.
        ExamTestSupport.click(finished);
        ExamTestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit));

        // Counts every Trafikregler row still above status 0, whatever its language. After the
        // reset it must be 0.
        android.database.Cursor cursor = DatabaseManager.instance.getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM Questions WHERE Category=? AND QuestionStatus>0", new String[]{"Trafikregler"});
        cursor.moveToFirst();
        assertEquals(0, cursor.getInt(0));
        cursor.close();
    }

    @Test
    public void billboardBuiltInCodeHoldsItsLayoutOnce() {
        // A BillboardView built from code, without XML attributes, adds exactly one child: its
        // inflated layout.
        assertEquals(1, new BillboardView(RuntimeEnvironment.getApplication()).getChildCount());
    }
}
