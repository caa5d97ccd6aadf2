package f0;

import android.app.Activity;
import android.app.SharedElementCallback;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

/**
 * Helper for accessing features in {@link android.app.Activity}.
 */
public final class a_2 extends androidx.core.content.ContextCompat {

    public static final int a = 0;

    public interface d_2 {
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
    public static final class a_3 {

        /**
         * Any Throwable from startIntentSenderForResult, SendIntentException included, reaches the
         * caller unchanged.
         */
        public static void c(Activity activity, IntentSender intent,
                             int requestCode, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags,
                             Bundle options) {
            try {
                activity.startIntentSenderForResult(intent, requestCode, fillInIntent, flagsMask,
                        flagsValues, extraFlags, options);
            } catch (Throwable throwable) {
                // Passes the checked exception on without declaring it
                throw sneakyThrow(throwable);
            }
        }

        public static void b(Activity activity, Intent intent, int requestCode,
                             Bundle options) {
            activity.startActivityForResult(intent, requestCode, options);
        }

        /**
         * Finishes this activity and those below it in the task that share its affinity.
         */
        public static void a(Activity activity) {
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
    public static final class b_2 {

        public static void c(
                Activity activity, SharedElementCallback callback) {
            activity.setEnterSharedElementCallback(callback);
        }

        public static void d(
                Activity activity, SharedElementCallback callback) {
            activity.setExitSharedElementCallback(callback);
        }

        /**
         * The enter transition waits until e() starts it.
         */
        public static void b(Activity activity) {
            activity.postponeEnterTransition();
        }

        public static void e(Activity activity) {
            activity.startPostponedEnterTransition();
        }

        public static void a(Activity activity) {
            activity.finishAfterTransition();
        }
    }

    /**
     * Activity methods for dealing with permissions and shared element readiness.
     */
    public static final class c_2 {

        /**
         * listener must be an OnSharedElementsReadyListener. Any other type throws
         * ClassCastException, and null throws NullPointerException.
         */
        public static void a(Object listener) {
            ((SharedElementCallback.OnSharedElementsReadyListener) listener).onSharedElementsReady();
        }

        /**
         * Return true if should show permissions rationale UI.
         *
         * @return true if should show permissions rationale UI.
         */
        public static boolean c(final Activity activity, final String permission) {
            return activity.shouldShowRequestPermissionRationale(permission);
        }

        /**
         * Requests permissions to be granted to this application.
         *
         * @param permissions The requested permissions.
         * @param requestCode Application specific request code.
         */
        public static void b(Activity activity, final String[] permissions, int requestCode) {
            // The result arrives later in onRequestPermissionsResult with the same requestCode.
            activity.requestPermissions(permissions, requestCode);
        }
    }
}
