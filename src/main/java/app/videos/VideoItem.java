/*
 * A video list entry that copies the YouTube id, initial playback time and title from a Video
 * model. View type 1 reaches the adapter's default branches.
 */
package app.videos;

import listitems.ListItem;
import se.callevan.takorkort.backend.models.video.Video;

public final class VideoItem extends ListItem {

    public Long playbackTime;
    public String title;
    public String videoId;

    public VideoItem(Video video) {
        videoId = video.getYoutubeID();
        playbackTime = video.getInitialPlaybackTime();
        title = video.getTitle();
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
