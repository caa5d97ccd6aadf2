/*
 * Opens the web address held in the yt_channel_url string resource with an ACTION_VIEW intent,
 * started from the tapped view's context.
 */
package app.videos;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import se.callevan.takorkortlite.R;

/**
 * Opens the YouTube channel that the billboard row of the video list advertises.
 */
public final class BillboardClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        String url = view.getContext().getString(R.string.yt_channel_url);
        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
