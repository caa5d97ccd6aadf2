/*
 * Subclasses supply only their view type and hold their own row data.
 */
package listitems;

/**
 * One row of a mixed RecyclerView list. The adapters pick the holder and the binding by the view
 * type (for example 0 header, 1 content row, 2 a special row).
 */
public abstract class ListItem {

    public abstract int getViewType();
}
