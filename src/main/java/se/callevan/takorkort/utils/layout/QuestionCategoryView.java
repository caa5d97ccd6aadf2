/*
 * Shows one practice category as a row with an icon, a title and a completion percentage, and
 * keeps its own selected flag. When selected, the row shows the done icon in green. The activity
 * constructor fills the row from a CategoryProgress and computes the percentage from its counts.
 * The XML constructor reads the title, percentage and icon from styled attributes and binds the
 * child views through initialize. setImage records the resource id in image, so setSelected can
 * put the normal icon back when the row is deselected.
 */
package se.callevan.takorkort.utils.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.compat.ColorCompat;

import progress.CategoryProgress;

import se.callevan.takorkortlite.R;

import utils.ViewUtils;

public class QuestionCategoryView extends LinearLayout {
    public ImageView iconView;
    public TextView titleView;
    public TextView percentageView;
    public String categoryName;
    public int percentage;
    public int image;
    public boolean selected;

    public QuestionCategoryView(FragmentActivity activity, CategoryProgress category) {
        super(activity, null);

        LayoutInflater.from(activity).inflate(R.layout.row_practice_category, this, true);

        titleView = findViewById(R.id.category_title);
        iconView = findViewById(R.id.category_icon);
        percentageView = findViewById(R.id.category_percentage);

        // The icon is looked up by the title's text before the first " (", so "Signs (12)" is
        // looked up as "Signs". A result of 0 means no match and falls back to the generic files
        // icon.
        int icon = ViewUtils.getIconResId(activity, category.title.split(" \\(")[0]);
        setImage(icon != 0? icon : R.drawable.ic_0184_files_18dp);
        setTitle(category.title);

        final int completed = category.completed;
        final int notCompleted = category.notCompleted;
        final int mistaken = category.mistaken;
        final int total = completed + mistaken + notCompleted;
        // Completed answers as a whole-number share of all three counts, rounded down. For 3
        // completed, 1 mistaken and 4 not completed, total is 8 and 300 / 8 gives 37. A total of 0
        // yields 0 instead of dividing by zero.
        int percent = total != 0 && completed != 0? completed * 100 / total : 0;

        setPercentage(percent);
        categoryName = category.name;
        selected = false;
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.list_row_height_small));

        setOrientation(LinearLayout.HORIZONTAL);
        setWeightSum(32);
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getPercentage() {
        return percentage;
    }

    /**
     * Reports this view's own flag instead of the framework's selected state, and is final so
     * subclasses keep that behaviour.
     */
    @Override
    public final boolean isSelected() {
        return selected;
    }

    public void setImage(int image) {
        this.image = image;
        iconView.setImageResource(image);
    }

    /**
     * Stores the value for getPercentage and shows it through percentage_format; no range check is
     * made.
     */
    public void setPercentage(int percentage) {
        this.percentage = percentage;
        String text = getContext().getString(R.string.percentage_format, percentage);
        percentageView.setText(text);
    }

    @Override
    public void setSelected(boolean selected) {
        // Deselecting shows the resource held in image, so setImage or the XML icon attribute must
        // have set it. With image at 0 the icon is cleared.
        iconView.setImageResource(selected ? R.drawable.ic_done_white_18dp : image);
        this.selected = selected;
        Context context = getContext();
        if (selected) {
            int green = ColorCompat.getColor(context, R.color.main_green);
            titleView.setTextColor(green);
            iconView.setColorFilter(green);
        } else {
            // The title takes the main gray while the icon is tinted with the header color.
            int headerColor = ColorCompat.getColor(context, R.color.text_header);
            int mainGray = ColorCompat.getColor(context, R.color.background_text_main_gray);
            titleView.setTextColor(mainGray);
            iconView.setColorFilter(headerColor);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * XML constructor; categoryName and selected keep their defaults on this path, and image holds
     * the XML icon's resource id.
     */
    public QuestionCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String title = null;
        int percentage = 0;
        Drawable icon = null;
        TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.QuestionCategoryView,
                0, 0);
        // recycle runs even if a read throws.
        try {
            title = attributes.getString(R.styleable.QuestionCategoryView_categoryTitle);
            percentage = attributes.getInt(R.styleable.QuestionCategoryView_categoryPercentage, 0);
            icon = attributes.getDrawable(R.styleable.QuestionCategoryView_categoryIcon);
            image = attributes.getResourceId(R.styleable.QuestionCategoryView_categoryIcon, 0);
        } finally {
            attributes.recycle();
        }

        initialize(context);

        // These null checks allow layouts without these views. iconView below is used without a
        // check, so the layout needs category_icon whenever an icon attribute is given.
        if (title != null && titleView != null) {
            titleView.setText(title);
        }

        if (percentageView != null) {
            percentageView.setText(getContext().getString(R.string.percentage_format, percentage));
        }

        if (icon != null) {
            iconView.setImageDrawable(icon);
        }
    }

    private void initialize(Context context) {
        LayoutInflater.from(context).inflate(R.layout.row_practice_category, this, true);

        this.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.list_row_height_small));
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setWeightSum(32);

        titleView = findViewById(R.id.category_title);
        iconView = findViewById(R.id.category_icon);
        percentageView = findViewById(R.id.category_percentage);
    }
}
