/*
 * A MaterialCardView that applies the shared card radius and elevation, zero content padding and
 * no corner-overlap compensation in every constructor. It also has a helper that sets equal start
 * and end margins from a dimension resource.
 */
package se.callevan.takorkort.utils.layout;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.material.card.MaterialCardView;

import se.callevan.takorkortlite.R;

public class CardView extends MaterialCardView {
	public CardView(final Context context) {
		super(context, null);
		this.setupCard();
	}
	public CardView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.setupCard();
	}
	public CardView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		this.setupCard();
	}
	public final void setupCard() {
		super.setRadius(this.getResources().getDimension(R.dimen.card_radius));
		super.setCardElevation(this.getResources().getDimension(R.dimen.card_elevation));
		super.setContentPadding(0, 0, 0, 0);
		super.setPreventCornerOverlap(false);
	}
	public void setHorizontalMargin(final int margin) {
		// The current params must be FrameLayout.LayoutParams or null, otherwise the cast throws.
		// Null is replaced by full width and wrapped height.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) super.getLayoutParams();
		if (params == null) {
			params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		}
		final Resources resources = this.getResources();
		// The argument is a resource id; each call resolves it to pixels and uses the same value
		// for both sides.
		params.setMarginStart(resources.getDimensionPixelSize(margin));
		params.setMarginEnd(resources.getDimensionPixelSize(margin));
		super.setLayoutParams(params);
	}
}
