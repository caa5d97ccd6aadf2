/*
 * Carries only a title, which is public and mutable, so a header's text can change before it is
 * bound.
 */
package listitems;

/**
 * Header row of a grouped list: the game list and the video list both bind it as view type 0.
 */
public class CategoryItem extends ListItem {

    public String title;

    public CategoryItem(String title) {
        this.title = title;
    }

    @Override
    public int getViewType() {
        return 0;
    }
}
