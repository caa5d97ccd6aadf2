/*
 * Click handler for two actions chosen by the mode given at construction. Mode 0 checks Google
 * Play services and either opens the schools screen or builds a link dialog whose texts depend on
 * the returned status. Any other mode opens a language dialog and attaches a MoreDismissListener,
 * so closing that dialog restarts the main activity.
 */
package app.zenvedor;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import dialog.DialogContent;
import dialog.LinkDialog;

import app.language.LanguageDialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import se.callevan.takorkort.MoreFragment;
import se.callevan.takorkort.schools.SchoolsActivity;
import se.callevan.takorkortlite.R;

public final class MoreSchoolsClickListener implements View.OnClickListener
{
    public final MoreFragment fragment;
    public final int mode;

    public MoreSchoolsClickListener(final MoreFragment fragment, final int mode)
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
            {
                final GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
                if (fragment.getActivity() != null)
                {
                    // Only SUCCESS starts SchoolsActivity. Any other status shows a link dialog
                    // instead.
                    final int status = availability.isGooglePlayServicesAvailable(view.getContext());
                    if (status == ConnectionResult.SUCCESS)
                    {
                        fragment.getActivity().startActivity(new Intent(view.getContext(), SchoolsActivity.class));
                    }
                    else
                    {
                        // An outdated version has its own texts; every other non-zero status uses the "missing" texts.
                        final Context context = view.getContext();
                        // Title and info test the same status, so both strings always come from
                        // the same pair.
                        final String title = context.getString(status == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED ? R.string.gsm_title : R.string.gsm_missing_title);
                        final String info = context.getString(status == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED ? R.string.gsm_info : R.string.gsm_missing_info);
                        final String backButton = context.getString(R.string.goback_button);
                        final String gotoButton = context.getString(R.string.gsm_goto_button);
                        final String[] links = context.getResources().getStringArray(R.array.gsm_links);
                        final DialogContent content = new DialogContent(context, title, info, backButton, gotoButton, links);
                        // The new LinkDialog is not kept in a variable, so nothing here can
                        // dismiss or update it later.
                        new LinkDialog(content);
                    }
                }
                break;
            }
            default:
                // Unlike mode 0, this branch opens the dialog without checking that the fragment
                // is attached; the dismiss listener makes that check itself when it runs.
                new LanguageDialog(view.getContext()).setOnDismissListener(new MoreDismissListener(fragment));
                break;
        }
    }
}
