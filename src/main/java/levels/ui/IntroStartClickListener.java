/*
 * Click handler that starts the IntroActivity's stored intent when clicked.
 */
package levels.ui;

import android.view.View;

import se.callevan.takorkort.levels.IntroActivity;

public final class IntroStartClickListener implements View.OnClickListener {
    /**
     * actionType is set once, and case 0 and the default branch both start activity.intent, so its
     * value does not change what a click does.
     */
    public final int actionType; public final IntroActivity activity;
    public IntroStartClickListener(IntroActivity activity, int action) {
        this.actionType = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Every action skips a null intent.
        switch (this.actionType) {
            case 0:
                if (activity.intent != null) activity.startActivity(activity.intent);
                break;
            default: if (activity.intent != null) activity.startActivity(activity.intent);
        }
    }
}
