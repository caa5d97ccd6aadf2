/*
 * Handles the continue tap in a QuestionBaseActivity. After disabling the buttons, it either ends
 * a best-in-rows run, passing the answered list and a total to BestInRowsResultActivity, or moves
 * to the next question in questionOrder. Moving on hides the button panel, clears the answered
 * flag and, when past the end, rebuilds the order without the correctly answered ids. It then
 * syncs the favourite button and title and swaps in a new QuestionFragment; an empty order makes
 * it go back instead.
 */
package app.ui2;

import androidx.core.content.ContextCompat;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

import se.callevan.takorkort.backend.models.question.Question;
import se.callevan.takorkort.practice.BestInRowsResultActivity;
import se.callevan.takorkort.practice.QuestionBaseActivity;
import se.callevan.takorkortlite.R;

public final class QuestionContinueClickListener implements View.OnClickListener {

    public final QuestionBaseActivity activity;
    public final int index;
    public final Question question;

    public QuestionContinueClickListener(QuestionBaseActivity activity, Question question, int index) {
        this.activity = activity;
        this.question = question;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        // Disabled before either branch, so both the result path and the next-question path leave
        // the buttons off.
        activity.setButtonsEnabled(false);

        // The run ends when counter is 5 and the current answer is wrong. Total is one less than
        // the answeredQuestions size, e.g. 8 entries give 7.
        if (activity.counter == 5 && !question.isCorrectAnswered()) {
            Intent intent = new Intent(activity, BestInRowsResultActivity.class);
            Bundle bundle = new Bundle();
            // A new list copied from answeredQuestions goes into the extras, so later changes to
            // the activity's list do not reach it.
            bundle.putParcelableArrayList("answered_best_in_rows", new ArrayList<>(activity.answeredQuestions));
            bundle.putInt("total", activity.answeredQuestions.size() - 1);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            activity.finish();
            // Called after startActivity and finish so it sets the animation for this switch of
            // screens.
            activity.overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);

        } else {
            // Same slide-out as NextQuestionClickListener: the panel height plus its bottom
            // margin, over 50 ms.
            activity.buttonPanel.animate().translationY(activity.buttonPanel.getHeight() + activity.panelBottomMargin).setDuration(50);
            activity.currentIndex = index + 1;
            activity.answered = false;
            activity.isFavourite = false;

            // Past the end, a new round drops the correctlyAnswered ids, as in
            // NextQuestionClickListener. For example, order [2,5,8] with correct [5] becomes [2,8],
            // and correctlyAnswered is cleared.
            if (activity.questionOrder.size() <= activity.currentIndex) {
                List<Integer> mergeArray = new ArrayList<>(activity.questionOrder);

                mergeArray.removeAll(activity.correctlyAnswered);
                activity.currentIndex = 0;
                activity.correctlyAnswered = new ArrayList<>();
                activity.questionOrder = new ArrayList<>(mergeArray);
            }

            // After a reset currentIndex is 0, so this fails only when every id was answered
            // correctly and the order is empty.
            if (activity.questionOrder.size() != 0 && activity.questionOrder.size() > activity.currentIndex) {
                int questionKey = activity.questionOrder.get(activity.currentIndex);
                Question nextQuestion = activity.questions.get(questionKey);
                // The favourite state is read from the next question before the fragment is built,
                // so the toolbar button matches it.
                activity.isFavourite = nextQuestion.isFavourite();
                activity.favouriteButton.setActivated(activity.isFavourite);
                activity.favouriteButton.setColorFilter(ContextCompat.getColor(activity, activity.favouriteButton.isActivated() ? R.color.main_yellow : R.color.white));

                // remainingCount and isApproved are used as they are; this listener does not
                // change them.
                activity.updateTitle(nextQuestion.getCategory(), activity.remainingCount, activity.isApproved);
                // Earlier answers are cleared so the question appears unanswered again.
                nextQuestion.setAnswered(new ArrayList<Integer>());

                // The fragment receives the position in questionOrder, not the question key.
                final QuestionFragment fragment = QuestionFragment.newInstance(activity.currentIndex, nextQuestion, true, false);

                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.setCustomAnimations(0, 0);
                transaction.replace(R.id.question_activity, fragment);
                transaction.commit();
            } else {
                // With nothing left, the activity handles it like a back press.
                activity.onBackPressed();
            }
        }
    }
}
