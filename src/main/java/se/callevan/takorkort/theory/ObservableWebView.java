/*
 * Tracks the vertical scroll of a WebView for a theory fragment, and hands a drag past the top of
 * the page to an enclosing ViewGroup. onScrollChanged records the offset and works out the largest
 * possible scroll from the content height scaled by screen density. It then posts a ScrollRunnable
 * and tells the fragment's scroll-state listener whether the page is at its bottom or top.
 * onTouchEvent keeps the previous move event, and when a drag would reach the top it offers the
 * gesture to the intercepting group. All of this runs only after setScrollViewCallbacks; otherwise
 * the view behaves as a plain WebView.
 */
package se.callevan.takorkort.theory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import runnables.DispatchTouchEventRunnable;

import se.callevan.takorkortlite.R;

import fragments.ScrollRunnable;
import fragments.TheoryFragment.ScrollCallbackImpl;

import views.ScrollViewCallbacks;

public class ObservableWebView extends WebView {

    /**
     * Last top offset seen by onScrollChanged; it is updated only while callbacks are set, and it
     * is saved and restored through ScrollState.
     */
    public int scrollY;
    public int lastScrollY;
    public ScrollViewCallbacks callbacks;
    /**
     * Previous move event of the current gesture, kept as a copy; it is cleared on up or cancel so
     * the next gesture starts fresh.
     */
    public MotionEvent lastTouchEvent;

    public boolean touchDown;

    /**
     * True from the moment a gesture is handed to the intercepting group until up or cancel; while
     * it is set, moves at the top return false without asking the group again.
     */
    public boolean interceptingTouch;
    public ViewGroup touchInterceptionViewGroup;

    public static final int DEFAULT_SCROLL = 0;

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getCurrentScrollY() {
        return scrollY;
    }

    @Override
    public final void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);

        // The cast below means callbacks must be a ScrollCallbackImpl, because it reads the
        // fragment and its WebView through it.
        if (callbacks != null) {
            scrollY = top;
            ScrollCallbackImpl scrollCallback = (ScrollCallbackImpl) callbacks;
            // WebView content height is in density-independent units, so multiplying by density
            // gives pixels comparable to getHeight. For example, content 2000 at density 2.0 gives
            // 4000, and with a view height of 1200 the maxScroll is 2800.
            int scrollContent = (int) Math.floor(scrollCallback.fragment.webView.getContentHeight() * scrollCallback.fragment.getResources().getDisplayMetrics().density);
            int maxScroll = scrollContent - scrollCallback.fragment.webView.getHeight();
            new Handler().post(new ScrollRunnable(scrollCallback, top, maxScroll));
            // The bottom flag allows 10 pixels of slack: with maxScroll 2800, scrollY 2795 already
            // counts as the bottom. The top flag compares against the theory_top_scrolly integer
            // resource.
            scrollCallback.fragment.scrollStateListener.onScrollChanged(
scrollY, scrollCallback.fragment.theory.getID(), scrollY >= maxScroll - 10, scrollY <= scrollCallback.fragment.getResources().getInteger(R.integer.theory_top_scrolly));
            if (touchDown) {
                touchDown = false;
            }
            lastScrollY = scrollY;
        }
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // Expects the state object built by onSaveInstanceState below; the WebView's own state is
        // restored from the wrapped super state.
        ScrollState savedState = (ScrollState) state;
        lastScrollY = savedState.lastScrollY;
        scrollY = savedState.scrollY;
        super.onRestoreInstanceState(savedState.getSuperState());
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        ScrollState savedState = new ScrollState(superState);
        savedState.lastScrollY = lastScrollY;
        savedState.scrollY = scrollY;
        return savedState;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        if (callbacks != null) {
            switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The first move of a gesture has no earlier event, so the event itself is used
                // and the computed translation is 0.
                if (lastTouchEvent == null) {
                    lastTouchEvent = ev;
                }
                // Positive when the finger moves down. Subtracting it from the current scroll
                // gives where the drag would take the page: at scrollY 5 and a 12-pixel downward
                // move, currentScrollY is -7, so the hand-off is tried.
                float scrollTranslationY = ev.getY() - lastTouchEvent.getY();
                // Keeps a copy, because the framework can reuse the event object it passes in.
                lastTouchEvent = MotionEvent.obtainNoHistory(ev);
                float currentScrollY = getCurrentScrollY() - scrollTranslationY;
                if (currentScrollY <= 0) {
                    if (interceptingTouch) {
                        return false;
                    }
                    // Falls back to the direct parent when no group was set through
                    // setTouchInterceptionViewGroup.
                    ViewGroup dispatchTo = touchInterceptionViewGroup != null ? touchInterceptionViewGroup : (ViewGroup) getParent();
                    float translateX = 0;
                    float translateY = 0;
                    View view = this;
                    // Adds each view's position minus its scroll on the way up to dispatchTo,
                    // which turns this view's coordinates into dispatchTo's. This assumes
                    // dispatchTo is an ancestor of this view.
                    while (view != null && view != dispatchTo) {
                        translateX += view.getLeft() - view.getScrollX();
                        translateY += view.getTop() - view.getScrollY();
                        view = (View) view.getParent();
                    }
                    MotionEvent intercept = MotionEvent.obtainNoHistory(ev);
                    intercept.offsetLocation(translateX, translateY);
                    // If the group would intercept, the copy is turned into a down event so the
                    // group starts its own gesture, and it is delivered later through post.
                    // Returning false stops the WebView from handling this move.
                    if (dispatchTo.onInterceptTouchEvent(intercept)) {
                        interceptingTouch = true;
                        intercept.setAction(MotionEvent.ACTION_DOWN);
                        post(new DispatchTouchEventRunnable(9, dispatchTo, intercept));
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Ends the hand-off so the next gesture starts with the WebView scrolling itself,
                // and with no earlier event.
                interceptingTouch = false;
                lastTouchEvent = null;
                break;
            }
        }

        // Every other case still reaches the WebView, so normal page scrolling goes on.
        return super.onTouchEvent(ev);
    }

    public void setScrollViewCallbacks(ScrollViewCallbacks listener) {
        callbacks = listener;
    }

    /**
     * @param viewGroup A view that will be controlled when scroll event is intercepted.
     *                  Default is this view's parent.
     */
    public void setTouchInterceptionViewGroup(ViewGroup viewGroup) {
        touchInterceptionViewGroup = viewGroup;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        if (callbacks != null) {
            switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Marks that a gesture began; the next onScrollChanged clears it.
                touchDown = true;
                break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Carries lastScrollY and scrollY across state save and restore; writeToParcel and the Parcel
     * constructor must keep the same field order.
     */
    public static final class ScrollState extends View.BaseSavedState {
        public int lastScrollY;
        public int scrollY;

        public static final Parcelable.Creator<ScrollState> CREATOR = new Parcelable.Creator<ScrollState>() {

            public ScrollState createFromParcel(Parcel in) {
                return new ScrollState(in);
            }

            public ScrollState[] newArray(int size) {
                return new ScrollState[size];
            }
        };

        public ScrollState(Parcelable superState) {
            super(superState);
        }

        public ScrollState(Parcel in) {
            super(in);
            // Reads in the same order writeToParcel writes: lastScrollY first, then scrollY.
            lastScrollY = in.readInt();
            scrollY = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(lastScrollY);
            out.writeInt(scrollY);
        }
    }
}
