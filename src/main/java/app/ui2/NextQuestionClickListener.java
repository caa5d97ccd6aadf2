/*
 * Moves a QuestionActivity to the question after questionIndex when the next button is tapped. It
 * disables the button, slides the button panel away and advances currentIndex. Past the end of
 * questionOrder it starts a new round that keeps only questions not in correctlyAnswered. If any
 * remain, it clears the next question's answers, syncs the favourite button and swaps in a new
 * QuestionFragment; otherwise it opens SummaryActivity when isSummary is set, or goes back.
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
import se.callevan.takorkort.levels.SummaryActivity;
import se.callevan.takorkort.practice.QuestionActivity;
import se.callevan.takorkortlite.R;

public final class NextQuestionClickListener implements View.OnClickListener {

    public final QuestionActivity activity;
    public final int questionIndex;

    public NextQuestionClickListener(QuestionActivity activity, int index) {
        this.activity = activity;
        this.questionIndex = index;
    }

    @Override
    public final void onClick(View view) {
        activity.nextButton.setEnabled(false);
        activity.nextButton.setClickable(false);
        activity.answered = false;
        // Translating by the panel height plus its bottom margin moves the panel fully below its
        // resting place, over 50 ms.
        activity.buttonPanel.animate().translationY(activity.buttonPanel.getHeight() + activity.panelBottomMargin).setDuration(50);
        activity.currentIndex = questionIndex + 1;
        activity.isFavourite = false;
        // Example: order [3,7,9], questionIndex 2 and correct [7] give currentIndex 3, so the
        // order becomes [3,9] and the round restarts at 0.
        if (activity.questionOrder.size() <= activity.currentIndex) {
            activity.currentIndex = 0;
            List<Integer> mergeArray = new ArrayList<>(activity.questionOrder);
            mergeArray.removeAll(activity.correctlyAnswered);
            activity.correctlyAnswered = new ArrayList<>();
            activity.questionOrder = new ArrayList<>(mergeArray);
        }

        // After a reset currentIndex is 0, so this fails only when the order is empty, meaning
        // every question was in correctlyAnswered.
        if (activity.questionOrder.size() != 0 && activity.questionOrder.size() > activity.currentIndex) {
            final int questionKey = activity.questionOrder.get(activity.currentIndex);
            final Question question = activity.questions.get(questionKey);
            activity.updateActionBarTitle(activity.getResources().getQuantityString(R.plurals.numberOfQuestionsLeft, activity.remainingCount, activity.remainingCount));
            // Clearing the answers lets the question be asked again from scratch in the new
            // fragment.
            question.setAnswered(new ArrayList<Integer>());
            activity.isFavourite = question.isFavourite();
            activity.favouriteButton.setActivated(activity.isFavourite);
            activity.favouriteButton.setColorFilter(ContextCompat.getColor(activity, activity.favouriteButton.isActivated() ? R.color.main_yellow : R.color.white));

            // The fragment gets the position in questionOrder, not the question key.
            QuestionFragment fragment = QuestionFragment.newInstance(activity.currentIndex, question, true, false);
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();

            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            // Zero animation ids replace the fragment without a transition.
            transaction.setCustomAnimations(0, 0);
            transaction.replace(R.id.question_activity, fragment);
            transaction.commit();
        } else if (activity.isSummary) {
            Intent intent = new Intent(activity, SummaryActivity.class);

            Bundle bundle = new Bundle();
            bundle.putParcelable("level", activity.level);
            intent.putExtras(bundle);

            // finish after starting the summary removes this activity from the back stack.
            activity.startActivity(intent);
            activity.finish();

        } else {
            activity.onBackPressed();
        }
    }
}
