/*
 * Handles the saved user profile. It caches the profile image URL, the name and the searchable
 * flag in preferences and stores the auth token. It then registers this installation with the
 * backend and hands control to InstallationCallback. The installation carries the stored
 * installation ID, the name passed to this callback rather than the one on the returned user, and
 * the app's version name.
 */
package app.auth.callbacks;

import android.content.pm.PackageManager;
import android.net.Uri;

import se.callevan.takorkort.auth.LoginActivity;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.delegates.implementations.InitiateInstallationDelegate;
import se.callevan.takorkort.backend.models.installation.Installation;
import se.callevan.takorkort.backend.models.user.User;
import se.callevan.takorkortlite.R;

import utils.ViewUtils;

import imageloading.ImageLoader;
import imageloading.ImageRequest;

public final class SaveUserCallback implements ResultCallback<User> {
    public final LoginActivity activity;
    public final String name;
    public final String token;

    public SaveUserCallback(LoginActivity activity, String name, String token) {
        this.activity = activity;
        this.name = name;
        this.token = token;
    }

    @Override
    public void onFailure() {
        activity.showDefaultError();
    }

    @Override
    public void onError(String response) {
        activity.showError(response);
    }

    @Override
    public void onResult(User user) {
        // Without an image URL, no avatar is loaded and the stored image URL preference is not
        // written, so any earlier value stays in place.
        if (!ViewUtils.isEmpty(user.getProfileImageURL())) {
            ImageLoader loader = ImageLoader.getInstance();
            Uri uri = Uri.parse(user.getProfileImageURL());
            // Loads the profile picture into the activity's avatarCallback target.
            new ImageRequest(loader, uri, 0).intoTarget(activity.avatarCallback);

            activity.preferences.putStringPreference(activity.getString(R.string.preference_user_img_url), user.getProfileImageURL());
        }
        activity.preferences.putBooleanPreference("searchable", user.isSearchable());
        activity.preferences.putStringPreference(activity.getString(R.string.preference_user_name), user.getName());

        // Store the token and register this installation with the backend.
        Long installationId = activity.preferences.getInstallationID();
        activity.preferences.putAuthToken(token);
        String versionName;
        try {
            versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "";
        }
        Installation installation = new Installation(installationId, name, versionName);
        InstallationCallback installationCallback = new InstallationCallback(activity, token);
        new InitiateInstallationDelegate(installation, token, installationCallback).doDelegate();
    }
}
