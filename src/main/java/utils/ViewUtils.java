/*
 * Stateless static helpers for null-aware text and list checks, title and category-key formatting,
 * percentages, times, UTC date strings, index lists, locale switching, fades, tinting and a
 * confetti burst. Several methods are thin aliases for one implementation: isEmpty, percentage,
 * formatUtcDate, indexList, applyLanguage, tint or playAnimation. A change in behaviour therefore
 * belongs in that implementation.
 */
package utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.Patterns;
import android.view.View;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

import se.callevan.takorkort.backend.models.level.Level;

/**
 * Small helpers for text, dates, locales, lists and views shared by the whole app.
 */
public final class ViewUtils {

    /**
     * 'T' and 'Z' are quoted literals, so the Z is plain text; it is only accurate because the
     * formatter is set to UTC.
     */
    private static final String UTC_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    private ViewUtils() {}

    // ---- text ----

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return isEmpty(text);
    }

    public static boolean isNullOrEmpty(Collection<?> list) {
        return isEmpty(list);
    }

    public static boolean isBlank(String text) {
        // trim removes characters up to U+0020, so spaces, tabs and newlines all count as blank.
        return text == null || text.trim().isEmpty();
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    /** Throws IllegalArgumentException when the text is null or empty; returns it otherwise. */
    public static String checkNotEmpty(String text) {
        if (isEmpty(text)) {
            throw new IllegalArgumentException("must not be empty");
        }
        return text;
    }

    public static boolean isValidEmail(CharSequence email) {
        // Null or blank input fails before any matching; the pattern is matched against the
        // trimmed text, so surrounding spaces are accepted.
        return !isBlank(email == null ? null : email.toString())
                && Patterns.EMAIL_ADDRESS.matcher(email.toString().trim()).matches();
    }

    /** "road_signs" and "road signs" both give "Road signs". */
    public static String formatTitle(String title) {
        if (isBlank(title)) {
            return nullToEmpty(title);
        }
        // Only the first character is upper-cased, using the root locale so the result does not
        // depend on the device language; the rest keeps its case.
        String text = title.replace('_', ' ').trim();
        return text.substring(0, 1).toUpperCase(Locale.ROOT) + text.substring(1);
    }

    /** A lower-case key made of letters, digits and '_' ("Väjningsplikt (B)" gives "vajningsplikt_b"). */
    public static String formatCategory(String category) {
        if (category == null) {
            return "";
        }
        // The Swedish letters are mapped before the pattern runs, so they become a and o instead
        // of underscores; any run of other characters collapses to a single underscore.
        String key = category.trim().toLowerCase(Locale.ROOT)
                .replace('å', 'a').replace('ä', 'a').replace('ö', 'o')
                .replaceAll("[^a-z0-9]+", "_");
        // Underscores left by leading or trailing punctuation are removed, so " (B) " becomes
        // "_b_" and then "b".
        return key.replaceAll("^_+|_+$", "");
    }

    /** The drawable named after the category (see formatCategory), or 0 when there is none. */
    public static int getIconResId(Context context, String category) {
        String name = formatCategory(category);
        if (name.isEmpty()) {
            return 0;
        }
        // getIdentifier returns 0 when no drawable has that name, so 0 means no icon in both
        // cases.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    // ---- numbers and time ----

    /** Whole percent of part in total, rounded down; 0 when total is 0. */
    public static int percentage(int part, int total) {
        if (total <= 0) {
            return 0;
        }
        // The long multiplication keeps part × 100 from overflowing an int; for example, 7 of 9
        // gives 700 / 9 = 77.
        return (int) (part * 100L / total);
    }

    public static int calculatePercentage(int part, int total) {
        return percentage(part, total);
    }

    /** Seconds as mm:ss, for example 75 gives "01:15". */
    public static String formatTime(int seconds) {
        // Negative input shows 00:00, and the minutes are not capped, so 3600 gives "60:00".
        int s = Math.max(seconds, 0);
        return String.format(Locale.ROOT, "%02d:%02d", s / 60, s % 60);
    }

    public static String formatSeconds(int seconds) {
        return String.valueOf(Math.max(seconds, 0));
    }

    /** Digits grouped the way the current locale groups them. */
    public static String formatNumber(int number) {
        // The default locale is read on each call, so the output follows a Locale.setDefault made
        // by applyLanguage.
        return NumberFormat.getIntegerInstance().format(number);
    }

    // ---- dates ----

    /** The ISO-8601 UTC form the server reads, for example 2024-01-02T03:04:05.000Z. */
    public static String formatUtcDate(Date date) {
        // A new formatter is made per call because a SimpleDateFormat instance must not be shared
        // across threads; Locale.US keeps the digits ASCII.
        SimpleDateFormat format = new SimpleDateFormat(UTC_PATTERN, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    public static String format(Date date) {
        return formatUtcDate(date);
    }

    /** The latest updatedAt of the levels, or null when none has one. */
    public static Date getLatestUpdate(List<Level> levels) {
        Date latest = null;
        if (levels == null) {
            return null;
        }
        for (Level level : levels) {
            // Levels without an updatedAt are skipped, and an empty list also gives null.
            Date date = level.getUpdatedAt();
            if (date != null && (latest == null || date.after(latest))) {
                latest = date;
            }
        }
        return latest;
    }

    // ---- lists ----

    public static ArrayList<Integer> indexList(int size) {
        ArrayList<Integer> list = new ArrayList<>();
        // A size of 0 or less gives an empty list; size 3 gives [0, 1, 2].
        for (int i = 0; i < size; i++) {
            list.add(i);
        }
        return list;
    }

    public static ArrayList<Integer> createIndexList(int size) {
        return indexList(size);
    }

    public static ArrayList<Integer> shuffledIndexList(int size) {
        ArrayList<Integer> list = indexList(size);
        // Uses Collections.shuffle's shared random source, so the order differs between calls.
        Collections.shuffle(list);
        return list;
    }

    // ---- language: "se" is Swedish, anything else English ----

    public static Locale localeOf(String language) {
        // The comparison ignores case, so "SE" also selects Swedish, and null selects English.
        return "se".equalsIgnoreCase(language) ? new Locale("sv", "SE") : new Locale("en");
    }

    /**
     * Sets the default locale and the locale of the context's resources, and returns a context
     * whose resources use it.
     */
    @SuppressWarnings("deprecation")
    public static Context applyLanguage(Context context, String language) {
        Locale locale = localeOf(language);
        // The process-wide default changes too, so later String.format and NumberFormat calls
        // without an explicit locale use it.
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        // This changes the given context's resources in place; the returned context is built
        // separately from the same copied configuration.
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        return context.createConfigurationContext(configuration);
    }

    public static Context applyLocale(Context context, String language) {
        return applyLanguage(context, language);
    }

    public static Context updateLocale(Context context, String language) {
        return applyLanguage(context, language);
    }

    public static Context wrapContext(Context context, String language) {
        return applyLanguage(context, language);
    }

    public static void setLocale(Context context, String language) {
        applyLanguage(context, language);
    }

    // ---- views ----

    public static void toggleVisibility(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Fades the view in (made visible first) or out (gone at the end). */
    public static void animateVisibility(final View view, final boolean visible) {
        // Cancelling first stops any fade that is still running, so two fades never run on the
        // view at once.
        view.animate().cancel();
        if (visible) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
            // setListener(null) removes a hide listener, which the animator keeps between runs;
            // without it the end of this fade-in would set the view to GONE.
            view.animate().alpha(1f).setDuration(200).setListener(null);
        } else {
            view.animate().alpha(0f).setDuration(200).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.GONE);
                    // Alpha is reset to 1 so that a later plain setVisibility(VISIBLE) shows the
                    // view fully.
                    view.setAlpha(1f);
                }
            });
        }
    }

    public static void tint(Drawable drawable, int color) {
        if (drawable != null) {
            // SRC_IN keeps the drawable's shape and alpha and replaces its colour; the drawable
            // object itself is changed.
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    public static void tintDrawable(Drawable drawable, int color) {
        tint(drawable, color);
    }

    public static void setDrawableColor(Drawable drawable, int color) {
        tint(drawable, color);
    }

    /** Confetti falling from the top edge of the view for a few seconds. */
    public static void playAnimation(KonfettiView view) {
        if (view == null) {
            return;
        }
        view.build()
                .addColors(Color.YELLOW, Color.GREEN, Color.MAGENTA, Color.CYAN)
                .setDirection(0.0, 359.0)
                .setSpeed(1f, 5f)
                .setFadeOutEnabled(true)
                .setTimeToLive(2000L)
                .addShapes(Shape.Square.INSTANCE, Shape.Circle.INSTANCE)
                .addSizes(new Size(12, 5f))
                .setPosition(-50f, view.getWidth() + 50f, -50f, -50f)
                .streamFor(300, 3000L);
    }

    public static void startConfetti(KonfettiView view) {
        playAnimation(view);
    }
}
