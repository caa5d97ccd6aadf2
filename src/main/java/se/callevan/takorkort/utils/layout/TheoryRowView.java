/*
 * Shows one theory item as a row with a status icon and a formatted title. Both constructors go
 * through bind, which sets up the layout, row styling and fixed height. Given a Theory, bind then
 * fills the title and icon. An unavailable item gets the clear icon, with icon tint and text color
 * from text_header. An available item gets the check or fish-eye icon depending on its done flag.
 * Calling bind again reuses the inflated layout to show another Theory.
 */
package se.callevan.takorkort.utils.layout;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.compat.ColorCompat;

import se.callevan.takorkort.backend.models.theory.Theory;
import se.callevan.takorkortlite.R;

import utils.ViewUtils;

public class TheoryRowView extends LinearLayout {
    public TextView titleView;
    public ImageView iconView;
    public Theory theory;

    public TheoryRowView(Context context) {
        super(context, null, 0);
        // The theory field is still null here, so bind only builds the layout and leaves the title
        // and icon as inflated.
        bind(theory);
    }

    public TheoryRowView(Context context, Theory theory) {
        super(context, null);
        bind(theory);
    }

    /**
     * Final because constructors call it; only the first call inflates the layout into this view.
     */
    public final void bind(Theory theory) {
        if (titleView == null) {
            LayoutInflater.from(getContext()).inflate(R.layout.fragment_theory_child, this, true);
        }
        titleView = findViewById(R.id.cat_title);
        iconView = findViewById(R.id.imageView);

        this.setBackgroundColor(ColorCompat.getColor(getContext(), android.R.color.white));
        this.setWeightSum(23);
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);

        // Fresh params are made when the view has none yet; reused params must be LinearLayout
        // params.
        ViewGroup.LayoutParams current = this.getLayoutParams();
        LinearLayout.LayoutParams params;
        if (current == null) {
            params = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.list_row_height_small));
        } else {
            params = (LayoutParams) current;
        }
        params.gravity = Gravity.CENTER_VERTICAL;
        params.height = getResources().getDimensionPixelSize(R.dimen.list_row_height_small);
        this.setLayoutParams(params);

        // With a null Theory nothing is changed, so rebinding with null keeps the earlier title,
        // icon and theory.
        if (theory == null) return;

        this.theory = theory;

        setTitle(ViewUtils.formatTitle(theory.getName()));

        if (theory.isNotAvailable()) {
            iconView.setImageResource(R.drawable.ic_clear_white_18dp);
            iconView.setColorFilter(ColorCompat.getColor(getContext(), R.color.text_header));
            titleView.setTextColor(ColorCompat.getColor(getContext(), R.color.text_header));
        } else {
            // The tint left by an unavailable state is cleared, so a reused row shows the
            // available icons untinted.
            iconView.clearColorFilter();
            titleView.setTextColor(ColorCompat.getColor(getContext(), R.color.text_main));
            setDone(theory.getDone());
        }
    }

    public Theory getTheory() {
        return theory;
    }

    public void setDone(Boolean done) {
        // A null done counts as not done.
        iconView.setImageResource(done != null && done ?
                R.drawable.ic_check_white_18dp :
                R.drawable.ic_panorama_fish_eye_white_18dp
        );
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
