/*
 * Looks up the title view once, in the constructor, so binding a recycled header only sets its
 * text. If the view lacks row_header_title, title stays null.
 */
package holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import se.callevan.takorkortlite.R;

/**
 * Holder of a header row inflated from R.layout.row_header.
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder {

    public TextView title;

    public HeaderViewHolder(View view) {
        super(view);
        title = view.findViewById(R.id.row_header_title);
    }
}
