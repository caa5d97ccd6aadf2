/*
 * A card that wraps its children in an inner vertical LinearLayout, which draws a divider between
 * them. The constructors create that container. The single-argument addView and the remove methods
 * are redirected to it. When the card is inflated from XML, onFinishInflate moves the inflated
 * children into the container. The margin helpers convert dimension resource ids to pixels and
 * need FrameLayout-style layout params.
 */
package se.callevan.takorkort.utils.layout;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import se.callevan.takorkortlite.R;

public class CardGroupView extends androidx.cardview.widget.CardView {
	public LinearLayout container;
	public CardGroupView(final Context context) {
		super(context, null);
		this.setupContainer();
	}
	public CardGroupView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.setupContainer();
	}
	public CardGroupView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.setupContainer();
	}
	@Override
	public final void addView(final View child) {
		if (this.container != null) {
			this.container.addView(child);
		}
	}
	public final void setupContainer() {
		super.setRadius(this.getResources().getDimension(R.dimen.card_radius));
		super.setCardElevation(this.getResources().getDimension(R.dimen.card_elevation));
		super.setContentPadding(0, 0, 0, 0);
		super.setPreventCornerOverlap(false);
		final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.container = new LinearLayout(this.getContext());
		this.container.setLayoutParams(layoutParams);
		this.container.setDividerDrawable(ContextCompat.getDrawable(this.getContext(), R.drawable.linearlayout_vertical_divider));
		this.container.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
		this.container.setOrientation(LinearLayout.VERTICAL);
		// super.addView skips the redirecting override, so the container becomes the card's own
		// first child at index 0.
		super.addView(this.container);
	}
	public void setHorizontalMargin(final int margin) {
		// The cast needs the current params to be FrameLayout.LayoutParams or null; other types
		// throw ClassCastException. The margin argument is a dimension resource id, not pixels.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) super.getLayoutParams();
		if (params == null) {
			params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		}
		final Resources resources = this.getResources();
		params.setMarginStart(resources.getDimensionPixelSize(margin));
		params.setMarginEnd(resources.getDimensionPixelSize(margin));
		super.setLayoutParams(params);
	}
	public void setMarginTop(final int margin) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) super.getLayoutParams();
		if (params == null) {
			params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		}
		final int marginPx = this.getResources().getDimensionPixelSize(margin);
		// Left, top and right all get the same margin, and the bottom gets 0. For example, a
		// dimension of 16px gives margins 16, 16, 16, 0.
		params.setMargins(marginPx, marginPx, marginPx, 0);
		super.setLayoutParams(params);
	}
	@Override
	public final void onFinishInflate() {
		if (this.container != null) {
			// At this point index 0 holds the container and any XML children follow it. With
			// exactly one XML child, the container is removed and that child stays directly in the
			// card.
			if ( this.getChildCount() == 2 ) {
				super.removeViewAt(0);
			} else {
				// The first child after the container is moved each time, which keeps the XML
				// order. With three XML children A, B and C, they end up in the container as A, B,
				// C. With none, nothing moves.
				while (this.getChildCount() > 1) {
					final View child = super.getChildAt(1);
					super.removeViewAt(1);
					this.container.addView( child );
				}
			}
		}
		super.onFinishInflate();
	}
	@Override
	public final void removeAllViews() {
		// This clears only the container's children, so the container itself stays attached to the
		// card.
		if (this.container != null) {
			this.container.removeAllViews();
		}
	}
	@Override
	public final void removeView(final View view) {
		if (this.container != null) {
			this.container.removeView(view);
		}
	}
	@Override
	public final void removeViews(final int start, final int count) {
		if (this.container != null) {
			this.container.removeViews(start, count);
		}
	}
}
