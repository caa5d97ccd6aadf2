// Stand-in for appcompat's package-private TooltipCompatHandler (a = hide, c = show) under the minifier's name; only androidx.activity b_2/g_2 library kinds call it.
package androidx.appcompat.widget;

import android.view.View;

public class w0_2 {
    public final View anchor;
    public boolean showing;

    public w0_2(View anchor) {
        this.anchor = anchor;
    }

    public void a() {
        showing = false;
    }

    public void c(boolean fromTouch) {
        showing = anchor.isAttachedToWindow();
    }
}
