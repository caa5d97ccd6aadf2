/*
 * Countdown for one question on the game screen: each tick shows the rounded seconds left, turning
 * red under ten, and on expiry the current question gets a -1 answer and goes to the activity as
 * not done.
 */
package app.friends;

import android.os.CountDownTimer;

import java.util.ArrayList;

import se.callevan.takorkort.backend.models.question.Question;
import se.callevan.takorkort.game.GameViewActivity;
import se.callevan.takorkortlite.R;

import androidx.core.content.ContextCompat;
import utils.ViewUtils;

public final class AnswerTimer extends CountDownTimer {
    private final GameViewActivity activity;

    public AnswerTimer(GameViewActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        // Time ran out: record the question as unanswered
        Question question = activity.questions.get(activity.order.get(activity.currentIndex));
        ArrayList<Integer> answered = new ArrayList<>();
        answered.add(-1);
        question.setAnswered(answered);
        question.setDone(false);
        activity.onQuestionAnswered(activity.currentIndex, question);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Rounds to the nearest second: 9600 ms shows 10 in the normal colour, while 9400 ms shows
        // 9 in red.
        int timeLeft = (int) Math.round(millisUntilFinished / 1000.0);
        activity.timerText.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), timeLeft < 10 ? R.color.main_red : R.color.actionbar_text_color));
        activity.timerText.setText(ViewUtils.formatSeconds(timeLeft));
    }

}
