/*
 * Captures the player and the wanted visibility so the change can be posted and run later. Running
 * it more than once gives the same result.
 */
package helpers;

import android.view.View;

import se.callevan.takorkort.jcplayer.JcPlayerView;

/**
 * Shows the theory audio player when its page is at the top and hides it while the page is
 * scrolled down.
 */
public final class AudioPlaybackTask implements Runnable {

    public final JcPlayerView player;
    public final boolean show;

    public AudioPlaybackTask(JcPlayerView player, boolean show) {
        this.player = player;
        this.show = show;
    }

    @Override
    public final void run() {
        // GONE rather than INVISIBLE frees the player's space in the layout while it is hidden.
        player.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
