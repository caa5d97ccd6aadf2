package se.callevan.takorkort.jcplayer;

public final class ProgressThread extends Thread {
    public final JcPlayerService service;

    public ProgressThread(JcPlayerService service) {
        this.service = service;
    }

    // Reports the playback position once per second while the service keeps playing.
    @Override
    public final void run() {
        // isPlaying ends the loop, read again on each pass, so a stop is noticed after the current
        // sleep. An interrupt, or a player that is gone or in a bad state, ends it too; play()
        // starts a new thread.
        while (this.service.isPlaying) {
            try {
                JcPlayerService.OnProgressListener progressListener = this.service.progressListener;
                if (progressListener != null) {
                    progressListener.onPositionChanged(this.service.mediaPlayer.getCurrentPosition());
                }
                Thread.sleep(1000);
            } catch (IllegalStateException | InterruptedException | NullPointerException e) {
                e.printStackTrace();
                return;
            }
        }
    }
}
