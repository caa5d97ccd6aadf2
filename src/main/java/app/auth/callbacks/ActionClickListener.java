/*
 * One click listener class serves many unrelated buttons across the app. It picks the action by
 * the integer mode and casts the untyped target to the type that mode expects. Modes 0 to 2
 * dismiss a dialog, and 3 to 8 forward the click to an exam, onboarding, games, levels or summary
 * screen. Mode 9 opens an external link, 10 starts audio playback, 11 opens a road sign category,
 * and any other value switches the language to English. Callers must pair each mode with a target
 * of the matching type, or the cast fails with ClassCastException when the button is clicked.
 */
package app.auth.callbacks;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.exam.ExamViewActivity;
import se.callevan.takorkort.exam.results.ExamResultActivity;
import se.callevan.takorkort.first.OnBoardingActivity;
import se.callevan.takorkort.levels.SummaryActivity;
import se.callevan.takorkort.roadsigns.RoadsignsMainActivity;
import se.callevan.takorkort.roadsigns.RoadsignsViewActivity;
import se.callevan.takorkort.roadsigns.views.RoadsignRowView;
import se.callevan.takorkortlite.R;

import app.friends.GamesMainFragment;
import app.language.LanguageDialog;
import app.ui2.PracticeFragment;
import dialog.ConfirmDialog;
import dialog.PlaceholderDialog;
import dialog.ResetDialog;
import dialog.ScoreDialog;
import levels.ui.LevelsFragment;
import utils.ViewUtils;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Held as Object so one class can serve every mode; its runtime type must match the cast in
     * the branch chosen by mode.
     */
    public final Object target;

    public final int mode;

    public ActionClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch(mode) {
            case 0:
                final ConfirmDialog confirmDialog = (ConfirmDialog) target;
                confirmDialog.dismiss();
                break;
            case 1:
                final ScoreDialog scoreDialog = (ScoreDialog) target;
                scoreDialog.dismiss();
                break;
            case 2:
                final PlaceholderDialog placeholderDialog = (PlaceholderDialog) target;
                placeholderDialog.dismiss();
                break;
            case 3:
                ExamViewActivity examViewActivity = (ExamViewActivity) target;
                examViewActivity.leaveExam(v);
                break;
            case 4:
                ExamResultActivity examResultActivity = (ExamResultActivity) target;
                examResultActivity.onBackPressed();
                break;
            case 5:
                OnBoardingActivity onBoardingActivity = (OnBoardingActivity) target;
                onBoardingActivity.gotoMainActivity(v);
                break;
            case 6:
                GamesMainFragment gamesFragment = (GamesMainFragment) target;
                gamesFragment.gotoRoadsignsGame(v);
                break;
            case 7:
                final LevelsFragment levelsFragment = (LevelsFragment) target;
                // The click only constructs a ResetDialog with the fragment's level view; no
                // reference to it is kept here.
                new ResetDialog(v.getContext(), levelsFragment.levelView);
                break;
            case 8:
                final SummaryActivity summaryActivity = (SummaryActivity) target;
                summaryActivity.goBack(v);
                break;
            case 9:
                PracticeFragment practiceFragment = (PracticeFragment) target;

                // The header flag is recorded before any launch is attempted, so it is set even if
                // opening the link fails.
                new SharedPreferencesHelper(v.getContext())
                        .hideInstagramHeader();

                String urlString = practiceFragment.getString(R.string.instagram_url);
                Uri uri = Uri.parse(urlString);
                Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);
                // Restricting the intent to this one package makes the link open in that app
                // rather than in any handler.
                instagramIntent.setPackage("com.instagram.android");

                // If that package is not installed, startActivity throws
                // ActivityNotFoundException, and the catch retries with a plain VIEW intent for
                // the same URL and no package.
                try {
                    practiceFragment.startActivity(instagramIntent);
                } catch (ActivityNotFoundException ignored) {
                    practiceFragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlString)));
                }
                break;
            case 10:
                MediaPlayer mediaPlayer = (MediaPlayer) target;
                // A null player is skipped, and start is called only when the player is not
                // already playing, so repeated taps do not restart it. An IllegalStateException
                // from a player in the wrong state is ignored.
                if (mediaPlayer != null) {
                    try {
                        if (!mediaPlayer.isPlaying()) {
                            mediaPlayer.start();
                        }
                    } catch (IllegalStateException ignored) { }
                }
                break;
            case 11:
                RoadsignsMainActivity roadsignsActivity = (RoadsignsMainActivity) target;
                // The clicked view's direct parent must be a RoadsignRowView; its category name
                // goes to RoadsignsViewActivity under the key category.
                final RoadsignRowView parent = (RoadsignRowView) v.getParent();
                Intent intent = new Intent(v.getContext(), RoadsignsViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("category", parent.getCategoryName());
                intent.putExtras(bundle);
                roadsignsActivity.startActivity(intent);
                break;
            default:
                LanguageDialog languageDialog = (LanguageDialog) target;
                SharedPreferencesHelper helper = new SharedPreferencesHelper(v.getContext());
                // The language is saved as en before the locale is applied, and only then is the
                // dialog dismissed and its back handling run.
                helper.putStringPreference("language", "en");
                ViewUtils.setLocale(v.getContext(), "en");

                languageDialog.dismiss();
                languageDialog.onBackPressed();
                break;
        }
    }
}
