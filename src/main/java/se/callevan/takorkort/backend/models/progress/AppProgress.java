/*
 * Wraps the list of ProgressReq items sent as one body. The no-argument constructor starts with an
 * empty mutable list, while the other keeps the caller's list itself, so later changes to that
 * list show through getProgress.
 */
package se.callevan.takorkort.backend.models.progress;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Body of POST Progress: the list of item statuses to store on the server.
 */
public class AppProgress implements Serializable {

    private List<ProgressReq> Progress;

    public AppProgress() {
        this(new ArrayList<ProgressReq>());
    }

    public AppProgress(List<ProgressReq> progress) {
        this.Progress = progress;
    }

    public List<ProgressReq> getProgress() {
        return Progress;
    }
}
