/*
 * Handles a tap on one answer option of a question fragment. It first removes the click listeners
 * from every option, then records the choice on the fragment's question unless the listener is
 * locked. In deferred mode it restores the look of the previous choice and reports to the
 * fragment's listener 350 ms later through DelayedAnswerRunnable. In immediate mode it marks the
 * correct option when the answer is wrong, plays a sound, shows the description, posts a scroll
 * action and reports at once. answerOrder must list answer keys in the same order as the children
 * of answersLayout.
 */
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
 * Handles a tap on one answer option. When immediateFeedback is false, the choice is reported
 * after a delay. When it is true, the result is shown right away.
 */
public final class AnswerOptionClickListener implements View.OnClickListener {

    public final QuestionFragment fragment;
    public final boolean locked;
    public final boolean immediateFeedback;
    /**
     * Position i holds the answer key of the i-th child of answersLayout, so indexOf turns a
     * stored key back into a child position; for example, order [2,0,1] and key 0 give child 1.
     */
    public final List<Integer> answerOrder;
    public final int questionIndex;

    public AnswerOptionClickListener(QuestionFragment fragment, boolean locked, boolean immediateFeedback, ArrayList<Integer> answerOrder, int questionIndex) {
        this.fragment = fragment;
        this.locked = locked;
        this.immediateFeedback = immediateFeedback;
        this.answerOrder = answerOrder;
        this.questionIndex = questionIndex;
    }

    @Override
    public final void onClick(View view) {

        // Runs before the locked check, so even a locked or already answered question stops
        // reacting to taps after this one.
        for (int i = 0; i < fragment.answersLayout.getChildCount(); i++) {
            fragment.answersLayout.getChildAt(i).setOnClickListener(null);
        }

        // In immediate mode a question that already has an answer is left as it is; in deferred
        // mode an existing answer is replaced.
        if (!locked && (!immediateFeedback || fragment.question.getAnswered().size() <= 0)) {

            AnswerOptionLayout answerOptionLayout = (AnswerOptionLayout) view;
            // applyState(true) marks the tapped option, and its return value is what gets stored
            // as the answer.
            int itemIndex = answerOptionLayout.applyState(true);
            fragment.answersLayout.setEnabled(false);

            if (!immediateFeedback) {

                // Only the first stored answer counts as the previous choice; if the tap hits that
                // same option, its new highlight is kept.
                if (fragment.question.getAnswered().size() > 0) {
                    Integer previousAnswerKey = fragment.question.getAnswered().get(0);
                    final int previousAnswerIndex = answerOrder.indexOf(previousAnswerKey);
                    final AnswerOptionLayout previousAnswerOptionLayout = (AnswerOptionLayout) fragment.answersLayout.getChildAt(previousAnswerIndex);
                    if (answerOptionLayout.getAnswerIndex() != previousAnswerOptionLayout.getAnswerIndex()) {
                        // Resets the earlier option to the unselected look: white background,
                        // green icon tint, main text colour and the empty circle icon.
                        previousAnswerOptionLayout.setBackgroundColor(ContextCompat.getColor(previousAnswerOptionLayout.getContext(), R.color.white));
                        previousAnswerOptionLayout.answerImage.setColorFilter(ContextCompat.getColor(previousAnswerOptionLayout.getContext(), R.color.main_green));
                        previousAnswerOptionLayout.answerText.setTextColor(ContextCompat.getColor(previousAnswerOptionLayout.getContext(), R.color.text_main));
                        previousAnswerOptionLayout.answerImage.setImageResource(R.drawable.ic_panorama_fish_eye_white_18dp);
                    }
                }
                // Stored before the delay so the runnable reports the new answer.
                fragment.question.setAnswered(itemIndex);

                // The 350 ms delay lets the selection show before the listener is told; the
                // Handler posts to the current thread's looper.
                new Handler().postDelayed(new DelayedAnswerRunnable(fragment, questionIndex), 350);

            } else {

                // Stored first because isCorrectAnswered reads this answer.
                fragment.question.setAnswered(itemIndex);

                if (!fragment.question.isCorrectAnswered()) {

                    // Only the first correct answer key is looked up, mapped to its displayed
                    // position and marked, so the right option shows next to the wrong one.
                    int correctIndex = answerOrder.indexOf(fragment.question.getCorrectAnswerIndex(0));
                    AnswerOptionLayout correctAnswerLayout = (AnswerOptionLayout) fragment.answersLayout.getChildAt(correctIndex);
                    correctAnswerLayout.applyState(true);
                    MediaPlayer incorrectSound = fragment.incorrectSound;
                    // Each sound may be null, so it is checked before start.
                    if (incorrectSound != null) {
                        incorrectSound.start();
                    }
                } else {
                    view.postDelayed(new androidx.activity.PostedEffect(view, 7), 100);
                    MediaPlayer correctSound = fragment.correctSound;
                    if (correctSound != null) {
                        correctSound.start();
                    }
                }

                // The description fades in only when the question has a non-empty one.
                if (!ViewUtils.isEmpty(fragment.question.getDescription())) {
                    Animation fadeIn = AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_in);
                    fragment.description.startAnimation(fadeIn);
                    fragment.description.setVisibility(View.VISIBLE);
                }

                // The fragment's root view is cast to ScrollView; getView is null once the view is
                // gone, and the scroll is then skipped.
                ScrollView scrollView = (ScrollView) fragment.getView();

                if (scrollView != null) {
                    scrollView.postDelayed(new androidx.activity.PostedAction(scrollView, 8), 300L);
                }

                fragment.listener.onQuestionAnswered(questionIndex, fragment.question);
            }
        }
    }
}
