/*
 * A RecyclerView adapter over a fixed string array. Each row inflates row_upgrade_title, its
 * holder keeps the text view, and binding sets the title at that position. The array must not be
 * null, because getItemCount reads its length.
 */
package upgrades;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import se.callevan.takorkortlite.R;

/**
 * Lists what the full edition adds, one title per row.
 */
public final class TitlesAdapter extends RecyclerView.Adapter<TitlesAdapter.TitleHolder> {

    public final String[] titles;

    public TitlesAdapter(String[] titles) {
        this.titles = titles;
    }

    @NonNull
    @Override
    public TitleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_upgrade_title, parent, false);
        return new TitleHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TitleHolder holder, int position) {
        holder.titleView.setText(titles[position]);
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    public static final class TitleHolder extends RecyclerView.ViewHolder {
        /**
         * It is looked up once when the holder is created, so binding needs no findViewById.
         */
        public final TextView titleView;

        public TitleHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.upgrade_title_text);
        }
    }
}
