/*
 * Built with a kind, the host and a payload; only kind 3 is handled, where target is the
 * MainActivity and payload the list of levels. Each selection makes a fresh fragment for the tab
 * and replaces what is in fragment_container, so a tab's earlier state is not kept. Returning true
 * lets the bar mark the item as selected; returning false leaves the selection as it was.
 */
package navigation;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationBarView;

import app.exam.view.ExamMainFragment;
import app.friends.GamesMainFragment;
import app.ui2.PracticeFragment;

import java.util.ArrayList;
import java.util.List;

import levels.ui.LevelsFragment;

import se.callevan.takorkort.MainActivity;
import se.callevan.takorkort.MoreFragment;
import se.callevan.takorkort.backend.models.level.Level;
import se.callevan.takorkortlite.R;

/**
 * Item listener of the app's navigation bars; kind 3 is the main screen's bottom navigation,
 * which puts the chosen tab's fragment into the main screen.
 */
public final class NavigationSelectionListener implements NavigationBarView.OnItemSelectedListener {

    public final int kind;
    public final Object target;
    public final Object payload;

    public NavigationSelectionListener(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Other kinds return false, so the bar does not select the item.
        if (kind != 3) {
            return false;
        }
        MainActivity activity = (MainActivity) target;
        Fragment fragment;
        int itemId = item.getItemId();
        if (itemId == R.id.bottomnav_level) {
            LevelsFragment levelsFragment = new LevelsFragment();
            Bundle arguments = new Bundle();
            // payload must be a List or the cast throws. It is copied into a new ArrayList because
            // putParcelableArrayList takes only that type.
            arguments.putParcelableArrayList("arg_levels", new ArrayList<>((List<Level>) payload));
            levelsFragment.setArguments(arguments);
            // The reset dialog reaches the shown levels map through the activity.
            activity.levelsFragment = levelsFragment;
            fragment = levelsFragment;
        } else if (itemId == R.id.bottomnav_practice) {
            fragment = new PracticeFragment();
        } else if (itemId == R.id.bottomnav_exam) {
            fragment = new ExamMainFragment();
        } else if (itemId == R.id.bottomnav_game) {
            fragment = new GamesMainFragment();
        } else if (itemId == R.id.bottomnav_more) {
            fragment = new MoreFragment();
        } else {
            // An unknown item id changes nothing and leaves the current selection.
            return false;
        }
        // replace drops the previous tab's fragment, and commit schedules the change rather than
        // running it at once.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit();
        return true;
    }
}
