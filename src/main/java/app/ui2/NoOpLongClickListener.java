/*
 * Consumes every long click by returning true and does nothing else.
 */
package app.ui2;

import android.view.View;

public final class NoOpLongClickListener implements View.OnLongClickListener {

    @Override
    public final boolean onLongClick(View view) {
        return true;
    }
}
