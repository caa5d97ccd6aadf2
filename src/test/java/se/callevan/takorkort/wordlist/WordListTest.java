/*
 * Robolectric test that the word list opens the tapped word's page and lets the user page on to
 * the other words. The ExamTestSupport.Content rule provides the content each test needs. The test
 * finds the row showing Backspegel in any card group, taps it, checks the word position in the
 * intent, and builds the paging screen from that intent.
 */
package se.callevan.takorkort.wordlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import se.callevan.takorkort.exam.ExamTestSupport;
import se.callevan.takorkort.utils.layout.CardGroupView;

import se.callevan.takorkortlite.R;

/** The word list opens on the tapped word and pages through the others. */
@RunWith(RobolectricTestRunner.class)
public class WordListTest {

    @Rule
    public final ExamTestSupport.Content content = new ExamTestSupport.Content();

    @Test
    public void tappedWordOpensItsPage() {
        WordListActivity list = Robolectric.buildActivity(WordListActivity.class).setup().get();
        TextView backspegel = null;
        // Cards sit among other children, so non-card children are skipped and each card's rows
        // are searched for the word. If none matches, backspegel stays null and the click fails.
        for (int i = 0; i < list.container.getChildCount(); i++) {
            if (!(list.container.getChildAt(i) instanceof CardGroupView)) continue;
            ViewGroup group = ((CardGroupView) list.container.getChildAt(i)).container;
            for (int j = 0; j < group.getChildCount(); j++) {
                if (group.getChildAt(j) instanceof TextView && "Backspegel".contentEquals(((TextView) group.getChildAt(j)).getText())) {
                    backspegel = (TextView) group.getChildAt(j);
                }
            }
        }
        ExamTestSupport.click(backspegel);
        Intent open = shadowOf(list).getNextStartedActivity();
        // The word's position travels under "wNo", and this word is expected at position 1.
        assertEquals(1, open.getIntExtra("wNo", -1));

        WordListView pages = Robolectric.buildActivity(WordListView.class, open).setup().get();
        ExamTestSupport.idle();
        ViewPager pager = pages.findViewById(R.id.roadsign_pager);
        // Three words give three pages and three tabs, and the pager opens on the tapped word's
        // position.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, pages.tabLayout.getTabCount());
        pager.setCurrentItem(2);
        ExamTestSupport.idle();
        // After paging, the action bar title still begins with the word-list string.
        assertTrue(String.valueOf(pages.getSupportActionBar().getTitle()).startsWith(pages.getString(R.string.word_list)));
    }
}
