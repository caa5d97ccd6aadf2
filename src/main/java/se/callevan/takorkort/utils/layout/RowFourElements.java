/*
 * Builds a white horizontal row from XML attributes: title, info text, icon, icon tint, and
 * whether the trailing icon shows. The constructor inflates the row layout first, reads and
 * recycles the styled attributes, then binds the child views and applies only the values that were
 * set. The setters change the icon or texts later, and setTitle hides the whole row when given
 * empty text.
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

public class RowFourElements extends LinearLayout {
    public AppCompatTextView titleView;
    public AppCompatTextView infoView;
    public AppCompatImageView iconView;

    public RowFourElements(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.row_four_elements, this, true);
        String title = null, info = null;
        Drawable icon = null;
        // These defaults apply when attrs is absent. The text_header tint and the shown right icon
        // match the fallbacks passed to the attribute reads below.
        int tint = R.color.text_header;
        boolean showingRightIcon = true;
        TypedArray attributes = context.getTheme()
                .obtainStyledAttributes(
                        attrs,
                        R.styleable.RowFourElements,
                        0, 0);

        try {
            title = attributes.getString(R.styleable.RowFourElements_rowFourTitle);
            info = attributes.getString(R.styleable.RowFourElements_rowFourInfo);
            icon = attributes.getDrawable(R.styleable.RowFourElements_rowFourIcon);
            tint = attributes.getResourceId(R.styleable.RowFourElements_rowFourIconTint, R.color.text_header);
            showingRightIcon = attributes.getBoolean(R.styleable.RowFourElements_rowFourRightIcon, true);
        } finally {
            attributes.recycle();
        }

        this.setBackgroundColor(ColorCompat.getColor(getContext(), android.R.color.white));
        this.setWeightSum(38);
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.list_row_height_small));
        titleView = findViewById(R.id.row_four_elements_title);
        infoView = findViewById(R.id.row_four_elements_info);
        iconView = findViewById(R.id.row_four_elements_icon);

        AppCompatImageView rightIconView = findViewById(R.id.row_four_elements_right_icon);
        // INVISIBLE rather than GONE keeps the right icon's space, so title and info sit in the
        // same place whether it shows or not.
        rightIconView.setVisibility(showingRightIcon? View.VISIBLE : View.INVISIBLE);

        if (title != null) {
            titleView.setText(title);
        }

        if (info != null) {
            infoView.setText(info);
        }

        if (icon != null) {
            iconView.setImageDrawable(icon);
        }

        // Resource ids are positive, so only a tint that resolves to 0 skips the filter. SRC_IN
        // paints the icon's opaque pixels in the tint color.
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

    public void setInfo(String info) {
        infoView.setText(info);
    }

    public void setTitle(String text) {
        // Empty text hides the whole row with GONE. A later non-empty title sets the text but does
        // not make the row visible again.
        if (ViewUtils.isEmpty(text)) {
            setVisibility(GONE);
        } else {
            titleView.setText(text);
        }
    }
}
