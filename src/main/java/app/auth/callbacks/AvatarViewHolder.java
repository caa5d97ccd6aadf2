/*
 * View holder for one avatar row that also handles its click. The click resolves the tapped
 * avatar, stores it as the activity's selected source and loads it into the profile image. Unless
 * the activity is in state 4, the choice is also loaded through ImageLoader into the activity's
 * avatar callback and saved as the image URL preference. For a signed-in user, its name is also
 * sent as the profile image once AuthHelper has fetched a token.
 */
package app.auth.callbacks;

import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseUser;

import se.callevan.takorkort.auth.LoginActivity;
import se.callevan.takorkort.backend.models.source.Source;
import se.callevan.takorkort.backend.models.user.User;
import se.callevan.takorkort.backend.utils.AuthHelper;
import se.callevan.takorkort.utils.CircleImageView;
import se.callevan.takorkortlite.R;

import app.results.ShareResultCallback;

import imageloading.ImageLoader;
import imageloading.ImageRequest;

public final class AvatarViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public CircleImageView avatar;

    public final BaseLoginActivity listener;

    public AvatarViewHolder(View itemView, BaseLoginActivity listener) {
        super(itemView);

        avatar = itemView.findViewById(R.id.avatar);

        itemView.setOnClickListener(this);

        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // The adapter position is mapped through the activity's avatarChoices, the same mapping
        // AvatarAdapter uses when binding rows.
        final int position = getAbsoluteAdapterPosition();

        // The listener passed in must be a LoginActivity, because its fields are used directly
        // here.
        final LoginActivity activity = (LoginActivity) listener;

        Source source = activity.sources.get(activity.avatarChoices.get(position));
        activity.selectedSource = source;

        // State 4 is the one ResetPasswordClickListener sets. In that state only the selection and
        // the preview change, and nothing is saved or sent.
        if (activity.state != 4) {
            new ImageRequest(ImageLoader.get(), Uri.parse(source.getUrl()), 0)
                    .intoTarget(activity.avatarCallback);

            activity.preferences.putStringPreference(
                    activity.getString(R.string.preference_user_img_url),
                    source.getUrl());

            final FirebaseUser user = activity.firebaseAuth.currentUser;
            if (user != null) {
                User userData = new User(user.getUid());
                userData.setProfileImage(source.getName());
                final AuthHelper helper = new AuthHelper(activity.preferences, new ShareResultCallback(2, activity, userData));
                helper.getToken();
            }
        }

        ImageLoader
                .get()
                .load(source.getUrl())
                .into(activity.profileImageView, new LogoutCallback(activity));
    }
}
