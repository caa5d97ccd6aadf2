/*
 * Binds a list of SchoolItem rows to material cards in a RecyclerView and forwards taps to the
 * OnSchoolSelectedListener. Each card is shaped by its item's position so that a run of cards
 * reads as one block, rounded at the top and bottom. Every row is inflated from the same premium
 * card layout whatever view type is reported. Every item is cast to SchoolItem and every holder to
 * SchoolViewHolder, so the list must hold only SchoolItem entries.
 */
package app.schools;

import android.graphics.Outline;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.shape.ShapeAppearanceModel;

import java.util.ArrayList;
import java.util.List;

import listitems.ListItem;
import se.callevan.takorkort.backend.models.drivingschool.DrivingSchool;
import se.callevan.takorkortlite.R;

public final class SchoolAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the schools
     */
    public List<ListItem> items;

    /**
     * The school selected listener
     */
    public OnSchoolSelectedListener listener;

    /**
     * Constructor
     *
     * @param list The list of schools wrapped inside list items
     */
    public SchoolAdapter(ArrayList<ListItem> list, OnSchoolSelectedListener listener) {
        // The list is kept by reference, not copied, so later changes to it show only once the
        // adapter is notified.
        this.items = list;
        this.listener = listener;
    }

    /**
     * On Create View Holder
     *
     * @param parent The view group to add to
     * @return A view holder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                              int viewType) {
        View v;
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_school_list_premium,
                parent,
                false);
        // The cast needs the layout's root to be a MaterialCardView, and the holder reads its text
        // views and corner radius from that card.
        MaterialCardView card = (MaterialCardView) v;
        return new SchoolViewHolder(card);
    }

    /**
     * On Bind View Holder
     *
     * @param holder The view holder
     * @param position The position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast runs before the null check, so a non-SchoolItem entry throws, while a null
        // entry returns early and leaves the recycled card showing its previous content.
        final SchoolItem item = (SchoolItem) items.get(position);
        SchoolViewHolder schoolHolder = (SchoolViewHolder) holder;

        if (item == null) {
            return;
        }

        /* Set basic text*/
        schoolHolder.titleView.setText(item.title);
        schoolHolder.addressView.setText(item.address);
        schoolHolder.distanceView.setText(item.distanceText);

        /* Draw the background for the top (0), middle (1) or bottom (2) card */
        MaterialCardView card = (MaterialCardView) holder.itemView;
        ShapeAppearanceModel shapeModel;
        ShapeAppearanceModel.Builder builder;
        // SchoolListFragment gives 0 to the first row, 2 to the last and 1 to the rest. A one-item
        // list gets 0, so its only card is rounded on top alone. Any other value keeps whatever
        // shape this recycled card had from its last binding.
        switch (item.position) {
            case 2: // Bottom card
                shapeModel = card.getShapeAppearanceModel();
                builder = new ShapeAppearanceModel.Builder(shapeModel);
                builder.setTopLeftCornerSize(1.0F);
                builder.setTopRightCornerSize(1.0F);
                builder.setBottomRightCornerSize(schoolHolder.cornerRadius);
                builder.setBottomLeftCornerSize(schoolHolder.cornerRadius);
                card.setShapeAppearanceModel(builder.build());
                card.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
                break;

            case 1: // Middle card
                shapeModel = card.getShapeAppearanceModel();
                builder = new ShapeAppearanceModel.Builder(shapeModel);
                builder.setAllCornerSizes(0.0F);
                card.setShapeAppearanceModel(builder.build());
                // This outline replaces the background one with a rectangle that stops 21 pixels
                // short of the view's bottom. For a 200 pixel tall card, the outline runs from 0
                // to 179.
                card.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        int top = 0;
                        int left = 0;
                        int right = view.getWidth();
                        int bottom = view.getHeight() - 21;
                        outline.setRect(left, top, right, bottom);
                    }
                });
                break;

            case 0: // Top card
                shapeModel = card.getShapeAppearanceModel();
                builder = new ShapeAppearanceModel.Builder(shapeModel);
                builder.setTopLeftCornerSize(schoolHolder.cornerRadius);
                builder.setTopRightCornerSize(schoolHolder.cornerRadius);
                builder.setBottomRightCornerSize(1.0F);
                builder.setBottomLeftCornerSize(1.0F);
                card.setShapeAppearanceModel(builder.build());
                card.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
                break;
        }

        /* Handle onClick */
        final DrivingSchool school = item.school;
        // The local name hides the field, hence SchoolAdapter.this.listener. The field is read at
        // click time. A new listener is set on every bind, replacing the one for the row this view
        // showed before.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchoolAdapter.this.listener.onSchoolSelected(school);
            }
        };

        schoolHolder.itemView.setOnClickListener(listener);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the item's own type, which onCreateViewHolder ignores.
        return items.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
