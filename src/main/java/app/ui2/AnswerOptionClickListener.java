package app.ui2;

import androidx.core.content.ContextCompat;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ScrollView;

import utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import se.callevan.takorkort.practice.AnswerOptionLayout;
import se.callevan.takorkortlite.R;

/**
 * Handles a tap on one answer option. When immediateOrEndFeedback is false, the choice is reported
 * after a delay. When it is true, the result is shown right away.
 */
public final class AnswerOptionClickListener implements View.OnClickListener {

    public final QuestionFragment fragment;
    public final boolean locked;
    public final boolean feedbackDeferred;
    public final List answers;
    public final int index;

    public AnswerOptionClickListener(QuestionFragment questionFragment, boolean hasQuestionBeenAnswered, boolean immediateOrEndFeedback, ArrayList answerOptions, int answerIndex) {
        this.fragment = questionFragment;
        this.locked = hasQuestionBeenAnswered;
        this.feedbackDeferred = immediateOrEndFeedback;
        this.answers = answerOptions;
        this.index = answerIndex;
    }

    @Override
    public final void onClick(View view) {

        QuestionFragment questionFragment = this.fragment;
        boolean hasQuestionBeenAnswered = this.locked;
        boolean immediateOrEndFeedback = this.feedbackDeferred;
        List answerOptions = this.answers;
        int answerIndex = this.index;

        int i2 = 0;
        // Every option loses its click listener before any check. A single tap therefore disables
        // the whole set, even when the tap is then rejected.
        for (int i3 = i2; i3 < questionFragment.answersLayout.getChildCount(); i3++) {
            questionFragment.answersLayout.getChildAt(i3).setOnClickListener(null);
        }

        // The tap counts only when the question is not locked. In immediate mode it also needs no
        // answer to be recorded yet.
        if (!hasQuestionBeenAnswered && (!immediateOrEndFeedback || questionFragment.question.getAnswered().size() <= 0)) {

            AnswerOptionLayout answerOptionLayout = (AnswerOptionLayout) view;
            int itemIndex = answerOptionLayout.applyState(true);
            questionFragment.answersLayout.setEnabled(false);

            if (!immediateOrEndFeedback) {

                // A different previous choice is redrawn as unselected (white background, green
                // ring icon) before the new one is recorded.
                if (questionFragment.question.getAnswered().size() > 0) {
                    Integer previousAnswerKey = questionFragment.question.getAnswered().get(0);
                    final int previousAnswerIndex = answerOptions.indexOf(previousAnswerKey);
                    final AnswerOptionLayout previousAnswerOptionLayout = (AnswerOptionLayout) questionFragment.answersLayout.getChildAt(previousAnswerIndex);
                    if (answerOptionLayout.getAnswerIndex() != previousAnswerOptionLayout.getAnswerIndex()) {
                        previousAnswerOptionLayout.setBackgroundColor(ContextCompat.getColor(previousAnswerOptionLayout.getContext(), R.color.white));
                        previousAnswerOptionLayout.answerImage.setColorFilter(ContextCompat.getColor(previousAnswerOptionLayout.getContext(), R.color.main_green));
                        previousAnswerOptionLayout.answerText.setTextColor(ContextCompat.getColor(previousAnswerOptionLayout.getContext(), R.color.text_main));
                        previousAnswerOptionLayout.answerImage.setImageResource(R.drawable.ic_panorama_fish_eye_white_18dp);
                    }
                }
                questionFragment.question.setAnswered(itemIndex);

                // The listener is notified 350 ms later through DelayedAnswerRunnable.
                new Handler().postDelayed(new DelayedAnswerRunnable(questionFragment, answerIndex), 350);

            } else {

                questionFragment.question.setAnswered(itemIndex);

                // On a wrong answer, the correct option is also marked and the incorrect sound
                // plays. Each sound is optional and skipped when null.
                if (!questionFragment.question.isCorrectAnswered()) {

                    int correctIndex = answerOptions.indexOf(questionFragment.question.getCorrectAnswerIndex(0));
                    AnswerOptionLayout correctAnswerLayout = (AnswerOptionLayout) questionFragment.answersLayout.getChildAt(correctIndex);
                    correctAnswerLayout.applyState(true);
                    MediaPlayer incorrectSound = questionFragment.incorrectSound;
                    if (incorrectSound != null) {
                        incorrectSound.start();
                    }
                } else {
                    view.postDelayed(new androidx.activity.PostedEffect(view, 7), 100);
                    MediaPlayer correctSound = questionFragment.correctSound;
                    if (correctSound != null) {
                        correctSound.start();
                    }
                }

                // The description fades in only when it is non-empty.
                if (!ViewUtils.isEmpty(questionFragment.question.getDescription())) {
                    Animation fadeIn = AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_in);
                    questionFragment.description.startAnimation(fadeIn);
                    questionFragment.description.setVisibility(View.VISIBLE);
                }

                View view2 = questionFragment.getView();
                // The fragment root is treated as a ScrollView. It is null once the view is gone,
                // and then no scroll is posted.
                ScrollView scrollView = (ScrollView) view2;

                if (scrollView != null) {
                    scrollView.postDelayed(new androidx.activity.PostedAction(scrollView, 8), 300L);
                }

                // In immediate mode the listener is called synchronously, after the visual
                // feedback has been set up.
                questionFragment.listener.onQuestionAnswered(answerIndex, questionFragment.question);
            }
        }
    }
}
