/*
 * Shows one round of road-sign options in a RecyclerView and handles the single answer the player
 * gives. Binding loads each sign's image from the assets path and remembers which holder and
 * object are correct. The first click locks the adapter, colors the card, plays a sound, shows the
 * points and fetches the next round. After a short delay it reports the answer, the next round,
 * the elapsed time and the correct sign to the listener.
 */
package se.callevan.takorkort.roadsigns.game;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.database.DatabaseManager;

import com.squareup.picasso.Picasso;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import se.callevan.takorkortlite.R;

public class RoadSignGameAdapter
extends RecyclerView.Adapter<RoadSignHolder> {
    /**
     * Set while binding the correct option. It stays null until that item has been bound, and in
     * that case a wrong answer shows no preview.
     */
    private RoadSignHolder mCorrectHolder;
    private final OnRoadSignInteractionListener mListener;
    private final List<RoadSignGameObject> mRoadSigns;
    private final OnRoadSignTimeChecker mTimeChecker;
    /**
     * Starts true and is only ever cleared, so each adapter accepts one answer.
     */
    private boolean mIsClickable;
    private final MediaPlayer mCorrectSound;
    private final MediaPlayer mIncorrectSound;
    private final String language;
    private RoadSignGameObject mCorrectRoadSign;

    public RoadSignGameAdapter(List<RoadSignGameObject> roadSigns, OnRoadSignInteractionListener listener, OnRoadSignTimeChecker timeChecker, MediaPlayer correctPlayer, MediaPlayer incorrectPlayer, String language) {
        this.mRoadSigns = roadSigns;
        this.mListener = listener;
        this.mTimeChecker = timeChecker;
        this.mIsClickable = true;
        this.mCorrectSound = correctPlayer;
        this.mIncorrectSound = incorrectPlayer;
        this.language = language;
    }

    private void notifyInteraction(RoadSignGameObject object, ArrayList<RoadSignGameObject> nextQuestionObjects, int elapsedMs) {
        this.mListener.onRoadSignInteraction(object, nextQuestionObjects, elapsedMs, this.mCorrectRoadSign);
    }

    private void onItemClicked(RoadSignHolder holder, RoadSignGameObject object, View holderView) {
        if (!this.mIsClickable) {
            return;
        }
        this.mIsClickable = false;
        Drawable defaultBackground = object.isCorrect() ? ContextCompat.getDrawable(holderView.getContext(), R.drawable.roadsign_game_holder_correct) : ContextCompat.getDrawable(holderView.getContext(), R.drawable.roadsign_game_holder_fail);
        holderView.setBackground(defaultBackground);
        // The handler uses the looper of the current thread. Clicks arrive on the main thread, so
        // the delayed callback runs there too.
        Handler handler = new Handler();
        DatabaseManager dbManager = DatabaseManager.getInstance(holderView.getContext());
        SQLiteDatabase database = dbManager.getReadableDatabase();
        // The next round is always road signs, whatever chart this round came from, and it is
        // loaded before the delay.
        ArrayList<RoadSignGameObject> nextQuestionObjects = DatabaseHelper.getRandomHighScoreObjects(database, "roadsigns", this.language);
        // The elapsed time drives the points label. If TIME were 10000 and 2500 ms had passed,
        // (10000 - 2500) / 10 would show +750; integer division drops any remainder.
        int elapsedMs = this.mTimeChecker.onRoadSignTimeChecker();
        // Faster answers earn more points
        holder.pointsAdded.setText(object.isCorrect() ? "+" + (RoadSignsGameActivity.TIME - elapsedMs) / 10 : "");
        // A correct pick hides its sign image, while a wrong pick keeps it visible.
        holder.imageRoadSign.setVisibility(object.isCorrect() ? View.GONE : View.VISIBLE);
        if (object.isCorrect()) {
            this.mCorrectSound.start();
        } else {
            this.mIncorrectSound.start();
            if (this.mCorrectHolder != null) {
                this.mCorrectHolder.view.setBackground(ContextCompat.getDrawable(holderView.getContext(), R.drawable.roadsign_game_holder_correct_preview));
            }
        }
        // Wrong answers wait 1200 ms instead of 500, so the preview on the correct card stays
        // visible before the listener moves on.
        handler.postDelayed(() -> this.notifyInteraction(object, nextQuestionObjects, elapsedMs), object.isCorrect() ? 500 : 1200);
    }

    @Override
    public int getItemCount() {
        return this.mRoadSigns.size();
    }

    @Override
    public void onBindViewHolder(RoadSignHolder holder, int position) {
        Drawable background;
        RoadSignGameObject object = this.mRoadSigns.get(position);
        View view = holder.view;
        background = ContextCompat.getDrawable(view.getContext(), R.drawable.roadsign_default);
        view.setBackground(background);
        // The image name is formatted into the pics_assets_path string to build the url that
        // Picasso loads.
        Picasso.get().load(holder.context.getString(R.string.pics_assets_path, object.getImageName())).into(holder.imageRoadSign, null);
        if (object.isCorrect()) {
            this.mCorrectHolder = holder;
            this.mCorrectRoadSign = object;
        }
        // The lambda captures this holder and object, so a click reports the item bound at that
        // moment.
        holder.view.setOnClickListener(clickedView -> this.onItemClicked(holder, object, clickedView));
    }

    @Override
    public RoadSignHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_roadsign_game, parent, false);
        // Each item gets half the parent's height, which fills the two rows of the two-column grid
        // the fragment sets up.
        view.setMinimumHeight(parent.getMeasuredHeight() / 2);
        return new RoadSignHolder(view);
    }
}
