/*
 * Links a list dialog of answered questions to the result pager. The tapped row's position is used
 * directly as the pager's page index.
 */
package result;

import android.view.View;
import android.widget.AdapterView;

import androidx.viewpager.widget.ViewPager;

import se.callevan.takorkort.exam.results.ExamAnsweredResultActivity;

/**
 * Jumps the answered-questions pager to the picked question and closes the list dialog.
 */
public final class AnsweredItemClickListener implements AdapterView.OnItemClickListener {

    public final ExamAnsweredResultActivity activity;
    public final ViewPager pager;

    public AnsweredItemClickListener(ExamAnsweredResultActivity activity, ViewPager pager) {
        this.activity = activity;
        this.pager = pager;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows and pages must be in the same order: tapping row 3 opens page 3.
        pager.setCurrentItem(position);
        // The page changes first, so the pager already shows the chosen question when the dialog
        // closes.
        activity.answeredDialog.dismiss();
    }
}
