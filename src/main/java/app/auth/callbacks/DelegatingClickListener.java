/*
 * Forwards a click to a target along with one extra argument, with the mode fixing the types of
 * both. The modes cover account deletion after confirmation, switching the language to English,
 * acting on a friend, opening a level summary after a video, and answering a question. Token-based
 * actions create an AuthHelper with a callback and call getToken, leaving the follow-up to that
 * callback. Callers such as AccountClickListener must pass a target and argument of the types each
 * mode casts to.
 */
package app.auth.callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import se.callevan.takorkort.auth.LoginActivity;
import se.callevan.takorkort.backend.models.friend.Friend;
import se.callevan.takorkort.backend.models.level.Level;
import se.callevan.takorkort.backend.models.question.Question;
import se.callevan.takorkort.backend.utils.AuthHelper;
import se.callevan.takorkort.game.friends.MyFriendsActivity;
import se.callevan.takorkort.levels.SummaryActivity;
import se.callevan.takorkort.levels.video.VideoActivity;

import app.results.ShareResultCallback;
import app.ui.LanguageFragment;
import app.ui2.QuestionFragment;
import dialog.ConfirmDialog;
import tokens.AuthTokenCallback;

public final class DelegatingClickListener implements View.OnClickListener {

    public final Object target;

    public final Object argument;

    public final int mode;

    public DelegatingClickListener(int mode, Object target, Object argument) {
        this.mode       = mode;
        this.target     = target;
        this.argument   = argument;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                final LoginActivity loginActivity = (LoginActivity) target;
                final ConfirmDialog dialog = (ConfirmDialog) argument;

                // The confirmation dialog is dismissed before progress is shown. The follow-up is
                // left to AuthTokenCallback mode 6 once the token request completes.
                dialog.dismiss();
                loginActivity.showProgress();

                final AuthHelper helper = new AuthHelper(loginActivity,
                        new AuthTokenCallback(loginActivity, 6));

                helper.getToken();
                break;
            case 1:
                final LanguageFragment languageFragment = (LanguageFragment) target;
                final String language = (String) argument;

                // The language changes only when the current one is not already en, compared
                // without regard to case, so choosing English again does nothing.
                if(!language.equalsIgnoreCase("en"))
                    languageFragment.setLanguage(v.getContext(), "en");

                break;
            case 2:
                MyFriendsActivity friendsActivity = (MyFriendsActivity) target;
                final Friend friend = (Friend) argument;

                final AuthHelper friendHelper = new AuthHelper(friendsActivity.prefs,
                        new ShareResultCallback(5, friendsActivity, friend));

                friendHelper.getToken();

                break;
            case 3:
                final VideoActivity videoActivity = (VideoActivity) target;
                final Level level = (Level) argument;

                Intent intent = new Intent(videoActivity.getApplicationContext(), SummaryActivity.class);
                Bundle bundle = new Bundle();
                // The Level travels to SummaryActivity as a Parcelable under the key level.
                bundle.putParcelable("level", level);
                intent.putExtras(bundle);
                videoActivity.startActivity(intent);
                break;
            case 4:
            default:
                QuestionFragment questionFragment = (QuestionFragment) target;
                Question question = (Question) argument;
                // The value -1000 is passed as the answer, together with the question, to the
                // fragment's listener.
                questionFragment.listener.onQuestionAnswered(-1000, question);
        }
    }
}
