package app.videos;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appsflyer.R;
import com.google.android.youtube.player.YouTubeThumbnailView;

import java.util.List;

import v6.k_2;

/**
 * Each holder opens its own thumbnail connection once, at creation; binding later reuses it.
 */
public final class VideoViewHolder extends RecyclerView.ViewHolder {

    public Context context;
    public TextView titleView;
    public YouTubeThumbnailView thumbnailView;
    public View videoLayout;

    public VideoViewHolder(View view, List videos, String apikey, VideoListAdapter.ThumbnailListener thumbnailListener) {
        super(view);
        this.context = view.getContext();
        this.titleView = view.findViewById(R.id.text);
        // The title id comes from the com.appsflyer R class, while the other ids come from the
        // app's R.
        this.thumbnailView = view.findViewById(se.callevan.takorkortlite.R.id.thumbnail);
        this.videoLayout = view.findViewById(se.callevan.takorkortlite.R.id.video_linear_layout);
        // Connect the thumbnail view to the YouTube service
        YouTubeThumbnailView.b_2 connectionListener = new YouTubeThumbnailView.b_2(thumbnailView, thumbnailListener);
        // The same listener object fills both callback slots of the client.
        k_2 client = v6.b_2.a.b(thumbnailView.getContext(), apikey, connectionListener, connectionListener);
        thumbnailView.e = client;
        client.d();
        this.videoLayout.setOnClickListener(new VideoClickListener(this, videos));
    }
}
