/*
 * Holds a school card's three text views and its corner radius, looked up once when the holder is
 * made so SchoolAdapter can reuse them on every bind.
 */
package app.schools;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import se.callevan.takorkortlite.R;

public final class SchoolViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView addressView;
    public TextView distanceView;
    public float cornerRadius;

    public SchoolViewHolder(MaterialCardView itemView) {
        super(itemView);
        // Get references to text views
        titleView = itemView.findViewById(R.id.school_title);
        addressView = itemView.findViewById(R.id.school_address);
        distanceView = itemView.findViewById(R.id.school_distance);
        // getDimension returns the radius in pixels.
        cornerRadius = itemView.getContext().getResources().getDimension(R.dimen.card_radius);
    }
}
