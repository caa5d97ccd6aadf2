/*
 * Holds one video row's title, thumbnail and clickable layout. Its constructor starts YouTube
 * thumbnail initialization with the adapter's listener, whose callback later records the loader
 * for this view.
 */
package app.videos;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeThumbnailView;

import java.util.List;

import se.callevan.takorkortlite.R;

public final class VideoViewHolder extends RecyclerView.ViewHolder {

    public Context context;
    public TextView titleView;
    public YouTubeThumbnailView thumbnailView;
    public View videoLayout;

    public VideoViewHolder(View view, List videos, String apikey, VideoListAdapter.ThumbnailListener thumbnailListener) {
        super(view);
        this.context = view.getContext();
        this.titleView = view.findViewById(R.id.text);
        this.thumbnailView = view.findViewById(R.id.thumbnail);
        this.videoLayout = view.findViewById(R.id.video_linear_layout);
        // Connect the thumbnail view to the YouTube service
        thumbnailView.initialize(apikey, thumbnailListener);
        // The click listener shares the adapter's item list and looks the video up by adapter
        // position when the row is clicked.
        this.videoLayout.setOnClickListener(new VideoClickListener(this, videos));
    }
}
