/*
 * Receives the avatar source list and picks one source at random as the default selection, loading
 * it into the profile image. It fills the avatar adapter the same way ListResultCallback does, but
 * does not open the dialog. ImageLoadCallback reveals the change-avatar title once the image has
 * loaded.
 */
package app.auth.callbacks;

import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Random;

import se.callevan.takorkort.auth.LoginActivity;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.source.Source;

import utils.ViewUtils;

public final class RandomSourceCallback implements ResultCallback {

    public final LoginActivity activity;

    public RandomSourceCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String msg) {
        // Unlike ListResultCallback, the error paths here do not dismiss progress.
        activity.renderToastMsg(msg);
    }

    @Override
    public void onFailure() {
        activity.renderDefaultErrorMsg();
    }

    @Override
    public void onResult(Object obj) {
        final List<Source> sources = (List<Source>) obj;

        final Random random = new Random();
        // nextInt(size) returns an index from 0 to size minus one. For a list of 5, that gives 0
        // to 4; an empty list makes nextInt throw IllegalArgumentException.
        final Source source = sources.get(random.nextInt(sources.size()));

        activity.sources = sources;

        activity.avatarChoices = ViewUtils.indexList(sources.size());
        final AvatarAdapter adapter = activity.avatarAdapter;
        adapter.sources = sources;
        adapter.positions = activity.avatarChoices;
        adapter.notifyDataSetChanged();
        activity.selectedSource  = source;

        Picasso.get()
                .load(source.getUrl())
                .into(activity.profileImageView,  new ImageLoadCallback(this));
    }
}
