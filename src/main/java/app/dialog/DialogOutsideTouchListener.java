package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * An {@code OnTouchListener} that passes touches outside of the dialog's content to the dialog as outside touches.
 */
public final class DialogOutsideTouchListener implements View.OnTouchListener {

    /**
     * Our dialog
     */
    public final Dialog dialog;

    /**
     * The dialog left offset
     */
    public final int left;

    /**
     * The dialog top offset
     */
    public final int top;

    /**
     * The touch slop
     */
    public final int touchSlop;

    /**
     * Constructor
     *
     * @param dialog       the dialog
     * @param drawingRect  the {@link Rect} of the dialog
     */
    public DialogOutsideTouchListener(final Dialog dialog, final Rect drawingRect) {
        super();

        this.dialog = dialog;

        left       = drawingRect.left;
        top        = drawingRect.top;
        touchSlop  = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    /**
     * Touches inside the content view return false, so the view handles them normally. Any touch
     * outside it is passed to the dialog as a copy.
     */
    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        final View content = v.findViewById(android.R.id.content);

        // The bounds are the content's position plus the dialog's left/top offset. For example,
        // offset 40, content left 0 and width 600 give contentLeft = 40 and contentRight = 640.
        final float contentLeft = content.getLeft() + left;
        final float contentRight = content.getWidth() + contentLeft;
        final float contentTop = content.getTop() + top;
        final float contentBottom = content.getHeight() + contentTop;

        final boolean handled;
        final RectF contentRect = new RectF(contentLeft, contentTop, contentRight, contentBottom);
        final boolean contains = contentRect.contains(event.getX(),event.getY());

        if (contains) handled = false;
        else {
            // The dialog gets a copy, so the caller's event keeps its own action and location.
            final MotionEvent outside = MotionEvent.obtain(event);

            if (event.getAction() == MotionEvent.ACTION_UP)
                outside.setAction(MotionEvent.ACTION_OUTSIDE);

            // Older versions: a down event just beyond the window's touch slop
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                // From here on, even an UP event becomes a DOWN. It is placed one pixel past the
                // window touch slop, so a slop of 16 gives (-17, -17).
                outside.setAction(MotionEvent.ACTION_DOWN);
                outside.setLocation(-(touchSlop + 1), -(touchSlop + 1));
            }

            v.performClick();
            handled = dialog.onTouchEvent(outside);
        }
        return handled;
    }
}
