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

/**
 * Moves QuestionActivity on to the question after questionIndex. If none is left, it opens the
 * summary or goes back.
 */
public final class NextQuestionClickListener implements View.OnClickListener {

    public final QuestionActivity activity;
    public final int questionIndex;

    public NextQuestionClickListener(QuestionActivity activity, int index) {
        this.activity = activity;
        this.questionIndex = index;
    }

    @Override
    public final void onClick(View view) {
        QuestionActivity self = this.activity;
        int index = this.questionIndex;
        self.nextButton.setEnabled(false);
        self.nextButton.setClickable(false);
        self.answered = false;
        // The button panel slides off the bottom by its own height plus panelBottomMargin.
        self.buttonPanel.animate().translationY(self.buttonPanel.getHeight() + self.panelBottomMargin).setDuration(50);
        self.currentIndex = index + 1;
        self.isFavourite = false;
        // Past the end, a new round starts at index 0 with the questions not in correctlyAnswered.
        // For example, order [4,7,9] with correct [7] becomes [4,9], and correctlyAnswered is
        // cleared.
        if (self.questionOrder.size() <= self.currentIndex) {
            self.currentIndex = 0;
            List<Integer> mergeArray = new ArrayList<>(self.questionOrder);
            mergeArray.removeAll(self.correctlyAnswered);
            self.correctlyAnswered = new ArrayList<>();
            self.questionOrder = new ArrayList<>(mergeArray);
        }

        // An empty order means every question was answered correctly. With isSummary it opens
        // SummaryActivity with the level, otherwise it goes back.
        if (self.questionOrder.size() != 0 && self.questionOrder.size() > self.currentIndex) {
            final int qKey = self.questionOrder.get(self.currentIndex);
            final Question question = self.questions.get(qKey);
            self.updateActionBarTitle(self.getResources().getQuantityString(R.plurals.numberOfQuestionsLeft, self.remainingCount, self.remainingCount));
            // Earlier answers are cleared so a repeated question is shown unanswered.
            question.setAnswered(new ArrayList<Integer>());
            self.isFavourite = question.isFavourite();
            self.favouriteButton.setActivated(self.isFavourite);
            self.favouriteButton.setColorFilter(ContextCompat.getColor(self, self.favouriteButton.isActivated() ? R.color.main_yellow : R.color.white));

            QuestionFragment fragment = QuestionFragment.newInstance(self.currentIndex, question, true, false);
            FragmentManager supportFragmentManager = self.getSupportFragmentManager();

            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.setCustomAnimations(0, 0);
            transaction.replace(R.id.question_activity, fragment);
            transaction.commit();
        } else if (self.isSummary) {
            Intent intent = new Intent(self, SummaryActivity.class);

            Bundle bundle = new Bundle();
            bundle.putParcelable("level", self.level);
            intent.putExtras(bundle);

            self.startActivity(intent);
            self.finish();

        } else {
            self.onBackPressed();
        }
    }
}
