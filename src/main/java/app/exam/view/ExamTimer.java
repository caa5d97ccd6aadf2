/*
 * Counts down the exam time for the activity. Each tick stores the remaining milliseconds and
 * shows them rounded to whole seconds, in red from 10 seconds down. At the end, the current
 * question is either recorded with answer -1 and handed to the activity, or the results screen
 * opens.
 */
package app.exam.view;

import android.os.CountDownTimer;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;

import se.callevan.takorkort.backend.models.question.Question;
import se.callevan.takorkort.exam.ExamViewActivity;
import se.callevan.takorkortlite.R;

import utils.ViewUtils;

public final class ExamTimer extends CountDownTimer {

    public final ExamViewActivity activity;

    public ExamTimer(final ExamViewActivity activity, long millisInFuture, final long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public final void onTick(final long millisUntilFinished) {
        // timeLeft receives the time still left, in milliseconds.
        activity.timeLeft = millisUntilFinished;
        // Rounds to the nearest second, e.g. 10499 ms shows 10 in red, while 10500 ms shows 11.
        int seconds = (int) Math.round(((double) millisUntilFinished) / 1000);
        activity.timerView.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), seconds > 10 ? R.color.actionbar_text_color : R.color.main_red));
        activity.timerView.setText(ViewUtils.formatTime(seconds));
    }

    @Override
    public final void onFinish() {
        // A question is recorded only while category durations exist and fewer questions are
        // answered than asked.
        if (activity.categoryDurations.size() > 0 && activity.answeredQuestions.size() < activity.examQuestions.size()) {
            Question question = activity.examQuestions.get(activity.questionIndices.get(activity.currentIndex));
            ArrayList<Integer> answers = new ArrayList<>();
            answers.add(-1);
            question.setAnswered(answers);
            question.setDone(false);
            activity.onQuestionAnswered(activity.currentIndex, question);
        } else {
            activity.gotoResultsActivity(null);
        }
    }
}
