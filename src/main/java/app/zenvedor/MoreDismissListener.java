/*
 * Dismiss callback that, once a dialog closes, reopens the main activity through an intent
 * carrying the bottom-navigation item id, then finishes the hosting activity.
 */
package app.zenvedor;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import se.callevan.takorkort.MainActivity;
import se.callevan.takorkort.MoreFragment;
import se.callevan.takorkortlite.R;

public final class MoreDismissListener implements DialogInterface.OnDismissListener
{
    public final MoreFragment fragment;

    public MoreDismissListener(final MoreFragment fragment){this.fragment = fragment;}

    /*
        Restarts the main activity with the "more" item of the bottom navigation selected
        and finishes the current activity.
     */
    @Override
    public final void onDismiss(final DialogInterface dialog)
    {
        // With no attached activity there is nothing to restart or finish, so the dismissal is
        // ignored.
        if (fragment.getActivity() == null) return;

        final Intent intent = new Intent(fragment.getActivity(), MainActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putInt("itemId", R.id.bottomnav_more);
        intent.putExtras(bundle);
        fragment.getActivity().startActivity(intent);
        fragment.getActivity().finish();
    }
}
