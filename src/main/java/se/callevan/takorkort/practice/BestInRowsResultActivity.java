/*
 * Shows the result of a best-in-rows round. It reads the answered questions and the score from the
 * intent, shows the points and question count, and compares the score with the best stored in the
 * bestInRows high-score file. A higher score plays a sound, shows the new-record layout with the
 * previous best and posts an effect. The round is then added to the high scores and saved, and an
 * AuthHelper token request is made with an ActionCallback that holds them. Buttons lead to the
 * answered questions, replay the mode through PracticeActivity, or go back.
 */
package se.callevan.takorkort.practice;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.activity.PostedEffect;

import app.callbacks.ActionCallback;

import java.util.ArrayList;
import java.util.Date;

import nl.dionsegijn.konfetti.KonfettiView;

import se.callevan.takorkort.backend.models.highscore.GameRound;
import se.callevan.takorkort.backend.models.highscore.HighScore;
import se.callevan.takorkort.backend.models.question.Question;
import se.callevan.takorkort.backend.utils.AuthHelper;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.exam.results.ExamAnsweredResultActivity;
import se.callevan.takorkort.utils.BaseActivity;
import se.callevan.takorkort.utils.layout.Button;
import se.callevan.takorkortlite.R;

import utils.ViewUtils;

/**
 * Activity displaying results at end of best-in-rows mode.
 */
public class BestInRowsResultActivity extends BaseActivity {
    /**
     * Fallback for a missing total extra and the starting best values of a newly created
     * high-score record.
     */
    public static final int DEFAULT_SCORE = 0;

    public KonfettiView confettiView;
    public View newRecordLayout;
    /**
     * Kept so gotoAnswered can forward the same list to the answered-questions screen.
     */
    public ArrayList<Question> answeredQuestions;

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without extras or the question list, the activity returns before setContentView and
        // leaves an empty screen.
        final Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }

        answeredQuestions = extras.getParcelableArrayList("answered_best_in_rows");
        if (answeredQuestions == null) {
            return;
        }

        final int score = extras.getInt("total", DEFAULT_SCORE);

        setContentView(R.layout.activity_roadsigns_game_result);

        final TextView txtPoints = findViewById(R.id.roadsigns_game_result_points);
        final TextView txtPreviousPoints = findViewById(R.id.previous_points);
        newRecordLayout = findViewById(R.id.new_record_layout);
        confettiView = findViewById(R.id.viewKonfetti);
        final Button gotoBtn = findViewById(R.id.btn_goto_roadsigns);
        final TextView txtTotal = findViewById(R.id.roadsigns_game_result_count);

        txtPoints.setText(getString(R.string.digit_string, extras.getInt("total", DEFAULT_SCORE)));
        // The button is hidden when the list is empty; its label shows the list size.
        gotoBtn.setVisibility(answeredQuestions.size() == 0 ? View.GONE : View.VISIBLE);
        gotoBtn.setText(getString(R.string.goto_answered_questions, answeredQuestions.size()));

        // The count shown and stored is one less than the list size and never below 0: a list of 5
        // gives 4, and an empty list gives 0.
        int questionCount = answeredQuestions.size() > 0 ? answeredQuestions.size() - 1 : 0;
        txtTotal.setText(getString(R.string.best_in_rows_total_count_result, questionCount));
        // Hidden by default; only a new record makes it visible below.
        newRecordLayout.setVisibility(View.GONE);

        // Makes a GameRound object with received data from Activity.getIntent() and current timestamp.
        final GameRound resultRound = new GameRound(score, questionCount, new Date());

        final FileHelper fileHelper = new FileHelper(this);
        final String highScoreGame = "bestInRows";
        HighScore highScoreObject = fileHelper.load(highScoreGame, HighScore.class);

        // On the first run, the history is seeded with a zero-score round dated at the epoch. All
        // bests start at 0, so any positive score becomes a record. addResult below adds this
        // round.
        if (highScoreObject == null) {
            // If highScoreObject is null, initiate a new and add it.
            final ArrayList<GameRound> playedRounds = new ArrayList<>();
            final Date dummyDate = new Date();
            dummyDate.setTime(0);

            playedRounds.add(new GameRound(DEFAULT_SCORE, 0, dummyDate));

            highScoreObject = new HighScore(DEFAULT_SCORE, DEFAULT_SCORE, DEFAULT_SCORE, playedRounds);
        }

        // Strictly greater, so equaling the best is not a record. Example: with a best of 12, a
        // score of 12 shows nothing, while 13 shows the layout with 12 as the previous record.
        if (score > highScoreObject.getBestPoints()) {
            final MediaPlayer mp = MediaPlayer.create(this, R.raw.examsuccess);

            // MediaPlayer.create returns null when the sound cannot be prepared, in which case
            // playback is skipped.
            if (mp != null) {
                mp.start();
            }

            newRecordLayout.setVisibility(View.VISIBLE);
            // Read before addResult below, so it still holds the previous best.
            txtPreviousPoints.setText(getString(R.string.title_previous_record, ViewUtils.formatNumber(highScoreObject.getBestPoints())));

            final Handler handler = new Handler();
            handler.post(new PostedEffect(this, 6));
        }

        // The round is added after the record check and saved as the object's string form under
        // bestInRows, the same name it was loaded from.
        highScoreObject.addResult(resultRound);
        fileHelper.save(highScoreObject.toString(), highScoreGame);

        AuthHelper authHelper = new AuthHelper(this, new ActionCallback(6, this, highScoreObject));
        authHelper.getToken();
        this.updateActionBarTitle(R.string.title_activity_exam_result);
    }

    /**
     * Navigate back.
     *
     * @param view {@link View}
     */
    public void goBack(View view) {
        this.onBackPressed();
    }

    /**
     * Navigate to view.
     *
     * @param view {@link View}
     */
    public void gotoAnswered(View view) {
        // Passes the stored answered questions under the result_objects key.
        Intent intent = new Intent(this, ExamAnsweredResultActivity.class);
        final Bundle bundle = new Bundle();

        bundle.putParcelableArrayList("result_objects", this.answeredQuestions);

        intent.putExtras(bundle);

        this.startActivity(intent);
    }
    @Override
    public final void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
    }

    /**
     * Navigate to play again.
     *
     * @param view {@link View}
     */
    public void playAgain(View view) {
        // Restarts the mode by giving PracticeActivity the practice_best_in_rows id under
        // question_view; this screen then finishes, so back does not return to it.
        final Bundle bundle = new Bundle();
        Intent intent = new Intent(view.getContext(), PracticeActivity.class);

        bundle.putInt("question_view", R.id.practice_best_in_rows);
        intent.putExtras(bundle);
        this.startActivity(intent);
        this.finish();
        overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar home item behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
