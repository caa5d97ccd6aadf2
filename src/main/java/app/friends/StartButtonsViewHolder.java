package app.friends;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import se.callevan.takorkortlite.R;

/**
 * Holder for view type 2, inflated from game_main_header. The adapter binds nothing to it.
 */
public final class StartButtonsViewHolder extends RecyclerView.ViewHolder {
    public StartButtonsViewHolder(View view) {
        super(view);
        AppCompatButton appCompatButton = (AppCompatButton) view.findViewById(R.id.btn_start_game_w_friends);
        AppCompatButton appCompatButton2 = (AppCompatButton) view.findViewById(R.id.btn_start_game);
    }
}
