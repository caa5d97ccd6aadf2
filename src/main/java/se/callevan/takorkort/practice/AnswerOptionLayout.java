/*
 * Renders one answer option as a horizontal row inflated from answer_list, holding a text and an
 * icon. The row keeps its index and flags for whether the option was selected, is correct, is
 * bookmarked and has been revealed. applyState picks the colors and icon from these flags and
 * returns the option's index. A wrong answer on a row that is not yet revealed also posts a
 * follow-up through a Handler.
 */
package se.callevan.takorkort.practice;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.PostedFollowUp;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import app.compat.ColorCompat;

import se.callevan.takorkortlite.R;

/**
 * Layout to display answer option.
 */
public class AnswerOptionLayout extends LinearLayout {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Position of this option, returned by both getAnswerIndex and applyState.
     */
    public int answerIndex;
    public boolean selected;
    public boolean correct;
    public boolean bookmarked;
    /**
     * Set from the constructor's showCorrectness; when true, applyState skips the bookmark and
     * unselected styling and goes straight to the correct or wrong colors.
     */
    public boolean revealed;
    public final TextView answerText;
    public final ImageView answerImage;

    /**
     * Constructor
     *
     * @param context         {@link Context}
     * @param answerIndex     int
     * @param selected        boolean
     * @param correct         boolean
     * @param bookmarked      boolean
     * @param showCorrectness boolean
     */
    public AnswerOptionLayout(@NonNull final Context context, final int answerIndex, final boolean selected, final boolean correct, final boolean bookmarked, final boolean showCorrectness) {
        // Both constructors share the same row setup: a white background, a weight sum of 6 for
        // the children's layout weights, horizontal orientation and the small row height as the
        // minimum height.
        super(context, null);

        this.setBackgroundColor(ColorCompat.getColor(getContext(), android.R.color.white));

        this.setWeightSum(6f);
        this.setOrientation(HORIZONTAL);
        this.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.list_row_height_small));

        // Inflated with attachToRoot true, so the layout's views become children of this row and
        // the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.answer_list, this, true);

        this.answerText = findViewById(R.id.answer);
        this.answerImage = findViewById(R.id.answer_img);

        this.selected = selected;
        this.correct = correct;
        this.answerIndex = answerIndex;
        this.bookmarked = bookmarked;
        this.revealed = showCorrectness;

        if (correct) {
            this.setHapticFeedbackEnabled(true);
        }
    }

    /**
     * @param context {@link Context}
     */
    public AnswerOptionLayout(@NonNull final Context context) {
        // The index and flags keep their defaults here (0 and false), so applyState styles such a
        // row as unrevealed and unselected until the fields are set.
        super(context, null);

        this.setBackgroundColor(ColorCompat.getColor(getContext(), android.R.color.white));

        this.setWeightSum(6f);
        this.setOrientation(HORIZONTAL);
        this.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.list_row_height_small));

        LayoutInflater.from(context).inflate(R.layout.answer_list, this, true);

        this.answerText = findViewById(R.id.answer);
        this.answerImage = findViewById(R.id.answer_img);
    }

    /**
     * Get answer index.
     *
     * @return int
     */
    public int getAnswerIndex() {
        return this.answerIndex;
    }

    /**
     * @param drawable {@link Drawable}
     */
    public void setIcon(final Drawable drawable) {
        this.answerImage.setImageDrawable(drawable);
    }

    /**
     * @param source drawable resource id
     */
    public void setIcon(@DrawableRes final int source) {
        this.answerImage.setImageResource(source);
    }

    /**
     * @param title {@link String}
     */
    public void setTitle(final String title) {
        this.answerText.setText(title);
    }

    /**
     * Set correctness.
     *
     * @param showCorrectness boolean
     */
    public final int applyState(final boolean showCorrectness) {
        // The order of checks decides the style. An unrevealed, bookmarked row shows the bookmark
        // style unless showCorrectness is passed. An unrevealed, unselected row shows the green
        // radio style. Every other row falls through to the correct or wrong style. Example:
        // revealed=false, bookmarked=true, showCorrectness=true, selected=false skips the first
        // branch and shows the radio icon.
        if (!this.revealed) {
            if (this.bookmarked && !showCorrectness) {
                this.setBackgroundColor(ColorCompat.getColor(getContext(), R.color.white));
                this.answerImage.setColorFilter(ColorCompat.getColor(getContext(), R.color.question_marked_color));
                this.answerText.setTextColor(ColorCompat.getColor(getContext(), R.color.question_marked_color));
                this.answerImage.setImageResource(R.drawable.ic_bookmark_18dp);

                return this.answerIndex;
            }

            if (!this.selected) {
                this.setBackgroundColor(ColorCompat.getColor(getContext(), R.color.white));
                this.answerImage.setColorFilter(ColorCompat.getColor(getContext(), R.color.main_green_forrest));
                this.answerText.setTextColor(ColorCompat.getColor(getContext(), R.color.main_green_forrest));
                this.answerImage.setImageResource(R.drawable.baseline_radio_button_checked_black_18);

                return this.answerIndex;
            }
        }

        // Reached when the row is revealed or selected: green with a check for the correct option,
        // red with a cross otherwise, with text and icon tinted white.
        this.setBackgroundColor(ColorCompat.getColor(getContext(), this.correct ? R.color.main_green : R.color.main_red));
        this.answerText.setTextColor(ColorCompat.getColor(getContext(), android.R.color.white));
        this.answerImage.setColorFilter(ColorCompat.getColor(getContext(), android.R.color.white));
        this.answerImage.setImageResource(this.correct ? R.drawable.ic_check_white_18dp : R.drawable.ic_clear_white_18dp);

        // The follow-up is posted to the current thread's looper, so it runs after this call
        // returns, and only for a wrong option on an unrevealed row.
        if (!this.correct && !this.revealed) {
            new Handler().post(new PostedFollowUp(this, 7));
        }

        return this.answerIndex;
    }
}
