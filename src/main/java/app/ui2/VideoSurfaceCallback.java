/*
 * Ties the fragment's video player to the surface lifecycle: it hands the holder to the player as
 * its display once the surface exists and releases the player when the surface is destroyed.
 */
package app.ui2;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

public final class VideoSurfaceCallback implements SurfaceHolder.Callback {

    /**
     * Holds no player of its own; it reads the fragment's public videoPlayer field at each
     * callback.
     */
    public final QuestionFragment fragment;

    public VideoSurfaceCallback(QuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        try {

            if (fragment.videoPlayer != null) {
                fragment.videoPlayer.setDisplay(holder);
            }

        } catch (IllegalStateException exc) {
            // The player cannot take a display in its current state
            return;
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format,
                               int width, int height) {
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {

        if (fragment.videoPlayer != null) {
            fragment.videoPlayer.release();
        }
    }
}
