/*
 * Callback a host implements to learn that the question at an index was answered.
 */
package app.ui2;

import se.callevan.takorkort.backend.models.question.Question;

public interface OnQuestionAnsweredListener {
    void onQuestionAnswered(int index, Question question);
}
