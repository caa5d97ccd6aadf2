/*
 * Counts down a quiz and writes the remaining time into the activity's timer text once per
 * interval; nothing happens when the countdown finishes.
 */
package levels.ui;

import android.os.CountDownTimer;

import utils.ViewUtils;

import se.callevan.takorkort.levels.QuizViewActivity;

public final class QuizCountdownTimer extends CountDownTimer {
    public final QuizViewActivity activity;

    public QuizCountdownTimer(QuizViewActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public final void onFinish() {}

    @Override
    public final void onTick(long millisUntilFinished) {
        // Rounds to the nearest second: 2500 ms shows 3 and 1499 ms shows 1.
        int timeLeftOnTimer = (int)Math.round(millisUntilFinished / 1000.0);
        this.activity.timerText.setText(ViewUtils.formatTime(timeLeftOnTimer));
    }
}
