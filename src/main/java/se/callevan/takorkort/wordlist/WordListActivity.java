/*
 * Lists every word of the preferred language, grouped by section with a header above each group.
 * onResume queries the WordLists table and groups the rows into a TreeMap keyed by section. It
 * then clears the container and rebuilds all headers and card groups, so the list is redrawn each
 * time the screen comes back to the front. Each word row gets a ResetActionListener, and
 * activities started from here slide in from the right.
 */
package se.callevan.takorkort.wordlist;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import dialog.ResetActionListener;

import app.database.DatabaseManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import se.callevan.takorkort.backend.models.wordlist.WordList;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.utils.BaseActivity;
import se.callevan.takorkort.utils.BoldTextView;
import se.callevan.takorkort.utils.layout.CardGroupView;
import se.callevan.takorkort.utils.layout.RowHeader;
import se.callevan.takorkortlite.R;

public class WordListActivity extends BaseActivity {

    public LinearLayout container;
    /**
     * This is the position of the item whose section labels a group header. Every item in a group
     * shares that section.
     */
    public static final int defaultIndex = 0;

    @Override
    public final void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checklist_main_layout);
        updateActionBarTitle(R.string.word_list);
        // The container is filled in onResume, which runs after onCreate.
        container = findViewById(R.id.checklist_container);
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
    public final void onResume() {
        super.onResume();
        SQLiteOpenHelper databaseHelper = DatabaseManager.getInstance(this);
        String prefLanguage = new SharedPreferencesHelper(this).getLanguage();
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        // A TreeMap orders the sections in natural string order, so headers appear alphabetically
        // whatever order the query returns words in.
        Map<String, List<WordList>> wordListCategoryMap = new TreeMap<>();
        int index = 0;
        String query = "SELECT * FROM WordLists WHERE  Language=? ORDER BY Word asc";
        Cursor cursor = db.rawQuery(query, new String[]{prefLanguage});

        if (cursor.moveToFirst()) {
            do {
                WordList wordList = new WordList(cursor);
                // The index counts across all rows in query order, not within each section. For
                // example, Apa in section B and then Bil in section A get 0 and 1, yet section A
                // is shown first.
                wordList.setOrderIndex(index++);
                // Gets or creates the section's list. The put runs on every row but stores the
                // same list object again.
                List<WordList> wordLists = wordListCategoryMap.get(wordList.getSection());
                if (wordLists == null) {
                    wordLists = new ArrayList<>();
                }
                wordLists.add(wordList);
                wordListCategoryMap.put(wordList.getSection(), wordLists);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Clearing first stops repeated onResume calls from stacking duplicate groups.
        container.removeAllViews();
        Iterator<String> categories = wordListCategoryMap.keySet().iterator();
        while (categories.hasNext()) {
            String category = categories.next();
            List<WordList> wordLists = wordListCategoryMap.get(category);
            if (wordLists == null || wordLists.size() == 0) {
                continue;
            }
            RowHeader listHeader = new RowHeader(this, wordLists.get(defaultIndex).getSection());
            container.addView(listHeader);
            CardGroupView groupLayout = new CardGroupView(this);
            groupLayout.setHorizontalMargin(R.dimen.activity_horizontal_margin);
            for (int i = 0; i < wordLists.size(); i++) {
                WordList item = wordLists.get(i);
                // The row is inflated without a parent, and the cast requires the root of
                // row_wordlist to be a BoldTextView.
                BoldTextView textView = (BoldTextView) View.inflate(this, R.layout.row_wordlist, null);

                textView.setOnClickListener(new ResetActionListener(2, this, item));
                textView.setText(item.getWord());
                groupLayout.addView(textView);
            }
            container.addView(groupLayout);
        }

        // A trailing space, one horizontal margin tall, ends the list below the last card group.
        Space space = new Space(this);
        space.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin)));
        container.addView(space);

    }

    @Override
    public final void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
    }
}
