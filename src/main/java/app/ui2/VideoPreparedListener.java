/*
 * Starts a prepared video and fits its surface to the screen. When the player is ready, the
 * progress bar is hidden and the surface gets a size that keeps the video's aspect ratio within
 * the screen bounds, plus a click listener tied to the player. Playback then starts.
 */
package app.ui2;

import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;


import app.auth.callbacks.ActionClickListener;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    public final QuestionFragment fragment;
    public final ProgressBar progressBar;
    public final SurfaceView surfaceView;

    public VideoPreparedListener(QuestionFragment fragment, ProgressBar progressBar, SurfaceView surfaceView) {
        this.fragment = fragment;
        this.progressBar = progressBar;
        this.surfaceView = surfaceView;
    }

    @Override
    public final void onPrepared(final MediaPlayer mediaPlayer) {
        progressBar.setVisibility(View.GONE);

        // Scale the surface to fit the screen while keeping the video's aspect ratio
        RelativeLayout.LayoutParams layoutParams = null;
        // Without an attached activity no size is computed, so the surface keeps its layout and
        // gets no click listener, but playback still starts.
        if (fragment.getActivity() != null && fragment.getActivity().getWindowManager() != null) {
            int width = mediaPlayer.getVideoWidth();
            int height = mediaPlayer.getVideoHeight();
            float videoProportion = (float) width / (float) height;
            DisplayMetrics metrics = new DisplayMetrics();
            fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            int screenHeight = metrics.heightPixels;
            float screenProportion = (float) screenWidth / (float) screenHeight;

            // Example: a 1920x1080 video (1.78) on a 1080x1920 screen (0.56) is relatively wider,
            // so it gets width 1080 and height 1080/1.78 = 607. A relatively narrower video fills
            // the screen height instead.
            if (videoProportion > screenProportion) {
                layoutParams = new RelativeLayout.LayoutParams(screenWidth, (int) ((float) screenWidth / videoProportion));
            } else {
                layoutParams = new RelativeLayout.LayoutParams((int) ((float) screenHeight * videoProportion), screenHeight);
            }
        }

        if (layoutParams != null) {
            surfaceView.setLayoutParams(layoutParams);
            surfaceView.setOnClickListener(new ActionClickListener(mediaPlayer, 10));
        }

        try {
            // An IllegalStateException from start is caught and ignored, so the view stays up
            // without playback.
            mediaPlayer.start();
        } catch (IllegalStateException ignored) { }
    }
}
