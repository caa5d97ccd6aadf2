// Stand-in for the Facebook SDK's suggested-events ViewOnClickListener.Companion.attachListener: records which views got a listener.
package eventtracking;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewListenerRegistry {
    public static final Companion Companion = new Companion();

    public static class Companion {
        public final List<View> attached = new ArrayList<>();

        /**
         * The rootView and activityName are ignored here and no click listener is set, while the
         * SDK wraps the view's click listener.
         */
        public void attach(View view, View rootView, String activityName) {
            if (!attached.contains(view)) {
                attached.add(view);
            }
        }
    }
}
