/*
 * Hosts one game round. It obtains up to four options, shows the correct option's name as the
 * title and hands the options to a word or road-sign adapter, chosen by the highscore_chart
 * string. Options come from the arguments set by create, or from a fresh database query when those
 * arguments do not hold exactly four. The host activity must implement both the interaction
 * listener and the time checker, because the adapters call back into them.
 */
package se.callevan.takorkort.roadsigns.game;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.database.DatabaseManager;

import app.friends.GridSpacingDecoration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.roadsigns.game.words.WordGameAdapter;
import se.callevan.takorkortlite.R;

public class RoadSignGameFragment
extends Fragment {
    private MediaPlayer correctSound;
    private MediaPlayer incorrectSound;
    public static final String ARG_NO = "no";
    public static final String ARG_OBJECTS = "roadSigns";
    public static final String TAG = RoadSignGameFragment.class.getSimpleName();
    private OnRoadSignInteractionListener mListener;
    private OnRoadSignTimeChecker mTimeChecker;

    /**
     * Returns the name of the first option marked correct, or an empty string when none is marked.
     */
    private String getCorrectName(List<RoadSignGameObject> roadSigns) {
        Iterator<RoadSignGameObject> iterator = roadSigns.iterator();
        while (iterator.hasNext()) {
            RoadSignGameObject roadSignGameObject = iterator.next();
            if (!roadSignGameObject.isCorrect()) continue;
            return roadSignGameObject.getName();
        }
        return "";
    }

    /**
     * Synchronized on the fragment, so two calls on the same fragment run their queries one after
     * the other.
     */
    private synchronized List<RoadSignGameObject> getRoadSigns(String highscoreChart, String language) {
        DatabaseManager dbManager = DatabaseManager.getInstance(this.getContext());
        SQLiteDatabase database = dbManager.getReadableDatabase();
        return DatabaseHelper.getRandomHighScoreObjects(database, highscoreChart, language);
    }

    /**
     * Stores the number and the options under ARG_NO and ARG_OBJECTS; the options go into the
     * bundle as a parcelable list.
     */
    public static RoadSignGameFragment create(int no, ArrayList<RoadSignGameObject> roadSigns) {
        RoadSignGameFragment fragment = new RoadSignGameFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_NO, no);
        args.putParcelableArrayList(ARG_OBJECTS, roadSigns);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Casts the host context to both callback interfaces. If the host lacks either one, a
     * ClassCastException naming the context is thrown.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            this.mListener = (OnRoadSignInteractionListener) context;
            this.mTimeChecker = (OnRoadSignTimeChecker) context;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(context.toString());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_roadsign, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.roadsigns_game_recycler_view);
        TextView titleView = view.findViewById(R.id.roadsigns_game_title);
        // When the fragment is detached, the bare layout is returned with no adapter.
        if (this.getActivity() == null || this.getContext() == null) {
            return view;
        }
        // Items are spaced by 60 in a two-column grid.
        recyclerView.addItemDecoration(new GridSpacingDecoration(60));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new CustomGridLayoutManager(this.getContext(), 2));
        Bundle arguments = this.getArguments();
        // Without arguments, and further down when no option is marked correct, the fragment
        // returns no view.
        if (arguments == null) {
            return null;
        }
        String highscoreChart = this.getString(R.string.highscore_chart);
        String language = new SharedPreferencesHelper(this.getActivity()).getLanguage();
        List<RoadSignGameObject> roadSigns = arguments.getParcelableArrayList(ARG_OBJECTS);
        // Load a fresh set when the arguments don't hold a full round of four
        if (roadSigns == null || roadSigns.size() != 4) {
            roadSigns = this.getRoadSigns(highscoreChart, language);
        }
        String name = this.getCorrectName(roadSigns);
        if (name.isEmpty()) {
            return null;
        }
        titleView.setText(name);
        // The players are created per view and released in onDestroyView.
        this.correctSound = MediaPlayer.create(this.getContext(), R.raw.correctanswer);
        this.incorrectSound = MediaPlayer.create(this.getContext(), R.raw.incorrectanswer);
        // The highscore_chart resource picks the adapter; anything but "words" gets the road-sign
        // adapter with the language.
        if (highscoreChart.equals("words")) {
            WordGameAdapter adapter = new WordGameAdapter(roadSigns, this.mListener, this.mTimeChecker, this.correctSound, this.incorrectSound);
            recyclerView.setAdapter(adapter);
        } else {
            RoadSignGameAdapter adapter = new RoadSignGameAdapter(roadSigns, this.mListener, this.mTimeChecker, this.correctSound, this.incorrectSound, language);
            recyclerView.setAdapter(adapter);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // The null checks cover views that returned before the players were created.
        if (this.correctSound != null) {
            this.correctSound.release();
        }
        if (this.incorrectSound != null) {
            this.incorrectSound.release();
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle args = new Bundle();
        args.putAll(this.getArguments());
    }
}
