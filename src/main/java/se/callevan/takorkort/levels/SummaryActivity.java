/*
 * Shows the completion screen for a finished level. It moves the locally approved chapter and
 * level forward, and reports the level to the backend when the user is logged in and online,
 * otherwise queuing its ID for a later sync. It then fills the intro layout with completion text
 * and the level summary. Back, the up button and goBack all close the screen with a slide-out
 * transition.
 */
package se.callevan.takorkort.levels;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.auth.callbacks.ActionClickListener;
import app.diagnostics.CallbackDispatcher;

import se.callevan.takorkort.backend.models.level.Level;
import se.callevan.takorkort.backend.models.progress.ItemKey;
import se.callevan.takorkort.backend.models.progress.ProgressReq;
import se.callevan.takorkort.backend.utils.AuthHelper;
import se.callevan.takorkort.backend.utils.NetworkHelper;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.backend.utils.UserManager;
import se.callevan.takorkort.utils.BaseActivity;
import se.callevan.takorkortlite.R;

public class SummaryActivity extends BaseActivity {

	/**
	 * Used only as index 0 of the approved-node pair, the chapter slot; index 1 holds the level.
	 */
	public static final int DEFAULT_VALUE = 0;

	public void goBack(@SuppressWarnings("unused") View view) {
		onBackPressed();
	}

	@Override
	public final void onBackPressed() {
		finish();
		// The transition is set after finish so the screen beneath stays still while this one
		// slides out.
		overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_level_info);
		Bundle extras = getIntent().getExtras();
		// Missing extras or a missing level leave the bare layout, with nothing recorded.
		if (extras == null) {
			return;
		}
		Level level = extras.getParcelable("level");
		if (level == null) {
			return;
		}
		updateActionBarTitle(level.getHeaderTitle());
		SharedPreferencesHelper preferences = new SharedPreferencesHelper(this);
		// The approved node is [chapter, level] and only moves forward; for example, stored [2,3]
		// with chapter 2 level 5 becomes [2,5], chapter 2 level 1 or chapter 1 leaves it, and
		// chapter 3 level 0 gives [3,0].
		int[] currentNode = preferences.getApprovedNode();
		if (level.getChapterIndex() == currentNode[DEFAULT_VALUE]) {
			if (level.getLevelIndex() > currentNode[1]) {
				preferences.setApprovedNode(level.getChapterIndex(),
						level.getLevelIndex());
			}
		} else if (level.getChapterIndex() > currentNode[DEFAULT_VALUE]) {
			preferences.setApprovedNode(level.getChapterIndex(),
					level.getLevelIndex());
		}

		if (UserManager.isLoggedIn(this) && NetworkHelper.isNetworkConnected(this)) {
			// The upload takes the level as a done ProgressReq of kind "Level".
			new AuthHelper(this, new CallbackDispatcher(new ProgressReq(new ItemKey("Level", level.getID()), 0), 9)).getToken();
		} else {
			// When logged out or offline, the level ID is kept so it can be synced later.
			preferences.putNonSyncedLevel(level.getID());
		}

		AppCompatImageView iconView = findViewById(R.id.levels_intro_img);
		AppCompatButton btn = findViewById(R.id.intro_begin_button);
		// The level intro layout is reused, with its button text, header and image switched to the
		// completed state.
		btn.setText(R.string.levels_continue_title);
		btn.setOnClickListener(new ActionClickListener(this, 8));
		TextView headerTitle = findViewById(R.id.level_title);

		AppCompatTextView summary = findViewById(R.id.level_text);
		summary.setText(level.getSummaryText());
		headerTitle.setText(R.string.levels_complete_title);
		iconView.setImageResource(R.drawable.img_done_200dp);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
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
