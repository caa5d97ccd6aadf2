/*
 * Carries out one of three actions by kind, casting target and payload to match. Kind 0 resets
 * level progress from a ResetDialog: it clears stored progress and wrongly answered questions,
 * moves the level view back, starts a backend sync, refreshes the levels fragment and closes the
 * dialog. Kind 1 opens SummaryActivity from StoryActivity with the Level. Any other kind opens
 * WordListView from WordListActivity, passing the word list's order index.
 */
package dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import se.callevan.takorkort.MainActivity;
import se.callevan.takorkort.backend.models.level.Level;
import se.callevan.takorkort.backend.models.wordlist.WordList;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.levels.LevelBaseView;
import se.callevan.takorkort.levels.SummaryActivity;
import se.callevan.takorkort.levels.story.StoryActivity;
import se.callevan.takorkort.wordlist.WordListActivity;
import se.callevan.takorkort.wordlist.WordListView;

import levels.ui.LevelsFragment;

public final class ResetActionListener implements View.OnClickListener {

    public final int kind;
    /**
     * Cast in onClick to ResetDialog, StoryActivity or WordListActivity according to kind.
     */
    public final Object target;
    /**
     * Cast to LevelBaseView, Level or WordList to match target.
     */
    public final Object payload;

    public ResetActionListener(final int kind, final Object target, final Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void onClick(final View view) {
        switch (this.kind) {
            case 0:
                final ResetDialog dialog = (ResetDialog) this.target;
                final LevelBaseView levelView = (LevelBaseView) this.payload;
                final SharedPreferencesHelper helper = new SharedPreferencesHelper(dialog.getContext());
                // Writes -1 as the approved node, matching the -1 passed to animateToNode below.
                helper.setApprovedNode(0, -1);
                helper.clearWrongAnsweredQuestions();
                // The view is moved without animation (false) and redrawn at once by invalidate.
                levelView.animateToNode(-1, false);
                levelView.invalidate();
                // syncReset only reaches the backend when the user is logged in and connected;
                // otherwise the reset stays local.
                dialog.syncReset("Level");
                // Assumes the level view lives inside MainActivity; any other host context throws
                // ClassCastException.
                final LevelsFragment levelsFragment = ((MainActivity) levelView.getContext()).levelsFragment;
                if (levelsFragment != null) {
                    // Called directly so the fragment reloads its shown progress; a null fragment
                    // is skipped.
                    levelsFragment.onResume();
                }
                dialog.dismiss();
                break;
            case 1:
                final StoryActivity storyActivity = (StoryActivity) this.target;
                final Level level = (Level) this.payload;
                final Intent summaryIntent = new Intent(storyActivity.getApplicationContext(), SummaryActivity.class);
                final Bundle summaryBundle = new Bundle();
                // The Level is passed as a Parcelable under "level".
                summaryBundle.putParcelable("level", level);
                summaryIntent.putExtras(summaryBundle);
                storyActivity.startActivity(summaryIntent);
                break;
            default:
                final WordListActivity wordActivity = (WordListActivity) this.target;
                final WordList wordList = (WordList) this.payload;
                final Bundle wordBundle = new Bundle();
                // Uses the clicked view's context for the intent, while the word list activity
                // starts it.
                final Intent wordIntent = new Intent(view.getContext(), WordListView.class);
                // Only the order index is passed, under "wNo", not the WordList itself.
                wordBundle.putInt("wNo", wordList.getOrderIndex());
                wordIntent.putExtras(wordBundle);
                wordActivity.startActivity(wordIntent);
                break;
        }

    }
}
