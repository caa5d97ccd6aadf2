/*
 * Robolectric tests of the theory screens: section rows with their percentage read, the lite gate
 * that sends locked theories to the upgrade screen, and marking a theory done by scrolling it to
 * its end. They also cover audio played from the network address or from a downloaded file,
 * rebinding a row, and swiping between theories. setUp starts a local backend through
 * ExamTestSupport and inserts a second theory, with audio, into the first section. Tests reach
 * that theory by tapping the section's third child, capturing the started intent and building
 * TheoryView from it. The server is stopped after every test.
 */
package se.callevan.takorkort.theory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import app.database.DatabaseManager;

import backendserver.BackendServer;

import fragments.TheoryFragment;

import se.callevan.takorkort.backend.BackendTestSupport;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.exam.ExamTestSupport;
import se.callevan.takorkort.upgrade.UpgradeActivity;
import se.callevan.takorkort.utils.layout.CardGroupView;
import se.callevan.takorkort.utils.layout.TheoryCategoryRowView;
import se.callevan.takorkort.utils.layout.TheoryRowView;
import se.callevan.takorkortlite.R;

/**
 * Theory sections with their % read, the lite gate, reading a theory to its end, and its audio.
 */
@RunWith(RobolectricTestRunner.class)
public class TheoryTest {

    /**
     * This local backend's port goes into the audio address, and the backend records uploaded
     * progress per user.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ExamTestSupport.setUp();
        // A second readable theory in the first section, with audio.
        ContentValues values = new ContentValues();
        values.put("ID", 5);
        values.put("HtmlString", "<p>Stopplikt</p>");
        values.put("Category", "Trafikregler");
        values.put("Name", "Stopplikt");
        values.put("Language", "se");
        values.put("Idx", 4);
        values.put("CategoryIdx", 1);
        // SectionIdx 0 places the row in the first section, where the helpers below open it as
        // that section's second theory.
        values.put("SectionIdx", 0);
        // The audio address points at this test's own server port.
        values.put("Audio", "http://127.0.0.1:" + server.getPort() + "/audio/5.mp3");
        // DatabaseManager.instance is used directly, so it must already exist once
        // ExamTestSupport.setUp has run.
        DatabaseManager.instance.getWritableDatabase().insert("Theories", null, values);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static CardGroupView section(TheoryMainActivity activity, int index) {
        // Each section is a CardGroupView inside sectionContainer, in section order.
        return (CardGroupView) activity.sectionContainer.getChildAt(index);
    }

    private static TheoryCategoryRowView header(TheoryMainActivity activity) {
        // Child 0 of a section's container is its category header row, which holds the percentage
        // view.
        return (TheoryCategoryRowView) section(activity, 0).container.getChildAt(0);
    }

    private static String percent(TheoryMainActivity activity, int value) {
        // Uses the same format resource as the screen, so the expected text matches however the
        // value is formatted.
        return activity.getString(R.string.percentage_format, value);
    }

    private static TheoryView openSecondOfFirstSection(
TheoryMainActivity main) {
        // Child 0 is the header, so child 2 is the section's second theory, and its intent must
        // carry position 1 under "no".
        ExamTestSupport.click(section(main, 0).container.getChildAt(2));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("no", -1));
        TheoryView view = Robolectric.buildActivity(TheoryView.class, intent).setup().get();
        // Idling after setup lets the pager create its theory pages before the caller looks at
        // them.
        ExamTestSupport.idle();
        return view;
    }

    @Test
    public void readingSecondTheoryToItsEndMarksItDone() {
        String[] ann = BackendTestSupport.signUp();
        ActivityController<TheoryMainActivity> controller = Robolectric.buildActivity(TheoryMainActivity.class).setup();
        TheoryMainActivity main = controller.get();
        // The seeded content yields three sections.
        assertEquals(3, main.theoriesBySection.size());
        // Nothing has been read yet, so the first section's header shows 0%.
        assertEquals(percent(main, 0), header(main).percentageView.getText().toString());

        // The theory not in the lite edition opens the upgrade screen.
        ExamTestSupport.click(section(main, 2).container.getChildAt(2));
        assertEquals(UpgradeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        TheoryView view = openSecondOfFirstSection(main);
        assertEquals(5L, (long) view.theory.getID());

        TheoryFragment page = null;
        // Finds the pager page that holds theory 5. Every fragment is cast, so only TheoryFragment
        // pages may be present.
        for (Object fragment : view.getSupportFragmentManager().getFragments()) {
            if (((TheoryFragment) fragment).theory.getID() == 5L) page = (TheoryFragment) fragment;
        }
        // Scrolling the web view to y 400 is expected to reach the end of this short page. That
        // marks the theory done both in memory and in its Done column.
        page.webView.onScrollChanged(0, 400, 0, 0);
        ExamTestSupport.idle();
        assertTrue(view.theory.getDone());
        Cursor cursor = DatabaseManager.instance.getReadableDatabase().rawQuery("SELECT Done FROM Theories WHERE ID=5", null);
        cursor.moveToFirst();
        assertEquals(1, cursor.getInt(0));
        cursor.close();
        // Signed in, the read theory is uploaded as done.
        BackendTestSupport.waitFor(() -> server.progressOf(ann[0]).size() == 1);
        // The uploaded item's ItemKey carries the theory's ID.
        assertEquals(5L, server.progressOf(ann[0]).get(0).getAsJsonObject("ItemKey").get("ID").getAsLong());

        // Pause and resume make the main screen show updated counts. With one of the section's two
        // theories done, the header reads 50%.
        controller.pause().resume();
        assertEquals(percent(main, 50), header(main).percentageView.getText().toString());
    }

    @Test
    public void audioPlaysStreamedOrDownloaded() throws Exception {
        TheoryMainActivity main = Robolectric.buildActivity(TheoryMainActivity.class).setup().get();
        TheoryView view = openSecondOfFirstSection(main);
        String url = view.theory.getAudioURL();
        // ShadowMediaPlayer only prepares sources it has media info for. Registering a 3000 ms
        // length with no delay lets playback start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // This theory has an audio address, so the player is shown.
        assertEquals(View.VISIBLE, view.audioPlayer.getVisibility());
        ExamTestSupport.click(view.audioPlayer.playButton);
        assertTrue(view.audioPlayer.playerManager.isPlaying());
        // The player is released before the screen is opened a second time.
        view.audioPlayer.release();

        // Once downloaded, the file is played instead of the address.
        FileHelper files = new FileHelper(main);
        // The file is saved as audio_5.mp3, after the theory's ID, so the next opening of the
        // theory finds it locally.
        files.save(new byte[]{1}, "audio_5.mp3");
        File file = files.loadFile("audio_5.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        view = openSecondOfFirstSection(main);
        // The playlist's first path must be the local file's absolute path rather than the network
        // address.
        assertEquals(file.getAbsolutePath(), view.audioPlayer.playlist.get(0).path);
        ExamTestSupport.click(view.audioPlayer.playButton);
        assertTrue(view.audioPlayer.playerManager.isPlaying());
        view.audioPlayer.release();
    }

    @Test
    public void rowBoundAgainShowsOnlyTheNewTheory() {
        TheoryMainActivity main = Robolectric.buildActivity(TheoryMainActivity.class).setup().get();
        // Row 1 of the first section is an open theory, and row 2 of the third section is the
        // locked theory behind the lite gate.
        TheoryRowView open = (TheoryRowView) section(main, 0).container.getChildAt(1);
        TheoryRowView row = (TheoryRowView) section(main, 2).container.getChildAt(2);
        assertTrue(row.getTheory().isNotAvailable());
        // Rebinding the locked row to the open theory must remove what marked it locked. It must
        // leave one child, the open row's title and colour, and no colour filter on the icon.
        row.bind(open.getTheory());
        assertEquals(1, row.getChildCount());
        assertEquals(open.titleView.getText().toString(), row.titleView.getText().toString());
        assertEquals(open.titleView.getCurrentTextColor(), row.titleView.getCurrentTextColor());
        assertNull(row.iconView.getColorFilter());
    }

    @Test
    public void swipedToTheoryShowsItsOwnAudioAndQuestionsButton() {
        TheoryMainActivity main = Robolectric.buildActivity(TheoryMainActivity.class).setup().get();
        ExamTestSupport.click(section(main, 0).container.getChildAt(1));
        TheoryView view = Robolectric.buildActivity(TheoryView.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The first theory has questions and no audio, the second audio and no questions.
        assertEquals(View.GONE, view.audioPlayer.getVisibility());
        // Reports a scroll for theory 1 before swiping away from it.
        view.onScrollChanged(400, 1L, true, false);
        ViewPager pager = view.findViewById(R.id.theory_pager);
        pager.setCurrentItem(1);
        // Idling for one second lets the page change settle, so the audio player can follow the
        // new page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, view.audioPlayer.getVisibility());
        // The same call for theory 5, which has no questions, leaves the questions button hidden.
        view.onScrollChanged(400, 5L, true, false);
        assertEquals(View.GONE, view.gotoQuestionsView.getVisibility());
        // Back on the read first theory, its questions button shows again.
        pager.setCurrentItem(0);
        assertEquals(View.VISIBLE, view.gotoQuestionsView.getVisibility());
        view.audioPlayer.release();
    }
}
