/*
 * Runs one posted effect picked by the kind code fixed at construction, casting target to the type
 * that effect needs. The effects range from toolbar and tooltip display, through Firebase
 * notification delegation setup and saving a topic queue to shared preferences, to confetti and
 * bounce animations on result screens. Any code other than 0 to 6 treats the target as a View and
 * plays a haptic tap. run reads only its two final fields, so one instance repeats the same effect
 * each time.
 */
package androidx.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.animation.BounceInterpolator;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.TooltipHandler;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import app.cache.DelegationSetupTask;
import app.cache.TopicOperationQueue;

import se.callevan.takorkort.exam.results.ExamResultActivity;
import se.callevan.takorkort.practice.BestInRowsResultActivity;

import utils.ViewUtils;

/**
 * Same pattern as PostedAction. kind picks the action and target is its target; codes not listed
 * treat the target as a View.
 */
public final class PostedEffect implements Runnable {
    public final int kind;
    public final Object target;

    /**
     * Arguments come as (target, code); the code is stored in kind.
     */
    public PostedEffect(Object target, int action) {
        this.kind = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                h_2.a((h_2) target);
                break;
            case 1:
                ((Toolbar) target).showOverflowMenu();
                break;
            case 2:
                ((TooltipHandler) target).show(false);
                break;
            case 3: {
                // Kind 3 reads the delegation flag from the app's manifest metadata and, on API 29
                // and above, runs a DelegationSetupTask with it.
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) target;
                Context context = firebaseMessaging.context;
                Context applicationContext = context.getApplicationContext();
                // Falls back to the given context when there is no application context.
                if (applicationContext == null) {
                    applicationContext = context;
                }
                // Runs only while this flag is false in the messaging preferences.
                if (!applicationContext.getSharedPreferences("com.google.firebase.messaging", 0).getBoolean("proxy_notification_initialized", false)) {
                    // Delegation stays enabled when the metadata key is absent or the package
                    // lookup fails.
                    boolean delegationEnabled = true;
                    try {
                        Context appContext = context.getApplicationContext();
                        PackageManager packageManager = appContext.getPackageManager();
                        if (packageManager != null) {
                            // Without GET_META_DATA, metaData is not filled in.
                            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
                            if (applicationInfo != null && applicationInfo.metaData != null
                                    && applicationInfo.metaData.containsKey("firebase_messaging_notification_delegation_enabled")) {
                                // Example: metadata
                                // firebase_messaging_notification_delegation_enabled set to false
                                // turns delegation off; without the key it stays true.
                                delegationEnabled = applicationInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled");
                            }
                        }
                    } catch (PackageManager.NameNotFoundException ignored) {
                    }
                    // Below API 29 no delegation setup is started.
                    if (Build.VERSION.SDK_INT < 29) {
                        Tasks.forResult(null);
                    } else {
                        TaskCompletionSource taskSource = new TaskCompletionSource<>();
                        // run() is called directly, so the setup runs on the thread running this
                        // effect. The TaskCompletionSource is held only by that task.
                        new DelegationSetupTask(context, delegationEnabled, taskSource).run();
                    }
                }
                break;
            }
            case 4: {
                // Kind 4 writes the whole topic operation queue to shared preferences under
                // queueKey as one joined string, replacing whatever was stored there.
                TopicOperationQueue topicOperationQueue = (TopicOperationQueue) target;
                // Held under the queue lock so entries cannot change while the string is built.
                // Each entry is followed by the separator, including the last: "a", "b" become
                // "a,b," when the separator is ",".
                synchronized (topicOperationQueue.topicOperationsQueueVolatile) {
                    SharedPreferences.Editor editor = topicOperationQueue.sharedPreferences.edit();
                    String key = topicOperationQueue.queueKey;
                    StringBuilder builder = new StringBuilder();
                    for (String operation : topicOperationQueue.topicOperationsQueueVolatile) {
                        builder.append(operation);
                        builder.append(topicOperationQueue.topicOperationsQueueDelimiter);
                    }
                    // commit() writes synchronously while the lock is still held.
                    editor.putString(key, builder.toString()).commit();
                }
                break;
            }
            case 5:
                // Kind 5 plays the konfetti view of an ExamResultActivity through
                // ViewUtils.playAnimation.
                ViewUtils.playAnimation(((ExamResultActivity) target).konfettiView);
                break;
            case 6: {
                BestInRowsResultActivity bestInRowsResultActivity = (BestInRowsResultActivity) target;
                ViewUtils.playAnimation(bestInRowsResultActivity.confettiView);
                View view = bestInRowsResultActivity.newRecordLayout;
                // A missing newRecordLayout skips only the bounce; the confetti still plays.
                if (view != null) {
                    // Slides from 100 px above down to 0 over 2000 ms with a bounce.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", -100.0f, 0.0f);
                    animator.setDuration(2000L);
                    animator.setInterpolator(new BounceInterpolator());
                    animator.start();
                }
                break;
            }
            default: {
                // Every code other than 0 to 6 lands here, so the target must be a View.
                // VIRTUAL_KEY selects the standard key-press haptic.
                View view = (View) target;
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                break;
            }
        }
    }
}
