/*
 * Check-list item model that is only built from a database cursor. It carries the user's done and
 * synced flags alongside its content, and the row click listener flips those flags and saves the
 * item back.
 */
package se.callevan.takorkort.backend.models.checklist;

import android.database.Cursor;

import java.io.Serializable;
import java.util.Date;

import se.callevan.takorkort.backend.models.UpdatedClass;

/**
 * One item of the check list (json/CheckLists.json, table CheckLists) that the user ticks off.
 */
public class CheckList extends UpdatedClass implements Serializable {

    private Long ID;
    private String Body;
    private String Section;
    private int SectionIndex;
    private String Language;
    private String Title;
    private int Index;
    private Boolean Done;
    private Boolean Synced;

    /**
     * Every column named here must be in the cursor, or getColumnIndexOrThrow throws
     * IllegalArgumentException. The index column is named Idx.
     */
    public CheckList(Cursor cursor) {
        ID = cursor.getLong(cursor.getColumnIndexOrThrow("ID"));
        Body = cursor.getString(cursor.getColumnIndexOrThrow("Body"));
        Section = cursor.getString(cursor.getColumnIndexOrThrow("Section"));
        SectionIndex = cursor.getInt(cursor.getColumnIndexOrThrow("SectionIndex"));
        Language = cursor.getString(cursor.getColumnIndexOrThrow("Language"));
        Title = cursor.getString(cursor.getColumnIndexOrThrow("Title"));
        Index = cursor.getInt(cursor.getColumnIndexOrThrow("Idx"));
        // Done and Synced are stored as integers, and any positive value counts as true.
        Done = cursor.getInt(cursor.getColumnIndexOrThrow("Done")) > 0;
        Synced = cursor.getInt(cursor.getColumnIndexOrThrow("Synced")) > 0;
        // UpdatedAt is read as epoch milliseconds.
        setUpdatedAt(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("UpdatedAt"))));
    }

    public Long getID() {
        return ID;
    }

    public String getBody() {
        return Body;
    }

    public String getSection() {
        return Section;
    }

    public int getSectionIndex() {
        return SectionIndex;
    }

    public String getLanguage() {
        return Language;
    }

    public String getTitle() {
        return Title;
    }

    public int getIndex() {
        return Index;
    }

    public Boolean getDone() {
        // A null flag reads as false, so callers always get a non-null Boolean; getSynced works
        // the same way.
        return Done != null && Done;
    }

    public void setDone(Boolean done) {
        Done = done;
    }

    public Boolean getSynced() {
        return Synced != null && Synced;
    }

    public void setSynced(Boolean synced) {
        Synced = synced;
    }
}
