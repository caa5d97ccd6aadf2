/*
 * Each instance gets its target and a kind, and onClick casts target to the type that kind
 * expects, so a wrong pairing fails with ClassCastException at click time. Kinds 1 and 2 close a
 * dialog and 3 sets a report category. The others start a screen, switch the language or close a
 * fullscreen image. Unknown kinds, 4 among them, do nothing.
 */
package listeners;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import app.exam.view.ExamMainFragment;
import app.friends.GamesMainFragment;
import app.language.LanguageDialog;
import app.ui2.FullscreenImageFragment;

import dialog.InfoDialog;
import dialog.LinkDialog;
import dialog.ReportDialog;

import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.exam.ExamViewActivity;
import se.callevan.takorkort.exam.results.ExamResultActivity;
import se.callevan.takorkort.levels.IntroActivity;
import se.callevan.takorkort.levels.SummaryActivity;
import se.callevan.takorkort.practice.PracticeActivity;
import se.callevan.takorkort.utils.layout.ExamRowView;
import se.callevan.takorkort.wordlist.WordListView;
import se.callevan.takorkortlite.R;

import utils.ViewUtils;

/**
 * One click listener for several screens; kind picks the job and the type target is cast to.
 */
public final class CloseClickListener implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public CloseClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 1:
                ((InfoDialog) target).dismiss();
                break;
            case 2:
                ((LinkDialog) target).dismiss();
                break;
            case 3:
                ((ReportDialog) target).setCategory(view, "typo");
                break;
            case 5: {
                // An exam row: opens the exam it shows.
                ExamMainFragment fragment = (ExamMainFragment) target;
                Intent intent = new Intent(view.getContext(), ExamViewActivity.class);
                // Only works when the click comes from an ExamRowView. The exam is cast to
                // Parcelable so putExtra stores it as a parcelable under exam_parcelable.
                intent.putExtra("exam_parcelable", (Parcelable) ((ExamRowView) view).getExam());
                // Started through the fragment, which needs it to be attached to an activity.
                fragment.startActivity(intent);
                break;
            }
            case 6: {
                // Retry of a failed level exam: the level starts again from its intro.
                ExamResultActivity activity = (ExamResultActivity) target;
                Intent intent = new Intent(activity, IntroActivity.class);
                Bundle extras = new Bundle();
                // The failed level goes under the key level, so the intro opens that same level.
                extras.putParcelable("level", activity.level);
                intent.putExtras(extras);
                activity.startActivity(intent);
                // finish removes the result screen, so going back from the intro does not return
                // to the failed result.
                activity.finish();
                break;
            }
            case 7: {
                GamesMainFragment fragment = (GamesMainFragment) target;
                Intent intent = new Intent(view.getContext(), PracticeActivity.class);
                intent.putExtra("question_view", R.id.practice_best_in_rows);
                fragment.startActivity(intent);
                break;
            }
            case 8:
                // -2000 closes the fullscreen image in every host.
                ((FullscreenImageFragment) target).listener.onQuestionAnswered(-2000, null);
                break;
            case 9: {
                LanguageDialog dialog = (LanguageDialog) target;
                // The choice is stored in preferences before the locale is set, so it is applied
                // now and also kept for later starts.
                new SharedPreferencesHelper(view.getContext()).putStringPreference("language", "se");
                ViewUtils.setLocale(view.getContext(), "se");
                dialog.dismiss();
                dialog.onBackPressed();
                break;
            }
            case 10: {
                // The continue bar on the last word list of a level: the level's summary.
                WordListView activity = (WordListView) target;
                Intent intent = new Intent(activity, SummaryActivity.class);
                Bundle extras = new Bundle();
                extras.putParcelable("level", activity.level);
                intent.putExtras(extras);
                activity.startActivity(intent);
                // finish closes the word list, so going back from the summary skips it.
                activity.finish();
                break;
            }
            default:
                break;
        }
    }
}
