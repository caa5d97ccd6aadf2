/*
 * Click handler that only ever starts an activity, chosen by the mode given at construction. Mode
 * 0 opens the Q&A screen, mode 1 the app-ad screen, and any other value the checklist screen.
 */
package app.zenvedor;

import android.content.Intent;
import android.view.View;

import se.callevan.takorkort.MoreFragment;
import se.callevan.takorkort.appad.AppAdActivity;
import se.callevan.takorkort.checklist.CheckListActivity;
import se.callevan.takorkort.qa.QAActivity;

public final class MoreQaClickListener implements View.OnClickListener
{
    public final MoreFragment fragment;
    public final int mode;

    public MoreQaClickListener(final MoreFragment fragment, final int mode)
    {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view)
    {
        switch (mode)
        {
            case 0:
                // Each branch checks getActivity() first; a detached fragment returns null there,
                // and the click is then dropped without any feedback.
                if (fragment.getActivity() != null) fragment.getActivity().startActivity(new Intent(view.getContext(), QAActivity.class));
                break;
            case 1:
                if (fragment.getActivity() != null) fragment.getActivity().startActivity(new Intent(view.getContext(), AppAdActivity.class));
                break;
            default:
                if (fragment.getActivity() != null) fragment.getActivity().startActivity(new Intent(view.getContext(), CheckListActivity.class));
                break;
        }
    }
}
