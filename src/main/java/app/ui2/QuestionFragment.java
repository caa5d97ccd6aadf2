/*
 * Shows one quiz question: a media header (online video or image), the question text, an optional
 * explanation and a column of answer options in a fixed display order. newInstance packs the
 * question, the flags and that display order into the argument bundle, so the same order comes
 * back whenever the fragment is rebuilt from its arguments. onAttach binds the host as the answer
 * listener. onViewCreated then reads the arguments, loads the media and builds one
 * AnswerOptionLayout per answer, and onStart enables the answers. Media players created here live
 * in public fields shared with the video callbacks and are released in onDestroy.
 */
package app.ui2;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.auth.callbacks.DelegatingClickListener;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import utils.ViewUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import se.callevan.takorkort.backend.models.question.Question;
import se.callevan.takorkort.backend.models.source.Source;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.backend.utils.NetworkHelper;
import se.callevan.takorkort.practice.AnswerOptionLayout;
import se.callevan.takorkortlite.R;

public class QuestionFragment extends Fragment {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Set from the host context in onAttach.
     */
    public OnQuestionAnsweredListener listener;

    public ImageView imageView;

    public ViewGroup answersLayout;

    public TextView description;

    /**
     * Created only for an online video question in onViewCreated; VideoSurfaceCallback reads and
     * releases it through this field.
     */
    public MediaPlayer videoPlayer;

    public Question question;

    /**
     * Both sounds are created in onViewCreated for every question and released in onDestroy.
     */
    public MediaPlayer correctSound;
    public MediaPlayer incorrectSound;

    /**
     * The bundle keys written here ("no", "object", "show", "get_results", "order") are the ones
     * onViewCreated reads back, so renaming one means changing both places.
     */
    @NonNull
    public static QuestionFragment newInstance(final int index,
                                               @NonNull final Question object,
                                               final boolean show,
                                               final boolean showCorrectAnswer) {

        final QuestionFragment fragment = new QuestionFragment();

        final ArrayList<Integer> order;
        // A stored result order is used in preference to a new one; it is copied into an ArrayList
        // because putIntegerArrayList accepts only that type.
        if (object.getResultOrder() != null) {
            order = new ArrayList<>(object.getResultOrder());
        } else {
            order = new ArrayList<>();
        }

        final Bundle args = new Bundle();
        args.putInt("no", index);
        args.putParcelable("object", object);
        args.putBoolean("show", show);
        args.putBoolean("get_results", showCorrectAnswer);

        // When the stored order is missing or empty, build 0..n-1 and shuffle it if mixing is on;
        // e.g. three answers with mixing may give [2, 0, 1], so display slot 0 shows answer 2.
        if (order.isEmpty()) {

            final int length = object.getAnswers().size();
            final boolean shuffle = object.isShouldMixAnswers();
            for (int i = 0; i < length; i++) {
                //noinspection UseBulkOperation
                order.add(i);
            }
            if (shuffle) {
                Collections.shuffle(order);
            }
        }

        args.putIntegerArrayList("order", order);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onAttach(Context context) {

        super.onAttach(context);

        // The host must implement OnQuestionAnsweredListener; otherwise the cast fails and is
        // rethrown with only the context's string as the message.
        try {
            listener = (OnQuestionAnsweredListener) context;
        } catch (final ClassCastException exc) {
            throw new ClassCastException(context.toString());
        }
    }

    @Override
    public final View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_question_view, container, false);
    }

    @Override
    public final void onDestroy() {

        // Each resource is null-checked because onViewCreated may return early or skip the video
        // or image setup.
        if (videoPlayer != null) {
            videoPlayer.release();
        }

        if (imageView != null) {
            imageView.setImageBitmap(null);
        }

        if (correctSound != null) {
            correctSound.release();
        }

        if (incorrectSound != null) {
            incorrectSound.release();
        }

        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(@NonNull final Bundle outState) {

        super.onSaveInstanceState(outState);
        new Bundle().putAll(getArguments());
    }

    @Override
    public final void onStart() {

        super.onStart();
        // Re-enables the answers that onViewCreated disabled while building them; onStart runs
        // after onViewCreated in the fragment lifecycle.
        answersLayout.setEnabled(true);
    }

    @Override
    public final void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {

        final Bundle args = getArguments();
        // Without arguments, a question or an order, nothing is built and the layout stays as
        // inflated.
        if (args == null) {
            return;
        }
        question = args.getParcelable("object");
        final ArrayList<Integer> order = args.getIntegerArrayList("order");
        if (question == null || order == null) {
            return;
        }
        correctSound = MediaPlayer.create(getContext(), R.raw.correctanswer);
        incorrectSound = MediaPlayer.create(getContext(), R.raw.incorrectanswer);

        final boolean showCorrectAnswer = args.getBoolean("get_results");
        final boolean show = args.getBoolean("show");
        final int index = args.getInt("no");

        final ViewGroup sourceLayout = view.findViewById(R.id.source_layout);
        final Context context = view.getContext();
        // Default header, kept as it is when the question has no sources and replaced by the video
        // layout for a video source.
        View header = View.inflate(context, R.layout.question_image_header, null);

        if (question.hasSources()) {
            // Only the first source is used; for images, updateSource chooses a remote load plus
            // save over a local load.
            final Source source = question.getSources().get(0);
            final boolean updateSource = question.getUpdateSource();

            if (source.isVideoType()) {
                final String url = source.getUrl();
                View videoLayout = null;
                // The video layout is inflated only when the activity and its window exist,
                // because the window format is set below.
                if (getActivity() != null && getActivity().getWindow() != null) {
                    videoLayout = View.inflate(context, R.layout.video_layout, null);
                    if (!ViewUtils.isNullOrEmpty(url)) {
                        final ProgressBar loading = videoLayout.findViewById(R.id.video_loading);
                        final SurfaceView surfaceView = videoLayout.findViewById(R.id.videoView);
                        final View error = videoLayout.findViewById(R.id.video_error);

                        final boolean connected = NetworkHelper.isNetworkConnected(getActivity());
                        // When offline, the error view shows at once and player setup is skipped;
                        // when online it stays hidden unless setDataSource throws.
                        error.setVisibility(connected ? View.GONE : View.VISIBLE);
                        getActivity().getWindow().setFormat(PixelFormat.UNKNOWN);
                        final SurfaceHolder holder = surfaceView.getHolder();

                        if (connected) {
                            // Reused if already present; the fragment owns the player and releases
                            // it in onDestroy.
                            if (videoPlayer == null) {
                                videoPlayer = new MediaPlayer();
                            }
                            try {
                                videoPlayer.setDataSource(url);
                                videoPlayer.setLooping(false);
                                // Preparation is asynchronous: VideoPreparedListener gets the
                                // loading bar and the surface, and the surface callback attaches
                                // the display once the surface exists.
                                videoPlayer.prepareAsync();
                                videoPlayer.setOnPreparedListener(
                                        new VideoPreparedListener(this, loading, surfaceView));
                                holder.addCallback(new VideoSurfaceCallback(this));
                            } catch (final IOException exc) {
                                exc.printStackTrace();
                                loading.setVisibility(View.GONE);
                                error.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                header = videoLayout;
            } else {
                imageView = header.findViewById(R.id.imageView);
                if (!ViewUtils.isNullOrEmpty(source.getName())) {
                    final FileHelper fileHelper = new FileHelper(context);
                    if (updateSource) {
                        // Show the remote image and store it locally as well
                        final RequestCreator request = Picasso.get().load(source.getUrl());
                        request.placeholder(R.drawable.no_thumbnail);
                        request.into(imageView, null);
                        request.into(new ImageSaveCallback(source, fileHelper));

                    } else {
                        // A local copy comes first; only when FileHelper has none is the image
                        // loaded from the packaged asset path built from the source name, with
                        // ThumbnailLoadCallback also receiving the file helper.
                        final Drawable drawable = fileHelper.loadDrawable(source.getName());
                        if (drawable != null) {
                            imageView.setImageDrawable(drawable);
                        } else {
                            final RequestCreator request = Picasso.get().load(getString(R.string.pics_assets_path, source.getName()));
                            request.placeholder(R.drawable.no_thumbnail);
                            request.into(imageView, new ThumbnailLoadCallback(source, fileHelper, this));
                        }
                    }
                }
                // The click handler is attached even when the source has no name and no image was
                // loaded.
                imageView.setOnClickListener(new DelegatingClickListener(4, this, question));
            }
        }
        sourceLayout.addView(header);

        final TextView questionText = view.findViewById(R.id.question_standalone);
        description = view.findViewById(R.id.description);

        questionText.setText(question.getQuestion());
        description.setText(question.getDescription());
        // The explanation is visible only in results mode and only when it is non-empty; e.g.
        // results mode with an empty description keeps it GONE.
        description.setVisibility(showCorrectAnswer &&
                !(ViewUtils.isNullOrEmpty(question.getDescription())) ?
                View.VISIBLE : View.GONE);

        answersLayout = view.findViewById(R.id.answers_layout);
        // Disabled while the options are added; onStart turns it back on.
        answersLayout.setEnabled(false);

        final int length = question.getAnswers().size();
        for (int i = 0; i < length; i++) {

            final AnswerOptionLayout answerLayout;

            // Only the first correct index is compared, so with several correct answers only that
            // one counts as correct here.
            final int correct = question.getCorrectAnswerIndex(0);
            // Maps display slot i to the answer's original index, so the title, the correctness
            // check and the saved-answer check all use original indices.
            final int actual = order.get(i);

            answerLayout = new AnswerOptionLayout(getContext(), actual, show, correct == actual,
                    question.isMarked(), showCorrectAnswer);

            final String answer = question.getAnswers().get(actual);

            answerLayout.setTitle(answer);

            // In results mode the options cannot be clicked.
            answerLayout.setClickable(!showCorrectAnswer);

            // A previously chosen option gets applyState(false), and so does the correct option in
            // results mode; e.g. answered [1] with correct index 2 in results mode applies it to
            // the slots showing answers 1 and 2.
            if (question.getAnswered().size() > 0 && question.getAnswered().contains(actual)) {
                answerLayout.applyState(false);

            }

            if (showCorrectAnswer && correct == actual) {
                answerLayout.applyState(false);

            }

            // Each listener receives the shared display order, this question's index and both
            // flags.
            answerLayout.setOnClickListener(new AnswerOptionClickListener(this, showCorrectAnswer,
                    show, order, index));

            answersLayout.addView(answerLayout);
        }
    }
}
