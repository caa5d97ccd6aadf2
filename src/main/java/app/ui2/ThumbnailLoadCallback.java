package app.ui2;

import e9.e_2;
import e9.s;
import e9.w_2;

import se.callevan.takorkort.backend.models.source.Source;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkortlite.R;

/**
 * onSuccess does nothing. Only a() starts a reload from the source URL.
 */
public final class ThumbnailLoadCallback implements e_2 {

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
    public final void a() {
        // Loads the source URL into the fragment's imageView with no_thumbnail assigned to the
        // request. It registers a BitmapSaveCallback, which saves any bitmap it receives under the
        // source name.
        final s imageLoader = s.e();
        final w_2 imageRequest = imageLoader.f(source.getUrl());
        imageRequest.d = R.drawable.no_thumbnail;
        imageRequest.c(fragment.imageView, null);
        imageRequest.d(new BitmapSaveCallback(this));
    }
}
