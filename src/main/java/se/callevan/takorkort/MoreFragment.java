/*
 * Shows the "more" screen. On each resume it computes completion percentages for the theory and
 * checklist rows of the stored language from the database and titles the language row. It also
 * fills the account row with the user's name and avatar. The avatar comes from a saved file first;
 * otherwise a placeholder icon shows and, if an image URL is stored, the image is downloaded into
 * imageCallback, which displays it as a circle and saves it. onViewCreated looks up the rows, sets
 * their visibility and click listeners, and must run before onResume uses those fields.
 */
package se.callevan.takorkort;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.database.DatabaseManager;

import imageloading.ImageLoader;
import imageloading.ImageRequest;
import imageloading.ImageTarget;

import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import se.callevan.takorkort.auth.LoginActivity;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.utils.layout.RowFourElements;
import se.callevan.takorkort.utils.layout.RowThreeElements;
import se.callevan.takorkortlite.R;

import app.compat.ColorCompat;

import utils.ViewUtils;

import app.zenvedor.MoreAccountClickListener;
import app.zenvedor.MoreOptionsClickListener;
import app.zenvedor.MoreQaClickListener;
import app.zenvedor.MoreSchoolsClickListener;

public class MoreFragment extends Fragment {

    public static final int DEFAULT_COUNT = 0;

    /**
     * The row fields are assigned in onViewCreated, and onResume and the image callback use them
     * without null checks.
     */
    public RowFourElements theoryRow;
    public RowFourElements checklistRow;
    public RowThreeElements accountRow;
    public RowThreeElements langSettingsRow;
    /**
     * Kept in a field so onDestroy can cancel this same target. Failures and start events do
     * nothing, so the placeholder icon stays.
     */
    public final ImageTarget imageCallback = new ImageTarget() {
        @Override
        public void onFailed() {}

        @Override
        public void onStarted() {}

        @Override
        public void onLoaded(final Bitmap bitmap) {
            final var res = getResources();
            final var avatarDrawable = RoundedBitmapDrawableFactory.create(res, bitmap);
            avatarDrawable.setCircular(true);
            accountRow.getIconView().setImageDrawable(avatarDrawable);
            accountRow.getIconView().setColorFilter(null);
            // Saving the file needs a context, so it is skipped once the fragment has none.
            if (getContext() == null) {
                return;
            }
            // Saved under the preference_user_img name, which onResume loads through
            // loadRoundedDrawable, so later resumes use the file instead of downloading again.
            new FileHelper(MoreFragment.this.getContext()).saveBitmap(bitmap, getString(R.string.preference_user_img));
        }
    };

    @Override
    public final void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull final LayoutInflater inflater,
                                   @Nullable final ViewGroup container,
                                   @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nav_scrollview, container, false);
    }

    @SuppressLint("DiscouragedApi")
    @Override
    public final void onResume() {
        super.onResume();
        if (getActivity() == null) {
            return;
        }
        final var store = new SharedPreferencesHelper(getActivity());
        final var language = store.getLanguage();
        final SQLiteOpenHelper databaseManager = DatabaseManager.getInstance(getActivity());
        var db = databaseManager.getReadableDatabase();
        // Stays -1 when the query fails or returns no rows, and -1 is still formatted into the row
        // text.
        var checklistsResult = -1;
        try {
            final var cursor = db.rawQuery("SELECT Done FROM CheckLists WHERE Language=?", new String[]{language});
            // Only a non-empty result is counted, and rows with Done above 0 count as finished.
            // For example, 3 done rows out of 12 give percentage(3, 12).
            if (cursor.getCount() != 0 && cursor.getCount() != -1) {
                var size = 0;
                if (cursor.moveToFirst()) {
                    do {
                        if (cursor.getInt(0) > 0) {
                            size++;
                        }
                    } while (cursor.moveToNext());
                }
                // The total is read before close(), because the cursor cannot be used afterwards.
                final var total = cursor.getCount();
                cursor.close();
                checklistsResult = ViewUtils.percentage(size, total);
            } else {
                cursor.close();
            }
        } catch (final Exception exception) {
            // Ignores exception.
        }
        // The theory query repeats the checklist counting, this time over the Theories table.
        db = databaseManager.getReadableDatabase();
        var theoriesResult = -1;
        try {
            final var cursor = db.rawQuery("SELECT Done FROM Theories WHERE Language=?", new String[]{language});
            if (cursor.getCount() != 0 && cursor.getCount() != -1) {
                var size = 0;
                if (cursor.moveToFirst()) {
                    do {
                        if (cursor.getInt(0) > 0) {
                            size++;
                        }
                    } while (cursor.moveToNext());
                }
                final var total = cursor.getCount();
                cursor.close();
                theoriesResult = ViewUtils.percentage(size, total);
            } else {
                cursor.close();
            }
        } catch (final Exception ignored) {
            // Ignores exception.
        }

        theoryRow.setInfo(getString(R.string.percentage_format, theoriesResult));
        checklistRow.setInfo(getString(R.string.percentage_format, checklistsResult));

        // Set language text.
        final var resourceId = getResources().getIdentifier(String.format("lang_%s", language), "string", getActivity().getPackageName());
        langSettingsRow.setTitle(getString(R.string.lang_settings_title, getString(resourceId)));

        // Set profile.
        final var activity = getActivity();
        final var fileHelper = new FileHelper(activity);
        final var helper = new SharedPreferencesHelper(activity);
        final String userName = helper.getStringPreference(getString(R.string.preference_user_name));
        final String userImageUrl = helper.getStringPreference(getString(R.string.preference_user_img_url));
        // An empty or missing user name shows the create-or-login text instead of the logged-in
        // text.
        accountRow.setTitle(!ViewUtils.isEmpty(userName) ? getString(R.string.logged_in_as, userName) : getString(R.string.create_or_login));
        final var drawable = fileHelper.loadRoundedDrawable(getString(R.string.preference_user_img));
        // A saved avatar is shown untinted. Otherwise the user icon is tinted with text_header
        // until a download replaces it and clears the tint.
        if (drawable != null) {
            accountRow.getIconView().setImageDrawable(drawable);
            accountRow.getIconView().setColorFilter(null);
        } else {
            accountRow.getIconView().setImageResource(R.drawable.ic_0287_user_18dp);
            accountRow.getIconView().setColorFilter(ColorCompat.getColor(activity, R.color.text_header));
            // A download starts only when no saved image exists and a URL is stored; the bitmap
            // arrives in imageCallback.
            if (!ViewUtils.isEmpty(userImageUrl)) {
                final ImageLoader imageLoader = ImageLoader.getInstance();
                final Uri imageUri = Uri.parse(userImageUrl);
                new ImageRequest(imageLoader, imageUri, 0).loadInto(imageCallback);
            }
        }
    }

    @Override
    public final void onDestroy() {
        // Cancels a pending avatar download so the callback does not run for a destroyed fragment.
        ImageLoader.getInstance().cancelRequest(imageCallback);
        super.onDestroy();
    }

    @Override
    public final void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        checklistRow = view.findViewById(R.id.checklist_layout);
        theoryRow = view.findViewById(R.id.theory_layout);
        accountRow = view.findViewById(R.id.account_layout);
        // Each listener is built from this fragment and a number, and the same listener class is
        // reused with different numbers on different rows.
        view.findViewById(R.id.other_apps_row).setOnClickListener(new MoreOptionsClickListener(this, 0));
        view.findViewById(R.id.qa_row).setOnClickListener(new MoreQaClickListener(this, 0));
        view.findViewById(R.id.schools_row).setOnClickListener(new MoreSchoolsClickListener(this, 0));
        view.findViewById(R.id.word_list_row).setOnClickListener(new MoreOptionsClickListener(this, 1));
        view.findViewById(R.id.roadsigns_row).setOnClickListener(new MoreAccountClickListener(this, 1));
        final var adsRow = view.findViewById(R.id.app_ad_row);
        final var appId = getString(R.string.app_ad_id);
        // The ad row shows only when the app_ad_id resource is non-empty.
        adsRow.setVisibility(ViewUtils.isEmpty(appId) ? View.GONE : View.VISIBLE);
        adsRow.setOnClickListener(new MoreQaClickListener(this, 1));

        // The language settings show only when more than one code is listed. "se,en" splits into
        // two codes, so they are visible.
        final var languages = "se,en".split(",");
        final var settingsRow = view.findViewById(R.id.settings_row_header);
        final var show = languages.length > 1;
        settingsRow.setVisibility(show ? View.VISIBLE : View.GONE);
        langSettingsRow = view.findViewById(R.id.lang_settings_title);
        langSettingsRow.setOnClickListener(new MoreSchoolsClickListener(this, 1));
        langSettingsRow.setVisibility(show ? View.VISIBLE : View.GONE);

        // The checklist and video rows are shown or hidden by boolean resources.
        final var showChecklist = getResources().getBoolean(R.bool.showChecklist);
        checklistRow.setVisibility(showChecklist ? View.VISIBLE : View.GONE);

        final var videoLayout = view.findViewById(R.id.video_layout);
        final var showVideos = getResources().getBoolean(R.bool.showVideos);
        videoLayout.setVisibility(showVideos ? View.VISIBLE : View.GONE);
        videoLayout.setOnClickListener(new MoreOptionsClickListener(this, 2));

        theoryRow.setOnClickListener(new MoreAccountClickListener(this, 2));
        checklistRow.setOnClickListener(new MoreQaClickListener(this, 2));
        accountRow.setOnClickListener(new MoreAccountClickListener(this, 0));
    }

    /**
     * Starts LoginActivity through the host activity and does nothing when the fragment is
     * detached.
     */
    public void gotoAccount(final View view) {
        if (getActivity() != null) {
            getActivity().startActivity(new Intent(view.getContext(), LoginActivity.class));
        }
    }

    /**
     * Opens the first gplay_dev entry and falls back to the second when no activity can handle the
     * first.
     */
    public void gotoOtherApps(final View view) {
        if (getActivity() != null) {
            final var play = getResources().getStringArray(R.array.gplay_dev);
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(play[0])));
            } catch (final ActivityNotFoundException exception) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(play[1])));
            }
        }
    }
}
