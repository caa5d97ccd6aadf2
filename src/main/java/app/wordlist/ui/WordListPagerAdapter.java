package app.wordlist.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.b0_2;
import androidx.fragment.app.u_2;

import java.util.ArrayList;
import java.util.List;

import se.callevan.takorkort.backend.models.wordlist.WordList;

/**
 * Pages through the word lists, one WordListFragment per list.
 */
public final class WordListPagerAdapter extends b0_2 {
    public List<WordList> wordLists;

    public WordListPagerAdapter(u_2 fm, ArrayList<WordList> wordLists) {
        super(fm);
        this.wordLists = wordLists;
    }

    @Override
    public final int c() {
        // Returns the number of word lists.
        return wordLists.size();
    }

    @Override
    public final CharSequence d(int position) {
        // Title is the word of the list at that position; an out-of-range position throws.
        return wordLists.get(position).getWord();
    }

    @Override
    public final Fragment k(int position) {
        // With exactly one list, element 0 is always used whatever the position, but "no" still
        // holds the given position.
        if (wordLists.size() == 1) {
            WordList wordList = wordLists.get(0);
            Fragment fragment = new WordListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("no", position);
            bundle.putParcelable("wObject", wordList);
            fragment.setArguments(bundle);
            return fragment;
        }

        WordList wordList = wordLists.get(position);
        Fragment fragment = new WordListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("no", position);
        bundle.putParcelable("wObject", wordList);
        fragment.setArguments(bundle);
        return fragment;
    }
}
