/*
 * Pairs an ItemKey with an integer status. Question.getProgressReq builds these, and the status is
 * stored as given, without range checks.
 */
package se.callevan.takorkort.backend.models.progress;

import java.io.Serializable;

/**
 * The status of one item as sent to the server in an AppProgress.
 */
public class ProgressReq implements Serializable {

    private ItemKey ItemKey;
    private int Status;

    public ProgressReq(ItemKey itemKey, int status) {
        this.ItemKey = itemKey;
        this.Status = status;
    }

    public ItemKey getItemKey() {
        return ItemKey;
    }

    public int getStatus() {
        return Status;
    }
}
