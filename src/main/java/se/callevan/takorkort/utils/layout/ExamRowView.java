/*
 * A horizontal row inflated from row_exams that shows an exam title, a done icon and, optionally,
 * a progress bar with the best result as a percentage. The exam constructor records showProgress
 * and the exam before it calls initViews, because initViews reads showProgress to decide whether
 * the progress bar is visible.
 */
package se.callevan.takorkort.utils.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import se.callevan.takorkort.backend.models.exam.Exam;
import se.callevan.takorkortlite.R;

import utils.ViewUtils;

public class ExamRowView extends LinearLayout {
	public TextView titleView;
	public ProgressBar progressBar;
	public ImageView doneIcon;
	public Exam exam;
	public int percentage;
	public boolean showProgress;
	public ExamRowView(final Context context) {
		super(context, null, 0);
		// showProgress is still false here, so this constructor always hides the progress bar.
		this.initViews(context);
	}
	public ExamRowView(final FragmentActivity activity, final Exam exam, final boolean showProgress) {
		super(activity, null);
		this.showProgress = showProgress;
		this.exam = exam;
		this.initViews(activity);
		this.setTitle(exam.getTitle());
		// ViewUtils computes the percentage from the best result and the question count. The same
		// value feeds the progress bar and getPercentage.
		this.percentage = ViewUtils.calculatePercentage(exam.getBestResult(), exam.getNumberOfQuestions());
		final Boolean done = exam.getDone();
		this.progressBar.setProgress(this.percentage);
		// A null done flag counts as not done, so the row shows the empty-circle icon.
		this.doneIcon.setImageResource(done != null && done ? R.drawable.ic_check_white_18dp : R.drawable.ic_panorama_fish_eye_white_18dp);
	}
	public Exam getExam() {
		return this.exam;
	}
	public int getPercentage() {
		return this.percentage;
	}
	public final void initViews(final Context context) {
		LayoutInflater.from(context).inflate(R.layout.row_exams, this, true);
		this.titleView = this.findViewById(R.id.exam_name);
		this.doneIcon = this.findViewById(R.id.img_exam_done);
		this.progressBar = this.findViewById(R.id.progressbar);
		this.progressBar.setVisibility(this.showProgress ? View.VISIBLE : View.GONE);
		super.setOrientation(LinearLayout.HORIZONTAL);
		// The weight of 1 and full width come from the constructor, and the height is then
		// replaced by list_row_height_small.
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
		params.height = this.getResources().getDimensionPixelSize(R.dimen.list_row_height_small);
		super.setLayoutParams(params);
	}
	public void setTitle(final String title) {
		this.titleView.setText(title);
	}
}
