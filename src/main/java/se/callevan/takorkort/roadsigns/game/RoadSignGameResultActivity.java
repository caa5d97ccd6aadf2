package se.callevan.takorkort.roadsigns.game;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import nl.dionsegijn.konfetti.KonfettiView;

import app.database.DatabaseManager;

import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.delegates.implementations.UpdateHighScoreDelegate;
import se.callevan.takorkort.backend.models.Kind;
import se.callevan.takorkort.backend.models.highscore.GameRound;
import se.callevan.takorkort.backend.models.highscore.HighScore;
import se.callevan.takorkort.backend.utils.AuthHelper;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.roadsigns.RoadsignsViewPagerActivity;
import se.callevan.takorkort.utils.BaseActivity;
import se.callevan.takorkort.utils.layout.Button;
import se.callevan.takorkortlite.R;

import utils.ViewUtils;

/**
 * Shows the result of a finished round, saves it to the local HighScore and uploads that
 * HighScore.
 */
public class RoadSignGameResultActivity extends BaseActivity {
    private static final String TAG = RoadSignGameResultActivity.class.getSimpleName();
    public static final String TOTAL_POINTS = "total";
    public static final String ANSWERED_ROADSIGNS = "answered_rs";

    private KonfettiView konfettiView;
    private View newRecordLayout;

    private List<RoadSignGameObject> mObjects;

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without extras or the answered list, this returns before setContentView. Nothing is
        // saved or uploaded.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }

        mObjects = extras.getParcelableArrayList(ANSWERED_ROADSIGNS);
        if (mObjects == null) {
            return;
        }

        //Get Intent variables
        final int total_points = extras.getInt(TOTAL_POINTS, 0);
        // The right answers in a row: every answered sign but a wrong last one (none when time ran out).
        int total_result = 0;
        for (RoadSignGameObject rso : mObjects) {
            if (rso.isCorrect()) total_result++;
        }

        setContentView(R.layout.activity_roadsigns_game_result);
        TextView points = findViewById(R.id.roadsigns_game_result_points);
        final TextView prev_points = findViewById(R.id.previous_points);

        newRecordLayout = findViewById(R.id.new_record_layout);
        konfettiView = findViewById(R.id.viewKonfetti);

        Button btnAnswered = findViewById(R.id.btn_goto_roadsigns);
        TextView texAnswered = findViewById(R.id.roadsigns_game_result_count);

        points.setText(getString(R.string.digit_string, extras.getInt(TOTAL_POINTS, 0)));

        // The chart id comes from resources here, not from intent extras.
        String chart = getString(R.string.highscore_chart);
        // The button is shown only when signs were answered and the chart id is not "words".
        btnAnswered.setVisibility((mObjects.size() != 0 && !chart.equals("words") ? View.VISIBLE : View.GONE));
        btnAnswered.setText(getString(R.string.highscore_answered_result, mObjects.size()));
        texAnswered.setText(getString(R.string.highscore_total_result, total_result));
        newRecordLayout.setVisibility(View.GONE);

        GameRound round = new GameRound(total_points, total_result, new Date());
        FileHelper fh = new FileHelper(this);
        Kind kind = Kind.ROAD_SIGN_GAMES;

        HighScore highScore = fh.load(kind.toString(), HighScore.class);
        // On the first save, the rounds are seeded with a zero-point round dated epoch time 0, and
        // all best values start at 0; addResult below adds this round.
        if (highScore == null) {
            ArrayList<GameRound> roundList = new ArrayList<>();
            Date date = new Date();
            date.setTime(0);
            roundList.add(new GameRound(0, 0, date));
            highScore = new HighScore(0, 0, 0, roundList);
        }

        //If there is a new Highscore
        if (total_points > highScore.getBestPoints()) {
            // MediaPlayer.create returns null when the player cannot be created.
            MediaPlayer mp = MediaPlayer.create(this, R.raw.examsuccess);
            if (mp != null) {
                mp.start();
            }

            newRecordLayout.setVisibility(View.VISIBLE);
            prev_points.setText(getString(R.string.title_previous_record, ViewUtils.formatNumber(highScore.getBestPoints())));
            // Posted so the animation starts after onCreate returns.
            new Handler().post(() -> celebrateNewRecord());
        }

        // This is an effectively final copy, which the token lambda needs in order to capture it.
        HighScore finalRs = highScore;
        finalRs.addResult(round);
        // The result is saved locally before the token request, so it is kept whether or not the
        // upload happens.
        fh.save(finalRs.toString(), kind.toString());

        AuthHelper authHelper = new AuthHelper(this, token -> this.uploadHighScore(finalRs, chart, token));
        authHelper.getToken();

        updateActionBarTitle(getString(R.string.title_activity_exam_result));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    // Posted through androidx.activity.PostedAction's default kind; runs the same celebration.
    public static void runDelayedUpdate(RoadSignGameResultActivity activity) {
        activity.celebrateNewRecord();
    }

    private void celebrateNewRecord() {
        ViewUtils.startConfetti(konfettiView);
        if (newRecordLayout != null) {
            //Animate
            ObjectAnimator obj = ObjectAnimator.ofFloat(
                    newRecordLayout, "translationY", -100, 0);
            obj.setDuration(2000);
            obj.setInterpolator(new BounceInterpolator());
            obj.start();
        }
    }

    public void playAgain(View view) {
        // finish() stops Back from returning to this result.
        startActivity(new Intent(this, RoadSignsGameActivity.class));
        finish();
        overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
    }

    public void gotoAnswered(View view) {
        Intent intent = new Intent(this, RoadsignsViewPagerActivity.class);
        Bundle bundle = new Bundle();
        SQLiteOpenHelper databaseManager = DatabaseManager.getInstance(view.getContext());
        SQLiteDatabase db = databaseManager.getReadableDatabase();

        // The set removes duplicate ids before the database lookup.
        HashSet<Long> roadsignIds = new HashSet<>();
        for (RoadSignGameObject rso : mObjects) {
            roadsignIds.add(rso.getId());
        }
        ArrayList<? extends Parcelable> roadSigns = DatabaseManager.getRoadSignsByIds(db, roadsignIds);
        bundle.putParcelableArrayList("roadSign", new ArrayList<>(roadSigns));
        bundle.putString("category", getString(R.string.exam_result_title));
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
    }

    public void goBack(View view) {
        onBackPressed();
    }

    private void uploadHighScore(HighScore highScore, String chart, String token) {
        new UpdateHighScoreDelegate(highScore, token, chart, new ResultCallback<HighScore>() {
            @Override
            public void onResult(HighScore object) {
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onError(String error) {
            }
        }).doDelegate();
    }
}
