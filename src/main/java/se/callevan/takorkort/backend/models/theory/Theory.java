/*
 * Holds one theory section with its HTML text, category and section position, audio link and local
 * flags, and reads it back from a row of the Theories table. The Boolean fields may be null when
 * an instance is not built from a cursor. Their getters therefore treat null as false and never
 * return null. The lite-edition gate is not stored but derived from whether any HTML text is
 * present.
 */
package se.callevan.takorkort.backend.models.theory;

import android.database.Cursor;

import java.io.Serializable;
import java.util.Date;

import se.callevan.takorkort.backend.models.ParcelableModel;

/**
 * A theory section (json/Theories.json, table Theories). A section with NotAvailable set is a gate
 * of the lite edition.
 */
public class Theory extends ParcelableModel implements Serializable {

    public static final Creator<Theory> CREATOR = creator(Theory.class);

    private Long ID;
    private String HtmlString;
    private String Category;
    private String Name;
    private String Language;
    private int Index;
    private int CategoryIndex;
    private int SectionIndex;
    private String AudioURL;
    private Boolean Expandable;
    private Boolean Done;
    private Boolean Synced;
    private Boolean NotAvailable;

    /**
     * Reads a row of the Theories table. Availability is not a column: a theory read back from the
     * table counts as available unless its HtmlString is empty.
     */
    public Theory(Cursor cursor) {
        // Each getColumnIndexOrThrow throws IllegalArgumentException when the cursor lacks that
        // column. The audio link is read from the column Audio and the positions from CategoryIdx
        // and SectionIdx.
        ID = cursor.getLong(cursor.getColumnIndexOrThrow("ID"));
        HtmlString = cursor.getString(cursor.getColumnIndexOrThrow("HtmlString"));
        Category = cursor.getString(cursor.getColumnIndexOrThrow("Category"));
        Name = cursor.getString(cursor.getColumnIndexOrThrow("Name"));
        Language = cursor.getString(cursor.getColumnIndexOrThrow("Language"));
        Index = cursor.getInt(cursor.getColumnIndexOrThrow("Idx"));
        CategoryIndex = cursor.getInt(cursor.getColumnIndexOrThrow("CategoryIdx"));
        SectionIndex = cursor.getInt(cursor.getColumnIndexOrThrow("SectionIdx"));
        AudioURL = cursor.getString(cursor.getColumnIndexOrThrow("Audio"));
        // Integer columns become booleans by testing for greater than 0, so 1 gives true and 0 or
        // NULL gives false.
        Expandable = cursor.getInt(cursor.getColumnIndexOrThrow("Expandable")) > 0;
        Done = cursor.getInt(cursor.getColumnIndexOrThrow("Done")) > 0;
        Synced = cursor.getInt(cursor.getColumnIndexOrThrow("Synced")) > 0;
        // A null or empty HtmlString marks the section as not available: "" gives true, and any
        // non-empty text gives false.
        NotAvailable = HtmlString == null || HtmlString.isEmpty();
        // Deleted is optional in the cursor; when it is absent, getColumnIndex returns -1 and the
        // inherited flag keeps its default.
        int deleted = cursor.getColumnIndex("Deleted");
        if (deleted > -1) {
            setDeleted(cursor.getInt(deleted) > 0);
        }
        // UpdatedAt is read as epoch milliseconds.
        setUpdatedAt(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("UpdatedAt"))));
    }

    public Long getID() {
        return ID;
    }

    public String getHtmlString() {
        return HtmlString;
    }

    public String getCategory() {
        return Category;
    }

    public String getName() {
        return Name;
    }

    public String getLanguage() {
        return Language;
    }

    public int getIndex() {
        return Index;
    }

    public int getCategoryIndex() {
        return CategoryIndex;
    }

    public int getSectionIndex() {
        return SectionIndex;
    }

    public String getAudioURL() {
        return AudioURL;
    }

    public Boolean getExpandable() {
        // A null field counts as false, so this never returns null despite the Boolean type.
        return Expandable != null && Expandable;
    }

    public Boolean getDone() {
        // A null Done, such as after setDone(null), is reported as not done.
        return Done != null && Done;
    }

    public void setDone(Boolean done) {
        Done = done;
    }

    public Boolean getSynced() {
        // A null Synced is reported as false, meaning not yet sent.
        return Synced != null && Synced;
    }

    public void setSynced(Boolean synced) {
        Synced = synced;
    }

    public boolean isNotAvailable() {
        // Sections whose NotAvailable was never set count as available.
        return NotAvailable != null && NotAvailable;
    }
}
