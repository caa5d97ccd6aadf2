/*
 * Drives the check list through the UI. The More tab's percentage is read from its checklist row,
 * and a row in CheckListActivity is tapped. The activity is then rebuilt to show that the done
 * flag came from storage. The main screen is paused and resumed so the More tab recomputes its
 * figure.
 */
package se.callevan.takorkort.checklist;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;


import se.callevan.takorkort.MainActivity;
import se.callevan.takorkort.MoreFragment;
import se.callevan.takorkort.exam.ExamTestSupport;
import se.callevan.takorkort.utils.layout.CardGroupView;
import se.callevan.takorkort.utils.layout.ChecklistRowView;
import se.callevan.takorkortlite.R;

/** Tapping a check-list row toggles it done, which stays stored and moves the More tab's %. */
// A Swedish device, the language the content is seeded in.
@Config(qualifiers = "sv")
@RunWith(RobolectricTestRunner.class)
public class CheckListActivityTest {

    @Rule
    public final ExamTestSupport.Content content = new ExamTestSupport.Content();

    /**
     * Only works while the More tab is the fragment in the container, which the itemId extra below
     * arranges.
     */
    private static String percent(ActivityController<MainActivity> main) {
        MoreFragment more = (MoreFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return more.checklistRow.infoView.getText().toString();
    }

    @Test
    public void rowToggleIsStoredAndChangesThePercentage() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("itemId", R.id.bottomnav_more)).setup();
        ExamTestSupport.idle();
        assertEquals(main.get().getString(R.string.percentage_format, 0), percent(main));

        CheckListActivity list = Robolectric.buildActivity(CheckListActivity.class).setup().get();
        // Each section: a header, then its cards.
        CardGroupView first = (CardGroupView) list.container.getChildAt(1);
        // First card of the first section; the same position is looked up again after the rebuild.
        ChecklistRowView row = (ChecklistRowView) first.container.getChildAt(0);
        ExamTestSupport.click(row.titleLayout);
        // getDone returns a Boolean, so it is compared with Boolean.TRUE rather than asserted as a
        // primitive.
        assertEquals(Boolean.TRUE, row.getChecklist().getDone());

        // Rebuilt from the database, the row is still done.
        list = Robolectric.buildActivity(CheckListActivity.class).setup().get();
        row = (ChecklistRowView) ((CardGroupView) list.container.getChildAt(1)).container.getChildAt(0);
        assertEquals(Boolean.TRUE, row.getChecklist().getDone());

        // One of four: three bundled Swedish items and the one the server sends.
        main.pause().resume();
        assertEquals(main.get().getString(R.string.percentage_format, 25), percent(main));

        // A second tap on the same row clears it, taking one of four back to 0 %.
        ExamTestSupport.click(row.titleLayout);
        main.pause().resume();
        assertEquals(main.get().getString(R.string.percentage_format, 0), percent(main));
    }
}
