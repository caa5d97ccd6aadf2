/*
 * Maps a moment and its progress to a row of the Moments table. getCreateTableSQLString gives the
 * schema, and getContentValues fills every column except KEY_ID, which SQLite assigns as the row's
 * primary key on insert.
 */
package se.callevan.takorkort.backend.models.moment;

import android.content.ContentValues;

import java.io.Serializable;

import se.callevan.takorkort.backend.models.UpdatedClass;

/**
 * A moment (chapter) of the course with its progress (json/Moments.json, table Moments).
 */
public class Moment extends UpdatedClass implements Serializable {

    private Long ID;
    private String Title;
    private String Language;
    private int Index;
    private int Percentage;
    private String Status;
    private boolean Synced;

    public static String getCreateTableSQLString() {
        // Idx holds the moment's index because INDEX is an SQL keyword. Percentage and Status keep
        // the progress, and Synced marks whether that progress still has to be sent.
        return "CREATE TABLE IF NOT EXISTS Moments(KEY_ID INTEGER PRIMARY KEY,ID INTEGER,Title TEXT,Language TEXT,Idx INTEGER,Percentage INTEGER,Status TEXT," +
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
        values.put("Percentage", Percentage);
        // A null Status is written as an empty string rather than NULL.
        values.put("Status", Status != null ? Status : "");
        values.put("Synced", Synced);
        // A missing update time is written as 0, the epoch, so the column default is never used
        // from here.
        values.put("UpdatedAt", getUpdatedAt() != null ? getUpdatedAt().getTime() : 0L);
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
