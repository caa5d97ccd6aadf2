/*
 * Adds a base_fab lookup to the toolbar binding, so fab is set again on every setContentView and
 * is null when the layout lacks that id.
 */
package se.callevan.takorkort.utils;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import se.callevan.takorkortlite.R;

/**
 * A BaseActivity whose layout also holds the action button base_fab.
 */
public class BaseActivityFab extends BaseActivity {

    public ExtendedFloatingActionButton fab;

    @Override
    public void bindBaseViews() {
        super.bindBaseViews();
        fab = findViewById(R.id.base_fab);
    }
}
