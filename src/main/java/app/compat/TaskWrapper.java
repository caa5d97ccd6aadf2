package app.compat;

import se.callevan.takorkort.backend.delegates.implementations.CreateExamProgressDelegate;
import se.callevan.takorkort.backend.delegates.implementations.DeleteProgressKindDelegate;
import se.callevan.takorkort.backend.utils.AuthCallback;
import se.callevan.takorkort.exam.results.ExamResultActivity;

/**
 * One callback for several screens; kind picks the job and the type target is cast to.
 * As token callback: 10 deletes the remote progress of a kind (target: the kind name), 11 uploads
 * the exam of an ExamResultActivity.
 */
public final class TaskWrapper implements AuthCallback {

    public final Object target;
    public final int kind;

    public TaskWrapper(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onResult(String token) {
        switch (kind) {
            case 10:
                new DeleteProgressKindDelegate((String) target, token).doDelegate();
                break;
            case 11:
                new CreateExamProgressDelegate(((ExamResultActivity) target).exam, token).doDelegate();
                break;
            default:
                break;
        }
    }
}
