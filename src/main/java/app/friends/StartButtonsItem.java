/*
 * Entry of view type 2; the adapter inflates its row but binds nothing.
 */
package app.friends;

import listitems.ListItem;

public final class StartButtonsItem extends ListItem {
    @Override
    public final int getViewType() {
        return 2;
    }
}
