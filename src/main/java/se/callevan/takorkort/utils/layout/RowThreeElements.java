/*
 * Builds a white horizontal row from XML attributes: a title, an icon with a tint, and a trailing
 * icon that can be hidden. The constructor inflates the layout, reads and recycles the styled
 * attributes, binds the views, and applies only the attribute values that were present. The
 * setters replace the icon or title afterwards, and setTitle with empty text hides the row.
 */
package se.callevan.takorkort.utils.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.compat.ColorCompat;

import se.callevan.takorkortlite.R;

import utils.ViewUtils;

public class RowThreeElements extends LinearLayout {
    public AppCompatTextView titleView;
    public AppCompatImageView iconView;

    public RowThreeElements(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.row_three_elements, this, true);
        String title = null;
        Drawable icon = null;
        // These fallbacks equal the ones passed to the reads below, so a missing attribute gives
        // the same row as a missing attribute set.
        int tint = R.color.text_header;
        boolean showingRightIcon = true;
        TypedArray attributes = context.getTheme()
                .obtainStyledAttributes(
                        attrs,
                        R.styleable.RowThreeElements,
                        0, 0);
        try {
            title = attributes.getString(R.styleable.RowThreeElements_rowThreeTitle);
            icon = attributes.getDrawable(R.styleable.RowThreeElements_rowThreeIcon);
            tint = attributes.getResourceId(R.styleable.RowThreeElements_rowThreeIconTint, R.color.text_header);
            showingRightIcon = attributes.getBoolean(R.styleable.RowThreeElements_rowThreeRightIcon, true);
        } finally {
            attributes.recycle();
        }

        this.setBackgroundColor(ColorCompat.getColor(getContext(), android.R.color.white));
        this.setWeightSum(23);
        this.setOrientation(LinearLayout.HORIZONTAL);
        titleView = findViewById(R.id.row_three_elements_title);
        iconView = findViewById(R.id.row_three_elements_icon);

        AppCompatImageView rightIconView = findViewById(R.id.row_three_elements_right_icon);
        // INVISIBLE keeps the right icon's width, so the title does not shift with this flag.
        rightIconView.setVisibility(showingRightIcon? View.VISIBLE : View.INVISIBLE);
        this.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.list_row_height_small));

        if (title != null) {
            titleView.setText(title);
        }

        if (icon != null) {
            iconView.setImageDrawable(icon);
        }

        // Only a tint that resolves to 0 skips this. With the text_header fallback the icon is
        // tinted by default, and SRC_IN recolors its opaque pixels.
        if (tint > 0) {
            iconView.setColorFilter(ColorCompat.getColor(getContext(), tint), PorterDuff.Mode.SRC_IN);
        }
    }

    public AppCompatImageView getIconView() {
        return iconView;
    }

    public void setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
    }

    public void setIcon(int icon) {
        iconView.setImageResource(icon);
    }

    public void setTitle(String text) {
        // An empty title hides the whole row, and no branch here makes it visible again.
        if (ViewUtils.isEmpty(text)) {
            setVisibility(GONE);
        } else {
            titleView.setText(text);
        }
    }
}
