/*
 * A CountDownTimer that writes the remaining time into the activity's timerText on every tick and
 * shows zero when it ends.
 */
package upgrades;

import android.os.CountDownTimer;
import android.text.format.DateUtils;

import se.callevan.takorkort.upgrade.UpgradeActivity;

/**
 * Shows the time left until the next levels open in the upgrade screen's toolbar.
 */
public final class UpgradeCountdownTimer extends CountDownTimer {

    public final UpgradeActivity activity;

    public UpgradeCountdownTimer(UpgradeActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Milliseconds are cut to whole seconds; formatElapsedTime gives MM:SS or H:MM:SS, so
        // 3725000 ms shows 1:02:05.
        activity.timerText.setText(DateUtils.formatElapsedTime(millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        activity.timerText.setText(DateUtils.formatElapsedTime(0));
    }
}
