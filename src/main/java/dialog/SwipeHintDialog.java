/*
 * Shows a swipe hint with a title from a string resource in a transparent dialog, and closes on
 * the first touch anywhere.
 */
package dialog;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import se.callevan.takorkortlite.R;

public final class SwipeHintDialog extends BaseDialog {

    /**
     *
     * Constructor
     * @param context Context
     * @param title int
     */
    public SwipeHintDialog(final Context context, final int title) {
        super(context, R.style.TransparentDialog);
        final View view = View.inflate(context, R.layout.fragment_swipe_dialog, null);
        ((TextView) view.findViewById(R.id.swipe_title)).setText(title);
        this.setContentView(view);
        this.show();
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        // Any touch event, even the first down event, closes the hint.
        this.dismiss();
        // super is not called, so views inside the dialog never get the touch.
        return false;
    }
}
