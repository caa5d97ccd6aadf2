/*
 * Rebuilds a screen of checklists each time the activity resumes, reading the current language's
 * rows from the CheckLists table sorted by SectionIndex and then Idx. It groups them by section
 * index and adds one card group per section to the container, so onCreate must set the container
 * first. A section header precedes each group only when more than one section exists; otherwise a
 * spacer stands in. Back and the home arrow both close the screen with a slide-out animation.
 */
package se.callevan.takorkort.checklist;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import java.util.ArrayList;
import java.util.List;

import app.database.DatabaseManager;
import rowlisteners.ChecklistRowClickListener;
import se.callevan.takorkort.backend.models.checklist.CheckList;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.utils.BaseActivity;
import se.callevan.takorkort.utils.layout.CardGroupView;
import se.callevan.takorkort.utils.layout.ChecklistRowView;
import se.callevan.takorkort.utils.layout.RowHeader;
import se.callevan.takorkortlite.R;

/**
 * Activity for showing all available checklists separated into their respective sections if any.
 */
public class CheckListActivity extends BaseActivity {

    // Static
    public static final int defaultSectionIndex = 0;

    /**
     * One listener instance is shared by every checklist row built in onResume.
     */
    public final ChecklistRowClickListener rowClickListener = new ChecklistRowClickListener();
    public LinearLayout container;

    @Override
    public void onBackPressed() {
        finish();
        // Called after finish so this animation replaces the default close transition.
        overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checklist_main_layout);
        updateActionBarTitle(getString(R.string.title_activity_check_list));
        // onResume fills this container, so it must be set before the first resume.
        container = findViewById(R.id.checklist_container);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        DatabaseManager databaseManager =  DatabaseManager.getInstance(this);

        // Read on every resume, so a language changed elsewhere shows here when the user returns.
        String lang = new SharedPreferencesHelper(this).getLanguage();
        SQLiteDatabase database = databaseManager.getReadableDatabase();

        // Loop through all available checklist and separate into sections
        Cursor cursor = database.rawQuery("SELECT * FROM CheckLists WHERE Language=? ORDER BY SectionIndex asc, Idx asc",
                new String[]{lang});
        SparseArray<List<CheckList>> sectionChecklistMap = new SparseArray<>();
        // With no matching rows the map stays empty, and only the trailing spacer is added.
        if (cursor.moveToFirst()) {
            do {
                CheckList checkList = new CheckList(cursor);
                // The list for a section is created the first time its index is seen. For example,
                // rows in sections 0, 0 and 1 give {0: [a, b], 1: [c]}.
                List<CheckList> checkListOfSection = sectionChecklistMap.get(checkList.getSectionIndex());
                if (checkListOfSection == null) {
                    checkListOfSection = new ArrayList<>();
                }
                checkListOfSection.add(checkList);
                sectionChecklistMap.put(checkList.getSectionIndex(), checkListOfSection);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // onResume runs on every return to the screen, so old views are cleared first to avoid
        // duplicates.
        container.removeAllViews();
        // Show section only if we have checklist from interval sections
        boolean showSection = sectionChecklistMap.size() > 1;

        // SparseArray keeps keys in ascending order, so sections appear by SectionIndex whatever
        // order they were added in.
        for (int i = 0; i < sectionChecklistMap.size(); i++) {

            List<CheckList> sectionCheckLists = sectionChecklistMap.get(sectionChecklistMap.keyAt(i));
            if (sectionCheckLists.size() == 0) {
                continue;
            }

            // Insert section header or mock a section header to render padding
            if (showSection) {
                // The title comes from the first checklist of the section, since all of them share
                // that section.
                RowHeader headerComponent = new RowHeader(this, sectionCheckLists.get(defaultSectionIndex).getSection());
                container.addView(headerComponent);
                // Mock a section, on each checklist of section, we apply for a padding on component level moving on we have one section with multiple checklist
            } else {
                // With a single section, a spacer as tall as activity_horizontal_margin keeps the
                // top gap without showing a title.
                Space mockSectionHeader = new Space(this);
                mockSectionHeader.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin)));
                container.addView(mockSectionHeader);
            }

            // Create pack of cards for corresponding interval section
            CardGroupView cardGroupView = new CardGroupView(this);
            cardGroupView.setHorizontalMargin(R.dimen.activity_horizontal_margin);

            for (CheckList checkList : sectionCheckLists) {
                ChecklistRowView checklistRowComponent = new ChecklistRowView(this, checkList);
                checklistRowComponent.setOnClickListener(rowClickListener);
                cardGroupView.addView(checklistRowComponent);
            }

            container.addView(cardGroupView);
        }

        // A spacer after the last group keeps the same margin at the bottom; it is added even when
        // the list is empty.
        Space mockSectionHeader = new Space(this);
        mockSectionHeader.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin)));
        container.addView(mockSectionHeader);
    }

}
