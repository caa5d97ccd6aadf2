/*
 * Identifies one content item by a kind string and a numeric ID; both are set only by the
 * constructor, and no setters exist, so a key is fixed once built.
 */
package se.callevan.takorkort.backend.models.progress;

import java.io.Serializable;

/**
 * Names one content item in a progress request: its kind ("Question", "Theory", "CheckList",
 * "Level") and ID.
 */
public class ItemKey implements Serializable {

    private String Kind;
    private long ID;

    public ItemKey(String kind, long id) {
        this.Kind = kind;
        this.ID = id;
    }

    public String getKind() {
        return Kind;
    }

    public long getID() {
        return ID;
    }
}
