/*
 * Shows how many exam questions are still unanswered and how many are marked, using a message and
 * two buttons. onCreate reads the counts from the fragment arguments and onCreateView looks up the
 * views. onResume then fills them in, which relies on that lifecycle order.
 */
package app.exam.view;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import se.callevan.takorkort.utils.layout.Button;
import se.callevan.takorkortlite.R;

public class ExamResultFragment extends Fragment {

    /**
     * Both counts stay 0 when no arguments are given, which shows the done message and hides both
     * buttons.
     */
    public int unansweredCount;
    public int markedCount;

    public TextView messageView;
    public Button unansweredButton;
    public Button markedButton;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args == null) {
            return;
        }
        unansweredCount = args.getInt("unanswered");
        markedCount = args.getInt("marked");
    }

    @Override
    @Nullable
    public final View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_exam_result, container, false);

        messageView = view.findViewById(R.id.message);
        unansweredButton = view.findViewById(R.id.unanswered_button);
        markedButton = view.findViewById(R.id.marked_button);

        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();

        Resources res = getResources();
        if(unansweredCount != 0) {
            // The count is passed twice: once to choose the plural form and once as the format
            // argument.
            unansweredButton.setText(res.getQuantityString(R.plurals.numberOfUnansweredLeft, unansweredCount, unansweredCount));
            messageView.setText(R.string.exam_result_msg_undone);
        } else {
            unansweredButton.setVisibility(View.GONE);
            messageView.setText(R.string.exam_result_msg_done);
        }
        markedButton.setVisibility(markedCount != 0 ? View.VISIBLE : View.GONE);
        // The text is set even when the button is hidden, e.g. 0 marked still formats its
        // zero-count string.
        markedButton.setText(res.getQuantityString(R.plurals.numberOfMarkedLeft, markedCount, markedCount));
    }
}
