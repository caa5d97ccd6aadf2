/*
 * Runnable posted after an answer tap. When it runs, it passes the index given at construction and
 * the question the fragment holds at that moment to the fragment's listener.
 */
package app.ui2;

public final class DelayedAnswerRunnable implements Runnable {

    public final QuestionFragment fragment;
    public final int questionIndex;

    public DelayedAnswerRunnable(QuestionFragment fragment, int questionIndex) {
        this.fragment = fragment;
        this.questionIndex = questionIndex;
    }

    @Override
    public final void run() {
        fragment.listener.onQuestionAnswered(questionIndex, fragment.question);
    }
}
