/*
 * Static forwarders to Activity methods, grouped in nested classes by the platform level each call
 * needs, so callers go through one place. Each method passes its arguments unchanged to the
 * activity, and the only extra logic is the rethrow in startIntentSenderForResult. Because the
 * class extends ContextCompat, that class's static helpers are reachable through it too.
 */
package compat;

import android.app.Activity;
import android.app.SharedElementCallback;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

/**
 * Helper for accessing features in {@link android.app.Activity}.
 */
public final class ActivityCompat extends androidx.core.content.ContextCompat {

    public static final int a = 0;

    /**
     * Implemented by callers that check request codes before a permission request.
     */
    public interface RequestPermissionsRequestCodeValidator {
        /**
         * Validates the caller's request code for requesting permissions.
         *
         * @param requestCode The request code to validate.
         */
        void validateRequestPermissionsRequestCode(int requestCode);
    }

    /**
     * Activity navigation calls routed through this class.
     */
    public static final class Api16Impl {

        /**
         * Any Throwable from startIntentSenderForResult, SendIntentException included, reaches the
         * caller unchanged.
         */
        public static void startIntentSenderForResult(Activity activity, IntentSender intent,
                             int requestCode, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags,
                             Bundle options) {
            try {
                // The checked SendIntentException would otherwise have to be declared or wrapped.
                activity.startIntentSenderForResult(intent, requestCode, fillInIntent, flagsMask,
                        flagsValues, extraFlags, options);
            } catch (Throwable throwable) {
                // Passes the checked exception on without declaring it
                throw sneakyThrow(throwable);
            }
        }

        /**
         * Starts the activity with an options bundle, such as transition options, forwarded as
         * given.
         */
        public static void startActivityForResult(Activity activity, Intent intent, int requestCode,
                             Bundle options) {
            // The outcome arrives in the activity's onActivityResult with the same requestCode;
            // options may be null.
            activity.startActivityForResult(intent, requestCode, options);
        }

        /**
         * Finishes this activity and those below it in the task that share its affinity.
         */
        public static void finishAffinity(Activity activity) {
            activity.finishAffinity();
        }

        /**
         * The cast to T is unchecked and erased, so the original throwable is thrown as is.
         * Callers write "throw sneakyThrow(...)" only so the compiler sees the method end, and no
         * value is ever returned.
         */
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }

    /**
     * {@link android.app.Activity} methods that deal with shared element transitions and {@link
     * android.app.SharedElementCallback}.
     */
    public static final class Api21Impl {

        public static void setEnterSharedElementCallback(
                Activity activity, SharedElementCallback callback) {
            // Controls shared elements on the entering side of a transition.
            activity.setEnterSharedElementCallback(callback);
        }

        public static void setExitSharedElementCallback(
                Activity activity, SharedElementCallback callback) {
            // Controls shared elements on the exiting side of a transition.
            activity.setExitSharedElementCallback(callback);
        }

        /**
         * The enter transition waits until startPostponedEnterTransition() starts it.
         */
        public static void postponeEnterTransition(Activity activity) {
            activity.postponeEnterTransition();
        }

        /**
         * Call only after postponeEnterTransition; it starts the transition held back there.
         */
        public static void startPostponedEnterTransition(Activity activity) {
            activity.startPostponedEnterTransition();
        }

        public static void finishAfterTransition(Activity activity) {
            // Runs the exit transition before the activity finishes.
            activity.finishAfterTransition();
        }
    }

    /**
     * Activity methods for dealing with permissions and shared element readiness.
     */
    public static final class Api23Impl {

        /**
         * listener must be an OnSharedElementsReadyListener. Any other type throws
         * ClassCastException, and null throws NullPointerException.
         */
        public static void onSharedElementsReady(Object listener) {
            ((SharedElementCallback.OnSharedElementsReadyListener) listener).onSharedElementsReady();
        }

        /**
         * Return true if should show permissions rationale UI.
         *
         * @return true if should show permissions rationale UI.
         */
        public static boolean shouldShowRequestPermissionRationale(final Activity activity, final String permission) {
            return activity.shouldShowRequestPermissionRationale(permission);
        }

        /**
         * Requests permissions to be granted to this application.
         *
         * @param permissions The requested permissions.
         * @param requestCode Application specific request code.
         */
        public static void requestPermissions(Activity activity, final String[] permissions, int requestCode) {
            // The result arrives later in onRequestPermissionsResult with the same requestCode.
            activity.requestPermissions(permissions, requestCode);
        }
    }
}
