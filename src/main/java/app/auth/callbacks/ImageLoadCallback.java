/*
 * Picasso callback for the random avatar loaded by RandomSourceCallback. On success it reveals the
 * owner activity's change-avatar title; on error it leaves the title as it is.
 */
package app.auth.callbacks;

import android.view.View;

import com.squareup.picasso.Callback;

public final class ImageLoadCallback implements Callback {

    public final RandomSourceCallback owner;

    public ImageLoadCallback(RandomSourceCallback owner) {
        super();

        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        owner.activity.changeAvatarTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(Exception e) { }
}
