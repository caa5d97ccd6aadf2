/*
 * Starts OnBoardingActivity as a first-time user would and waits for its background content sync.
 * It then steps the pager to the last page, taps start, and builds whichever activity that start
 * intent names. After each screen settles, the test prints the visible texts and saves a PNG of
 * the window to target/screens/. Images are drawn with Robolectric's native graphics on a fixed
 * 360x640 dp xhdpi screen.
 */
package se.callevan.takorkort;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import se.callevan.takorkort.first.OnBoardingActivity;
import se.callevan.takorkortlite.R;

/**
 * README's start example (not a test of its own): opens the launcher as a new user would, goes
 * through the first-run screen into the main screen, prints the texts on each screen and saves a
 * picture of it to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // setup takes the first-run screen through create, start and resume.
        OnBoardingActivity onBoarding = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        // The bundled content is seeded in the background; the start button waits for it.
        onBoarding.syncThread.join(120_000);
        // After the sync thread ends, idling runs the work it posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        show("onboarding", onBoarding);

        // The user swipes through the pages to the language choice, then taps start.
        ViewPager pager = onBoarding.findViewById(R.id.onboarding_pager);
        // Page 0 is already showing. Each later page is selected without a smooth scroll, and
        // idling runs the page-change work before the next step.
        for (int page = 1; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
        }
        show("onboarding-language", onBoarding);
        onBoarding.findViewById(R.id.onboarding_start).performClick();

        Intent next = shadowOf(onBoarding).getNextStartedActivity();
        // The activity class is read from the start intent, and the same intent is passed in, so
        // the main screen gets whatever extras the start button set.
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        show("main", main);
    }

    private static void show(String name, Activity activity) throws Exception {
        // Images arrive from the image loader's own thread.
        Thread.sleep(1000);
        // Runs on the main thread the image results posted during the wait, so they appear in the
        // picture.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        printTexts(decor);
        // createBitmap rejects a width or height of 0, so a window that was never laid out still
        // gets a 1x1 picture.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens/ on first use; its result is not checked, and a missing folder
        // then makes the FileOutputStream throw.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the saved file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file.getPath());
    }

    private static void printTexts(View view) {
        // A hidden view and all of its children are skipped, so only text the user could see is
        // printed.
        if (view.getVisibility() != View.VISIBLE || !view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are not printed.
            if (text != null && text.length() > 0) {
                System.out.println("   " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children are visited in layout order, so texts print top-down in the order the
                // view tree holds them.
                printTexts(group.getChildAt(i));
            }
        }
    }
}
