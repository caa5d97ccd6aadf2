/*
 * Handles clicks for many screens with one class: the action code picks a branch, and each branch
 * casts the stored target to the type it expects, so pairing a code with the wrong target throws
 * ClassCastException. Codes 0 to 11 have their own branches; any other code is treated as the
 * upgrade screen's store link. Most branches close a dialog or screen or start another activity,
 * while code 2 also submits an email address.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import app.friends.GamesMainFragment;

import app.ui2.PracticeFragment;

import dialog.ExternalLinkDialog;
import dialog.MailDialog;

import tasks.DelayedAction;

import utils.ViewUtils;

import se.callevan.takorkort.MainActivity;
import se.callevan.takorkort.appad.AppAdActivity;
import se.callevan.takorkort.backend.delegates.implementations.CreateMemberDelegate;
import se.callevan.takorkort.exam.ExamViewActivity;
import se.callevan.takorkort.game.GameViewActivity;
import se.callevan.takorkort.game.friends.FindFriendsActivity;
import se.callevan.takorkort.game.friends.MyFriendsActivity;
import se.callevan.takorkort.levels.QuizViewActivity;
import se.callevan.takorkort.levels.SummaryActivity;
import se.callevan.takorkort.roadsigns.RoadsignsViewPagerActivity;
import se.callevan.takorkort.roadsigns.game.RoadSignGameMainActivity;
import se.callevan.takorkort.upgrade.UpgradeActivity;
import se.callevan.takorkortlite.R;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Typed as Object because each action expects a different class; the cast at the top of each
     * branch fixes which.
     */
    public final Object target;

    public ActionClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0: {
                AppAdActivity activity = (AppAdActivity) target;
                activity.onBackPressed();
                break;
            }
            case 1: {
                ExternalLinkDialog dialog = (ExternalLinkDialog) target;
                dialog.dismiss();
                break;
            }
            case 2: {
                MailDialog dialog = (MailDialog) target;
                // With null text the click does nothing and the dialog stays as it was.
                if (dialog.mailInput.getText() != null) {
                    String mail = dialog.mailInput.getText().toString();
                    if (ViewUtils.isValidEmail(mail)) {
                        // The list id and key come from string resources and go, with the address,
                        // to CreateMemberDelegate.
                        String listId = dialog.getContext().getString(R.string.mailchimp_api_list_id);
                        String apiKey = dialog.getContext().getString(R.string.mailchimp_api_key);

                        CreateMemberDelegate delegate = new CreateMemberDelegate(apiKey, listId, mail);
                        delegate.doDelegate();
                        // While the submission runs, cancel is hidden and the input disabled; a
                        // DelayedAction with code 8 is posted to this thread's looper to run after
                        // 2000 ms.
                        dialog.cancelButton.setVisibility(View.GONE);
                        dialog.mailInput.setEnabled(false);
                        dialog.sendButton.setText(dialog.getContext().getString(R.string.dialog_mail_sending));
                        new Handler().postDelayed(new DelayedAction(dialog, 8), 2000);
                    } else {
                        dialog.mailInput.setText("");
                        dialog.mailInput.setEnabled(true);
                        Toast.makeText(dialog.getContext(), dialog.getContext().getString(R.string.warn_mail_invalid), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            }
            case 3: {
                ExamViewActivity activity = (ExamViewActivity) target;
                activity.closeConfirm(view);
                break;
            }
            case 4: {
                GameViewActivity.ResultAnimatorListener listener = (GameViewActivity.ResultAnimatorListener) target;
                // Clearing the listener first means further taps on this view no longer call
                // onQuestionFinished for the same question.
                view.setOnClickListener(null);
                GameViewActivity activity = listener.activity;
                activity.onQuestionFinished(activity.currentIndex);
                break;
            }
            case 5: {
                GamesMainFragment fragment = (GamesMainFragment) target;
                // getActivity is null when the fragment is not attached, and the click is then
                // ignored.
                if (fragment.getActivity() != null) {
                    MainActivity activity = (MainActivity) fragment.getActivity();
                    activity.gotoGame(view);
                }
                break;
            }
            case 6: {
                FindFriendsActivity activity = (FindFriendsActivity) target;
                activity.dialog.dismiss();
                break;
            }
            case 7: {
                MyFriendsActivity activity = (MyFriendsActivity) target;
                activity.friendDialog.dismiss();
                break;
            }
            case 8: {
                QuizViewActivity activity = (QuizViewActivity) target;
                activity.answeredDialog.dismiss();
                break;
            }
            case 9: {
                PracticeFragment fragment = (PracticeFragment) target;
                fragment.startActivity(new Intent(view.getContext(), UpgradeActivity.class));
                break;
            }
            case 10: {
                RoadsignsViewPagerActivity.PageChangeListener listener = (RoadsignsViewPagerActivity.PageChangeListener) target;
                Intent intent = new Intent(view.getContext(), SummaryActivity.class);
                Bundle bundle = new Bundle();
                // The summary screen receives the current level under the "level" key.
                bundle.putParcelable("level", listener.activity.level);
                intent.putExtras(bundle);
                listener.activity.startActivity(intent);
                listener.activity.finish();
                // Called right after finish so the enter-from-right and stay-still animations
                // apply to this transition.
                listener.activity.overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
                break;
            }
            case 11: {
                RoadSignGameMainActivity activity = (RoadSignGameMainActivity) target;
                activity.gotoAccount(view);
                break;
            }
            default: {
                UpgradeActivity activity = (UpgradeActivity) target;
                // Index 0 is tried first and index 1 is the fallback, so the array needs at least
                // two entries.
                String[] storeUrls = activity.getResources().getStringArray(R.array.gplay_store);
                String packageName = activity.getApplicationContext().getPackageName();
                String newPackageName;
                if (packageName.equals("example.quizapplite")) {
                    newPackageName = "example.quizapp";
                } else {
                    // The lite edition's package minus its "lite" suffix is the full edition's store id.
                    newPackageName = packageName.endsWith("lite") ? packageName.substring(0, packageName.length() - 4) : packageName;
                }
                // For example, a package "a.blite" becomes "a.b", which is appended to both store
                // URLs.
                storeUrls[0] = storeUrls[0] + newPackageName;
                storeUrls[1] = storeUrls[1] + newPackageName;
                // If no app handles the first URL, ActivityNotFoundException sends the user to the
                // second one; a failure there is not caught.
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrls[0])));
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrls[1])));
                }
                break;
            }
        }
    }
}
