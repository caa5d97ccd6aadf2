/*
 * Lists the road signs of one category in the saved language and opens the pager screen at the
 * tapped sign. onCreate takes the category from the intent extras unless the field is already set,
 * queries the signs ordered by Idx, keeps them in roadSigns and adds one row per sign. A row click
 * sends the whole list, the category and the tapped index to the pager for a result.
 * onActivityResult stores the category that the pager returns.
 */
package se.callevan.takorkort.roadsigns;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;

import app.database.DatabaseManager;

import se.callevan.takorkort.backend.models.roadsign.RoadSign;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.roadsigns.views.RoadsignRowView;
import se.callevan.takorkort.utils.BaseActivity;
import se.callevan.takorkort.utils.layout.CardGroupView;
import se.callevan.takorkortlite.R;

public class RoadsignsViewActivity extends BaseActivity {

    public String category;
    /**
     * Raw list of RoadSign objects, filled in onCreate and sent whole to the pager.
     */
    public ArrayList roadSigns;
    public final View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            // The code expects the clicked view's parent to be the RoadsignRowView, which holds
            // the list index.
            RoadsignRowView view = (RoadsignRowView) v.getParent();
            Intent intent = new Intent(getBaseContext(), RoadsignsViewPagerActivity.class);
            Bundle bundle = new Bundle();
            // The raw list is copied into a typed ArrayList so it can be stored as a parcelable
            // list.
            bundle.putParcelableArrayList("roadSign", new ArrayList<RoadSign>(roadSigns));
            bundle.putString("category", category);
            // "no" is the page the pager opens on; tapping the third row sends 2.
            bundle.putInt("no", view.getIndex());
            intent.putExtras(bundle);

            // Request code 1 is the one checked in onActivityResult.
            startActivityForResult(intent, 1);
        }
    };

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // check that it is the pager activity with an OK result
        if(requestCode == 1 && resultCode == RESULT_OK)
            category = data.getStringExtra("category");
    }

    @Override
    public final void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        Bundle extras = getIntent().getExtras();
        // Without extras the method returns before setContentView, so nothing is shown.
        if(extras == null) return;

        // A category that is already set takes priority over the one in the extras.
        if(category == null)
            category = extras.getString("category");

        String language = new SharedPreferencesHelper(this).getLanguage();

        setContentView(R.layout.roadsigns_main_layout);

        updateActionBarTitle(category);

        CardGroupView cardGroupView = findViewById(R.id.roadsigns_card_group);
        cardGroupView.removeAllViews();

        SQLiteOpenHelper databaseManager = DatabaseManager.getInstance(this);
        SQLiteDatabase db = databaseManager.getReadableDatabase();

        //@formatter:off
        String query = "SELECT * " +
                "FROM RoadSigns " +
                "WHERE Category=? " +
                    "AND Language=? " +
                "ORDER BY Idx";
        //@formatter:on

        ArrayList<RoadSign> roadSignList = new ArrayList<RoadSign>();
        // Category and language are bound as query arguments rather than joined into the SQL.
        Cursor cursor = db.rawQuery(query, new String[]{category, language});

        // Loop through all Results
        if(cursor.moveToFirst())
            do {
                // SELECT * returns every column, and RoadSign reads its fields from the current
                // cursor row.
                roadSignList.add(new RoadSign(cursor));
            } while(cursor.moveToNext());
        cursor.close();
        roadSigns = roadSignList;

        // Row i shows list element i, so an index from a row maps straight back to roadSigns.
        for(int i = 0; i < roadSigns.size(); i++) {
            RoadsignRowView row = new RoadsignRowView(this, (RoadSign) roadSigns.get(i), i);
            row.setOnClickListener(rowClickListener);
            cardGroupView.addView(row);
        }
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
    public final void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
    }

    /**
     * Overridden as well as startActivity because row clicks open the pager through this method.
     */
    @Override
    public final void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
    }
}
