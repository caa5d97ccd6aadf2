/*
 * Stores the app's settings and the user's offline progress as typed values in one private
 * preferences file. Every instance opens the same file, so the many short-lived helpers other
 * screens create all share one state. Per-table dates and per-chapter wrong answers live under
 * prefixed keys, and the bulk methods find them by scanning every key for the prefix. Sets of IDs
 * are stored as string sets, and toLongs and toStrings convert them on every read and write.
 * Queued levels and wrong answers are added one at a time, read back as ProgressReq lists, and
 * cleared together once sent.
 */
package se.callevan.takorkort.backend.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import se.callevan.takorkort.backend.models.progress.ItemKey;
import se.callevan.takorkort.backend.models.progress.ProgressReq;

/**
 * The app's settings and the user's local progress, kept in one SharedPreferences file: language,
 * account values, auth token, last update per table, the approved level node, wrong answers per
 * chapter and the progress not yet sent to the server.
 */
public class SharedPreferencesHelper {

    private static final String LANGUAGE = "language";
    private static final String AUTH_TOKEN = "auth_token";
    private static final String TOKEN_EXPIRE_DATE = "token_expire_date";
    private static final String INSTALLATION_ID = "installation_id";
    /**
     * Prefix of one key per table, so table "Question" is stored under "last_update_Question";
     * getLastUpdate() and clearLastUpdate() find all of them by this prefix.
     */
    private static final String LAST_UPDATE = "last_update_";
    private static final String APPROVED_CHAPTER = "approved_chapter";
    private static final String APPROVED_LEVEL = "approved_level";
    /**
     * Prefix of one key per chapter, so chapter 3 uses "wrong_answered_3";
     * clearWrongAnsweredQuestions removes every key that starts with it.
     */
    private static final String WRONG_ANSWERED = "wrong_answered_";
    private static final String NON_SYNCED_WRONG_ANSWERED = "non_synced_wrong_answered";
    private static final String NON_SYNCED_LEVELS = "non_synced_levels";
    private static final String BADGE_COUNTER = "badge_counter";
    private static final String MAIL_DIALOG_COUNTER = "mail_dialog_counter";
    private static final String MAIL_DIALOG_HIDDEN = "mail_dialog_hidden";
    private static final String INSTAGRAM_HEADER_HIDDEN = "instagram_header_hidden";

    private final SharedPreferences preferences;

    public SharedPreferencesHelper(Context context) {
        // The file name is fixed, so every helper created with any context reads and writes the
        // same values.
        preferences = context.getSharedPreferences("takorkort_preferences", Context.MODE_PRIVATE);
    }

    /**
     * "se" (Swedish) until the user picks a language.
     */
    public String getLanguage() {
        return preferences.getString(LANGUAGE, "se");
    }

    /**
     * A missing key reads as the empty string, never null; AUTH_TOKEN is the same "auth_token" key
     * other screens read through this method.
     */
    public String getStringPreference(String key) {
        return preferences.getString(key, "");
    }

    public String getStringPreference(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putStringPreference(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // later read in the same process already sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBooleanPreference(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBooleanPreference(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putAuthToken(String token) {
        preferences.edit().putString(AUTH_TOKEN, token).apply();
    }

    public void putTokenExpireDate(Date date) {
        // A null date is stored as 0, which isTokenExpired always treats as expired.
        preferences.edit().putLong(TOKEN_EXPIRE_DATE, date != null ? date.getTime() : 0L).apply();
    }

    /**
     * True when no expiry is stored or it has passed.
     */
    public boolean isTokenExpired() {
        // The stored expiry is in epoch milliseconds; an expiry equal to the current time already
        // counts as expired.
        return preferences.getLong(TOKEN_EXPIRE_DATE, 0L) <= System.currentTimeMillis();
    }

    /**
     * Null until an installation ID has been stored.
     */
    public Long getInstallationID() {
        // The contains check is needed because getLong must be given a default, and a stored 0
        // could not be told apart from a missing ID.
        return preferences.contains(INSTALLATION_ID) ? preferences.getLong(INSTALLATION_ID, 0L) : null;
    }

    public void putInstallationID(Long id) {
        // putLong takes a primitive, so a null id fails when it is unboxed; removeInstallationID
        // is the way to clear it.
        preferences.edit().putLong(INSTALLATION_ID, id).apply();
    }

    public void removeInstallationID() {
        preferences.edit().remove(INSTALLATION_ID).apply();
    }

    public Date getLastUpdate(String table) {
        String key = LAST_UPDATE + table;
        // A missing key gives null rather than a date built from the default 0.
        return preferences.contains(key) ? new Date(preferences.getLong(key, 0L)) : null;
    }

    /**
     * A null date removes the table's date.
     */
    public void putLastUpdate(Date date, String table) {
        if (date == null) {
            preferences.edit().remove(LAST_UPDATE + table).apply();
        } else {
            preferences.edit().putLong(LAST_UPDATE + table, date.getTime()).apply();
        }
    }

    /**
     * The oldest of the tables' last updates, so that a version check asks for every change since
     * then; null when none is stored.
     */
    public Date getLastUpdate() {
        // Example: with "last_update_Level" at 500 and "last_update_Question" at 1000, the loop
        // keeps 500 and returns that date.
        Long oldest = null;
        for (String key : preferences.getAll().keySet()) {
            if (key.startsWith(LAST_UPDATE)) {
                long time = preferences.getLong(key, 0L);
                if (oldest == null || time < oldest) oldest = time;
            }
        }
        return oldest == null ? null : new Date(oldest);
    }

    public void clearLastUpdate() {
        // All removals go into one editor and one apply, so they are written as a single change.
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : preferences.getAll().keySet()) {
            if (key.startsWith(LAST_UPDATE)) editor.remove(key);
        }
        editor.apply();
    }

    /**
     * The last passed level as {chapter, level}; level -1 when none is passed yet.
     */
    public int[] getApprovedNode() {
        // Defaults give {0, -1}, chapter 0 with no level passed, when nothing has been stored.
        return new int[]{preferences.getInt(APPROVED_CHAPTER, 0), preferences.getInt(APPROVED_LEVEL, -1)};
    }

    public void setApprovedNode(int chapter, int level) {
        // Chapter and level are written in one edit, so they never hold values from two different
        // calls.
        preferences.edit().putInt(APPROVED_CHAPTER, chapter).putInt(APPROVED_LEVEL, level).apply();
    }

    /**
     * The IDs of the questions answered wrong in a chapter; a new set the caller may change.
     */
    public Set<Long> getWrongAnsweredQuestions(int chapter) {
        // A chapter with no stored set gives an empty set, because toLongs turns null into an
        // empty set.
        return toLongs(preferences.getStringSet(WRONG_ANSWERED + chapter, null));
    }

    public void setWrongAnsweredQuestions(Set<Long> questionIds, int chapter) {
        // toStrings always builds a new set, so the stored set is never the caller's own object.
        preferences.edit().putStringSet(WRONG_ANSWERED + chapter, toStrings(questionIds)).apply();
    }

    public void clearWrongAnsweredQuestions() {
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : preferences.getAll().keySet()) {
            if (key.startsWith(WRONG_ANSWERED)) editor.remove(key);
        }
        editor.apply();
    }

    public void addNonSyncedWrongAnsweredQuestions(long questionId) {
        // Read, add and write back; adding an ID already queued leaves the set unchanged.
        Set<Long> ids = toLongs(preferences.getStringSet(NON_SYNCED_WRONG_ANSWERED, null));
        ids.add(questionId);
        preferences.edit().putStringSet(NON_SYNCED_WRONG_ANSWERED, toStrings(ids)).apply();
    }

    /**
     * Wrong answers given in a level while offline, as the status 2 a level's wrong answer is sent
     * with.
     */
    public List<ProgressReq> getNonSyncedWrongAnsweredQuestions() {
        List<ProgressReq> progress = new ArrayList<>();
        for (Long id : toLongs(preferences.getStringSet(NON_SYNCED_WRONG_ANSWERED, null))) {
            progress.add(new ProgressReq(new ItemKey("Question", id), 2));
        }
        return progress;
    }

    public void putNonSyncedLevel(Long levelId) {
        // Same read-add-write as for wrong answers, so a level passed twice offline is queued
        // once.
        Set<Long> ids = toLongs(preferences.getStringSet(NON_SYNCED_LEVELS, null));
        ids.add(levelId);
        preferences.edit().putStringSet(NON_SYNCED_LEVELS, toStrings(ids)).apply();
    }

    /**
     * Levels passed while offline, each as done (status 0).
     */
    public List<ProgressReq> getNonSyncedLevels() {
        List<ProgressReq> progress = new ArrayList<>();
        for (Long id : toLongs(preferences.getStringSet(NON_SYNCED_LEVELS, null))) {
            progress.add(new ProgressReq(new ItemKey("Level", id), 0));
        }
        return progress;
    }

    /**
     * Called once the queued progress has been sent: empties the queued levels and the queued
     * wrong answers, which go to the server in the same request.
     */
    public void removeAllNonSyncedLevels() {
        // Both keys are removed in one edit, so the two queues are emptied together.
        preferences.edit().remove(NON_SYNCED_LEVELS).remove(NON_SYNCED_WRONG_ANSWERED).apply();
    }

    public int getBadgeCounter() {
        return preferences.getInt(BADGE_COUNTER, 0);
    }

    public void putBadgeCounter(int counter) {
        preferences.edit().putInt(BADGE_COUNTER, counter).apply();
    }

    /**
     * Counts the calls (app starts) and says yes on every everyN-th one until the dialog has been
     * hidden.
     */
    public boolean showMailDialog(int everyN) {
        if (preferences.getBoolean(MAIL_DIALOG_HIDDEN, false)) {
            return false;
        }
        // The counter goes up on every call until the dialog is hidden, whatever everyN is.
        int counter = preferences.getInt(MAIL_DIALOG_COUNTER, 0) + 1;
        preferences.edit().putInt(MAIL_DIALOG_COUNTER, counter).apply();
        // The everyN > 0 check keeps the modulo from dividing by zero; with everyN 3 the 3rd, 6th
        // and 9th calls return true.
        return everyN > 0 && counter % everyN == 0;
    }

    public void hideMailDialog() {
        preferences.edit().putBoolean(MAIL_DIALOG_HIDDEN, true).apply();
    }

    public boolean showInstagramHeader() {
        return !preferences.getBoolean(INSTAGRAM_HEADER_HIDDEN, false);
    }

    public void hideInstagramHeader() {
        preferences.edit().putBoolean(INSTAGRAM_HEADER_HIDDEN, true).apply();
    }

    private static Set<Long> toLongs(Set<String> strings) {
        Set<Long> longs = new HashSet<>();
        if (strings != null) {
            // Each stored string must be a decimal long; Long.parseLong throws
            // NumberFormatException on anything else.
            for (String s : strings) longs.add(Long.parseLong(s));
        }
        return longs;
    }

    private static Set<String> toStrings(Set<Long> longs) {
        Set<String> strings = new HashSet<>();
        if (longs != null) {
            for (Long l : longs) strings.add(String.valueOf(l));
        }
        return strings;
    }
}
