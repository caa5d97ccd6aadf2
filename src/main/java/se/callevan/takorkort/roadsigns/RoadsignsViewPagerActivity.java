/*
 * Shows a category's road signs as swipeable pages with one tab per sign, opening at the index
 * passed in. onCreate reads the category, start index, sign list and an optional level from the
 * extras, then sets an adapter that builds one RoadsignFragment per position. PageChangeListener
 * shows the continue bar only on the last page when a level is present. On back without a level,
 * the category goes back to the caller as an OK result; with a level the screen only finishes.
 */
package se.callevan.takorkort.roadsigns;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import dialog.SwipeHintDialog;

import app.ui.NoOpPageChangeListener;
import app.listeners.ActionClickListener;

import java.util.ArrayList;

import se.callevan.takorkort.backend.models.level.Level;
import se.callevan.takorkort.backend.models.roadsign.RoadSign;
import se.callevan.takorkort.utils.BaseActivityTabs;
import se.callevan.takorkortlite.R;
import signs.RoadsignFragment;
import tutorial.TutorialPrefs;

public class RoadsignsViewPagerActivity extends BaseActivityTabs {

    public String category;
    public ArrayList roadSigns;
    public int index;
    /**
     * One instance is both added to the pager and called directly in onCreate for the start page.
     */
    public final PageChangeListener pageChangeListener = new PageChangeListener(this);

    /**
     * Shows the continue bar on the last page in level mode; the bar's click handler reads the
     * activity through this listener.
     */
    public static final class PageChangeListener implements ViewPager.OnPageChangeListener {
        public final RoadsignsViewPagerActivity activity;

        public PageChangeListener(RoadsignsViewPagerActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public final void onPageSelected(int position) {
            final View continueBar = activity.continueBar;
            // With five signs, only position 4 shows the bar, and only if a level was passed;
            // every other page hides it.
            if(position == activity.roadSigns.size() - 1 && activity.level != null) {
                continueBar.setVisibility(View.VISIBLE);

                // Each time the last page is selected, a new click listener replaces the bar's
                // previous one.
                continueBar.setOnClickListener(new ActionClickListener(this, 10));
            } else
                continueBar.setVisibility(View.GONE);
        }

        @Override
        public final void onPageScrollStateChanged(int state) {

        }
    }
    public ViewPager viewPager;
    public View continueBar;
    public Level level;

    @Override
    public final void onBackPressed() {
        // In level mode the screen closes with no result and no custom transition.
        if(level != null)
            finish();
        else {
            /* Returns the category to RoadsignsViewActivity */
            Intent i = new Intent();
            // RoadsignsViewActivity reads this extra when it receives request code 1 with
            // RESULT_OK.
            i.putExtra("category", category);
            setResult(RESULT_OK, i);

            finish();
            overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        Bundle extras = getIntent().getExtras();
        // With no extras, the method returns before the layout is set.
        if(extras == null) return;

        category = extras.getString("category");
        index = extras.getInt("no");

        setContentView(R.layout.activity_roadsigns_view_pager);

        continueBar = findViewById(R.id.continue_bar);
        // The bar stays hidden until a page selection decides its visibility.
        continueBar.setVisibility(View.GONE);

        roadSigns = extras.getParcelableArrayList("roadSign");
        // level is null when the caller sends none, as RoadsignsViewActivity does; that selects
        // the non-level behaviour.
        level = extras.getParcelable("level");

        if(TutorialPrefs.shouldShow(this, "swipe_roadsign"))
            new SwipeHintDialog(this, R.string.swipe_roadsign);

        // An empty list skips the pager and tab setup, leaving the tabs unconfigured.
        if(roadSigns.size() > 0) {
            viewPager = findViewById(R.id.roadsign_pager);

            RoadSignPagerAdapter adapter = new RoadSignPagerAdapter(getSupportFragmentManager());

            viewPager.setAdapter(adapter);
            // The start page is set before any listener is attached, so no selection event fires
            // for it.
            viewPager.setCurrentItem(index);
            CategoryTracker.track(category);
            viewPager.addOnPageChangeListener(pageChangeListener);
            // The start page was selected before the listener was added, so it is applied here.
            pageChangeListener.onPageSelected(viewPager.getCurrentItem());
            // setOnPageChangeListener sets a separate single listener slot, so pageChangeListener,
            // added through addOnPageChangeListener, stays registered.
            viewPager.setOnPageChangeListener(new NoOpPageChangeListener());

            for(Object aRoadSign : roadSigns) {
                RoadSign rs = (RoadSign) aRoadSign;
                TabLayout.Tab newTab = tabLayout.newTab();
                newTab.setText(rs.getName());
                tabLayout.addTab(newTab);
            }
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

            tabLayout.setVisibility(View.VISIBLE);
            // setupWithViewPager fills the tabs from the adapter's getPageTitle, which gives the
            // same sign names as the loop above.
            tabLayout.setupWithViewPager(viewPager);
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

    public final class RoadSignPagerAdapter extends FragmentStatePagerAdapter {

        public RoadSignPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // The page count follows the list, matching one tab per sign.
            return roadSigns.size();
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return ((RoadSign) roadSigns.get(position)).getName();
        }

        @Override
        public final Fragment getItem(int position) {
            Fragment fragment;
            RoadSign roadSign;

            roadSign = (RoadSign) roadSigns.get(position);
            fragment = new RoadsignFragment();
            Bundle bundle = new Bundle();
            // Position and sign go into the fragment's arguments, so a fragment that the state
            // adapter recreates gets the same data back.
            bundle.putInt("no", position);
            bundle.putParcelable("roadSign", roadSign);
            fragment.setArguments(bundle);

            return fragment;
        }
    }
}
