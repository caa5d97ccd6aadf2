/*
 * Handles a tap on a row in the activity's answered-questions dialog. It tints the mark icon by
 * whether that question is marked, shows and enables the bottom button panel, and displays the
 * question at the tapped position. It then dismisses the dialog.
 */
package app.exam.view;

import android.view.View;
import android.widget.AdapterView;

import androidx.core.content.ContextCompat;

import se.callevan.takorkort.exam.ExamViewActivity;
import se.callevan.takorkortlite.R;

public final class ExamItemClickListener implements AdapterView.OnItemClickListener {

    public final ExamViewActivity activity;

    public ExamItemClickListener(final ExamViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

        // The tapped position is used directly as an index into answeredQuestions, so the dialog's
        // rows must follow that list's order.
        int color = activity.answeredQuestions.get(position).isMarked() ? R.color.question_marked_color : R.color.white;
        activity.markImage.setColorFilter(ContextCompat.getColor(activity.getApplicationContext(), color));
        activity.buttonPanel.setVisibility(activity.getResources().getInteger(R.integer.show_exam_bottom_nav));
        activity.buttonPanel.setEnabled(true);
        activity.showExistingQuestion(position);
        activity.answeredDialog.dismiss();
    }
}
