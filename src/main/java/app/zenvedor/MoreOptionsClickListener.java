/*
 * Click handler whose target is fixed by the mode given at construction. Mode 0 delegates to the
 * fragment's other-apps method, mode 1 opens the word list, and every other value opens the videos
 * screen.
 */
package app.zenvedor;

import android.content.Intent;
import android.view.View;

import se.callevan.takorkort.MoreFragment;
import se.callevan.takorkort.videos.VideosMainActivity;
import se.callevan.takorkort.wordlist.WordListActivity;

public final class MoreOptionsClickListener implements View.OnClickListener
{
    public final MoreFragment fragment;
    public final int mode;

    public MoreOptionsClickListener(final MoreFragment fragment, final int mode)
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
                fragment.gotoOtherApps(view);
                break;
            case 1:
                // Both launches are skipped while the fragment is detached, because getActivity()
                // then returns null.
                if (fragment.getActivity() != null) fragment.getActivity().startActivity(new Intent(view.getContext(), WordListActivity.class));
                break;
            default:
                if (fragment.getActivity() != null) fragment.getActivity().startActivity(new Intent(view.getContext(), VideosMainActivity.class));
                break;
        }
    }
}
