/*
 * Builds a larger variant of the three-element row from its own layout, reading the same
 * RowThreeElements attributes: title, icon, tint and trailing icon visibility. The constructor
 * inflates first, reads and recycles the attributes, then binds the views and applies the values
 * that were present. Unlike the smaller row, it sets no background, weight sum or minimum height
 * in code.
 */
package se.callevan.takorkort.utils.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.compat.ColorCompat;

import se.callevan.takorkortlite.R;

import utils.ViewUtils;

public class RowThreeLargeElements extends LinearLayout {
    public TextView titleView;
    public ImageView iconView;
    public ImageView rightIconView;

    public RowThreeLargeElements(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.row_three_large_elements, this, true);

        String title = null;
        Drawable icon = null;
        // The tint defaults to 0 here, so the icon stays untinted unless the XML sets a tint. The
        // check at the end skips the filter when the tint is 0.
        int tint = 0;
        boolean showingRightIcon = true;
        TypedArray attributes = context.getTheme()
                .obtainStyledAttributes(
                        attrs,
                        R.styleable.RowThreeElements,
                        0, 0);
        try {
            title = attributes.getString(R.styleable.RowThreeElements_rowThreeTitle);
            icon = attributes.getDrawable(R.styleable.RowThreeElements_rowThreeIcon);
            tint = attributes.getResourceId(R.styleable.RowThreeElements_rowThreeIconTint, 0);
            showingRightIcon = attributes.getBoolean(R.styleable.RowThreeElements_rowThreeRightIcon, true);
        } finally {
            attributes.recycle();
        }

        titleView = findViewById(R.id.row_three_elements_title);
        iconView = findViewById(R.id.row_three_elements_icon);
        rightIconView = findViewById(R.id.row_three_elements_right_icon);
        // INVISIBLE rather than GONE keeps the trailing icon's space in the row.
        rightIconView.setVisibility(showingRightIcon? View.VISIBLE : View.INVISIBLE);

        if (title != null) {
            titleView.setText(title);
        }

        if (icon != null) {
            iconView.setImageDrawable(icon);
        }

        if (tint > 0) {
            iconView.setColorFilter(ColorCompat.getColor(getContext(), tint), PorterDuff.Mode.SRC_IN);
        }
    }

    public ImageView getIconView() {
        return iconView;
    }

    public void setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
    }

    public void setTitle(String text) {
        // Empty text hides the row with GONE. A later non-empty title only sets the text.
        if (ViewUtils.isEmpty(text)) {
            setVisibility(GONE);
        } else {
            titleView.setText(text);
        }
    }
}
