/*
 * Sync metadata inherited by the content models. The field names match their JSON keys, and the
 * getter folds a missing deleted flag into false.
 */
package se.callevan.takorkort.backend.models;

import java.io.Serializable;
import java.util.Date;

/**
 * Base of the synced content models: when the item was last changed on the server and whether it
 * was deleted there. JSON fields UpdatedAt and Deleted.
 */
public class UpdatedClass implements Serializable {

    private Date UpdatedAt;
    /**
     * The field is boxed, so it can hold null as well as false; getDeleted hides that difference
     * from callers.
     */
    private Boolean Deleted;

    public Date getUpdatedAt() {
        return UpdatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        UpdatedAt = updatedAt;
    }

    /**
     * An item without a Deleted field counts as not deleted.
     */
    public Boolean getDeleted() {
        return Deleted != null && Deleted;
    }

    public void setDeleted(Boolean deleted) {
        Deleted = deleted;
    }
}
