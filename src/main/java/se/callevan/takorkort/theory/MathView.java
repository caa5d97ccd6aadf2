/*
 * Shows a formula in a WebView by filling a Chunk template named "mathjax" with the current text
 * and loading the resulting HTML. JavaScript is turned on so the loaded page's scripts can run.
 * The constructor reads the view's styled attributes and passes the declared text through setText,
 * so text set in layout XML renders as soon as the view is built. Touches are ignored until
 * setTouchEnabled(true) is called.
 */
package se.callevan.takorkort.theory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.x5.template.Chunk;
import com.x5.template.Theme;
import com.x5.template.providers.AndroidTemplates;

import se.callevan.takorkortlite.R;

public class MathView extends WebView {
    public boolean touchEnabled;
    public String text;

    @SuppressLint("SetJavaScriptEnabled")
    public MathView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        getSettings().setJavaScriptEnabled(true);
        setHorizontalScrollBarEnabled(false);
        // Get attributes from theme.
        TypedArray attributes = ctx.getTheme().obtainStyledAttributes(
                attrs, R.styleable.MathView, 0, 0);
        // Starts off, so onTouchEvent drops every touch until setTouchEnabled(true) is called.
        touchEnabled = false;
        try {
            // Index 0 is the engine and index 1 the text, in the order of
            // R.styleable.MathView.
            setEngine(attributes.getInteger(0, 0));
            // TypedArray.getString yields null when the attribute is not set, and that null is
            // then passed on as the formula.
            setText(attributes.getString(1));
        } finally {
            // Recycling in finally returns the TypedArray even if setEngine or setText throws.
            attributes.recycle();
        }
    }

    public void setEngine(int engine) {
    }

    public void setOnScrollChangedCallback(ScrollChangedCallback scrollChangedCallback) {
    }

    public ScrollChangedCallback getOnScrollChangedCallback() {
        return null;
    }


    public void setOnSizeChangedCallback(SizeChangedCallback sizeChangedCallback) {
    }

    public SizeChangedCallback getOnSizeChangedCallback() {
        return null;
    }

    /**
     * Builds a new template loader, Theme and chunk on every call, so each setText renders from a
     * freshly made chunk.
     */
    private Chunk getChunk() {
        AndroidTemplates templates = new AndroidTemplates(getContext());
        return new Theme(templates).makeChunk("mathjax");
    }

    /**
     * Each call replaces the whole page, not just the formula.
     */
    public void setText(String text) {
        this.text = text;
        Chunk chunk = getChunk();
        chunk.set("config", (String) null);
        chunk.set("formula",this.text);
        // The html_asset_path string is the base URL, so relative references in the generated HTML
        // resolve against it.
        loadDataWithBaseURL(getContext().getString(R.string.html_asset_path), chunk.toString(), "text/html", "utf-8", "about:blank");
    }

    public String getText() {
        return text;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // When touch is disabled, the short-circuit skips the WebView's own handling and returns
        // false, which leaves the event to the parent views.
        return touchEnabled && super.onTouchEvent(event);
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }

    @Override
    public final void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
    }

    public interface ScrollChangedCallback {
        void onScrollChanged();
    }

    public interface SizeChangedCallback {
        void onSizeChanged();
    }
}
