/*
 * Robolectric tests of the videos screen. The list built from synced videos holds a billboard row,
 * category headers and video rows. A tap plays the video in the YouTube app's standalone player,
 * and a dialog appears when that app is missing. Every test first imports the videos with a
 * throwaway activity as context. Helpers lay the list out at a fixed size so rows have view
 * holders, and find the first video by scanning the adapter's items.
 */
package se.callevan.takorkort.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.videos.VideoItem;
import listitems.CategoryItem;
import se.callevan.takorkort.first.ContentSyncer;
import se.callevan.takorkortlite.R;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    @Before
    public void seed() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        // Only the videos are imported, and the completion callback does nothing.
        new ContentSyncer(() -> { }, activity, "").syncVideos();
    }

    private static View row(VideosMainActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Measuring and laying out the list at 800 by 6000 pixels binds the rows that fit in that
        // height. A position further down has no holder, so reading its itemView throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int firstVideo(VideosMainActivity activity) {
        // The billboard and headers come before the videos, so the first VideoItem's index is
        // searched for rather than assumed. A list without videos fails the test.
        for (int i = 0; i < activity.adapter.items.size(); i++) if (activity.adapter.items.get(i) instanceof VideoItem) return i;
        throw new AssertionError("no video");
    }

    @Test
    public void listsVideosUnderTheirCategoriesAndPlaysOneInYouTube() {
        ActivityController<VideosMainActivity> controller = Robolectric.buildActivity(VideosMainActivity.class).setup();
        VideosMainActivity activity = controller.get();
        assertEquals(activity.getString(R.string.title_videos), activity.getSupportActionBar().getTitle());
        // Billboard first, then a header before each category's first video.
        assertEquals(2, activity.adapter.items.get(0).getViewType());
        assertTrue(activity.adapter.items.get(1) instanceof CategoryItem);
        int video = firstVideo(activity);
        VideoItem item = (VideoItem) activity.adapter.items.get(video);
        View videoRow = row(activity, video);
        assertEquals(item.title, ((TextView) videoRow.findViewById(R.id.text)).getText().toString());
        assertEquals(((CategoryItem) activity.adapter.items.get(1)).title,
                ((TextView) row(activity, 1).findViewById(R.id.row_header_title)).getText().toString());

        // Installing a package under the YouTube app's name makes the app count as present. The
        // tap then starts its standalone player with the video ID as an extra.
        PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        shadowOf(activity.getPackageManager()).installPackage(youtube);
        videoRow.findViewById(R.id.video_linear_layout).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.google.android.youtube.api.StandalonePlayerActivity.START", play.getAction());
        assertEquals(item.videoId, play.getStringExtra("video_id"));

        // Destroying the activity must drop the adapter's thumbnail cache.
        controller.pause().stop().destroy();
        assertNull(activity.adapter.thumbnailCache);
    }

    @Test
    public void withoutYouTubeATapExplainsWhatIsMissing() {
        VideosMainActivity activity = Robolectric.buildActivity(VideosMainActivity.class).setup().get();
        row(activity, firstVideo(activity)).findViewById(R.id.video_linear_layout).performClick();
        // Without the app, no activity is started and a dialog is shown instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }
}
