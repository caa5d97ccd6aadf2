/*
 * Feeds a view pager with one WordListFragment per WordList. Each fragment gets its entry and its
 * position in its arguments, and the entry's word serves as the page title.
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page in the resumed state.
 */
package app.wordlist.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import se.callevan.takorkort.backend.models.wordlist.WordList;

public final class WordListPagerAdapter extends FragmentStatePagerAdapter {
    public List<WordList> wordLists;

    public WordListPagerAdapter(FragmentManager fm, ArrayList<WordList> wordLists) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.wordLists = wordLists;
    }

    @Override
    public final int getCount() {
        return wordLists.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return wordLists.get(position).getWord();
    }

    @Override
    public final Fragment getItem(int position) {

        // With a single entry, element 0 is used for whatever position is requested, though the
        // position is still stored under no. For any other size the entry at the given position is
        // used, so the position must be below getCount().
        if (wordLists.size() == 1) {
            WordList wordList = wordLists.get(0);
            Fragment fragment = new WordListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("no", position);
            bundle.putSerializable("wObject", wordList);
            fragment.setArguments(bundle);
            return fragment;
        }

        WordList wordList = wordLists.get(position);
        Fragment fragment = new WordListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("no", position);
        bundle.putSerializable("wObject", wordList);
        fragment.setArguments(bundle);
        return fragment;
    }
}
