/*
 * Click handler whose action is fixed by the mode given at construction. Mode 0 hands the click to
 * the fragment's account method, mode 1 opens the road-signs screen, and any other value opens the
 * theory screen.
 */
package app.zenvedor;

import android.content.Intent;
import android.view.View;

import se.callevan.takorkort.MoreFragment;
import se.callevan.takorkort.roadsigns.RoadsignsMainActivity;
import se.callevan.takorkort.theory.TheoryMainActivity;

public final class MoreAccountClickListener implements View.OnClickListener
{
    public final MoreFragment fragment;
    public final int mode;

    public MoreAccountClickListener(final MoreFragment fragment, final int mode)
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
                fragment.gotoAccount(view);
                break;
            case 1:
                // The launch is skipped when the fragment has no attached activity, so the click
                // then does nothing.
                if (fragment.getActivity() != null) fragment.getActivity().startActivity(new Intent(view.getContext(), RoadsignsMainActivity.class));
                break;
            default:
                if (fragment.getActivity() != null) fragment.getActivity().startActivity(new Intent(view.getContext(), TheoryMainActivity.class));
                break;
        }
    }
}
