// Stand-in for the Facebook SDK's suggested-events ViewObserver (holds the observed activity weakly); only androidx.activity.PostedAction kind 4 uses it.
package eventtracking;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ActivityViewScanner {
    public final WeakReference<Activity> activityReference;

    public ActivityViewScanner(Activity activity) {
        this.activityReference = new WeakReference<>(activity);
    }
}
