/*
 * Holds one word of the word list with its description, theory link, sources and related question
 * IDs, and reads it back from a row of the WordLists table. getSection groups words by first
 * letter. orderIndex is never stored and only orders words in memory.
 */
package se.callevan.takorkort.backend.models.wordlist;

import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.database.DatabaseManager;

import se.callevan.takorkort.backend.models.UpdatedClass;
import se.callevan.takorkort.backend.models.source.Source;

/**
 * One word of the word list (json/WordLists.json, table WordLists) with its explanation.
 */
public class WordList extends UpdatedClass implements Serializable {

    private Long ID;
    private String Description;
    private String Word;
    private int Index;
    private Long TheoryID;
    private String Language;
    private List<Source> Sources;
    private List<Long> QuestionIDs;
    private int orderIndex;

    public static String getCreateTableSQLString() {
        // The table has Synced and Deleted columns that the cursor constructor does not read, so
        // those flags are not restored from a row.
        return "CREATE TABLE IF NOT EXISTS WordLists(KEY_ID INTEGER PRIMARY KEY,ID INTEGER,Description TEXT,Word TEXT," +
                "Idx INTEGER,TheoryID INTEGER,Language TEXT,Sources TEXT,QuestionIDs TEXT,Synced INTEGER," +
                "UpdatedAt TIMESTAMP DEFAULT CURRENT_TIMESTAMP,Deleted INTEGER)";
    }

    public WordList(Cursor cursor) {
        // Each getColumnIndexOrThrow throws IllegalArgumentException when the cursor lacks that
        // column.
        ID = cursor.getLong(cursor.getColumnIndexOrThrow("ID"));
        Description = cursor.getString(cursor.getColumnIndexOrThrow("Description"));
        Word = cursor.getString(cursor.getColumnIndexOrThrow("Word"));
        Index = cursor.getInt(cursor.getColumnIndexOrThrow("Idx"));
        // getLong gives 0 for a NULL column, so a word without a theory is read with TheoryID 0,
        // not null.
        TheoryID = cursor.getLong(cursor.getColumnIndexOrThrow("TheoryID"));
        Language = cursor.getString(cursor.getColumnIndexOrThrow("Language"));
        // Gson returns null for a null column, so Sources may be null after reading.
        Sources = new Gson().fromJson(cursor.getString(cursor.getColumnIndexOrThrow("Sources")),
                new TypeToken<ArrayList<Source>>() {}.getType());
        // QuestionIDs is whatever DatabaseManager.splitLongs returns for the stored text.
        QuestionIDs = DatabaseManager.splitLongs(cursor.getString(cursor.getColumnIndexOrThrow("QuestionIDs")));
        setUpdatedAt(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("UpdatedAt"))));
    }

    public Long getID() {
        return ID;
    }

    public String getDescription() {
        return Description;
    }

    public String getWord() {
        return Word;
    }

    public int getIndex() {
        return Index;
    }

    public Long getTheoryID() {
        return TheoryID;
    }

    public String getLanguage() {
        return Language;
    }

    public List<Source> getSources() {
        return Sources;
    }

    public List<Long> getQuestionIDs() {
        return QuestionIDs;
    }

    /**
     * The word list is grouped alphabetically: the section is the word's first letter.
     */
    public String getSection() {
        // For example, "bil" gives "B", and a null or empty word gives "". Locale.ROOT keeps the
        // upper-casing the same whatever the device language.
        return Word == null || Word.isEmpty() ? "" : Word.substring(0, 1).toUpperCase(Locale.ROOT);
    }

    /**
     * Defaults to 0 until setOrderIndex is called; it is not read from the cursor.
     */
    public int getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }
}
