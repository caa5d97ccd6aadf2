/*
 * Picasso callback for a thumbnail load into the fragment's imageView. When that load fails,
 * onError requests the source URL again and shows the no_thumbnail placeholder while loading. It
 * also targets a BitmapSaveCallback, so the downloaded bitmap is written to storage under the
 * source name.
 */
package app.ui2;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import se.callevan.takorkort.backend.models.source.Source;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkortlite.R;

/**
 * onSuccess does nothing. Only onError starts a reload from the source URL.
 */
public final class ThumbnailLoadCallback implements Callback {

    public final FileHelper fileHelper;
    public final QuestionFragment fragment;
    public final Source source;

    public ThumbnailLoadCallback(Source source, FileHelper fileHelper, QuestionFragment fragment) {
        this.fragment = fragment;
        this.source = source;
        this.fileHelper = fileHelper;
    }

    @Override
    public final void onSuccess() {}

    @Override
    public final void onError(Exception e) {
        final Picasso imageLoader = Picasso.get();
        final RequestCreator imageRequest = imageLoader.load(source.getUrl());
        imageRequest.placeholder(R.drawable.no_thumbnail);
        imageRequest.into(fragment.imageView, null);
        // A second into call on the same request starts a separate load whose bitmap goes to
        // BitmapSaveCallback for saving.
        imageRequest.into(new BitmapSaveCallback(this));
    }
}
