/*
 * Shows an HTML fragment full screen and reports the exit tap to the hosting activity. newInstance
 * stores the markup under the "image" argument, and onAttach takes the host as its
 * OnQuestionAnsweredListener. onCreateView inflates the layout, wraps the markup in a page that
 * links style.css and loads it into the WebView. The exit button is wired to ActivityClickListener
 * kind 14, which calls the listener saved by onAttach, so the fragment must be attached to a
 * listener host before that tap does anything.
 */
package app.ui2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import dialog.ActivityClickListener;

import se.callevan.takorkortlite.R;

/**
 * Shows a question's external text full screen, as an HTML page styled by style.css.
 */
public class FullscreenHtmlFragment extends Fragment {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Set in onAttach and read by ActivityClickListener kind 14 when the exit button is tapped.
     */
    public OnQuestionAnsweredListener listener;

    @NonNull
    public static FullscreenHtmlFragment newInstance(@NonNull final String html) {

        final FullscreenHtmlFragment fragment = new FullscreenHtmlFragment();

        final Bundle args = new Bundle();
        args.putString("image", html);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onAttach(Context context) {

        super.onAttach(context);

        try {
            // The host must implement OnQuestionAnsweredListener, otherwise attaching fails.
            listener = (OnQuestionAnsweredListener) context;
        } catch (final ClassCastException exc) {
            // The replacement exception carries the host's toString as its message.
            throw new ClassCastException(context.toString());
        }
    }

    @Override
    public final View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                                   @Nullable final Bundle savedInstanceState) {

        final ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.webview_fullscreen, container, false);

        // Without arguments or an "image" string, the inflated layout is returned with nothing
        // loaded.
        final Bundle args = getArguments();
        if (args == null) {
            return vg;
        }

        final String html = args.getString("image", null);
        if (html == null) {
            return vg;
        }

        final WebView webView = vg.findViewById(R.id.webView);
        // Long presses are both consumed by the listener and switched off, with haptic feedback
        // disabled too.
        webView.setOnLongClickListener(new NoOpLongClickListener());

        webView.setLongClickable(false);
        webView.setHapticFeedbackEnabled(false);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Kind 14 passes -4000 and null to listener.onQuestionAnswered, and does nothing while
        // listener is null.
        vg.findViewById(R.id.fullscreen_exit).setOnClickListener(new ActivityClickListener(this, 14));

        // File access lets the page load the relative style.css from the base URL given below.
        webView.getSettings().setAllowFileAccess(true);
        // The argument is inserted as markup inside the content div, not as escaped text.
        String content = "<html><head><link type=\"text/css\" rel=\"stylesheet\" href=\"style.css\" /></head>" +
                "<body><div id=\"container\"><div id=\"content\">" + html + "</div></div></body></html>";
        // The asset path is the base URL, so the relative style.css href resolves against it; the
        // history URL is empty.
        webView.loadDataWithBaseURL(getString(R.string.html_asset_path),
                content, "text/html", "UTF-8", "");
        return vg;
    }

    @Override
    public final void onSaveInstanceState(@NonNull final Bundle outState) {

        super.onSaveInstanceState(outState);
        new Bundle().putAll(getArguments());
    }
}
