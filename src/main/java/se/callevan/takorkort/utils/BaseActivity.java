/*
 * A base class for screens with the app toolbar. Both setContentView overrides call bindBaseViews,
 * which makes base_toolbar the support action bar and shows the up arrow. The other helpers work
 * on that action bar and fall back to the window title when there is none. The up arrow is routed
 * to onBackPressed, so subclasses handle it the same way as the back key.
 */
package se.callevan.takorkort.utils;

import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import se.callevan.takorkortlite.R;

/**
 * An activity whose layout holds the toolbar base_toolbar: it becomes the action bar, with a back
 * arrow that goes back.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * This is null when there is neither a base_toolbar nor an action bar from the theme, which is
     * why every helper checks it.
     */
    public ActionBar actionBar;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        bindBaseViews();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        bindBaseViews();
    }

    public void bindBaseViews() {
        View toolbar = findViewById(R.id.base_toolbar);
        // The instanceof check skips a missing view, or a view of another type, and keeps any
        // action bar the theme already supplies.
        if (toolbar instanceof Toolbar) {
            setSupportActionBar((Toolbar) toolbar);
        }
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /** For screens that must not be left half-way: the toolbar shows no back arrow. */
    public void hideBackButton() {
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    public void updateActionBarTitle(String title) {
        if (actionBar != null) {
            actionBar.setTitle(title);
        } else {
            setTitle(title);
        }
    }

    public void updateActionBarTitle(int titleResId) {
        updateActionBarTitle(getString(titleResId));
    }

    public void updateActionBarTitle(String title, String subtitle) {
        // The title goes through the same fallback; the subtitle is dropped when there is no
        // action bar.
        updateActionBarTitle(title);
        if (actionBar != null) {
            actionBar.setSubtitle(subtitle);
        }
    }

    /** Shows a message, e.g. the error text the server sent, as a long toast. */
    public void renderToastMsg(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    public void renderDefaultErrorMsg() {
        renderToastMsg(getString(R.string.warn_msg_default));
    }

    /** Replaces the toolbar's back arrow, e.g. with a close icon. */
    public void setNavigationIcon(int iconResId) {
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(iconResId);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
