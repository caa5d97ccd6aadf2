package app.ui2;

import se.callevan.takorkort.backend.async.AppProgressRequest;
import se.callevan.takorkort.backend.models.progress.AppProgress;
import se.callevan.takorkort.backend.utils.AuthCallback;
import se.callevan.takorkort.practice.QuestionActivity;
import se.callevan.takorkort.practice.QuestionBaseActivity;

/**
 * Every kind value starts the same AppProgressRequest with the result string and the progress
 * given at construction. The kind only decides which activity's DEFAULT_INDEX is read.
 */
public final class AuthProgressCallback implements AuthCallback {

    public final int kind;
    public final AppProgress progress;

    public AuthProgressCallback(AppProgress progress, int kind) {
        this.kind = kind;
        this.progress = progress;
    }

    @Override
    public final void onResult(String s) {
        switch (kind) {
            case 0:
                AppProgress appProgress = progress;
                int i = QuestionActivity.DEFAULT_INDEX;
                new AppProgressRequest(s, appProgress).execute();
                break;
            default:
                AppProgress appProgress1 = progress;
                int i1 = QuestionBaseActivity.DEFAULT_INDEX;
                new AppProgressRequest(s, appProgress1).execute();
                break;
        }
    }
}
