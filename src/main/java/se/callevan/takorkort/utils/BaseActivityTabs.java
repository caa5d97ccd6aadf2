/*
 * Adds a base_tabs lookup to the toolbar binding, so tabLayout is set again on every
 * setContentView call.
 */
package se.callevan.takorkort.utils;

import com.google.android.material.tabs.TabLayout;

import se.callevan.takorkortlite.R;

/**
 * A BaseActivity whose layout also holds the tab bar base_tabs.
 */
public class BaseActivityTabs extends BaseActivity {

    public TabLayout tabLayout;

    @Override
    public void bindBaseViews() {
        super.bindBaseViews();
        tabLayout = findViewById(R.id.base_tabs);
    }
}
