package app.ui2;

/**
 * Reads the fragment's question when it runs, not when it was posted, so it reports whatever
 * question the fragment holds at that moment.
 */
public final class DelayedAnswerRunnable implements Runnable {

    public final QuestionFragment fragment;
    public final int index;

    public DelayedAnswerRunnable(QuestionFragment questionFragment, int answerIndex) {
        this.fragment = questionFragment;
        this.index = answerIndex;
    }

    @Override
    public final void run() {
        QuestionFragment questionFragment = this.fragment;
        int answerIndex = this.index;

        questionFragment.listener.onQuestionAnswered(answerIndex, questionFragment.question);
    }
}
