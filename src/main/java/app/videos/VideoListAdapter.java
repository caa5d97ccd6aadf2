/*
 * Feeds a RecyclerView that mixes category headers (type 0), billboard rows (type 2) and video
 * rows (any other type, in practice VideoItem's 1). Each video holder starts YouTube thumbnail
 * initialization in its constructor. The shared thumbnailListener then records the view's loader
 * in thumbnailLoaders and loads the video id left in the view's tag. Binding sets that tag when no
 * loader exists yet; when a loader exists, it shows a cached drawable or the placeholder and loads
 * the id directly. A background task receives the item list at construction.
 */
package app.videos;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import holders.HeaderViewHolder;
import listitems.CategoryItem;
import listitems.ListItem;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.utils.layout.BillboardView;
import se.callevan.takorkortlite.R;
import app.diagnostics.BackgroundTask;

public final class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows in display order; each item's view type picks both the holder that is built and the
     * bind branch that is used.
     */
    public final List<ListItem> items;
    public final String apiKey;
    /**
     * Shared by every video holder. YouTube calls it when a thumbnail view finishes initializing,
     * which may happen after the row was bound.
     */
    public final VideoListAdapter.ThumbnailListener thumbnailListener = new ThumbnailListener() {
        @Override
        public final void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader) {
            view.setTag(R.id.thumbnailloader, loader);
            // onBindViewHolder left this id on the view while the loader was still missing.
            String videoId = (String) view.getTag(R.id.videoid);
            // If the cache field is null, the method returns here, before the loader is recorded
            // or given a video.
            if (thumbnailCache == null) return;
            if (thumbnailCache.get(videoId) == null) {
                view.setImageResource(R.drawable.no_thumbnail);
            } else {
                view.setImageDrawable(thumbnailCache.get(videoId));
            }
            thumbnailLoaders.put(view, loader);
            // A null or empty id skips loading, so the placeholder or cached image stays.
            if (videoId != null && !videoId.isEmpty()) loader.setVideo(videoId);
            loader.setOnThumbnailLoadedListener(new ThumbnailLoaderListener(this));
        }

        @Override
        public final void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult result) {}
    };
    /**
     * Keyed by thumbnail view, so a recycled holder finds its loader again when it is rebound to
     * another video.
     */
    public final HashMap<YouTubeThumbnailView, YouTubeThumbnailLoader> thumbnailLoaders = new HashMap<>();
    /**
     * Drawables keyed by video id; a missing entry means the no_thumbnail placeholder is shown.
     */
    public HashMap<String, Drawable> thumbnailCache = new HashMap<>();
    public boolean initialized;

    public final FileHelper fileHelper;

    public VideoListAdapter(Context context, ArrayList<ListItem> items) {
        this.apiKey = context.getString(R.string.google_maps_key);
        initialized = false;
        fileHelper = new FileHelper(context);
        // The task is given the list argument itself rather than the field, which is assigned on
        // the next line.
        startCacheInitialization(items);
        this.items = items;
    }

    private void startCacheInitialization(ArrayList<ListItem> items) {
        // Runs on a plain new thread; the constructor does not wait for it to finish.
        final Thread backgroundThread = new Thread(new BackgroundTask(7, this, items));
        backgroundThread.start();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
       return items.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            // Though listed first, this branch runs only for types other than 0 and 2, so it
            // handles the VideoItem rows of type 1.
            default:
                VideoItem video = (VideoItem) items.get(position);
                VideoViewHolder videoHolder = (VideoViewHolder) holder;
                if (video == null) return;
                String title = video.title;
                String videoId = video.videoId;
                videoHolder.titleView.setText(title);
                if (thumbnailLoaders == null) return;
                YouTubeThumbnailLoader loader = thumbnailLoaders.get(videoHolder.thumbnailView);
                // With no recorded loader, initialization is still pending, so only the tag is set
                // and the listener loads the video once the loader arrives.
                if (loader == null) {
                    // This is the initial loading
                    videoHolder.thumbnailView.setTag(R.id.videoid, videoId);
                } else {
                    // Loader already exists for thumbnail
                    // Read drawable from cache if existing
                    if (thumbnailCache.get(videoId) == null) {
                        videoHolder.thumbnailView.setImageResource(R.drawable.no_thumbnail);
                    } else {
                        videoHolder.thumbnailView.setImageDrawable(thumbnailCache.get(videoId));
                    }
                    // The tag follows the bound video, so a retry after a throw loads this row's
                    // own id.
                    videoHolder.thumbnailView.setTag(R.id.videoid, videoId);
                    try {
                        loader.setVideo(videoId);
                    } catch (Exception ex) {
                        loader.setVideo((String) videoHolder.thumbnailView.getTag(R.id.videoid));
                    }
                }
                break;
            case 2:
                BillboardItem billboard = (BillboardItem) items.get(position);
                BillboardHolder billboardHolder = (BillboardHolder) holder;
                String billboardTitle = billboard.title;
                String description = billboard.description;
                BillboardClickListener listener = billboard.clickListener;
                ((BillboardView) billboardHolder.itemView).setTitle(billboardTitle);
                ((BillboardView) billboardHolder.itemView).setDescription(description);
                ((BillboardView) billboardHolder.itemView).setImage(R.drawable.ic_yt_24dp);
                // The listener comes from the item, so each billboard entry keeps its own.
                billboardHolder.itemView.setOnClickListener(listener);
                break;
            case 0:
                CategoryItem category = (CategoryItem) items.get(position);
                String categoryTitle = category.title;
                ((HeaderViewHolder) holder).title.setText(categoryTitle);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates a header row, 2 inflates a BillboardView, and every other type inflates
        // a video row whose holder starts thumbnail initialization.
        switch (viewType) {
            case 0:
                View category = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_header, parent, false);
                return new HeaderViewHolder(category);
            default:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_videos, parent, false);
                return new VideoViewHolder(view, items, apiKey, thumbnailListener);
            case 2:
                BillboardView billboardView = (BillboardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.billboard_view, parent, false);
                return new BillboardHolder(billboardView);
        }
    }

  /**
   * A named subtype of the YouTube initialization callback that is passed from the adapter to
   * holders and wrapped by ThumbnailLoaderListener.
   */
  public interface ThumbnailListener extends YouTubeThumbnailView.OnInitializedListener {}


}
