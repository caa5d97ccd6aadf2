/*
 * Shows a level's story text, read from the parcelable "level" extra, under the level's header
 * title, and hands the level to ResetActionListener with kind 1 when the continue button is
 * tapped. Any activity launched from here also finishes this screen with a slide-in transition.
 * Back and the toolbar arrow finish it with a slide-out.
 */
package se.callevan.takorkort.levels.story;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import dialog.ResetActionListener;

import se.callevan.takorkort.backend.models.level.Level;
import se.callevan.takorkort.utils.BaseActivity;
import se.callevan.takorkortlite.R;

/**
 * Level type 5: shows the level's story text. Its button ends the level and opens the summary
 * (ResetActionListener kind 1).
 */
public class StoryActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story);
        Bundle extras = getIntent().getExtras();
        Level level = extras == null ? null : extras.getParcelable("level");
        // A launch without extras or without a level leaves the layout bare: no title, no text and
        // no click listener are set.
        if (level == null) {
            return;
        }
        updateActionBarTitle(level.getHeaderTitle());
        ((TextView) findViewById(R.id.story_text)).setText(level.getIntroText());
        findViewById(R.id.story_continue).setOnClickListener(new ResetActionListener(1, this, level));
    }

    /**
     * Like the other level screens, a launch from here (the summary) also finishes this one.
     */
    @Override
    public final void startActivity(Intent intent) {
        super.startActivity(intent);
        // finish() follows the launch so the new screen replaces this one; the override after it
        // slides the new screen in from the right while this one stays still.
        finish();
        overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
    }

    @Override
    public final void onBackPressed() {
        // Back finishes without calling super, so the exit transition set on the next line is the
        // one that plays.
        finish();
        overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
