/*
 * Games hub screen. After its layout is inflated, it wires click handlers onto the friends,
 * best-in-rows, highscore and road-sign game rows. On each resume it refreshes the best-in-rows
 * title from the stored high score and the friends count from shared preferences. The row fields
 * are set in onViewCreated, which runs before onResume, so onResume can use them. Activities
 * started for a result slide in from the right.
 */
package app.friends;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import dialog.ActivityClickListener;
import listeners.CloseClickListener;
import app.auth.callbacks.ActionClickListener;

import se.callevan.takorkort.backend.models.Kind;
import se.callevan.takorkort.backend.models.highscore.HighScore;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.roadsigns.game.RoadSignGameMainActivity;
import se.callevan.takorkort.utils.layout.RowFourElements;
import se.callevan.takorkort.utils.layout.RowThreeElements;
import se.callevan.takorkortlite.R;

public class GamesMainFragment extends Fragment {

    public RowFourElements friendsElement;
    public RowFourElements practiceBestInRows;
    public static final int NONE = 0;

    /**
     * Opens the road-sign game with its highscore settings passed as extras, and does nothing once
     * the fragment is detached and has no activity.
     */
    public void gotoRoadsignsGame(View view) {

        if (getActivity() == null) {
            return;
        }

        Intent intent = new Intent(view.getContext(), RoadSignGameMainActivity.class);

        Bundle extras = new Bundle();

        extras.putInt("highscore_limit", 100);
        extras.putString("highscore_chart", getString(R.string.highscore_chart));
        extras.putString("highscore_kind", Kind.ROAD_SIGN_GAMES.toString());
        extras.putString("highscore_barTitle", getString(R.string.highscore_title));

        intent.putExtras(extras);
        getActivity().startActivity(intent);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_games_main, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() == null) {
            return;
        }
        // A new FileHelper reads the "bestInRows" high score on every resume.
        HighScore highScore = new FileHelper(getActivity()).getHighScore("bestInRows");

        practiceBestInRows.setTitle(getString(R.string.best_in_rows, highScore.getBestPoints()));

        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(getActivity());
        // The count is stored as a string, and the row shows "0" until a value has been saved.
        String friendCount = sharedPreferencesHelper.getStringPreference("noFriends", "0");
        friendsElement.setInfo(friendCount);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        friendsElement = view.findViewById(R.id.friends_element);
        practiceBestInRows = view.findViewById(R.id.practice_best_in_rows);

        friendsElement.setOnClickListener(new ActivityClickListener(this, 6));
        practiceBestInRows.setOnClickListener(new CloseClickListener(this, 7));

        RowThreeElements highscoreElement = view.findViewById(R.id.highscore_element);

        highscoreElement.setOnClickListener(new ActionClickListener(this, 6));

        View roadSignGames = view.findViewById(R.id.theory_game_rows);

        // Fully qualified because a different class named ActionClickListener is imported from
        // app.auth.callbacks.
        roadSignGames.setOnClickListener(
                new app.listeners.ActionClickListener(this, 5));

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The transition is overridden after the launch so the new activity enters from the right
        // while this one stays still, and it is skipped when the fragment is detached.
        super.startActivityForResult(intent, requestCode);
        if (getActivity() != null) {
            getActivity().overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
        }
    }
}
