/*
 * Pages through word-list entries in a ViewPager, with one scrollable tab per word. The entries
 * come either from the word-list ids of a Level passed in the intent or, without a level, from
 * every word in the preferred language, and both queries sort by word. The "wNo" extra picks the
 * starting page. Without a level, the action bar title follows the current page's section. With a
 * level, reaching the last page shows a continue bar whose click goes to CloseClickListener.
 */
package se.callevan.takorkort.wordlist;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import dialog.SwipeHintDialog;

import app.ui.NoOpPageChangeListener;

import java.util.ArrayList;
import java.util.List;

import listeners.CloseClickListener;

import app.wordlist.ui.WordListPagerAdapter;

import app.database.DatabaseManager;

import se.callevan.takorkort.backend.models.level.Level;
import se.callevan.takorkort.backend.models.wordlist.WordList;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.utils.BaseActivityTabs;
import se.callevan.takorkortlite.R;

import tutorial.TutorialPrefs;

public class WordListView extends BaseActivityTabs {

    public Level level;
    public View continueBar;

    @Override
    public final void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            // With no extras the method returns before setContentView, so the activity shows no
            // layout.
            return;
        }
        // getInt gives 0 when the extra is absent, which starts at the first page.
        final int wordNo = bundle.getInt("wNo");
        level = bundle.getParcelable("level");
        SQLiteOpenHelper databaseHelper = DatabaseManager.getInstance(this);
        ArrayList<WordList> items;
        // Both branches read every matching row into items in word order and differ only in the
        // query and its arguments.
        if (level != null) {
            SQLiteDatabase database = databaseHelper.getReadableDatabase();
            List<Long> wordListIDs = level.getWordListIDs();
            items = new ArrayList<>();
            // A single id uses "=?" and several use IN with one placeholder per id. The bound
            // arguments come from the idArgs array below.
            String query = "SELECT * FROM WordLists" +
                    " WHERE ID" + (wordListIDs.size() > 1 ?
                    " IN (" + DatabaseManager.makePlaceholders(wordListIDs.size()) + ")"
                    : "=?") + " ORDER BY Word asc";

            // There is one bound argument per id, in list order. For example, ids [4, 9] bind "4"
            // and "9" to the IN form, and ids [4] bind "4" to ID=?.
            String[] idArgs = new String[wordListIDs.size()];
            for (int i=0; i<wordListIDs.size(); i++) {
                idArgs[i] = String.valueOf(wordListIDs.get(i));
            }
            Cursor cursor = database.rawQuery(query, idArgs);
            if (cursor.moveToFirst()) {
                do {
                    items.add(new WordList(cursor));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } else {
            SQLiteDatabase database = databaseHelper.getReadableDatabase();
            String prefLanguage = new SharedPreferencesHelper(this).getLanguage();
            items = new ArrayList<>();
            String query = "SELECT * FROM WordLists WHERE Language=? ORDER BY Word asc";
            Cursor cursor = database.rawQuery(query, new String[]{prefLanguage});
            if (cursor.moveToFirst()) {
                do {
                    items.add(new WordList(cursor));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        setContentView(R.layout.activity_roadsigns_view_pager);
        ViewPager viewPager = findViewById(R.id.roadsign_pager);
        continueBar = findViewById(R.id.continue_bar);
        // The bar starts hidden, and only the page listener shows it.
        continueBar.setVisibility(View.GONE);
        String title = level == null ?
                (getString(R.string.word_list) + ": " + items.get(wordNo).getSection())
                : getString(R.string.word_list);
        updateActionBarTitle(title);
        if (TutorialPrefs.shouldShow(this, "swipe_wordlist"))
            new SwipeHintDialog(this, R.string.swipe_theory);

        for (WordList wordList : items) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(wordList.getWord());
            tabLayout.addTab(tab);
        }
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.setupWithViewPager(viewPager);

        // The setter installs a no-op listener, and the listener added next is the one that reacts
        // to page changes.
        viewPager.setOnPageChangeListener(new NoOpPageChangeListener());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // The title follows the page only without a level, matching the section-based
                // title set above.
                if (level == null) {
                    String title = getString(R.string.word_list) + ": " + items.get(position).getSection();
                    updateActionBarTitle(title);
                }
                // Only the last page in level mode shows the bar and attaches the close listener.
                // Every other case falls through to hide it, so swiping back from the last page
                // hides the bar again.
                if (position == items.size() - 1) {
                    if (level != null) {
                        continueBar.setVisibility(View.VISIBLE);
                        continueBar.setOnClickListener(new CloseClickListener(WordListView.this, 10)
);
                        return;
                    }
                }
                continueBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        WordListPagerAdapter pagerAdapter = new WordListPagerAdapter(getSupportFragmentManager(), items);
        viewPager.setAdapter(pagerAdapter);
        // The starting page is set after the adapter so that the position exists.
        viewPager.setCurrentItem(wordNo);
        // Keeps one page on either side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
    }
}
