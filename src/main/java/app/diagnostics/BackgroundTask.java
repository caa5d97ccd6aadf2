/*
 * Loads previously saved video thumbnails into a list adapter's cache and marks the adapter as
 * initialized when done.
 */
package app.diagnostics;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;

import app.videos.VideoItem;
import app.videos.VideoListAdapter;
import listitems.ListItem;

/**
 * Work run on a background thread. Kind 7 (the only kind) fills a VideoListAdapter's thumbnail
 * cache with the thumbnails saved earlier, one per video of the list, and marks the cache ready.
 */
public final class BackgroundTask implements Runnable {

    public final int kind;
    public final Object target;
    public final Object payload;

    public BackgroundTask(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        // run ignores kind: target is always cast to VideoListAdapter and payload to the item
        // list.
        VideoListAdapter adapter = (VideoListAdapter) target;
        ArrayList<ListItem> items = (ArrayList<ListItem>) payload;
        HashMap<String, Drawable> cache = adapter.thumbnailCache;
        for (ListItem item : items) {
            // A null cache ends the run at the first item and leaves initialized false. With an
            // empty list the loop is skipped and initialized still becomes true.
            if (cache == null) return;
            if (item instanceof VideoItem && ((VideoItem) item).videoId != null) {
                String videoId = ((VideoItem) item).videoId;
                Drawable thumbnail = adapter.fileHelper.loadDrawable(videoId);
                // Videos with no saved thumbnail are left out of the cache rather than stored as
                // null.
                if (thumbnail != null) cache.put(videoId, thumbnail);
            }
        }
        adapter.initialized = true;
    }
}
