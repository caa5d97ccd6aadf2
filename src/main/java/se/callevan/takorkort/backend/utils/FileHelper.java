/*
 * Stores and loads app data in the app's private files directory as Java-serialized objects, JSON
 * text or PNG images. Data names pass through getJsonFileName, which strips accents and appends
 * .json, while image files keep the raw name given. sortLevels groups levels by language and sorts
 * them. initLevels then writes them per language or per moment, depending on a boolean resource,
 * and the two loadLevels overloads read them back under the same names. getHighScore wraps load
 * and fills in default rounds, and unexpected failures are rethrown unchecked through
 * rethrowUnchecked.
 */
package se.callevan.takorkort.backend.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.google.gson.GsonBuilder;

import comparators.QAComparator;

import se.callevan.takorkort.backend.models.Kind;
import se.callevan.takorkort.backend.models.highscore.GameRound;
import se.callevan.takorkort.backend.models.highscore.HighScore;
import se.callevan.takorkort.backend.models.level.Level;
import se.callevan.takorkortlite.R;

import utils.ViewUtils;

public class FileHelper {

    /**
     * Supplies the files directory, file streams and resources used throughout the instance
     * methods.
     */
    private final Context context;
    /**
     * Suffix format for every data file name; the content is Java-serialized or JSON text
     * depending on which save overload wrote it.
     */
    private static final String PATH_JSON = "%s.json";

    public FileHelper(Context context) {
        this.context = context;
    }

    /**
     * Gives a score two placeholder rounds with zero values dated at time 0 (the Unix epoch), so a
     * score returned by getHighScore never has a null round list.
     */
    private void addStartRounds(HighScore newScore) {
        Date epoch = new Date();
        epoch.setTime(0);
        List<GameRound> lastRounds = new ArrayList<>();
        GameRound round1 = new GameRound(0, 0, epoch);
        GameRound round2 = new GameRound(0, 0, epoch);
        lastRounds.add(round1);
        lastRounds.add(round2);
        newScore.setLastRounds(lastRounds);
    }

    /**
     * NFD splits accented letters into a base letter plus combining marks, and then every
     * non-ASCII character is dropped, so "Övning" becomes "Ovning"; characters with no
     * decomposition, such as "ø", are removed outright.
     */
    private static String toAsciiName(String stringIn) {
        return Normalizer
                .normalize(stringIn, Normalizer.Form.NFD)
                .replaceAll("[^\\p{ASCII}]", "");
    }

    /**
     * A BitmapDrawable's own bitmap is returned as is, not copied; any other drawable is drawn
     * into a new ARGB_8888 bitmap of its intrinsic size, and null in gives null out.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = ((BitmapDrawable) drawable);
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }
        Bitmap bitmap;
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            // Single color bitmap will be created of 1x1 pixel
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // Bounds must match the canvas or the drawable would paint at its old bounds; this also
        // changes the bounds of the drawable passed in.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Reads UTF-8 line by line, appends '\n' after each line including the last, and closes the
     * stream through the reader. Errors are rethrown as their original type, so an IOException
     * still reaches load's catch and becomes null.
     */
    private String getFileContent(FileInputStream fis) {
        try (final BufferedReader reader = new BufferedReader(new InputStreamReader(fis, StandardCharsets.UTF_8))) {
            StringBuilder sb = new StringBuilder();
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                sb.append(line).append('\n');
            }
            return sb.toString();
        } catch (Throwable ex) {
            throw rethrowUnchecked(ex);
        }
    }

    /**
     * Example: "Prov 1" gives "Prov 1.json", because spaces are ASCII and are kept.
     */
    private static String getJsonFileName(String fileName) {
        return String.format(PATH_JSON, toAsciiName(fileName));
    }

    /**
     * Converts dp to pixels and rounds by adding 0.5 before truncating: 10 dp at density 2.625
     * gives 26.25 + 0.5 = 26.75, cast to 26.
     */
    private int getScaledPixel(int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Orders by chapter index first and uses the level index only to break ties, so chapter 1
     * level 5 sorts before chapter 2 level 1.
     */
    private static int compareLevelIndices(Level level1, Level level2) {
        double levelIndex1 = level1.getLevelIndex();
        double levelIndex2 = level2.getLevelIndex();
        double chapterIndex1 = level1.getChapterIndex();
        double chapterIndex2 = level2.getChapterIndex();
        int res1 = Double.compare(levelIndex1, levelIndex2);
        int res2 = Double.compare(chapterIndex1, chapterIndex2);
        return res2 == 0 ? res1 : res2;
    }

    /**
     * A missing or unreadable file yields a new all-zero score with the two placeholder rounds,
     * and a stored score lacking rounds gets them added in place; nothing is written to disk here.
     */
    public HighScore getHighScore(String fileName) {
        HighScore highScore = load(fileName, HighScore.class);
        if (highScore == null) {
            HighScore newScore = new HighScore(0, 0, 0);
            addStartRounds(newScore);
            return newScore;
        }
        if (highScore.getLastRounds() == null) {
            addStartRounds(highScore);
        }
        return highScore;
    }

    /**
     * Returns the sortLevels map in both branches; the resource only decides how files are
     * written, and each file goes through save(Object), so it must be read back with loadObject
     * rather than load.
     */
    public Map<String, List<Level>> initLevels(List<Level> levels) {
        String kind = Kind.LEVELS.toString();
        Map<String, List<Level>> levelMap = sortLevels(levels);

        if (!context.getResources().getBoolean(R.bool.splitLevelsByChapter)) {
            // One file per language, named "<language>_<kind>", holding that language's sorted
            // levels.
            for (String language : levelMap.keySet()) {
                List<Level> levelList = levelMap.get(language);
                save(levelList, String.format("%s_%s", language, kind));
            }
        } else {
            // Walks the input list in its given order, not the sorted map, and closes a run
            // wherever the next level's momentID differs; a level whose own momentID is null never
            // ends a run. Example: momentIDs A, A, B save [A, A] as "A_<kind>" at i = 1 and leave
            // [B] for after the loop.
            List<Level> tempLevels = new ArrayList<>();
            for (int i = 0; i < levels.size(); i++) {
                tempLevels.add(levels.get(i));
                if (i + 1 < levels.size() && levels.get(i).getMomentID() != null && !levels.get(i).getMomentID().equals(levels.get(i + 1).getMomentID())) {
                    save(tempLevels, String.format("%s_%s", levels.get(i).getMomentID(), kind));
                    tempLevels = new ArrayList<>();
                }
            }
            // Writes the last run, named after its first level's momentID.
            if (tempLevels.size() > 0)
                save(tempLevels, String.format(Locale.getDefault(), "%s_%s", tempLevels.get(0).getMomentID(), kind));
        }
        return levelMap;
    }

    /**
     * Returns null when the file is missing or a read fails; malformed JSON raises Gson's
     * unchecked exception, which is not caught here. Dates are parsed through GsonUTCDateAdapter.
     */
    public <T> T load(String fileName, Class<T> classType) {
        try {
            FileInputStream inputStream = context.openFileInput(getJsonFileName(fileName));
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(Date.class, new GsonUTCDateAdapter());
            return gsonBuilder.create().fromJson(getFileContent(inputStream), classType);
        } catch (IOException ex) {
            return null;
        }
    }

    /**
     * Reads the raw name with no .json suffix, matching saveBitmap and saveDrawable. Null comes
     * back only when opening or closing the file fails; an undecodable file still gives a drawable
     * wrapping the null bitmap.
     */
    public Drawable loadDrawable(String fileName) {
        try {
            File file = new File(context.getFilesDir(), fileName);
            FileInputStream inputStream = new FileInputStream(file);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Only builds the data file's path; it does not check that the file exists.
     */
    public File loadFile(String fileName) {
        return new File(context.getFilesDir(), getJsonFileName(fileName));
    }

    /**
     * A result that ViewUtils.isEmpty reports as empty is turned into an exception and rethrown
     * unchecked, so callers get an exception rather than an empty list.
     */
    public List<Level> loadLevels(String momentId) {
        try {
            List<Level> levels = this.loadObject(String.format("%s_%s", momentId, Kind.LEVELS));
            if (ViewUtils.isEmpty(levels)) {
                throw new Exception("levels is empty");
            }
            return levels;
        } catch (Throwable ex) {
            throw rethrowUnchecked(ex);
        }
    }

    /**
     * Reads an object written by save(Object) and casts it unchecked, so a wrong element type only
     * shows up as a ClassCastException where elements are used. Missing files, I/O errors and
     * unknown classes give null.
     */
    public <T> List<T> loadObject(String fileName) {
        try (FileInputStream fileInputStream = context.openFileInput(getJsonFileName(fileName));
             ObjectInputStream in = new ObjectInputStream(fileInputStream)) {
            List<T> object = (List<T>) in.readObject();
            return object;
        } catch (ClassNotFoundException | IOException e) {
            return null;
        }
    }

    /**
     * Like loadDrawable, but the bitmap is wrapped in a circular RoundedBitmapDrawable.
     */
    public Drawable loadRoundedDrawable(String fileName) {
        try {
            File file = new File(context.getFilesDir(), fileName);
            FileInputStream inputStream = new FileInputStream(file);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            Resources resources = context.getResources();
            RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(resources, bitmap);
            roundedDrawable.setCircular(true);
            return roundedDrawable;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * RoundedBitmapDrawable is not a BitmapDrawable, so drawableToBitmap draws it into a new
     * bitmap and the circular mask ends up in the result's pixels.
     */
    public Bitmap makeBitmapRound(Bitmap bitmap) {
        Resources resources = context.getResources();
        RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(resources, bitmap);
        roundedDrawable.setCircular(true);
        return drawableToBitmap(roundedDrawable);
    }

    /**
     * Deletes by raw name and ignores the result of delete, so a missing file causes no error.
     */
    public void removeFile(String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        file.delete();
    }

    /**
     * Same as removeFile, but the name is first turned into a data file name.
     */
    public void removeJsonFile(String fileName) {
        File file = new File(context.getFilesDir(), getJsonFileName(fileName));
        file.delete();
    }

    /**
     * MODE_PRIVATE replaces any existing file. Write errors are only printed, so callers cannot
     * tell that a save failed.
     */
    public void save(byte[] bytes, String fileName) {
        try (FileOutputStream fos = context.openFileOutput(getJsonFileName(fileName), Context.MODE_PRIVATE)) {
            fos.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * PNG is lossless, so the quality value 80 has no effect; the raw file name is what
     * loadDrawable and loadRoundedDrawable expect.
     */
    public void saveBitmap(Bitmap bitmap, String fileName) {
        FileOutputStream fos;
        try {
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts through drawableToBitmap first, so a drawable without an intrinsic size is saved as
     * a 1x1 image.
     */
    public void saveDrawable(Drawable drawable, String fileName) {
        try {
            Bitmap bitmap = drawableToBitmap(drawable);
            FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one moment's levels under the name that loadLevels(String) and split-mode initLevels
     * also use.
     */
    public void saveLevels(String momentId, List<Level> levels) {
        String kind = Kind.LEVELS.toString();
        save(levels, String.format("%s_%s", momentId, kind));
    }

    /**
     * Buckets levels by language, allowing null as a key, then sorts each bucket in place with
     * QAComparator(4). HashMap leaves the order of languages during iteration unspecified.
     */
    public Map<String, List<Level>> sortLevels(List<Level> levels) {
        HashMap<String, List<Level>> levelMap = new HashMap<>();

        for (Level level : levels) {
            if (levelMap.get(level.getLanguage()) == null) {
                levelMap.put(level.getLanguage(), new ArrayList<Level>());
            }
            levelMap.get(level.getLanguage()).add(level);
        }

        for (String language : levelMap.keySet()) {
            List<Level> levelList = levelMap.get(language);
            if (levelList == null) continue;
            Collections.sort(levelList, new QAComparator(4));
        }
        return levelMap;
    }

    /**
     * Without chapter splitting, the levels come from the app language's file, as initLevels
     * writes them.
     */
    public List<Level> loadLevels(long momentId) {
        // In split mode the name is the moment number followed by the kind, matching a file from
        // initLevels whose momentID equals that number as text.
        String kind = Kind.LEVELS.toString();
        if (!context.getResources().getBoolean(R.bool.splitLevelsByChapter)) {
            return loadObject(String.format("%s_%s", new SharedPreferencesHelper(context).getLanguage(), kind));
        }
        return loadObject(String.format(Locale.getDefault(), "%d_%s", momentId, kind));
    }

    /**
     * Stores the string as UTF-8 text, which load can parse as JSON.
     */
    public void save(String jsonString, String fileName) {
        save(jsonString.getBytes(StandardCharsets.UTF_8), fileName);
    }

    /**
     * Uses Java serialization, so the object and its contents must be Serializable; a
     * NotSerializableException is an IOException and is only printed.
     */
    public void save(Object object, String fileName) {
        try (FileOutputStream fileOutputStream = context.openFileOutput(getJsonFileName(fileName), Context.MODE_PRIVATE);
             ObjectOutputStream out = new ObjectOutputStream(fileOutputStream)) {
            out.writeObject(object);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Public entry point for the chapter-then-level ordering, usable as the method reference
     * FileHelper::compareLevels.
     */
    public static int compareLevels(Level level1, Level level2) {
        return compareLevelIndices(level1, level2);
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The return type lets callers write throw rethrowUnchecked(ex) and satisfy the compiler;
        // this line always throws, so nothing is ever returned.
        throw (T) thrown;
    }
}
