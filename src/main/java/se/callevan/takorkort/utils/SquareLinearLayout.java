/*
 * A MaterialCardView that always measures itself as a square whose side is the smaller of the two
 * sizes offered by its parent. Each measure pass also reapplies the card elevation and a very
 * large corner size, so these values are set during layout rather than in the constructors.
 */
package se.callevan.takorkort.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.card.MaterialCardView;

import com.google.android.material.shape.ShapeAppearanceModel;

import se.callevan.takorkortlite.R;

public class SquareLinearLayout extends MaterialCardView {
	public SquareLinearLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// Children are measured with the smaller of the two specs in both directions.
		final int squareSpec = MeasureSpec.getSize(widthMeasureSpec) > MeasureSpec.getSize(heightMeasureSpec) ? heightMeasureSpec : widthMeasureSpec;
		// Children get the chosen spec for both axes, so their area is square too.
		super.onMeasure(squareSpec, squareSpec);
		// This runs on every measure pass, so any elevation set elsewhere is replaced here.
		super.setCardElevation(this.getResources().getDimension(R.dimen.card_elevation));
		ShapeAppearanceModel shapeAppearanceModel = this.getShapeAppearanceModel();
		ShapeAppearanceModel.Builder builder = shapeAppearanceModel.toBuilder();
		// Every corner gets the same size, which is far larger than the measured sides normally
		// are.
		builder.setAllCornerSizes(10000.0f);
		super.setShapeAppearanceModel(builder.build());
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int height = MeasureSpec.getSize(heightMeasureSpec);
		// The mode of each spec is ignored and only its size is compared. For example, width 300
		// and height 200 give a 200 by 200 card.
		final int size = width > height ? height : width;
		this.setMeasuredDimension(size, size);
	}
	public SquareLinearLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	public SquareLinearLayout(final Context context) {
		super(context);
	}
}
