/*
 * Handles a tap on a check-list row. It finds the enclosing ChecklistRowView and flips the item's
 * done flag, both in memory and on screen. When the user is logged in and online, it marks the
 * item synced and starts an authenticated progress upload; otherwise it marks the item unsynced.
 * In both cases it then writes the item to the local database.
 */
package rowlisteners;

import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;

import app.database.DatabaseManager;
import app.ui2.AuthProgressCallback;

import se.callevan.takorkort.backend.models.checklist.CheckList;
import se.callevan.takorkort.backend.models.progress.AppProgress;
import se.callevan.takorkort.backend.models.progress.ItemKey;
import se.callevan.takorkort.backend.models.progress.ProgressReq;
import se.callevan.takorkort.backend.utils.AuthHelper;
import se.callevan.takorkort.backend.utils.NetworkHelper;
import se.callevan.takorkort.backend.utils.UserManager;
import se.callevan.takorkort.utils.layout.ChecklistRowView;

/**
 * Toggles a check-list row done or not done, stores it and syncs it when logged in and online;
 * otherwise it is left unsynced for the next sync.
 */
public final class ChecklistRowClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        // The row hands its click area (the title layout) to this listener, so walk up to the row.
        ViewParent parent = view.getParent();
        View row = view;
        // The loop stops at the first ChecklistRowView ancestor, or where the parent is no longer
        // a View. A click on the row itself ends the loop at once.
        while (!(row instanceof ChecklistRowView) && parent instanceof View) {
            row = (View) parent;
            parent = parent.getParent();
        }
        // This is reached when no ancestor is a row view; the tap is then ignored and no data is
        // touched.
        if (!(row instanceof ChecklistRowView)) {
            return;
        }
        ChecklistRowView rowView = (ChecklistRowView) row;
        CheckList checkList = rowView.getChecklist();
        // getDone already maps a missing flag to false, so an item with a null Done becomes done
        // after the tap.
        boolean done = !Boolean.TRUE.equals(checkList.getDone());
        checkList.setDone(done);
        rowView.setChecked(done);

        if (UserManager.isLoggedIn(view.getContext()) && NetworkHelper.isNetworkConnected(view.getContext())) {
            // Synced is set before the save below, so the stored row carries the flag chosen here.
            checkList.setSynced(true);
            ArrayList<ProgressReq> progress = new ArrayList<>();
            // Check lists report done as 0 and not done as 1.
            progress.add(new ProgressReq(new ItemKey("CheckList", checkList.getID()), done ? 0 : 1));
            // getToken starts the authenticated request, and the callback is built around the
            // one-item progress list.
            new AuthHelper(view.getContext(), new AuthProgressCallback(new AppProgress(progress), 3)).getToken();
        } else {
            checkList.setSynced(false);
        }
        // The item is saved on both paths, so the toggle persists locally even when offline or
        // logged out.
        DatabaseManager.saveCheckList(DatabaseManager.getInstance(view.getContext()).getWritableDatabase(), checkList);
    }
}
