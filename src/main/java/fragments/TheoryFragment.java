/*
 * newInstance stores the theory as a parcelable argument. onAttach takes the host as the
 * ScrollStateListener. onCreateView reads the theory back, wraps its HTML in a page that links
 * style.css and loads it into the web view. ScrollCallbackImpl carries this fragment to the scroll
 * code, which reads theory and scrollStateListener from it and skips reporting while either is
 * null.
 */
package fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import pages.ScrollStateListener;

import se.callevan.takorkort.backend.models.theory.Theory;
import se.callevan.takorkort.theory.ObservableWebView;
import se.callevan.takorkortlite.R;

import views.ScrollViewCallbacks;

/**
 * One theory page: the theory's HTML in an ObservableWebView that reports its scrolling to the
 * host activity, which must implement ScrollStateListener.
 */
public class TheoryFragment extends Fragment {

    public ObservableWebView webView;
    public Theory theory;
    public ScrollStateListener scrollStateListener;

    public static TheoryFragment newInstance(Theory theory) {
        TheoryFragment fragment = new TheoryFragment();
        Bundle args = new Bundle();
        // Passing the theory as an argument rather than a field lets it come back when the
        // fragment is recreated from saved state.
        args.putParcelable("theory", theory);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement ScrollStateListener makes this cast throw
        // ClassCastException when the fragment attaches.
        scrollStateListener = (ScrollStateListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_theory, container, false);
        theory = requireArguments().getParcelable("theory");
        webView = root.findViewById(R.id.theory_webview);
        webView.setScrollViewCallbacks(new ScrollCallbackImpl(this));
        // The relative href resolves against the html_asset_path base URL passed to
        // loadDataWithBaseURL below, which is how the page gets its stylesheet.
        String content = "<html><head><link type=\"text/css\" rel=\"stylesheet\" href=\"style.css\" /></head>"
                + "<body><div id=\"container\"><div id=\"content\">" + theory.getHtmlString()
                + "</div></div></body></html>";
        webView.loadDataWithBaseURL(getString(R.string.html_asset_path), content, "text/html", "UTF-8", "");
        return root;
    }

    /**
     * Links the web view's scroll reports back to this page.
     */
    public static final class ScrollCallbackImpl implements ScrollViewCallbacks {

        /**
         * Held strongly, so the fragment stays reachable as long as the web view keeps this
         * callback.
         */
        public final TheoryFragment fragment;

        public ScrollCallbackImpl(TheoryFragment fragment) {
            this.fragment = fragment;
        }
    }
}
