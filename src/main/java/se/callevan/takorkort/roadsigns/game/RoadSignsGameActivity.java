/*
 * Runs the timed road sign game. Each round shows a fragment of sign options while a countdown
 * fills the progress bar over TIME milliseconds. onRoadSignTimeChecker stops the countdown and
 * reports the elapsed time as the bar's progress. A correct tap adds points, animates the total
 * and brings in the next fragment with a fresh timer. A wrong tap or an expired countdown sends
 * the answered signs and the total to the result screen.
 */
package se.callevan.takorkort.roadsigns.game;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.Locale;

import app.database.DatabaseManager;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.roadsigns.game.textanimation.AlphaBuilder;
import se.callevan.takorkort.roadsigns.game.textanimation.AnimationBuilder;
import se.callevan.takorkort.roadsigns.game.textanimation.TextCounter;
import se.callevan.takorkortlite.R;

import utils.ViewUtils;

public class RoadSignsGameActivity extends AppCompatActivity implements
        OnRoadSignInteractionListener,
        OnRoadSignTimeChecker {

    /**
     * Signs in answer order for the result screen: each correct tap, plus the correct option of a
     * round answered wrong.
     */
    private ArrayList<RoadSignGameObject> mAnsweredRoadSigns;
    /**
     * Length of one round in milliseconds; also the progress bar's maximum and the base of the
     * points formula.
     */
    public static final int TIME = 10000;
    private CountDownTimer timer;
    private AnimationBuilder mModeBuilder;
    /**
     * Running score; after onCreate only updatePointCounterView changes it.
     */
    private int mTotalPoints;
    private ProgressBar mProgressBar;
    private TextView mPointsCounterView;

    @Override
    public void attachBaseContext(Context base) {
        // The base context is wrapped with the stored language before the activity uses it for
        // resources.
        SharedPreferencesHelper sharedPreferences = new SharedPreferencesHelper(base);
        String lang = sharedPreferences.getLanguage();
        super.attachBaseContext(ViewUtils.wrapContext(base, lang));
    }

    public static ProgressBar getProgressBar (RoadSignsGameActivity roadSignGameActivity){
        return roadSignGameActivity.mProgressBar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roadsigns_game);


        // Counter animation shared by every points update: four 100 ms parts, the third taking
        // alpha from 1 to 0 and the fourth back to 1.
        mModeBuilder = AnimationBuilder.newBuilder()
                .addPart(100, 60)
                .addPart(100, 60, 100)
                .addPart(100, 100, AlphaBuilder.newInstance()
                        .fromAlpha(1)
                        .toAlpha(0))
                .addPart(100, 100, 60, AlphaBuilder.newInstance()
                        .fromAlpha(0)
                        .toAlpha(1))
                .build();


        mTotalPoints = 0;

        mAnsweredRoadSigns = new ArrayList<>();
        mProgressBar = findViewById(R.id.roadsigns_game_progress_bar);
        mPointsCounterView =  findViewById(R.id.textview_roadsigns_game_points_sum);


        mProgressBar.setIndeterminate(false);
        // Progress is counted in milliseconds, so a full bar means TIME has run out.
        mProgressBar.setMax(TIME);
        mProgressBar.setProgress(0);


        // With nothing added, this sets the label to "0" before any answer.
        updatePointCounterView(0);

        SharedPreferencesHelper prefs = new SharedPreferencesHelper(this);
        String lang = prefs.getLanguage();

        // Position 0 adds the first fragment rather than replacing one.
        doFragmentTransaction(0, getHighScoreObjects(lang));
    }


    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SharedPreferencesHelper prefs = new SharedPreferencesHelper(this);
        String language = prefs.getLanguage();
        String languageLocale;

        // Only "se" maps to the Swedish locale; any other stored value falls back to English.
        if (language.equalsIgnoreCase("se")) {
            languageLocale = "sv";
        } else languageLocale = "en";

        Locale locale = new Locale(languageLocale);

        newConfig.setLocale(locale);
        super.onConfigurationChanged(newConfig);
        ViewUtils.wrapContext(this, language);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onRoadSignInteraction(RoadSignGameObject tapped, ArrayList<RoadSignGameObject> next, int elapsedMs, RoadSignGameObject correct) {
        // A wrong answer ends the game at once and scores nothing; the round's correct option is
        // recorded, not the tapped one.
        if (!tapped.isCorrect()) {
            mAnsweredRoadSigns.add(correct);
            gotoResultsActivity();
        } else {

            // Faster answers score more: answering after 3000 ms gives (10000 - 3000) / 10 = 700,
            // and the range is 0 to 1000.
            int points = (TIME - elapsedMs) / 10;
            tapped.setPoints(points);
            mAnsweredRoadSigns.add(tapped);
            updatePointCounterView(points);
            // Bringing in the next fragment also restarts the countdown for the new round.
            doFragmentTransaction(1, next);

        }
    }

    public void gotoResultsActivity() {
        Intent intent = new Intent(this, RoadSignGameResultActivity.class);
        Bundle bundle = new Bundle();
        // The total is passed as it stands; a wrong answer adds nothing to it.
        bundle.putParcelableArrayList(RoadSignGameResultActivity.ANSWERED_ROADSIGNS, mAnsweredRoadSigns);
        bundle.putInt(RoadSignGameResultActivity.TOTAL_POINTS, mTotalPoints);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
        // Finishing after starting the result screen removes the game from the back stack, so Back
        // there does not return to a stopped round.
        finish();
    }

    private void updatePointCounterView(int theAddedPoints) {

        mTotalPoints += theAddedPoints;

        // At zero there is nothing to count, so the text is set directly; the counter below still
        // runs from 0 to 0.
        if (mTotalPoints == 0) {
            mPointsCounterView.setText(String.valueOf(mTotalPoints));
        }

        // Counts from the old total to the new one: with 700 points already and 850 added, the
        // label runs from 700 to 1550.
        final TextCounter theCounter = TextCounter.newBuilder()
                .setTextView(mPointsCounterView)
                .setType(TextCounter.INT)
                .setCustomAnimation(mModeBuilder)
                .from(mTotalPoints - theAddedPoints)
                .to(mTotalPoints)
                .build();
        theCounter.start();
    }

    @Override
    public int onRoadSignTimeChecker() {
        // Stopping first freezes the bar, so the returned progress is the elapsed time: with 7000
        // ms left, progress is 10000 - 7000 = 3000.
        stopTimer();
        return mProgressBar.getProgress();
    }

    /**
     * Restarts the timer and shows a new road sign fragment.
     *
     * @param position 0 => adds the first fragment | otherwise => replaces the current one with an animation
     */
    private void doFragmentTransaction(int position, ArrayList<RoadSignGameObject> rs) {
        resetTimer();
        RoadSignGameFragment roadSignGameFragment = RoadSignGameFragment.create(position, rs);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (position != 0) {
            transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
            transaction.replace(R.id.layout_roadsigns_game, roadSignGameFragment);
        } else {
            transaction.add(R.id.layout_roadsigns_game, roadSignGameFragment);
        }
        transaction.commit();
    }


    private void resetTimer() {
        // Restores the normal bar drawable, because the previous round's last two seconds may have
        // switched it to red.
        mProgressBar.setProgressDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.progressbar_roadsign_game));
        // Cancelling the old countdown keeps its onFinish from ending the game during the next
        // round.
        if (timer != null) {
            timer.cancel();
        }
        startTimer();
    }

    private void startTimer() {

        timer = new CountDownTimer(TIME, 1) {
            public void onTick(long millisUntilFinished) {
                // Under 2000 ms left the bar turns red; the drawable is set again on each such
                // tick.
                if (millisUntilFinished < 2000) {
                    mProgressBar.setProgressDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.progressbar_roadsign_game_red));
                }
                // Progress counts elapsed time: with 7500 ms left it is 10000 - 7500 = 2500.
                mProgressBar.setProgress(TIME - (int) millisUntilFinished);

            }

            public void onFinish() {
                // Running out of time ends the game like a wrong answer, but no sign is recorded
                // for the unanswered round.
                gotoResultsActivity();
            }
        }.start();
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a pending countdown from opening the result screen after the
        // activity is gone.
        stopTimer();
        finish();
    }

    private ArrayList<RoadSignGameObject> getHighScoreObjects(String theLanguage) {
        // Asks DatabaseHelper for a random set of game objects from the readable database, passing
        // the chart name resource and the given language.
        return DatabaseHelper.getRandomHighScoreObjects(DatabaseManager.getInstance(this).getReadableDatabase(), getString(R.string.highscore_chart), theLanguage);
    }
}
