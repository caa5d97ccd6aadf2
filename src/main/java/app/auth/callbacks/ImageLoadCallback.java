package app.auth.callbacks;

import android.view.View;

public final class ImageLoadCallback implements e9.e_2 {

    public final RandomSourceCallback owner;

    public ImageLoadCallback(RandomSourceCallback owner) {
        super();

        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        // The change-avatar title becomes visible only when this callback reports success.
        owner.activity.changeAvatarTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void a() { }
}
