/*
 * Opens a clicked video row in YouTube's standalone player. On a click it reads the row's current
 * adapter position, looks that VideoItem up in the list shared with the adapter, and checks the
 * YouTube API service. When the check reports SUCCESS, it starts an activity with an intent built
 * by createIntent; otherwise it builds an InfoDialog saying YouTube is missing. The holder's
 * context must be an Activity, because it is cast for the package and window lookups.
 */
package app.videos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.WindowManager;

import java.util.List;

import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;

import dialog.DialogContent;
import dialog.InfoDialog;
import se.callevan.takorkortlite.R;

public final class VideoClickListener implements View.OnClickListener {

    public final VideoViewHolder holder;
    public final List videos;

    public VideoClickListener(VideoViewHolder holder, List videos) {
        this.holder = holder;
        this.videos = videos;
    }

    @Override
    public void onClick(View v) {
        int startTime = 0;
        // The position is read at click time, so the lookup follows the row's current place in the
        // shared list.
        final int position = holder.getAdapterPosition();
        VideoItem video = (VideoItem) this.videos.get(position);
        if (video.videoId != null) {
            // playbackTime is multiplied by 1000 into milliseconds, so a value of 90 gives a start
            // time of 90000.
            startTime = (int) (video.playbackTime * 1000);
            Context context = holder.context;
            // The developer key passed here is the google_maps_key string resource.
            if (YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(context).equals(YouTubeInitializationResult.SUCCESS))
                context.startActivity(createIntent((Activity) context, context.getString(R.string.google_maps_key), video.videoId, startTime));
            else { // youtube is not installed
                new InfoDialog(new DialogContent(holder.context, holder.context.getString(R.string.youtube_missing_title), holder.context.getString(R.string.youtube_missing_info)));
            }
        }
    }

    private Intent createIntent(Activity activity, String developerKey, String videoId, int startTimeMillis) {
        // This overload fixes lightbox mode to false.
        return createIntent(activity, developerKey, videoId, startTimeMillis, false);
    }

    private Intent createIntent(Activity activity, String developerKey, String videoId, int startTimeMillis, boolean lightboxMode) {
        if (videoId == null) {
            throw new NullPointerException("The videoId cannot be null");
        }

        if (developerKey == null) {
            throw new NullPointerException("The developerKey cannot be null");
        }

        Intent intent = (new Intent("com.google.android.youtube.api.StandalonePlayerActivity.START")).putExtra("video_id", videoId);

        // putExtra returns the same Intent, so extendedIntent and intent are one object, and every
        // extra ends up on the returned intent.
        Intent extendedIntent = intent.putExtra("app_package", activity.getPackageName());
        String versionName;
        try {
            versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The checked lookup failure is rethrown as an unchecked IllegalStateException, so
            // onClick needs no checked exception handling.
            throw new IllegalStateException("Cannot retrieve calling Context's PackageInfo", e);
        }

        extendedIntent.putExtra("app_version", versionName).putExtra("client_library_version", "1.2.2");
        intent.putExtra("developer_key", developerKey).putExtra("autoplay", true).putExtra("lightbox_mode", lightboxMode).putExtra("start_time_millis", startTimeMillis);
        // True when the window is not fullscreen; this value is sent as window_has_status_bar.
        boolean hasStatusBar = (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
        return intent.putExtra("window_has_status_bar", hasStatusBar);
    }
}
