/*
 * Evaluation model that knows its own SQLite table. It supplies the CREATE statement and maps
 * itself to a ContentValues row whose keys match that statement's columns.
 */
package se.callevan.takorkort.backend.models.evaluation;

import android.content.ContentValues;

import java.io.Serializable;

import se.callevan.takorkort.backend.models.UpdatedClass;

/**
 * An evaluation of a moment (json/Evaluations.json, table Evaluations).
 */
public class Evaluation extends UpdatedClass implements Serializable {

    private Long ID;
    private String Title;
    private String Language;
    private int Index;
    private boolean Synced;

    public static String getCreateTableSQLString() {
        // KEY_ID is the local row key, separate from the server ID. IF NOT EXISTS makes repeated
        // runs do nothing.
        return "CREATE TABLE IF NOT EXISTS Evaluations(KEY_ID INTEGER PRIMARY KEY,ID INTEGER,Title TEXT,Language TEXT,Idx INTEGER," +
                "Synced INTEGER,UpdatedAt TIMESTAMP DEFAULT CURRENT_TIMESTAMP,Deleted INTEGER)";
    }

    /**
     * The row as stored; UpdatedAt in epoch milliseconds.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("ID", ID);
        values.put("Title", Title);
        values.put("Language", Language);
        values.put("Idx", Index);
        // Booleans go into the row as 1 or 0.
        values.put("Synced", Synced);
        // A missing date is stored as 0, which overrides the column's CURRENT_TIMESTAMP default.
        values.put("UpdatedAt", getUpdatedAt() != null ? getUpdatedAt().getTime() : 0L);
        // getDeleted turns a null flag into false before it is stored.
        values.put("Deleted", getDeleted());
        return values;
    }

    public Long getID() {
        return ID;
    }

    public void setSynced(boolean synced) {
        Synced = synced;
    }
}
