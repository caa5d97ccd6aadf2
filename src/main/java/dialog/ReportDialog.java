/*
 * Two-step report form for one question. Step 1 shows category cards: each card's listener calls
 * setCategory, which reads the card's row title, sets the step-2 heading, hides step 1, shows step
 * 2 and stores the category. Step 2 holds a free-text field and a submit button, whose
 * ReportActionListener reads category, title, questionId and feedbackInput to build the report.
 * Category choices are split over ReportActionListener, ReportCardListener and ReportNavListener
 * by their kind numbers, while the typo card has a CloseClickListener instead.
 */
package dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;

import listeners.CloseClickListener;

import se.callevan.takorkort.utils.layout.TitleWithSubTitleRow;
import se.callevan.takorkortlite.R;

public final class ReportDialog extends BaseDialog {

    public static final int DEFAULT_KIND = 0;
    public final View step1View;
    public final View step2View;
    public final TextView titleView;
    public final EditText feedbackInput;
    /**
     * Always "Question"; sent with the report as its title.
     */
    public final String title;
    public final long questionId;
    /**
     * Empty until a card sets it; submit reads whatever value is present.
     */
    public String category = "";

    /**
     *
     * Constructor
     * @param context Context
     * @param questionId long
     */
    public ReportDialog(final Context context, final long questionId) {
        super(context, R.style.AnsweredQuestionsDialog);
        this.questionId = questionId;
        this.title = "Question";
        @SuppressLint("InflateParams") final View view = View.inflate(this.getContext(), R.layout.dialog_report, null);
        final MaterialToolbar baseToolbar = view.findViewById(R.id.base_toolbar);
        // Kind 0 of ReportNavListener dismisses the dialog, so the toolbar's navigation icon
        // closes the form.
        baseToolbar.setNavigationOnClickListener(new ReportNavListener(this, 0));
        final AppCompatButton submit = view.findViewById(R.id.btn_submit);
        final View confusedCard = view.findViewById(R.id.report_confused_card);
        confusedCard.setOnClickListener(new ReportCardListener(this, 0));
        final View factCard = view.findViewById(R.id.report_fact_card);
        factCard.setOnClickListener(new ReportActionListener(this, 0));
        final View typoCard = view.findViewById(R.id.report_typo_card);
        // This card gets CloseClickListener kind 3 instead of a setCategory listener, so it sets
        // no category.
        typoCard.setOnClickListener(new CloseClickListener(this, 3));
        final View miscCard = view.findViewById(R.id.report_other_card);
        miscCard.setOnClickListener(new ReportNavListener(this, 1));
        final View mediaCard = view.findViewById(R.id.report_media_card);
        mediaCard.setOnClickListener(new ReportCardListener(this, 1));
        this.feedbackInput = view.findViewById(R.id.freeText);
        this.titleView = view.findViewById(R.id.report_title);
        this.step1View = view.findViewById(R.id.report_step_1);
        this.step2View = view.findViewById(R.id.report_step_2);
        // The dialog always opens on step 1, the card list.
        this.step1View.setVisibility(View.VISIBLE);
        this.step2View.setVisibility(View.GONE);
        submit.setOnClickListener(new ReportActionListener(this, 1));
        this.setContentView(view);
        this.show();
    }

    /**
     * setCategory
     * @param view View
     * @param category String
     */
    public void setCategory(final View view, final String category) {
        // The clicked view must be a MaterialCardView whose first child is a TitleWithSubTitleRow,
        // or this cast throws.
        final TitleWithSubTitleRow row = (TitleWithSubTitleRow) ((MaterialCardView) view).getChildAt(0);
        final String rowTitle = row.getTitle();
        final String mainTitle = this.getContext().getString(R.string.report_main_title);
        // Heading is the main title, a space, and the row title in lower case; for example
        // "Report" and "Wrong Facts" give "Report wrong facts".
        final String result = String.format("%s %s", mainTitle, rowTitle.toLowerCase());
        this.titleView.setText(result);
        this.step1View.setVisibility(View.GONE);
        this.step2View.setVisibility(View.VISIBLE);
        // Set after the views switch; a later card click can't happen because step 1 is hidden.
        this.category = category;
    }
}
