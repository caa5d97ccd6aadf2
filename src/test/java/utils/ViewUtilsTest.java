/*
 * Robolectric tests of ViewUtils rules: dates sent to the server in UTC, the latest update of a
 * list of levels, e-mail checks, language selection, and percentages and times. They also check
 * the sizes of TopCropImageView and SquareLinearLayout. The one test that changes the default time
 * zone restores it in a finally block.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import se.callevan.takorkort.backend.models.level.Level;
import se.callevan.takorkort.backend.utils.AssetHelper;
import se.callevan.takorkort.utils.SquareLinearLayout;
import se.callevan.takorkort.utils.TopCropImageView;
import se.callevan.takorkortlite.R;

/**
 * The rules the jobs take from ViewUtils: server dates, e-mail check, language, percentages; and
 * the sizes of the shared utils views that no screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewUtilsTest {

    @Test
    public void datesGoToTheServerInUtcWhateverTheLocalZone() {
        // The default time zone is JVM-wide, so it is saved here and restored in finally, even if
        // an assertion fails.
        TimeZone saved = TimeZone.getDefault();
        try {
            // A zone with a non-zero offset from UTC shows that the formatting ignores the local
            // zone.
            TimeZone.setDefault(TimeZone.getTimeZone("Europe/Stockholm"));
            // 2024-01-02 03:04:05.006 UTC
            assertEquals("2024-01-02T03:04:05.006Z", ViewUtils.formatUtcDate(new Date(1704164645006L)));
            // format must produce the same text as formatUtcDate, checked here at the epoch.
            assertEquals(ViewUtils.formatUtcDate(new Date(0)), ViewUtils.format(new Date(0)));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void theLatestUpdateOfTheBundledLevels() {
        Context context = RuntimeEnvironment.getApplication();
        java.util.List<Level> levels = new AssetHelper(context.getAssets()).readJSONFile("json/Levels.json", Level[].class);
        // Every level's update time must be at or before the result, which makes it the maximum.
        // An empty list yields null.
        Date latest = ViewUtils.getLatestUpdate(levels);
        for (Level level : levels) {
            assertFalse(level.getUpdatedAt().after(latest));
        }
        assertNull(ViewUtils.getLatestUpdate(Arrays.asList()));
    }

    @Test
    public void onlyWholeMailAddressesPass() {
        assertTrue(ViewUtils.isValidEmail("anna.berg@example.se"));
        // Surrounding spaces are trimmed before the check. Blank and null inputs return false
        // rather than throwing.
        assertTrue(ViewUtils.isValidEmail(" anna@example.se "));
        assertFalse(ViewUtils.isValidEmail("anna@"));
        assertFalse(ViewUtils.isValidEmail("anna.example.se"));
        assertFalse(ViewUtils.isValidEmail("   "));
        assertFalse(ViewUtils.isValidEmail(null));
    }

    @Test
    public void seMeansSwedishAndEverythingElseEnglish() {
        Context context = RuntimeEnvironment.getApplication();
        Context swedish = ViewUtils.applyLanguage(context, "se");
        assertEquals("sv", swedish.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("Börja", swedish.getString(R.string.onboarding_start));
        // applyLanguage also changes the process default locale, not only the context it returns.
        assertEquals("sv", Locale.getDefault().getLanguage());
        // Any code other than se, here de, gives English.
        Context english = ViewUtils.applyLanguage(context, "de");
        assertEquals("Start", english.getString(R.string.onboarding_start));
    }

    @Test
    public void percentagesAndTimes() {
        // 1 of 3 gives 33, and a zero total gives 0 instead of a division error.
        assertEquals(33, ViewUtils.percentage(1, 3));
        assertEquals(0, ViewUtils.percentage(5, 0));
        // Equal parts give 100.
        assertEquals(100, ViewUtils.calculatePercentage(7, 7));
        // 75 becomes 1 minute and 15, with each part padded to two digits. A negative input gives
        // 00:00.
        assertEquals("01:15", ViewUtils.formatTime(75));
        assertEquals("00:00", ViewUtils.formatTime(-3));
    }

    @Test
    public void topCropImageKeepsTheFrameItIsLaidOutIn() {
        TopCropImageView image = new TopCropImageView(RuntimeEnvironment.getApplication());
        // A layout at left 10, top 20, right 110 and bottom 220 gives a width of 110 - 10 = 100
        // and a height of 220 - 20 = 200.
        image.layout(10, 20, 110, 220);
        assertEquals(100, image.getWidth());
        assertEquals(200, image.getHeight());
    }

    @Test
    public void squareCardOfferedLessHeightThanWidthFitsItsContent() {
        // The card is built with the app theme applied to its context.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        SquareLinearLayout card = new SquareLinearLayout(context);
        View content = new View(context);
        card.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Offered exactly 300 wide and 200 high, the card takes the smaller side, 200, and
        // measures its match-parent child as a 200 by 200 square.
        card.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
        assertEquals(200, card.getMeasuredHeight());
        assertEquals(200, content.getMeasuredWidth());
        assertEquals(200, content.getMeasuredHeight());
    }
}
