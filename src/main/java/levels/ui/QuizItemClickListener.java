/*
 * Handles a tap on a question in the answered-questions list by opening that question and closing
 * the dialog.
 */
package levels.ui;

import android.view.View;
import android.widget.AdapterView;

import app.compat.ColorCompat;

import se.callevan.takorkort.levels.QuizViewActivity;
import se.callevan.takorkortlite.R;

public final class QuizItemClickListener implements AdapterView.OnItemClickListener {
    public final QuizViewActivity activity;
    public QuizItemClickListener(QuizViewActivity activity) { this.activity = activity; }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Marked questions tint the mark icon forest green and unmarked ones white, so the icon
        // matches the chosen question.
        int resId = this.activity.questions.get(position).isMarked() ? R.color.main_green_forrest : R.color.white;
        this.activity.markImg.setColorFilter(ColorCompat.getColor(this.activity.getApplicationContext(), resId));
        this.activity.buttonPanel.setVisibility(View.VISIBLE);
        this.activity.buttonPanel.setEnabled(true);
        // The question is displayed before the dialog is dismissed, and the button panel is
        // already shown and enabled for it.
        this.activity.displayQuestion(position);
        this.activity.answeredDialog.dismiss();
    }
}
