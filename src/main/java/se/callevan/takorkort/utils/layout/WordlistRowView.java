/*
 * A LinearLayout subclass that XML layouts create through its two-argument constructor, which
 * passes the context and attributes straight to LinearLayout.
 */
package se.callevan.takorkort.utils.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import se.callevan.takorkort.backend.models.wordlist.WordList;

import utils.ViewUtils;

public class WordlistRowView extends LinearLayout {

    public WordlistRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WordList getWordList() {
        return null;
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
    }

    public void setTitle(String title) {
        ViewUtils.checkNotEmpty(title);
        throw null;
    }
}
