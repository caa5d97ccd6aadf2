/*
 * Adapts one object to three callback interfaces used by different screens. Only the token
 * callback dispatches on kind. The deferred handler and the success listener ignore kind and cast
 * target straight to their own type. Each method reads only the final target and kind fields.
 */
package app.compat;

import se.callevan.takorkort.backend.delegates.implementations.CreateExamProgressDelegate;
import se.callevan.takorkort.backend.delegates.implementations.DeleteProgressKindDelegate;
import se.callevan.takorkort.backend.utils.AuthCallback;
import se.callevan.takorkort.exam.results.ExamResultActivity;
import se.callevan.takorkort.backend.delegates.implementations.RetrieveFriendsDelegate;
import se.callevan.takorkort.game.friends.MyFriendsActivity;
import se.callevan.takorkort.schools.SchoolsActivity;

import android.location.Location;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * One callback for several screens; kind picks the job and the type target is cast to.
 * As token callback: 10 deletes the remote progress of a kind (target: the kind name), 11 uploads
 * the exam of an ExamResultActivity, 12 loads the friends of a MyFriendsActivity. As task
 * listener: 14 lists the schools around the location a SchoolsActivity asked for.
 */
public final class TaskWrapper implements AuthCallback, com.google.firebase.inject.Deferred.DeferredHandler, OnSuccessListener {

    public final Object target;
    public final int kind;

    public TaskWrapper(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    // Kind 5: the deferred analytics handler; once the provider is available its value becomes the
    // CrashlyticsNativeComponentDeferredProxy delegate.
    @Override
    public void handle(com.google.firebase.inject.Provider provider) {
        ((deferred.crashlytics.CrashlyticsNativeComponentDeferredProxy) target).delegate.set((deferred.crashlytics.CrashlyticsNativeComponent) provider.get());
    }

    @Override
    public void onResult(String token) {
        // Codes other than 10, 11 and 12 ignore the token.
        switch (kind) {
            case 10:
                // For kind 10, target is the progress kind name itself, handed to the delete
                // delegate along with the token.
                new DeleteProgressKindDelegate((String) target, token).doDelegate();
                break;
            case 11:
                // The exam is read from the activity when the token arrives, not when this
                // callback was created.
                new CreateExamProgressDelegate(((ExamResultActivity) target).exam, token).doDelegate();
                break;
            case 12:
                MyFriendsActivity friendsActivity = (MyFriendsActivity) target;
                // The friends result goes to a FriendsListCallback that wraps the same activity.
                new RetrieveFriendsDelegate(token, new MyFriendsActivity.FriendsListCallback(friendsActivity)).doDelegate();
                break;
            default:
                break;
        }
    }

    // Kind 14: the last known location of a SchoolsActivity has arrived; the schools are listed
    // around it.
    @Override
    public void onSuccess(Object result) {
        // onSuccess does not check kind, so target must be a SchoolsActivity whenever this object
        // is used as a success listener; result is cast to Location.
        SchoolsActivity activity = (SchoolsActivity) target;
        activity.lastLocation = (Location) result;
        activity.searchSchools("");
    }
}
