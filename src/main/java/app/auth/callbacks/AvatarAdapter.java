/*
 * RecyclerView adapter that shows avatar images. Each row's URL is loaded with Picasso into a
 * holder inflated from the avatar_item layout. Rows are mapped through positions, so row n shows
 * sources.get(positions.get(n)). Callers replace both lists and then call notifyDataSetChanged, as
 * ListResultCallback does.
 */
package app.auth.callbacks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import se.callevan.takorkort.backend.models.source.Source;
import se.callevan.takorkortlite.R;

public final class AvatarAdapter extends RecyclerView.Adapter {

    public final BaseLoginActivity listener;

    public List<Source> sources;

    /**
     * Maps each row to an index in sources. It starts unset, so it must be assigned before any row
     * is bound.
     */
    public List<Integer> positions;

    public AvatarAdapter(BaseLoginActivity listener) {
        this.listener = listener;

        sources = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // The row count comes from sources, so positions needs at least as many entries as sources
        // has.
        return sources.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AvatarViewHolder viewHolder = (AvatarViewHolder) holder;

        final Source item = sources.get(positions.get(position));

        Picasso
                .get()
                .load(item.getUrl())
                .into(viewHolder.avatar, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.avatar_item, parent, false);

        return new AvatarViewHolder(itemView, listener);
    }
}
