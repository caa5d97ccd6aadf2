/*
 * Shows the saved videos in a vertical RecyclerView. The videos stored under the "Videos" key
 * become a flat list for VideoListAdapter: an optional billboard, then category headers and video
 * items. The adapter is kept in a field so onDestroy can release the YouTube thumbnail loaders it
 * collected. Back and the home button both finish the screen with a slide-out animation.
 */
package se.callevan.takorkort.videos;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeThumbnailLoader;

import java.util.ArrayList;
import java.util.List;

import app.videos.BillboardItem;
import app.videos.VideoDividerDecoration;
import app.videos.VideoItem;
import app.videos.VideoListAdapter;

import se.callevan.takorkort.backend.models.video.Video;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.utils.BaseActivity;
import se.callevan.takorkortlite.R;

import listitems.CategoryItem;

import utils.ViewUtils;

public class VideosMainActivity extends BaseActivity {

    public VideoListAdapter adapter;

    @Override
    public final void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recyclerview);
        updateActionBarTitle(R.string.title_videos);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new VideoDividerDecoration(this));
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        FileHelper helper = new FileHelper(this);
        // A null result leaves the item list empty, and the adapter is still created with no
        // items.
        List<Video> videos = helper.loadObject("Videos");
        // The list is left raw because it mixes billboard, category and video items.
        ArrayList items = new ArrayList<>();
        if (videos != null) {
            String ytTitle = getString(R.string.yt_title);
            // The billboard is added only when the yt_title text is non-blank.
            if (!ViewUtils.isBlank(ytTitle)) {
                items.add(new BillboardItem(this));
            }
            for (Video video : videos) {
                // A header goes before each video whose category index is 0, so headers mark where
                // each category starts in the stored order. For example, indices 0, 1, 0 give
                // header, video, video, header, video.
                if(video.getCategoryIndex() == 0) {
                    String cat = video.getCategory();
                    items.add(new CategoryItem(cat));
                }
                items.add(new VideoItem(video));
            }
        }
        recyclerView.setAdapter(this.adapter = new VideoListAdapter(this, items));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Release every thumbnail loader the adapter still holds and drop its thumbnail cache
        for (YouTubeThumbnailLoader loader : adapter.thumbnailLoaders.values()) {
            loader.release();
        }
        adapter.thumbnailCache = null;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
