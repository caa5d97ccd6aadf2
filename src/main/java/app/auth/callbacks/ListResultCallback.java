/*
 * Receives the avatar source list for LoginActivity and opens the avatar dialog. Errors and
 * failures dismiss progress and show a toast or the default message. A result replaces the
 * activity's sources and builds a fresh index list as avatarChoices. It then hands both to the
 * shared adapter and refreshes it before showing the dialog.
 */
package app.auth.callbacks;

import java.util.List;

import se.callevan.takorkort.auth.LoginActivity;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.source.Source;

import utils.ViewUtils;

public final class ListResultCallback implements ResultCallback {

    public final LoginActivity activity;

    public ListResultCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String msg) {
        activity.dismissProgress();
        activity.renderToastMsg(msg);
    }

    @Override
    public void onFailure() {
        activity.dismissProgress();
        activity.renderDefaultErrorMsg();
    }

    @Override
    public void onResult(Object obj) {
        List<Source> sources = (List<Source>) obj;

        activity.sources = sources;

        // The adapter and the activity share this same list, so bound rows and clicks resolve to
        // the same source.
        activity.avatarChoices = ViewUtils.indexList(sources.size());
        final AvatarAdapter adapter = activity.avatarAdapter;
        adapter.sources = sources;
        adapter.positions = activity.avatarChoices;
        adapter.notifyDataSetChanged();
        activity.dismissProgress();
        activity.avatarDialog.show();
    }
}
