/*
 * Tests the road sign game, its word variant, its result screen and its leaderboard, against a
 * backend server started for each test and road signs synced into a fresh database. Sounds are set
 * up as 100 ms clips, and time moves only when the main looper is idled, so the round timer and
 * the feedback pauses run without real waiting. correctIndex reads the four options of the current
 * round fragment, checks that the title names the right one, and returns its position. tap lays
 * out the grid so its view holders exist, then clicks one. upload signs up a separate account,
 * names it and posts a one-round high score, and it is used to fill the leaderboard.
 */
package se.callevan.takorkort.roadsigns.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.database.DatabaseManager;
import backendserver.BackendServer;
import se.callevan.takorkort.backend.BackendTestSupport;
import se.callevan.takorkort.backend.delegates.implementations.RetrieveHighScoresDelegate;
import se.callevan.takorkort.backend.delegates.implementations.UpdateHighScoreDelegate;
import se.callevan.takorkort.backend.delegates.implementations.UpdateUserDelegate;
import se.callevan.takorkort.backend.models.Kind;
import se.callevan.takorkort.backend.models.highscore.GameRound;
import se.callevan.takorkort.backend.models.highscore.HighScore;
import se.callevan.takorkort.backend.models.user.User;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.first.ContentSyncer;
import se.callevan.takorkort.roadsigns.game.words.WordGameAdapter;
import se.callevan.takorkort.roadsigns.game.words.WordHolder;
import se.callevan.takorkortlite.R;

@RunWith(RobolectricTestRunner.class)
public class RoadSignGameTest {

    private BackendServer server;
    /**
     * Writable handle to the synced database, used to draw options directly and to delete or
     * insert rows.
     */
    private SQLiteDatabase db;

    @Before
    public void setUp() throws Exception {
        server = BackendTestSupport.startServer();
        // The host plays no sound files; each sound counts as a short clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        DatabaseManager.instance = null;
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        new ContentSyncer(() -> { }, activity, "").syncRoadSigns();
        // Taken after the sync, so it points at the freshly built database that holds the signs.
        db = DatabaseManager.getInstance(activity).getWritableDatabase();
    }

    @After
    public void tearDown() {
        com.google.firebase.auth.FirebaseAuth.getInstance().signOut();
        server.stop();
    }

    private static void idle(long ms) {
        // Advances the main looper clock by ms and runs whatever falls due; idle(0) runs only what
        // is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static int correctIndex(RoadSignsGameActivity game, int[] index) {
        // The round fragment's arguments hold the options under roadSigns, and exactly one of them
        // is marked correct.
        Fragment round = game.getSupportFragmentManager().findFragmentById(R.id.layout_roadsigns_game);
        List<RoadSignGameObject> options = round.getArguments().getParcelableArrayList("roadSigns");
        assertEquals(4, options.size());
        int correct = -1;
        for (int i = 0; i < options.size(); i++) if (options.get(i).isCorrect()) correct = i;
        // The title must show the name of the correct option, which is the sign the player has to
        // find.
        assertEquals(options.get(correct).getName(), ((TextView) round.getView().findViewById(R.id.roadsigns_game_title)).getText().toString());
        return correct;
    }

    private static void tap(RoadSignsGameActivity game, int position) {
        RecyclerView grid = game.findViewById(R.id.roadsigns_game_recycler_view);
        // Measuring and laying out the grid by hand to 800 by 800 creates the view holders, so
        // findViewHolderForAdapterPosition returns one for the position.
        grid.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 800, 800);
        ((RoadSignHolder) grid.findViewHolderForAdapterPosition(position)).view.performClick();
    }

    @Test
    public void timedRoundScoresRightAnswersByTimeAndEndsOnAWrongOne() {
        RoadSignsGameActivity game = Robolectric.buildActivity(RoadSignsGameActivity.class).setup().get();
        // idle(0) lets the first round fragment attach before it is read.
        idle(0);
        int correct = correctIndex(game, null);
        // Three seconds pass on the timer, whose progress counts elapsed milliseconds; the bounds
        // allow 100 ms either way.
        idle(3000);
        int elapsed = RoadSignsGameActivity.getProgressBar(game).getProgress();
        assertTrue(elapsed >= 2900 && elapsed <= 3100);
        tap(game, correct);
        // About 3 s of the 10 s used: (10000 - elapsed) / 10 points, handed on after the feedback pause.
        int points = (10000 - elapsed) / 10;
        // 500 ms covers the feedback pause after the right answer, and idle(0) then runs what it
        // posted, so the next round is shown.
        idle(500);
        idle(0);
        // Adding one modulo 4 picks any position other than the correct one, wrapping 3 round to
        // 0.
        int wrong = (correctIndex(game, null) + 1) % 4;
        tap(game, wrong);
        // 1200 ms lets the wrong answer's feedback finish and the game move on to the result
        // screen.
        idle(1200);

        Intent result = shadowOf(game).getNextStartedActivity();
        assertEquals(RoadSignGameResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(points, result.getIntExtra("total", -1));
        ArrayList<RoadSignGameObject> answered = result.getParcelableArrayListExtra("answered_rs");
        // Both answers are listed, and the right one comes first with its points.
        assertEquals(2, answered.size());
        assertEquals(points, answered.get(0).getPoints());
        assertTrue(game.isFinishing());
    }

    @Test
    public void everyRoundOffersFourSignsInEitherLanguage() {
        // Thirty draws alternate between se and en, and each must return four options.
        for (int i = 0; i < 30; i++) {
            assertEquals(4, DatabaseHelper.getRandomHighScoreObjects(db, "roadsigns", i % 2 == 0 ? "se" : "en").size());
        }
    }

    @Test
    public void aCategoryWithFewerThanFourSignsStillMarksOneRight() {
        // Deletes every English row except the one with ID 102, leaving at most one English sign.
        db.delete("RoadSigns", "Language=? AND ID!=?", new String[]{"en", "102"});
        for (int i = 0; i < 20; i++) {
            // Across twenty draws from that thin set, each must still mark exactly one option
            // correct.
            assertEquals(1, DatabaseHelper.getRandomHighScoreObjects(db, "roadsigns", "en").stream().filter(RoadSignGameObject::isCorrect).count());
        }
    }

    @Test
    public void runningOutOfTimeEndsTheGame() {
        RoadSignsGameActivity game = Robolectric.buildActivity(RoadSignsGameActivity.class).setup().get();
        // One millisecond past the round limit with no answer ends the game, with a total of 0 and
        // an empty answered list.
        idle(10001);
        Intent result = shadowOf(game).getNextStartedActivity();
        assertEquals(0, result.getIntExtra("total", -1));
        assertEquals(0, result.<RoadSignGameObject>getParcelableArrayListExtra("answered_rs").size());
    }

    /**
     * Builds the intent the result screen receives: answered signs with IDs counting from 1, one
     * shared image name, and points as the total.
     */
    private static Intent resultIntent(int points, int answered) {
        ArrayList<RoadSignGameObject> objects = new ArrayList<>();
        for (int i = 0; i < answered; i++) objects.add(new RoadSignGameObject(1 + i, "sign_1.png", "Sign " + i));
        // Time ran out: every answer was right.
        objects.forEach(object -> object.setCorrect(true));
        return new Intent().putParcelableArrayListExtra("answered_rs", objects).putExtra("total", points);
    }

    @Test
    public void resultSavesTheRecordUploadsItAndListsTheAnsweredSigns() {
        String[] user = BackendTestSupport.signUp();
        // The first result, 700 points over 3 answers, sets the record: best points 700 and best
        // total rows 3.
        RoadSignGameResultActivity first = Robolectric.buildActivity(RoadSignGameResultActivity.class, resultIntent(700, 3)).setup().get();
        assertEquals("700", ((TextView) first.findViewById(R.id.roadsigns_game_result_points)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.new_record_layout).getVisibility());
        HighScore saved = new FileHelper(first).getHighScore(Kind.ROAD_SIGN_GAMES.toString());
        assertEquals(700, saved.getBestPoints());
        assertEquals(3, saved.getBestTotalRows());
        // The seed round and this one.
        assertEquals(2, saved.getLastRounds().size());

        // A lower round keeps the record and shows no celebration.
        RoadSignGameResultActivity second = Robolectric.buildActivity(RoadSignGameResultActivity.class, resultIntent(300, 1)).setup().get();
        assertEquals(View.GONE, second.findViewById(R.id.new_record_layout).getVisibility());
        saved = new FileHelper(second).getHighScore(Kind.ROAD_SIGN_GAMES.toString());
        assertEquals(700, saved.getBestPoints());
        // The lower result keeps the best of 700 but still counts as a round, so the total reads
        // 2.
        assertEquals(2, saved.getTotalRounds());

        BackendTestSupport.Outcome<List<HighScore>> chart = new BackendTestSupport.Outcome<>();
        // The upload is asynchronous, so the chart is fetched again on every poll until the server
        // holds one entry with both rounds.
        BackendTestSupport.waitFor(() -> {
            new RetrieveHighScoresDelegate(user[1], "roadsigns", chart).doDelegate();
            chart.await();
            return chart.result.size() == 1 && chart.result.get(0).getTotalRounds() == 2;
        });
        assertEquals(700, chart.result.get(0).getBestPoints());

        // The signs answered open in the sign pager.
        first.gotoAnswered(first.findViewById(R.id.btn_goto_roadsigns));
        Intent pager = shadowOf(first).getNextStartedActivity();
        // All three answered signs are passed to the sign pager under roadSign.
        assertEquals(3, pager.getParcelableArrayListExtra("roadSign").size());
    }

    private static void upload(String name, int points) {
        // Each call signs up a new account, so each upload becomes a separate chart entry.
        String[] user = BackendTestSupport.signUp();
        User profile = new User(user[0]);
        profile.setName(name);
        // The name set here is what the leaderboard row later shows.
        new UpdateUserDelegate(profile, user[1], new BackendTestSupport.Outcome<>()).doDelegate();
        ArrayList<GameRound> rounds = new ArrayList<>();
        rounds.add(new GameRound(points, 3, new java.util.Date()));
        BackendTestSupport.Outcome<HighScore> done = new BackendTestSupport.Outcome<>();
        new UpdateHighScoreDelegate(new HighScore(points, 3, 1, rounds), user[1], "roadsigns", done).doDelegate();
        // Waits for the server's answer, so the score is stored before the leaderboard is opened.
        done.await();
    }

    @Test
    public void leaderboardShowsTheServersChartInRankOrder() {
        upload("Anna", 400);
        upload("Bertil", 900);
        // Signed out, the app's own credentials fetch the chart.
        com.google.firebase.auth.FirebaseAuth.getInstance().signOut();
        RoadSignGameMainActivity main = Robolectric.buildActivity(RoadSignGameMainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.games_listview);
        // Polls until the adapter holds three items for the two uploads; the top-ranked entry sits
        // at position 1.
        BackendTestSupport.waitFor(() -> list.getAdapter().getCount() == 3);
        HighScore top = (HighScore) list.getAdapter().getItem(1);
        assertEquals("Bertil", top.getName());
        assertEquals(900, top.getBestPoints());
        View row = list.getAdapter().getView(1, null, list);
        // Rows are titled with rank and name, so the score of 900 ranks first, above the 400.
        assertEquals("1. Bertil", ((TextView) row.findViewById(R.id.row_highscore_title)).getText().toString());

        // startGame is called with a null view, and only the activity it starts is checked.
        main.startGame(null);
        assertEquals(RoadSignsGameActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedLeaderboardRequestStillShowsTheList() {
        // Stopping the server first makes the chart request fail.
        server.stop();
        RoadSignGameMainActivity main = Robolectric.buildActivity(RoadSignGameMainActivity.class).setup().get();
        BackendTestSupport.waitFor(() -> main.findViewById(R.id.games_listview).getVisibility() == View.VISIBLE);
        // Even after the failure, the progress bar is hidden and the list is shown.
        assertEquals(View.GONE, main.findViewById(R.id.roadsigns_game_progressbar).getVisibility());
    }

    @Test
    public void wordGameAsksForTheWordOfAQuestionAndScoresTheRightOne() {
        // Inserts a question in category ORD with four answers and correct index 1, which the word
        // game below draws its options from.
        DatabaseManager.saveQuestion(db, new com.google.gson.Gson().fromJson("{\"ID\":900,\"Question\":\"Stopplikt means\","
                + "\"Answers\":[\"stop\",\"yield\",\"park\",\"turn\"],\"CorrectAnswerIndex\":[1],\"Category\":\"ORD\","
                + "\"Language\":\"se\",\"Sources\":[],\"TheorySections\":[]}", se.callevan.takorkort.backend.models.question.Question.class));

        ArrayList<RoadSignGameObject> options = DatabaseHelper.getRandomHighScoreObjects(db, "words", "se");
        assertEquals(4, options.size());
        // For words, an option's image name holds the answer text and its name holds the question,
        // and the right option is answer 1.
        RoadSignGameObject right = options.stream().filter(RoadSignGameObject::isCorrect).findFirst().get();
        assertEquals("yield", right.getImageName());
        assertEquals("Stopplikt means", right.getName());
        assertEquals(1, options.stream().filter(RoadSignGameObject::isCorrect).count());

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Slots for the tapped option, the next list of options and the correct flag that the
        // callback receives.
        Object[] told = new Object[3];
        WordGameAdapter adapter = new WordGameAdapter(options, (tapped, next, ms, correct) -> {
            told[0] = tapped;
            told[1] = next;
            told[2] = correct;
        }, () -> 2500, android.media.MediaPlayer.create(host, R.raw.correctanswer), android.media.MediaPlayer.create(host, R.raw.incorrectanswer));
        FrameLayout parent = new FrameLayout(host);
        WordHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, options.indexOf(right));
        assertEquals("yield", holder.word.getText().toString());
        holder.view.performClick();
        // With 2500 ms elapsed, the right word adds (10000 - 2500) / 10 = 750 points.
        assertEquals("+750", holder.pointsAdded.getText().toString());
        // The callback fires only after the 500 ms feedback pause.
        idle(500);
        assertNotNull(told[0]);
        assertEquals(right, told[0]);
        // Four options are handed on for the next round.
        assertEquals(4, ((List<?>) told[1]).size());
    }
}
