/*
 * Exercises each group of backend delegates against a fresh local BackendServer per test: high
 * scores, progress, exams and reports, check lists, friends, games, user profiles and the failure
 * path. Accounts come from signUp as {uid, token} pairs, and saveUser stores a named, searchable
 * profile for one of them. Asynchronous calls go through doDelegate with an Outcome that is
 * awaited, while doSynchronous returns the value directly. Results are checked both from the
 * callback and from the server's own records, and stopServer signs the Firebase user out.
 */
package se.callevan.takorkort.backend.delegates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static se.callevan.takorkort.backend.BackendTestSupport.signUp;
import static se.callevan.takorkort.backend.BackendTestSupport.waitFor;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import backendserver.BackendServer;
import se.callevan.takorkort.backend.BackendTestSupport;
import se.callevan.takorkort.backend.BackendTestSupport.Outcome;
import se.callevan.takorkort.backend.delegates.implementations.*;
import se.callevan.takorkort.backend.models.checklist.CheckList;
import se.callevan.takorkort.backend.models.exam.Exam;
import se.callevan.takorkort.backend.models.friend.Friend;
import se.callevan.takorkort.backend.models.game.Game;
import se.callevan.takorkort.backend.models.game.Player;
import se.callevan.takorkort.backend.models.highscore.HighScore;
import se.callevan.takorkort.backend.models.progress.AppProgress;
import se.callevan.takorkort.backend.models.progress.ItemKey;
import se.callevan.takorkort.backend.models.progress.ProgressReq;
import se.callevan.takorkort.backend.models.report.Report;
import se.callevan.takorkort.backend.models.source.Source;
import se.callevan.takorkort.backend.models.user.User;
import se.callevan.takorkort.backend.utils.JsonHelper;

/** The app's delegates against the replacement server: one round trip per endpoint family. */
@RunWith(RobolectricTestRunner.class)
public class DelegatesTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendTestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * Uses doSynchronous, so the profile exists before the caller continues; the Outcome passed in
     * is never awaited.
     */
    private User saveUser(String[] account, String name) {
        User user = new User(account[0]);
        user.setName(name);
        user.setSearchable(true);
        return new UpdateUserDelegate(user, account[1], new Outcome<>()).doSynchronous();
    }

    @Test
    public void highScoreWrittenThenReadAndRanked() {
        String[] ann = signUp();
        String[] bo = signUp();
        saveUser(ann, "Ann");
        // The first account's score of 12 is written synchronously; the second account's 20 goes
        // through the callback and is awaited before anything is read.
        new UpdateHighScoreDelegate(new HighScore(12, 3, 4), ann[1], "roadsigns", new Outcome<>()).doSynchronous();
        Outcome<HighScore> written = new Outcome<>();
        new UpdateHighScoreDelegate(new HighScore(20, 5, 6), bo[1], "roadsigns", written).doDelegate();
        assertEquals(20, written.await().result.getBestPoints());

        assertEquals(12, new RetrieveHighScoreDelegate(ann[1], "roadsigns").doSynchronous().getBestPoints());
        Outcome<List<HighScore>> list = new Outcome<>();
        new RetrieveHighScoresDelegate(ann[1], "roadsigns", list).doDelegate();
        List<HighScore> ranked = list.await().result;
        assertEquals(20, ranked.get(0).getBestPoints());
        // The second account's 20 comes first; the first account is rank 2 and, because the list
        // was fetched with its token, it is the entry flagged as the local user.
        assertEquals(2, ranked.get(1).getRank());
        assertEquals("Ann", ranked.get(1).getName());
        assertTrue(ranked.get(1).getLocalUser());
        assertFalse(ranked.get(0).getLocalUser());
    }

    @Test
    public void progressUploadArrives() {
        String[] ann = signUp();
        List<ProgressReq> rows = new ArrayList<>();
        // One progress row, for item Question 5 with status 1; the server must store it under the
        // uploader's uid.
        rows.add(new ProgressReq(new ItemKey("Question", 5), 1));
        Outcome<AppProgress> sent = new Outcome<>();
        new CreateAppProgressDelegate(new AppProgress(rows), ann[1], sent).doDelegate();
        assertNotNull(sent.await().result);
        JsonObject row = server.progressOf(ann[0]).get(0);
        assertEquals("Question", row.getAsJsonObject("ItemKey").get("Kind").getAsString());
        assertEquals(1, row.get("Status").getAsInt());
    }

    @Test
    public void examAndReportUploaded() {
        String[] ann = signUp();
        Exam exam = JsonHelper.deserialize("{\"ID\":3,\"Title\":\"Prov\",\"LatestResult\":48,\"Done\":true}", Exam.class);
        // This delegate takes no callback, so the test waits on the server's records instead.
        new CreateExamProgressDelegate(exam, ann[1], true).doDelegate();
        waitFor(() -> server.examsOf(ann[0]).size() == 1);
        assertEquals(48, server.examsOf(ann[0]).get(0).get("LatestResult").getAsInt());

        Outcome<Report> reported = new Outcome<>();
        new CreateReportDelegate(new Report("wrong", "Question", 7L, "typo", "app", "1.0", ""), ann[1], reported).doDelegate();
        assertNotNull(reported.await().result);
        assertEquals("typo", server.reports().get(0).get("FreeText").getAsString());
        // None of the Report arguments carries a user id, so the reporter's uid must come from the
        // token.
        assertEquals(ann[0], server.reports().get(0).get("ReportedByUserID").getAsString());
    }

    @Test
    public void checkListsFetchedSinceLastUpdate() {
        // The bundled check lists date from 2024, seed.json's from 2026.
        Date since = JsonHelper.deserialize("\"2025-01-01T00:00:00.000Z\"", Date.class);
        // The cut-off lies between the bundled and the seeded lists, so only the two seeded lists
        // come back, the first with ID 9001.
        List<CheckList> lists = new RetrieveCheckListsDelegate(since, "").doSynchronous();
        assertEquals(2, lists.size());
        assertEquals(9001L, (long) lists.get(0).getID());
    }

    @Test
    public void friendRequestAcceptedThenDeleted() {
        String[] ann = signUp();
        String[] bo = signUp();
        saveUser(ann, "Ann");
        saveUser(bo, "Bo");
        Outcome<Friend> requested = new Outcome<>();
        // The first account requests the second one by uid; the returned Friend carries the second
        // account's name, and isAwaitingAnswer is true for the requester's uid.
        new CreateFriendDelegate(ann[1], bo[0], "REQUEST", requested).doDelegate();
        assertEquals("Bo", requested.await().result.getName());
        assertTrue(requested.result.isAwaitingAnswer(ann[0]));

        Outcome<Friend> accepted = new Outcome<>();
        // The second account accepts with its own token, naming the requester by uid.
        new AcceptFriendDelegate(ann[0], bo[1], accepted).doDelegate();
        assertFalse(accepted.await().result.isRequested());

        Outcome<Friend> deleted = new Outcome<>();
        // The requester deletes the friendship by the other account's uid; this first delete
        // succeeds, so the repeat below has nothing to remove.
        new DeleteFriendDelegate(bo[0], ann[1], deleted).doDelegate();
        assertNotNull(deleted.await().result);
        // A non-2xx answer reaches onError with the server's body.
        Outcome<Friend> again = new Outcome<>();
        new DeleteFriendDelegate(bo[0], ann[1], again).doDelegate();
        assertTrue(again.await().error.contains("No such friend"));
        assertNull(again.result);
    }

    @Test
    public void gameReadThenDeleted() {
        String[] ann = signUp();
        // A game built from an empty list, with the signed-up account as its only player; the
        // server assigns the id that is read back below.
        Game game = new Game(new ArrayList<>());
        game.setPlayers(Collections.singletonList(new Player(ann[0])));
        Outcome<Game> created = new Outcome<>();
        new CreateGameDelegate(game, ann[1], created).doDelegate();
        Long id = created.await().result.getID();

        Outcome<Game> read = new Outcome<>();
        new GetGameDelegate(id, ann[1], read).doDelegate();
        assertEquals(ann[0], read.await().result.getPlayers().get(0).getUserID());
        Outcome<Game> deleted = new Outcome<>();
        new DeleteGameDelegate(id, ann[1], deleted).doDelegate();
        // Deleting answers with the game marked as deleted.
        assertTrue(deleted.await().result.getDeleted());
    }

    @Test
    public void userUpdateTakesImageFromProfileSources() {
        Outcome<List<Source>> sources = new Outcome<>();
        new RetrieveProfileImagesDelegate(sources).doDelegate();
        assertEquals("avatar_car.png", sources.await().result.get(0).getName());

        String[] ann = signUp();
        User user = new User(ann[0]);
        user.setName("Ann");
        // The profile image is given by file name only; the saved user comes back with a full URL
        // under ProfileSources on this server.
        user.setProfileImage("avatar_car.png");
        Outcome<User> saved = new Outcome<>();
        new UpdateUserDelegate(user, ann[1], saved).doDelegate();
        assertEquals(server.baseUrl() + "ProfileSources/avatar_car.png", saved.await().result.getProfileImageURL());
        assertEquals("Ann", server.user(ann[0]).get("Name").getAsString());
    }

    @Test
    public void serverDownGivesFailure() {
        String[] ann = signUp();
        // The token is obtained before the server stops; the request then cannot connect and must
        // end in onFailure, not onError.
        server.stop();
        Outcome<Game> outcome = new Outcome<>();
        new GetGameDelegate(1L, ann[1], outcome).doDelegate();
        assertTrue(outcome.await().failed);
    }
}
