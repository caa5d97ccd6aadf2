/*
 * Feeds a ViewPager with one freshly created theory fragment per list entry. The list index is the
 * page position for both the page content and its title, so the pager shows exactly as many pages
 * as the list holds.
 */
package pages;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import fragments.TheoryFragment;

import se.callevan.takorkort.backend.models.theory.Theory;

/**
 * One TheoryFragment page per theory, titled with the theory's name.
 */
public class TheoryPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * This is the caller's list itself, not a copy, and position i always maps to element i.
     */
    public final ArrayList<Theory> theories;

    public TheoryPagerAdapter(FragmentManager fm, ArrayList<Theory> theories) {
        // Only the page on screen reaches the resumed state; neighbouring pages that the pager
        // keeps alive stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.theories = theories;
    }

    @Override
    public int getCount() {
        return theories.size();
    }

    @Override
    public Fragment getItem(int position) {
        return TheoryFragment.newInstance(theories.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return theories.get(position).getName();
    }
}
