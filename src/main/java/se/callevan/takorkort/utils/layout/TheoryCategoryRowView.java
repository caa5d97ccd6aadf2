/*
 * Shows one theory section header as a row with an icon, a formatted title, a percentage and an
 * expand arrow. The full constructor inflates the group layout, binds the views, forces a fixed
 * row height, stores the section index and expanded flag, then sets the icon, title and arrow. The
 * XML constructor only calls the superclass, so its view fields stay null.
 */
package se.callevan.takorkort.utils.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.compat.ColorCompat;

import se.callevan.takorkortlite.R;

import utils.ViewUtils;

public class TheoryCategoryRowView extends LinearLayout {
    public TextView titleView;
    public TextView percentageView;
    public ImageView arrowView;
    public int sectionIndex;
    public boolean expanded;

    public TheoryCategoryRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TheoryCategoryRowView(Context context, String title, int sectionIndex, boolean expanded) {
        super(context, null);
        LayoutInflater.from(context).inflate(R.layout.fragment_theory_group, this, true);

        titleView = findViewById(R.id.category_title);
        percentageView = findViewById(R.id.percentage);
        ImageView iconView = findViewById(R.id.imageView);
        arrowView = findViewById(R.id.arrow);

        this.setBackgroundColor(ColorCompat.getColor(getContext(), android.R.color.white));
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);

        // A view not yet added to a parent has no layout params, so new ones are made here.
        // Existing params are cast, so they must be LinearLayout params.
        ViewGroup.LayoutParams current = this.getLayoutParams();
        LinearLayout.LayoutParams params;
        if (current == null) {
            params = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.list_row_height_small));
        } else {
            params = (LayoutParams) current;
        }
        params.gravity = Gravity.CENTER_VERTICAL;
        // The height is reset even on reused params, so the row always gets list_row_height_small.
        params.height = getResources().getDimensionPixelSize(R.dimen.list_row_height_small);
        this.setLayoutParams(params);

        this.expanded = expanded;

        this.sectionIndex = sectionIndex;

        // title must be non-null. The icon is looked up by the text before the first " (", and 0
        // falls back to the files icon.
        int icon = ViewUtils.getIconResId(context, title.split(" \\(")[0]);
        iconView.setImageResource(icon != 0? icon : R.drawable.ic_0184_files_18dp);
        setTitle(title);
        setExpanded(expanded);
    }

    public int getSectionIndex() {
        return sectionIndex;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        arrowView.setImageResource(expanded?
                R.drawable.ic_keyboard_arrow_up_white_18dp :
                R.drawable.ic_keyboard_arrow_down_white_18dp
        );
    }

    /**
     * Only the text is updated; the value is not stored.
     */
    public void setPercentage(int percentage) {
        String text = getContext().getString(R.string.percentage_format, percentage);
        percentageView.setText(text);
    }

    public void setTitle(String title) {
        titleView.setText(ViewUtils.formatTitle(title));
    }
}
