/*
 * Backs an AdapterView list of served questions. getView fills one row per position with a number,
 * the question text and a state label, and getItemId uses the question's own id. The list and
 * showResult are fixed at construction, so moving between result mode and progress mode needs a
 * new adapter.
 */
package dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import se.callevan.takorkort.backend.models.question.Question;
import se.callevan.takorkortlite.R;

/**
 * Lists the served questions of a quiz or exam, one row each. With showResult the row tells
 * right from wrong, otherwise only answered from unanswered (and marked).
 */
public final class AnsweredQuestionsAdapter extends BaseAdapter {

    public final Context context;
    public final ArrayList<Question> questions;
    public final boolean showResult;

    public AnsweredQuestionsAdapter(final Context context, final ArrayList<Question> questions, final boolean showResult) {
        this.context = context;
        this.questions = questions;
        this.showResult = showResult;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view asks for no rows and the indexing methods below
        // are not reached.
        return questions == null ? 0 : questions.size();
    }

    @Override
    public Question getItem(final int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return questions.get(position).getId();
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // Reuses the recycled row when one is given. Every text field is set again below, so
        // nothing from the row's previous question carries over.
        final View row = convertView != null ? convertView
                : View.inflate(context, R.layout.row_answered_question, null);
        final Question question = questions.get(position);
        ((TextView) row.findViewById(R.id.answered_no)).setText(String.valueOf(position + 1));
        ((TextView) row.findViewById(R.id.answered_text)).setText(question.getQuestion());
        final int state;
        // In result mode a marked question still shows right or wrong; the mark only shows before
        // the result.
        if (showResult) {
            state = question.isCorrectAnswered() ? R.string.answered_right : R.string.answered_wrong;
        } else if (question.isMarked()) {
            state = R.string.answered_marked;
        } else {
            state = question.isAnswered() ? R.string.answered_yes : R.string.answered_no;
        }
        ((TextView) row.findViewById(R.id.answered_state)).setText(state);
        return row;
    }
}
