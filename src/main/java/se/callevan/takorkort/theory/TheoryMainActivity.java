/*
 * Lists theory entries from the database in collapsible section cards. onResume reloads the
 * Theories rows for the user's language, groups them by section index and works out a read
 * percentage per section. It then rebuilds the container with a header row per section, plus one
 * row per theory when the section is expanded. Expanded state is kept in expandedSections across
 * resumes of the same activity, and sections start expanded. A header click toggles its section. A
 * theory click opens TheoryView with the section's available theories, or UpgradeActivity when the
 * theory is not available.
 */
package se.callevan.takorkort.theory;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import java.util.ArrayList;
import java.util.List;

import app.database.DatabaseManager;

import se.callevan.takorkort.backend.models.theory.Theory;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.upgrade.UpgradeActivity;
import se.callevan.takorkort.utils.BaseActivity;
import se.callevan.takorkort.utils.layout.CardGroupView;
import se.callevan.takorkort.utils.layout.TheoryCategoryRowView;
import se.callevan.takorkort.utils.layout.TheoryRowView;
import se.callevan.takorkortlite.R;

import utils.ViewUtils;

public class TheoryMainActivity extends BaseActivity {

    public LinearLayout sectionContainer;
    /**
     * Section index to theories in cursor order; replaced on each onResume, and both click
     * listeners read from it.
     */
    public SparseArray<List<Theory>> theoriesBySection;
    /**
     * Section index to expanded flag. It is created once in onCreate and not reset in onResume, so
     * toggles survive returning from a theory. A missing key means expanded.
     */
    public SparseBooleanArray expandedSections;

    public final View.OnClickListener sectionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Assumes the header sits two levels below its CardGroupView.
            CardGroupView card = (CardGroupView) v.getParent().getParent();
            TheoryCategoryRowView headerRow = (TheoryCategoryRowView) v;
            int section = headerRow.getSectionIndex();
            boolean expanded = !headerRow.expanded;
            expandedSections.put(section, expanded);
            headerRow.setExpanded(expanded);
            List<Theory> theories = theoriesBySection.get(section);
            if (expanded) {
                for (Theory theory : theories) {
                    TheoryRowView theoryRow = new TheoryRowView(v.getContext(), theory);
                    theoryRow.setOnClickListener(theoryClickListener);
                    card.addView(theoryRow);
                }
            } else {
                // Collapsing removes as many views as the section has theories, starting after the
                // first one, which holds the header. This matches the rows added on expand,
                // because both use the same list.
                card.removeViews(1, theories.size());
            }
        }

    };
    public final View.OnClickListener theoryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Theory theory = ((TheoryRowView) v).getTheory();
            List<Theory> theories = theoriesBySection.get(theory.getSectionIndex());
            if (theory.isNotAvailable()) {
                startActivity(new Intent(v.getContext(), UpgradeActivity.class));
                return;
            }
            // The position passed on is taken within the available theories only. For a section [A
            // unavailable, B, C], clicking C gives the list [B, C] and position 1.
            List<Theory> availableTheories = new ArrayList<>();
            for (Theory t : theories) {
                if (!t.isNotAvailable()) {
                    availableTheories.add(t);
                }
            }
            int toTheory;
            // With no available theory in the section, the upgrade screen opens instead.
            if (availableTheories.size() == 0) {
                startActivity(new Intent(v.getContext(), UpgradeActivity.class));
                return;
            } else {
                toTheory = availableTheories.indexOf(theory);
            }

            Intent intent = new Intent(v.getContext(), TheoryView.class);
            Bundle extras = new Bundle();
            // Passes only the filtered list under "theoryObjects" and the clicked theory's
            // position in it under "no".
            extras.putParcelableArrayList("theoryObjects", new ArrayList<>(availableTheories));
            extras.putInt("no", toTheory);
            intent.putExtras(extras);
            startActivity(intent);
        }
    };

    @Override
    public final void onBackPressed() {
        finish();
        // Closing slides this screen out to the right while the screen below stays still.
        overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
    }

    @Override
    public final void startActivity(Intent intent) {
        // Every start from this activity, including both click listeners, gets the
        // slide-in-from-right transition.
        super.startActivity(intent);
        overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theory_main_layout);
        sectionContainer = findViewById(R.id.theory_main_layout);
        expandedSections = new SparseBooleanArray();
        updateActionBarTitle(R.string.title_theory);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The query runs on every resume, so done flags changed while reading a theory show up in
        // the percentages on return.
        SQLiteOpenHelper databaseHelper = DatabaseManager.getInstance(this);
        String userLang = new SharedPreferencesHelper(this).getLanguage();
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        theoriesBySection = new SparseArray<>();
        // The language is bound as a query argument, not concatenated into the SQL.
        Cursor cursor = db.rawQuery("SELECT * FROM Theories WHERE Language=?", new String[]{userLang});
        if (cursor.moveToFirst()) {
            do {
                Theory theory = new Theory(cursor);
                // Gets or creates the section's list, then stores it back under the same section
                // index.
                List<Theory> theoryList = theoriesBySection.get(theory.getSectionIndex());
                if (theoryList == null) {
                    theoryList = new ArrayList<>();
                }
                theoryList.add(theory);
                theoriesBySection.put(theory.getSectionIndex(), theoryList);
            } while (cursor.moveToNext());
        }
        cursor.close();
        SparseIntArray percentages = new SparseIntArray();
        for (int i = 0; i < theoriesBySection.size(); i++) {
            int index = theoriesBySection.keyAt(i);
            List<Theory> sectionTheories = theoriesBySection.get(index);
            int readTheories = 0;
            for (Theory theory : sectionTheories) {
                // getDone may be null, and a null counts as not read.
                if (theory.getDone() != null && theory.getDone()) {
                    readTheories++;
                }
            }
            // Passes the read count and the section size to ViewUtils.percentage, one value per
            // section index.
            percentages.put(index, ViewUtils.percentage(readTheories, sectionTheories.size()));
        }
        // Clearing first keeps repeated resumes from stacking duplicate cards.
        sectionContainer.removeAllViews();
        for (int i = 0; i < theoriesBySection.size(); i++) {
            int index = theoriesBySection.keyAt(i);
            List<Theory> sectionTheories = theoriesBySection.get(index);
            if (sectionTheories.size() == 0) continue;
            // Defaults to true, so a section never toggled is shown expanded.
            final boolean expanded = expandedSections.get(index, true);
            // The section's title comes from the first theory's category, which the size check
            // above guarantees exists.
            TheoryCategoryRowView headerRow = new TheoryCategoryRowView(this, sectionTheories.get(0).getCategory(), index, expanded);
            headerRow.setOnClickListener(sectionClickListener);
            headerRow.setPercentage(percentages.get(index));
            CardGroupView section = new CardGroupView(this);
            section.setMarginTop(R.dimen.activity_horizontal_margin);
            section.addView(headerRow);
            if (expanded) {
                for (Theory theory : sectionTheories) {
                    TheoryRowView theoryRow = new TheoryRowView(this, theory);
                    theoryRow.setOnClickListener(theoryClickListener);
                    section.addView(theoryRow);
                }
            }
            sectionContainer.addView(section);
        }
        // Adds a trailing gap the height of the horizontal margin after the last card.
        Space space = new Space(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin));
        space.setLayoutParams(layoutParams);
        sectionContainer.addView(space);
    }

}
