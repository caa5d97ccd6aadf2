/*
 * Routes clicks from many screens through one listener class. The constructor stores a target and
 * a kind, and onClick switches on kind, casts target to the type that kind expects and runs one
 * action on it. A target of the wrong type for its kind throws ClassCastException at click time.
 * Kinds 7, 8 and any number not listed reach the default branch, which expects a TheoryView.
 */
package dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.compat.ColorCompat;
import app.friends.GamesMainFragment;
import app.ui2.FullscreenHtmlFragment;

import se.callevan.takorkort.exam.ExamViewActivity;
import se.callevan.takorkort.exam.results.ExamAnsweredResultActivity;
import se.callevan.takorkort.exam.results.ExamResultActivity;
import se.callevan.takorkort.game.friends.FindFriendsActivity;
import se.callevan.takorkort.game.friends.MyFriendsActivity;
import se.callevan.takorkort.levels.IntroActivity;
import se.callevan.takorkort.levels.video.VideoActivity;
import se.callevan.takorkort.practice.QuestionActivity;
import se.callevan.takorkort.practice.QuestionBaseActivity;
import se.callevan.takorkort.schools.SchoolActivity;
import se.callevan.takorkort.theory.TheoryView;
import se.callevan.takorkort.upgrade.UpgradeActivity;
import se.callevan.takorkortlite.R;

/**
 * One click listener for many screens; kind picks the action and the type of target.
 */
public final class ActivityClickListener implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public ActivityClickListener(final Object target, final int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(final View view) {
        switch (this.kind) {
            case 0: {
                // ExternalLinkDialog confirm: links[0], or links[1] when no app opens the first.
                final DialogContent content = (DialogContent) this.target;
                try {
                    // links holds two addresses; the second is tried only when no activity can
                    // handle the first.
                    content.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(content.links[0])));
                } catch (ActivityNotFoundException e) {
                    content.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(content.links[1])));
                }
                break;
            }
            // Kinds 1 and 2 only dismiss their dialog.
            case 1:
                ((MailDialog) this.target).dismiss();
                break;
            case 2:
                ((ResetDialog) this.target).dismiss();
                break;
            // Kinds 3 and 4 close the answeredDialog held by the exam activity.
            case 3:
                ((ExamViewActivity) this.target).answeredDialog.dismiss();
                break;
            case 4:
                ((ExamAnsweredResultActivity) this.target).answeredDialog.dismiss();
                break;
            // Kinds 5 and 11 run the system back action of their activity.
            case 5:
                ((ExamResultActivity) this.target).onBackPressed();
                break;
            case 6: {
                final GamesMainFragment fragment = (GamesMainFragment) this.target;
                // The intent is built from the tapped view's context, while the fragment starts
                // it.
                fragment.startActivity(new Intent(view.getContext(), MyFriendsActivity.class));
                break;
            }
            case 9: {
                final MyFriendsActivity activity = (MyFriendsActivity) this.target;
                activity.startActivity(new Intent(activity, FindFriendsActivity.class));
                break;
            }
            case 10: {
                final IntroActivity activity = (IntroActivity) this.target;
                // Starts whatever intent IntroActivity keeps in its intent field.
                activity.startActivity(activity.intent);
                break;
            }
            case 11:
                ((VideoActivity) this.target).onBackPressed();
                break;
            case 12: {
                final QuestionActivity activity = (QuestionActivity) this.target;
                // Flips the flag, then makes the button's activated state and tint match it:
                // yellow when favourite, white when not.
                activity.isFavourite = !activity.isFavourite;
                activity.favouriteButton.setActivated(activity.isFavourite);
                activity.favouriteButton.setColorFilter(ColorCompat.getColor(activity, activity.isFavourite ? R.color.main_yellow : R.color.white));
                break;
            }
            case 13: {
                final QuestionBaseActivity activity = (QuestionBaseActivity) this.target;
                // The same toggle as kind 12, applied to a QuestionBaseActivity.
                activity.isFavourite = !activity.isFavourite;
                activity.favouriteButton.setActivated(activity.isFavourite);
                activity.favouriteButton.setColorFilter(ColorCompat.getColor(activity, activity.isFavourite ? R.color.main_yellow : R.color.white));
                break;
            }
            case 14: {
                final FullscreenHtmlFragment fragment = (FullscreenHtmlFragment) this.target;
                // listener is set when the fragment is attached; before that the tap is ignored.
                if (fragment.listener != null) {
                    fragment.listener.onQuestionAnswered(-4000, null);
                }
                break;
            }
            case 15: {
                final SchoolActivity activity = (SchoolActivity) this.target;
                // Opens the web address held in the str_url string resource.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.str_url))));
                break;
            }
            default: {
                // TheoryView "questions": practice on a theory's questions is not in this edition.
                final TheoryView activity = (TheoryView) this.target;
                activity.startActivity(new Intent(activity, UpgradeActivity.class));
                break;
            }
        }
    }
}
