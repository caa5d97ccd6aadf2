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

/**
 * The continue handler for QuestionBaseActivity. It either ends the run on a results screen or
 * advances to the next question.
 */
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
        QuestionBaseActivity self = this.activity;
        Question q = this.question;
        int index = this.index;
        int i = QuestionBaseActivity.DEFAULT_INDEX;
        // Buttons are disabled before any branch, so they stay disabled on both the finishing path
        // and the back path.
        self.setButtonsEnabled(false);

        // The run ends when counter is 5 and the current answer is wrong. Total is one less than
        // the correctlyAnswered size, e.g. 8 entries give 7.
        if (self.counter == 5 && !q.isCorrectAnswered()) {
            ArrayList data = self.correctlyAnswered;
            Intent intent = new Intent(self, BestInRowsResultActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("answered_best_in_rows", new ArrayList<>(data));
            bundle.putInt("total", data.size() - 1);
            intent.putExtras(bundle);
            self.startActivity(intent);
            self.finish();
            self.overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);

        } else {
            self.buttonPanel.animate().translationY(self.buttonPanel.getHeight() + self.panelBottomMargin).setDuration(50);
            self.currentIndex = index + 1;
            self.answered = false;
            self.isFavourite = false;

            // Past the end, a new round drops the wrongAnswered ids, the reverse of
            // NextQuestionClickListener. For example, order [2,5,8] with wrong [5] becomes [2,8],
            // and wrongAnswered is cleared.
            if (self.questionOrder.size() <= self.currentIndex) {
                List<Integer> mergeArray = new ArrayList<>(self.questionOrder);

                mergeArray.removeAll(self.wrongAnswered);
                self.currentIndex = 0;
                self.wrongAnswered = new ArrayList<>();
                self.questionOrder = new ArrayList<>(mergeArray);
            }

            // When no questions remain, the activity goes back instead of finishing with results.
            if (self.questionOrder.size() != 0 && self.questionOrder.size() > self.currentIndex) {
                int questionKey = self.questionOrder.get(self.currentIndex);
                Question q2 = self.questions.get(questionKey);
                self.isFavourite = q2.isFavourite();
                self.favouriteButton.setActivated(self.isFavourite);
                self.favouriteButton.setColorFilter(ContextCompat.getColor(self, self.favouriteButton.isActivated() ? R.color.main_yellow : R.color.white));

                self.updateTitle(q2.getCategory(), self.remainingCount, self.isApproved);
                // Answers are cleared after the title update so a repeated question appears
                // unanswered.
                q2.setAnswered(new ArrayList<Integer>());

                final QuestionFragment fragment = QuestionFragment.newInstance(self.currentIndex, q2, true, false);

                FragmentManager supportFragmentManager = self.getSupportFragmentManager();
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.setCustomAnimations(0, 0);
                transaction.replace(R.id.question_activity, fragment);
                transaction.commit();
            } else {
                self.onBackPressed();
            }
        }
    }
}
