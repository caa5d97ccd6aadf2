/*
 * Round-trip tests for FileHelper and JsonHelper on the Robolectric application context. A list
 * saved under a name with non-ASCII characters loads back equal, and an unknown name loads as
 * null. A high score saved in its string form reloads with the same timestamp and points, and an
 * absent high score gets a default. Levels are kept per language in sorted order, and a UTC date
 * string parses the same whatever the default time zone is.
 */
package se.callevan.takorkort.backend.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import se.callevan.takorkort.backend.models.highscore.HighScore;
import se.callevan.takorkort.backend.models.level.Level;

@RunWith(RobolectricTestRunner.class)
public class FileHelperTest {

    private final FileHelper fileHelper = new FileHelper(RuntimeEnvironment.getApplication());

    @Test
    public void savedObjectsAndJsonLoadBack() {
        fileHelper.save(new ArrayList<>(Arrays.asList("a", "b")), "Övning lista");
        assertEquals(Arrays.asList("a", "b"), fileHelper.loadObject("Övning lista"));
        assertNull(fileHelper.loadObject("missing"));

        // The 123 ms part checks that milliseconds survive the save and reload, not only whole
        // seconds.
        Date when = new Date(1700000000123L);
        HighScore score = new HighScore(7, 2, 3);
        score.setUpdatedAt(when);
        // Saved as its toString output, so getHighScore must parse that text back into a
        // HighScore.
        fileHelper.save(score.toString(), "bestInRows");
        HighScore loaded = fileHelper.getHighScore("bestInRows");
        assertEquals(when, loaded.getUpdatedAt());
        assertEquals(7, loaded.getBestPoints());
    }

    @Test
    public void missingHighScoreStartsWithTwoEmptyRounds() {
        HighScore score = fileHelper.getHighScore("nothing_saved");
        assertEquals(0, score.getBestPoints());
        // A missing file does not give null here: the default score has zero points and already
        // holds two rounds.
        assertEquals(2, score.getLastRounds().size());
    }

    @Test
    public void levelsAreStoredPerLanguageInChapterOrder() {
        String json = "[{\"ID\":3,\"Language\":\"se\",\"ChapterIndex\":1,\"LevelIndex\":0},"
                + "{\"ID\":2,\"Language\":\"se\",\"ChapterIndex\":0,\"LevelIndex\":1},"
                + "{\"ID\":1,\"Language\":\"se\",\"ChapterIndex\":0,\"LevelIndex\":0},"
                + "{\"ID\":9,\"Language\":\"en\",\"ChapterIndex\":0,\"LevelIndex\":0}]";
        fileHelper.initLevels(JsonHelper.deserializeList(json, Level[].class));
        List<Long> ids = new ArrayList<>();
        for (Level level : fileHelper.loadLevels("se")) {
            ids.add(level.getID());
        }
        // Input order is 3, 2, 1. Sorting by chapter, then level index, gives ID 1 (0,0), ID 2
        // (0,1), ID 3 (1,0), and the English level is left out.
        assertEquals(Arrays.asList(1L, 2L, 3L), ids);
        assertEquals(1, fileHelper.loadLevels("en").size());
        // Without chapter splitting the moment overload reads the app language's file.
        assertEquals(3, fileHelper.loadLevels(0L).size());
    }

    @Test
    public void dateWithoutMillisIsReadAsUtc() {
        TimeZone zone = TimeZone.getDefault();
        // With a default zone away from UTC, a parser that ignored the Z suffix would land on a
        // different instant and fail.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Stockholm"));
        try {
            assertEquals(new Date(1700000000000L), JsonHelper.deserialize("\"2023-11-14T22:13:20Z\"", Date.class));
        } finally {
            // Restores the zone so later tests in the same JVM are unaffected.
            TimeZone.setDefault(zone);
        }
    }
}
