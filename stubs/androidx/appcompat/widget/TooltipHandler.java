// Stand-in for appcompat's package-private TooltipCompatHandler (hide, show); only androidx.activity PostedAction/PostedEffect library kinds call it.
package androidx.appcompat.widget;

import android.view.View;

public class TooltipHandler {
    public final View anchor;
    public boolean showing;

    public TooltipHandler(View anchor) {
        this.anchor = anchor;
    }

    public void hide() {
        showing = false;
    }

    /**
     * Only records whether the anchor is attached, whereas appcompat's handler also creates and
     * shows the tooltip popup.
     */
    public void show(boolean fromTouch) {
        showing = anchor.isAttachedToWindow();
    }
}
