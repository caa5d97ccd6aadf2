/*
 * Shows one word-list entry. It reads a WordList from the fragment arguments under the key
 * wObject, loads the first source's picture into the header, and fills in the word and description
 * text.
 */
package app.wordlist.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import imageloading.ImageLoader;
import imageloading.ImageRequest;

import se.callevan.takorkort.backend.models.wordlist.WordList;
import se.callevan.takorkortlite.R;

public class WordListFragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_wordlist, container, false);

        Bundle args = getArguments();
        // Without arguments no view is returned at all, while a missing WordList still returns the
        // inflated layout with nothing filled in.
        if (args == null)
            return null;
        WordList wordList = (WordList) args.getSerializable("wObject");
        if (wordList == null)
            return rootView;

        AppCompatImageView header = rootView.findViewById(R.id.wordlist_img);
        // Only the first source is used; with no sources, the header image is left as the layout
        // defines it.
        if (wordList.getSources() != null && wordList.getSources().size() > 0) {
            ImageRequest request = ImageLoader.getInstance()
                    .load(getString(R.string.pics_assets_path, wordList.getSources().get(0).getName()));
            // Set before into(), so the request is already configured when it is handed to the
            // header view.
            request.fadeDisabled = true;
            request.into(header, null);
        }

        AppCompatTextView wordListWord = rootView.findViewById(R.id.wordlist_word);
        wordListWord.setText(wordList.getWord());

        AppCompatTextView wordListDesc = rootView.findViewById(R.id.wordlist_description);
        wordListDesc.setText(wordList.getDescription());

        return rootView;
    }
}
