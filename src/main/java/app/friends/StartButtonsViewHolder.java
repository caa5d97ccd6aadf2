/*
 * Plain holder for the start-buttons row; binding never touches it.
 */
package app.friends;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class StartButtonsViewHolder extends RecyclerView.ViewHolder {
    public StartButtonsViewHolder(View view) {
        super(view);
    }
}
