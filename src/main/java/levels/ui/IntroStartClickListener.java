package levels.ui;

import android.view.View;

import se.callevan.takorkort.levels.IntroActivity;

public final class IntroStartClickListener implements View.OnClickListener {
    public final int actionType; public final IntroActivity activity;
    public IntroStartClickListener(IntroActivity activity, int action) {
        this.actionType = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Only action 0 checks for a null intent. Any other value passes activity.intent as it is.
        switch (this.actionType) {
            case 0:
                if (activity.intent != null) activity.startActivity(activity.intent);
                break;
            default: activity.startActivity(activity.intent);
        }
    }
}
