/*
 * A billboard list entry whose title and description come from string resources, with its own
 * click listener. View type 2 routes it to the adapter's billboard row.
 */
package app.videos;

import android.content.Context;

import listitems.ListItem;
import se.callevan.takorkortlite.R;

public final class BillboardItem extends ListItem {

    public String title;
    public String description;
    public BillboardClickListener clickListener;

    public BillboardItem(Context context) {
        clickListener = new BillboardClickListener();
        title = context.getString(R.string.yt_title);
        description = context.getString(R.string.yt_description);
    }

    @Override
    public int getViewType() {
        return 2;
    }
}
