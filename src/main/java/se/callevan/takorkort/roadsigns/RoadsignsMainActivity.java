/*
 * Lists road-sign categories for the saved language as clickable rows. The layout is set once in
 * onCreate, while the rows are rebuilt from the database in every onResume, so a changed language
 * shows when the user returns here. All rows share one click listener, and starting another
 * activity slides it in from the right.
 */
package se.callevan.takorkort.roadsigns;

import app.auth.callbacks.ActionClickListener;
import app.database.DatabaseManager;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.MenuItem;

import java.util.ArrayList;

import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.roadsigns.views.RoadsignRowView;
import se.callevan.takorkort.utils.BaseActivity;
import se.callevan.takorkort.utils.layout.CardGroupView;
import se.callevan.takorkortlite.R;
import signs.RoadsignCategory;

public class RoadsignsMainActivity extends BaseActivity {
    public static final int DEFAULT_CODE = 0;
    /**
     * A single listener instance is shared by every category row.
     */
    public final ActionClickListener itemClickListener = new ActionClickListener(this, 11);


    public CardGroupView cardGroup;

    @Override
    public final void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.roadsigns_main_layout);

        updateActionBarTitle(getString(R.string.title_roadsigns));

        cardGroup = findViewById(R.id.roadsigns_card_group);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Get categories from database
        SQLiteOpenHelper databaseManager = DatabaseManager.getInstance(this);
        String language = new SharedPreferencesHelper(this).getLanguage();
        SQLiteDatabase db = databaseManager.getReadableDatabase();

        //@formatter:off
        ArrayList<RoadsignCategory> roadsignCategoryList = new ArrayList<>();
        // The query yields one row per category. The inner query orders by Idx descending, but no
        // aggregate decides which row's Idx and PrimaryImage stand for a group; SQLite chooses
        // that row. The outer ORDER BY then sorts the categories by the chosen Idx.
        String query = "SELECT Idx, Category, PrimaryImage FROM ( " +
                            "SELECT * FROM RoadSigns WHERE Language=? ORDER BY Idx DESC" +
                       " ) AS sub " +
                       "GROUP BY Category " +
                       "ORDER BY Idx ASC";
        //@formatter:on
        Cursor cursor = db.rawQuery(query, new String[]{language});

        // Create Object
        if(cursor.moveToFirst())
            do {
                // Column 1 is Category and column 2 is PrimaryImage; Idx is used only for
                // ordering.
                roadsignCategoryList.add(new RoadsignCategory(
                        cursor.getString(1),
                        cursor.getString(2)));
            } while(cursor.moveToNext());
        cursor.close();

        // onResume runs on each return, so old rows are cleared first; otherwise the list would be
        // appended again.
        cardGroup.removeAllViews();
        for(int i = 0; i < roadsignCategoryList.size(); i++) {
            // The loop position becomes the row's index, so the first category gets 0.
            RoadsignRowView roadsignRowView = new RoadsignRowView(this, roadsignCategoryList.get(i), i);
            roadsignRowView.setOnClickListener(itemClickListener);
            cardGroup.addView(roadsignRowView);
        }
    }

    // This activity animates overridePendingTransition with a slide effect from right side to center.
    @Override
    public final void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
    }
}
