/*
 * Click handler that opens the IntroActivity's stored intent.
 */
package levels.ui;

import android.view.View;

import se.callevan.takorkort.levels.IntroActivity;

public final class IntroIntentClickListener implements View.OnClickListener {
    public final int actionType; public final IntroActivity activity;
    public IntroIntentClickListener(IntroActivity activity, int action) {
        this.actionType = action; this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Case 0 and every other actionType do the same: start activity.intent when it is set,
        // otherwise do nothing.
        switch (this.actionType) {
            case 0: if (activity.intent != null) activity.startActivity(activity.intent); break;
            default: if (activity.intent != null) activity.startActivity(activity.intent); break;
        }
    }
}
