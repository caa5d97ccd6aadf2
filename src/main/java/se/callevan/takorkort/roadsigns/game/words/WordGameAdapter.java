/*
 * Shows a list of word choices for a road-sign quiz and handles the single answer the player may
 * give. Binding sets each word and remembers which item is the correct one. The first tap on any
 * item locks the list, colours the tapped item, plays the right or wrong sound, computes points
 * from the elapsed time and loads random high-score objects. After a short delay it hands all of
 * this to the interaction listener. The clickable flag and the remembered correct holder are
 * shared between binding and the tap handler.
 */
package se.callevan.takorkort.roadsigns.game.words;

import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.database.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

import se.callevan.takorkort.roadsigns.game.DatabaseHelper;
import se.callevan.takorkort.roadsigns.game.OnRoadSignInteractionListener;
import se.callevan.takorkort.roadsigns.game.OnRoadSignTimeChecker;
import se.callevan.takorkort.roadsigns.game.RoadSignGameObject;
import se.callevan.takorkort.roadsigns.game.RoadSignsGameActivity;
import se.callevan.takorkortlite.R;

public class WordGameAdapter extends RecyclerView.Adapter<WordHolder> {

    private final List<RoadSignGameObject> mRoadSigns;
    private final OnRoadSignInteractionListener mListener;
    private final MediaPlayer mCorrectSound;
    private final MediaPlayer mIncorrectSound;
    private final OnRoadSignTimeChecker mTimeChecker;

    /**
     * Set true only in the constructor and cleared by the first tap, so after any item is tapped
     * every later tap on this adapter returns early.
     */
    private boolean mIsClickable;
    /**
     * Filled while binding whichever item reports isCorrect, so a wrong tap can highlight the
     * right answer; stays null until that item has been bound.
     */
    private WordHolder mCorrectHolder;
    private RoadSignGameObject mCorrectRoadSign;

    public WordGameAdapter(List<RoadSignGameObject> roadSigns, OnRoadSignInteractionListener listener, OnRoadSignTimeChecker timeChecker, MediaPlayer correctSound, MediaPlayer incorrectSound) {
        mRoadSigns = roadSigns;
        mListener = listener;
        mTimeChecker = timeChecker;
        mIsClickable = true;
        mCorrectSound = correctSound;
        mIncorrectSound = incorrectSound;
    }

    @Override
    public void onBindViewHolder(WordHolder holder, int position) {
        final RoadSignGameObject data = mRoadSigns.get(position);

        final View view = holder.view;
        // Holders are reused, so the default background is restored on every bind to remove
        // feedback colours left from an earlier tap.
        view.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.roadsign_default));

        // set the text of word to click
        holder.word.setText(data.getImageName());

        if (data.isCorrect()) {
            mCorrectHolder = holder;
            mCorrectRoadSign = data;
        }

        holder.view.setOnClickListener(viewClicked -> {
            if (!mIsClickable)
                return;
            mIsClickable = false;

            holder.view.setBackground(ContextCompat.getDrawable(viewClicked.getContext(),
                    data.isCorrect() ? R.drawable.roadsign_game_holder_correct : R.drawable.roadsign_game_holder_fail));

            final Handler handler = new Handler();

            final SQLiteDatabase database = DatabaseManager.getInstance(viewClicked.getContext()).getReadableDatabase();

            // we need to get a highscore random object and pass it on
            final ArrayList<RoadSignGameObject> highScoreRoadSigns = DatabaseHelper.getRandomHighScoreObjects(database, "words", "se");

            // Elapsed time comes from the time checker at the moment of the tap, and the same
            // value is later passed to the listener.
            int elapsedTime = mTimeChecker.onRoadSignTimeChecker();
            // Integer division drops the remainder: if TIME minus elapsedTime is 4509, the player
            // gets +450; a wrong answer still computes this but shows no points.
            int pointsAdded = (RoadSignsGameActivity.TIME - elapsedTime) / 10;

            holder.pointsAdded.setText(data.isCorrect() ? "+" + pointsAdded : "");
            // On a correct tap the word is hidden so the "+points" text takes its place; a wrong
            // tap keeps the word visible.
            holder.word.setVisibility(data.isCorrect() ? View.GONE : View.VISIBLE);

            if (data.isCorrect()) {
                mCorrectSound.start();
            } else {
                mIncorrectSound.start();
                // highlight the correct item
                if (mCorrectHolder != null)
                    mCorrectHolder.view.setBackground(ContextCompat.getDrawable(viewClicked.getContext(), R.drawable.roadsign_game_holder_correct_preview));
            }

            // Waits 500 ms after a correct tap and 1200 ms after a wrong one, so the feedback
            // stays visible before the listener moves on.
            handler.postDelayed(() -> mListener.onRoadSignInteraction(data, highScoreRoadSigns, elapsedTime, mCorrectRoadSign), data.isCorrect() ? 500 : 1200);
        });
    }

    @Override
    public WordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_words_game, parent, false);
        // Each row is at least half the parent's measured height, so a parent 800 px tall gives
        // rows of at least 400 px and two rows fill the view.
        view.setMinimumHeight(parent.getMeasuredHeight() / 2);
        return new WordHolder(view);
    }

    @Override
    public int getItemCount() {
        return mRoadSigns.size();
    }

}
