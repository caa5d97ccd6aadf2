/*
 * Runs end-to-end friend and match flows against a local backend server that is started and
 * stopped around each test. `account` creates a signed-in Firebase user and uploads a searchable
 * profile, and `signIn` switches to another account. `token` always reads the current user, so
 * every delegate call acts for whichever account signed in last. Server work finishes
 * asynchronously, so the tests poll with `waitFor` rather than asserting right away. The last
 * three tests instead seed local questions with `ContentSyncer` and drive `GameViewActivity` turns
 * directly.
 */
package se.callevan.takorkort.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.database.DatabaseManager;
import app.friends.GameItem;
import authinternal.SignInResultCallback;
import backendserver.BackendServer;
import dialog.FriendDialog;
import listitems.CategoryItem;
import se.callevan.takorkort.backend.BackendTestSupport;
import se.callevan.takorkort.backend.delegates.implementations.RetrieveFriendsDelegate;
import se.callevan.takorkort.backend.delegates.implementations.RetrieveGamesDelegate;
import se.callevan.takorkort.backend.delegates.implementations.UpdateUserDelegate;
import se.callevan.takorkort.backend.models.friend.Friend;
import se.callevan.takorkort.backend.models.game.Game;
import se.callevan.takorkort.backend.models.question.Question;
import se.callevan.takorkort.backend.models.user.User;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.first.ContentSyncer;
import se.callevan.takorkort.game.friends.FindFriendsActivity;
import se.callevan.takorkort.game.friends.MyFriendsActivity;
import se.callevan.takorkortlite.R;

@RunWith(RobolectricTestRunner.class)
public class FriendGameTest {

    private BackendServer server;
    /**
     * A single `FirebaseAuth` instance is shared by all helpers; its current user decides whose
     * token each request sends.
     */
    private final FirebaseAuth auth = FirebaseAuth.getInstance();

    @Before
    public void setUp() throws Exception {
        // A fresh server per test means accounts, friendships and games never leak from one test
        // into another.
        server = BackendTestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Signs out before stopping the server, so the next test starts with no current user.
        com.google.firebase.auth.FirebaseAuth.getInstance().signOut();
        server.stop();
    }

    /** A searchable account with a name; returns {uid, email}. */
    private String[] account(String name) {
        // A random UUID in the address lets the same display name be used many times without the
        // new account clashing with an existing one.
        String email = name + UUID.randomUUID() + "@example.com";
        auth.client.createUser(auth.app, email, "secret1", null, new SignInResultCallback(auth));
        // Reading `currentUser` here relies on account creation leaving the new account signed in.
        User profile = new User(auth.currentUser.getUid());
        profile.setName(name);
        profile.setSearchable(true);
        // The profile is uploaded with the new account's own token, and it is marked searchable so
        // the search in the first test can find it.
        new UpdateUserDelegate(profile, token(), new BackendTestSupport.Outcome<>()).doDelegate();
        // `doDelegate` returns before the upload lands, so this waits until the server actually
        // holds the profile.
        BackendTestSupport.waitFor(() -> server.user(profile.getId()) != null);
        // The uid is returned for friend and game lookups, and the email is returned because
        // `signIn` needs it.
        return new String[]{auth.currentUser.getUid(), email};
    }

    private void signIn(String[] account) {
        // Uses the same fixed password that `account` set when it created the user.
        auth.client.signIn(auth.app, account[1], "secret1", null, new SignInResultCallback(auth));
        // Mirrors the uid into the `user_id` preference alongside the Firebase sign-in.
        new SharedPreferencesHelper(RuntimeEnvironment.getApplication()).putStringPreference("user_id", account[0]);
    }

    private String token() {
        // Calls `getResult()` at once without waiting on the task, and always uses the current
        // user's token.
        return auth.getAccessToken(auth.currentUser, false).getResult().getToken();
    }

    private List<Friend> friendsOnServer() {
        BackendTestSupport.Outcome<List<Friend>> friends = new BackendTestSupport.Outcome<>();
        new RetrieveFriendsDelegate(token(), friends).doDelegate();
        // Blocks on the outcome, so it always returns the current account's friend list as the
        // server sees it now.
        return friends.await().result;
    }

    private FriendDialog tapFriend(MyFriendsActivity activity, String name, boolean longClick) {
        // Waits until the list has loaded and contains the name; this also guarantees that the
        // search loop below stops.
        BackendTestSupport.waitFor(() -> activity.friends != null && activity.friends.stream().anyMatch(f -> name.equals(f.getName())));
        int position = 0;
        while (!name.equals(activity.friends.get(position).getName())) position++;
        activity.onFriendItemClick(position, longClick);
        // Returns the dialog that the click opened, so a caller can press its buttons.
        return activity.friendDialog;
    }

    @Test
    public void findUserSendRequestThenAcceptAndDeclineRequests() {
        String[] anna = account("Anna");
        String[] bertil = account("Bertil");
        String[] cecilia = account("Cecilia");

        signIn(anna);
        FindFriendsActivity find = Robolectric.buildActivity(FindFriendsActivity.class).setup().get();
        ((EditText) find.findViewById(R.id.search_input)).setText("bert");
        find.findViewById(R.id.btn_search).performClick();
        BackendTestSupport.waitFor(() -> find.adapter.getItemCount() == 1);
        find.onFriendItemClick(0, false);
        assertEquals("Bertil", find.currentUser.getName());
        // The positive button sends a friend request; the sender's server list then shows a single
        // entry with status `REQUEST`.
        find.dialog.positiveButton.performClick();
        BackendTestSupport.waitFor(() -> !find.dialog.isShowing());
        assertEquals("REQUEST", friendsOnServer().get(0).getStatus());

        signIn(cecilia);
        // The third account sends its request through the delegate directly, so the recipient ends
        // up with two pending requests.
        new se.callevan.takorkort.backend.delegates.implementations.CreateFriendDelegate(token(), bertil[0], "REQUEST",
                new BackendTestSupport.Outcome<>()).doDelegate();
        BackendTestSupport.waitFor(() -> friendsOnServer().size() == 1);

        signIn(bertil);
        MyFriendsActivity friends = Robolectric.buildActivity(MyFriendsActivity.class).setup().get();
        FriendDialog accept = tapFriend(friends, "Anna", false);
        // On an incoming request the dialog's positive button carries the accept label.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.accept_friend_request), accept.positiveButton.getText().toString());
        accept.positiveButton.performClick();
        BackendTestSupport.waitFor(() -> friendsOnServer().stream().anyMatch(f -> f.getUserID().equals(anna[0]) && "ACCEPTED".equals(f.getStatus())));

        FriendDialog decline = tapFriend(friends, "Cecilia", false);
        decline.negativeButton.performClick();
        // Declining removes that request on the server, which leaves only the accepted friendship,
        // as the next line checks.
        BackendTestSupport.waitFor(() -> friendsOnServer().size() == 1);
        assertEquals(anna[0], friendsOnServer().get(0).getUserID());
        assertEquals("1", new SharedPreferencesHelper(friends).getStringPreference("noFriends"));
    }

    /**
     * Builds the result intent that a finished turn returns: five questions with IDs 1 to 5, all
     * answered with index 0. The first `right` questions are marked done, so `turn(game, 4)` gives
     * four done and one not done.
     */
    private Intent turn(Game game, int right) {
        List<Question> answered = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // Only the `ID` field is filled, by letting Gson read a one-field JSON object.
            Question question = new Gson().fromJson("{\"ID\":" + (i + 1) + "}", Question.class);
            ArrayList<Integer> answer = new ArrayList<>();
            answer.add(0);
            question.setAnswered(answer);
            question.setDone(i < right);
            answered.add(question);
        }
        Bundle bundle = new Bundle();
        // The answered questions go under `result_turn`, the key the game screen reads back from
        // its turn result.
        bundle.putParcelableArrayList("result_turn", new ArrayList<>(answered));
        return new Intent().putExtras(bundle);
    }

    private GameActivity open(Game game) {
        Bundle bundle = new Bundle();
        // The game is handed to `GameActivity` as a Parcelable under `_game`.
        bundle.putParcelable("_game", game);
        return Robolectric.buildActivity(GameActivity.class, new Intent().putExtras(bundle)).setup().get();
    }

    @Test
    public void challengeAFriendPlayBothTurnsAndSeeTheResult() {
        String[] anna = account("Anna");
        String[] bertil = account("Bertil");
        signIn(anna);
        // The friendship is made through delegates: one account sends the request and the other
        // accepts it, so the challenge below starts from `ACCEPTED`.
        new se.callevan.takorkort.backend.delegates.implementations.CreateFriendDelegate(token(), bertil[0], "REQUEST",
                new BackendTestSupport.Outcome<>()).doDelegate();
        BackendTestSupport.waitFor(() -> friendsOnServer().size() == 1);
        signIn(bertil);
        new se.callevan.takorkort.backend.delegates.implementations.AcceptFriendDelegate(anna[0], token(), new BackendTestSupport.Outcome<>()).doDelegate();
        BackendTestSupport.waitFor(() -> "ACCEPTED".equals(friendsOnServer().get(0).getStatus()));

        // Anna challenges Bertil from her friends.
        signIn(anna);
        MyFriendsActivity friends = Robolectric.buildActivity(MyFriendsActivity.class).setup().get();
        FriendDialog challenge = tapFriend(friends, "Bertil", false);
        // The positive button creates a game on the server and then starts a screen that carries
        // the created game under `_game`.
        challenge.positiveButton.performClick();
        BackendTestSupport.waitFor(() -> shadowOf(friends).peekNextStartedActivity() != null);
        Game created = shadowOf(friends).getNextStartedActivity().getParcelableExtra("_game");

        // Anna plays her turn: 4 right.
        GameActivity annaGame = open(created);
        assertTrue(annaGame.newGameButton.isEnabled());
        annaGame.newGameButton.performClick();
        assertEquals(GameViewActivity.class.getName(), shadowOf(annaGame).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // Delivers a turn result straight to the activity, with four of five questions done, as if
        // `GameViewActivity` had returned it.
        shadowOf(annaGame).receiveResult(new Intent(annaGame, GameViewActivity.class), Activity.RESULT_OK, turn(created, 4));
        // The status reaches 2 once the server has stored the first turn; after that the player
        // who moved cannot start another turn.
        BackendTestSupport.waitFor(() -> annaGame.game.getGameStatus() == 2);
        assertFalse(annaGame.newGameButton.isEnabled());

        // Bertil finds it in his list of games and plays: 2 right.
        signIn(bertil);
        GameMainActivity list = Robolectric.buildActivity(GameMainActivity.class).setup().get();
        // Three items are expected: index 1 is a category header with its title, and index 2 is
        // the game the opponent was invited to.
        BackendTestSupport.waitFor(() -> list.adapter.items.size() == 3);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.title_match_category_2), ((CategoryItem) list.adapter.items.get(1)).title);
        Game invited = ((GameItem) list.adapter.items.get(2)).game;
        GameActivity bertilGame = open(invited);
        assertTrue(bertilGame.newGameButton.isEnabled());
        bertilGame.newGameButton.performClick();
        shadowOf(bertilGame).getNextStartedActivityForResult();
        shadowOf(bertilGame).receiveResult(new Intent(bertilGame, GameViewActivity.class), Activity.RESULT_OK, turn(invited, 2));
        // After both turns the status reaches 4, and the sums are 4 for the challenger against 2
        // here, so the title reads lost.
        BackendTestSupport.waitFor(() -> bertilGame.game.getGameStatus() == 4);
        assertEquals(4, bertilGame.game.getOpponentPlayer(bertil[0]).getResultSum());
        assertEquals(2, bertilGame.game.getMyPlayer(bertil[0]).getResultSum());
        assertEquals(bertilGame.getString(R.string.lost), bertilGame.getSupportActionBar().getTitle().toString());
        assertEquals(bertilGame.getString(R.string.title_game_again), bertilGame.newGameButton.getText().toString());
        // The finished game shows one row for each of the two players.
        assertEquals(2, bertilGame.playersLayout.getChildCount());

        // Play again: a new game against the same opponent replaces the screen.
        while (shadowOf(bertilGame).getNextStartedActivityForResult() != null) { }
        // On a finished game the same button reads "play again" and creates a new game against the
        // same opponent.
        bertilGame.newGameButton.performClick();
        BackendTestSupport.waitFor(() -> shadowOf(bertilGame).peekNextStartedActivityForResult() != null);
        Game again = shadowOf(bertilGame).getNextStartedActivityForResult().intent.getParcelableExtra("_game");
        assertEquals(anna[0], again.getOpponentPlayer(bertil[0]).getUserID());
        assertFalse(again.getID().equals(invited.getID()));
        // The old game screen finishes, so the new game takes its place instead of stacking on top
        // of it.
        assertTrue(bertilGame.isFinishing());
    }

    @Test
    public void givingUpEndsTheGameOnTheServer() {
        String[] anna = account("Anna");
        account("Bertil");
        signIn(anna);
        GameMainActivity list = Robolectric.buildActivity(GameMainActivity.class).setup().get();
        // Starts a game from the list screen while only the first account is signed in; the view
        // argument is simply a view of that screen.
        list.startNewGame(list.findViewById(R.id.matches_recycler_view));
        BackendTestSupport.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Game game = shadowOf(list).getNextStartedActivity().getParcelableExtra("_game");
        GameActivity activity = open(game);
        activity.newGameButton.performClick();
        shadowOf(activity).receiveResult(new Intent(activity, GameViewActivity.class), Activity.RESULT_OK, turn(game, 3));
        // Gives up only after the first turn has been stored, so there is a game with a turn on
        // the server to end.
        BackendTestSupport.waitFor(() -> activity.game.getGameStatus() == 2);

        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_give_up));
        // The activity finishes after giving up; the test then checks that the signed-in account
        // has no games left on the server.
        BackendTestSupport.waitFor(activity::isFinishing);
        BackendTestSupport.Outcome<List<Game>> games = new BackendTestSupport.Outcome<>();
        new RetrieveGamesDelegate(token(), games).doDelegate();
        assertEquals(0, games.await().result.size());
    }

    @Test
    public void aGameIdOpensThatGame() {
        String[] anna = account("Anna");
        account("Bertil");
        signIn(anna);
        GameMainActivity list = Robolectric.buildActivity(GameMainActivity.class).setup().get();
        list.startNewGame(list.findViewById(R.id.matches_recycler_view));
        BackendTestSupport.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Game game = shadowOf(list).getNextStartedActivity().getParcelableExtra("_game");

        // The id is passed as a `long` extra named `gameId`; the list screen looks the game up and
        // opens `GameActivity` for it.
        Intent byId = new Intent().putExtra("gameId", game.getID().longValue());
        GameMainActivity opened = Robolectric.buildActivity(GameMainActivity.class, byId).setup().get();
        BackendTestSupport.waitFor(() -> shadowOf(opened).peekNextStartedActivity() != null);
        Intent shown = shadowOf(opened).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(game.getID(), shown.<Game>getParcelableExtra("_game").getID());
    }

    @Test
    public void aTurnShowsFiveQuestionsAndReturnsTheAnswers() {
        // This plain activity only serves as the context for `ContentSyncer`.
        AppCompatActivity seeder = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        // The singleton is cleared before seeding, so the questions go into a database opened for
        // this test.
        DatabaseManager.instance = null;
        new ContentSyncer(() -> { }, seeder, "").syncQuestions();

        GameViewActivity view = Robolectric.buildActivity(GameViewActivity.class).setup().get();
        assertEquals(5, view.questions.size());
        for (int i = 0; i < 5; i++) {
            // `order` maps each of the five slots to an index in `questions`, so slot `i` is not
            // necessarily `questions.get(i)`.
            Question question = view.questions.get(view.order.get(i));
            ArrayList<Integer> answer = new ArrayList<>();
            answer.add(0);
            question.setAnswered(answer);
            question.setDone(true);
            view.onQuestionAnswered(i, question);
            // Advances the clock by 500 ms so delayed main-thread work from the answer runs before
            // the next click.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            view.button.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After the fifth slot the activity sets `RESULT_OK` with all five answers under
        // `result_turn`.
        assertEquals(Activity.RESULT_OK, shadowOf(view).getResultCode());
        assertEquals(5, shadowOf(view).getResultIntent().<Question>getParcelableArrayListExtra("result_turn").size());
    }

    @Test
    public void aTurnWithFewerQuestionsThanSlotsStillEnds() {
        AppCompatActivity seeder = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        DatabaseManager.instance = null;
        new ContentSyncer(() -> { }, seeder, "").syncQuestions();
        // Deletes every question whose category is not the road-sign one, which leaves fewer
        // questions than the five slots.
        DatabaseManager.getInstance(seeder).getWritableDatabase().delete("Questions", "Category!=?", new String[]{"Vägmärken"});

        GameViewActivity view = Robolectric.buildActivity(GameViewActivity.class).setup().get();
        // Loops until the activity finishes and reads `currentIndex` each time, because the number
        // of turns depends on how many questions are left.
        while (!view.isFinishing()) {
            Question question = view.questions.get(view.order.get(view.currentIndex));
            question.setAnswered(new ArrayList<>(List.of(0)));
            view.onQuestionAnswered(view.currentIndex, question);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            view.button.performClick();
        }
        // Only two questions remained after the delete, so the turn ends with two answers instead
        // of five.
        assertEquals(2, shadowOf(view).getResultIntent().<Question>getParcelableArrayListExtra("result_turn").size());
    }

    @Test
    public void runningOutOfTimeRecordsTheQuestionUnansweredAndMovesOn() {
        AppCompatActivity seeder = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        DatabaseManager.instance = null;
        new ContentSyncer(() -> { }, seeder, "").syncQuestions();

        GameViewActivity view = Robolectric.buildActivity(GameViewActivity.class).setup().get();
        // Lets the first question's time run out by a margin of one second. The screen then
        // records it as not done with answer -1 and moves `currentIndex` from 0 to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(view.timeAvailable + 1000));
        assertEquals(1, view.currentIndex);
        assertEquals(1, view.answeredQuestions.size());
        assertFalse(view.answeredQuestions.get(0).isDone());
        assertEquals(-1, (int) view.answeredQuestions.get(0).getAnswered().get(0));
    }
}
