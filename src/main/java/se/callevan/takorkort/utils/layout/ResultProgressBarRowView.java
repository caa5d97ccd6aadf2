/*
 * Displays one exam category result as a row with an icon, a title, percentage text and a progress
 * bar. initViews inflates the row layout and binds the child views. The result constructor then
 * fills them from a CategoryResult, and setPercentage keeps the stored value, the text and the bar
 * in step.
 */
package se.callevan.takorkort.utils.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import results.CategoryResult;

import se.callevan.takorkortlite.R;

import utils.ViewUtils;

public class ResultProgressBarRowView extends LinearLayout {
    public ProgressBar progressBar;
    public TextView titleView, percentageView;
    public ImageView iconView;
    public int percentage;

    public ResultProgressBarRowView(Context context) {
        super(context, null, 0);
        initViews(context);
    }

    public ResultProgressBarRowView(Context context, CategoryResult result) {
        super(context, null);
        initViews(context);
        setTitle(result.title);
        // The whole title is used for the icon lookup, without cutting at " (". A result of 0
        // means no match and picks the generic files icon.
        int icon = ViewUtils.getIconResId(getContext(), result.title);
        iconView.setImageResource(icon != 0? icon : R.drawable.ic_0184_files_18dp);
        setPercentage(result.percentage);
    }

    /**
     * Public and final because constructors call it. Each call inflates another copy of the layout
     * into this row and rebinds the fields to the first matching views.
     */
    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.exam_results_row, this, true);

        this.setOrientation(HORIZONTAL);
        this.setWeightSum(14);

        percentageView  = findViewById(R.id.exam_results_percentage);
        titleView       = findViewById(R.id.exam_results_category);
        progressBar     = findViewById(R.id.exam_results_progressBar);
        iconView        = findViewById(R.id.exam_results_icon);
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
        String text = getContext().getString(R.string.percentage_format, percentage);
        percentageView.setText(text);
        progressBar.setProgress(percentage);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
