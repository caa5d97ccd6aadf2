/*
 * An image view that scales its drawable uniformly until it fills the padded view area, anchored
 * at the top-left corner, so any overflow is cropped on the right or the bottom. Every constructor
 * switches to matrix scaling, and the matrix is recomputed from setFrame and again from onLayout,
 * so it keeps up with size changes.
 */
package se.callevan.takorkort.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class TopCropImageView extends AppCompatImageView {
	public TopCropImageView(final Context context) {
		super(context);
		// Matrix scale type is what makes setImageMatrix take effect; the other constructors set
		// it for the same reason.
		super.setScaleType(ScaleType.MATRIX);
	}
	public TopCropImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		super.setScaleType(ScaleType.MATRIX);
	}
	public TopCropImageView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		super.setScaleType(ScaleType.MATRIX);
	}
	public final void updateImageMatrix() {
		final Drawable drawable = this.getDrawable();
		// With no drawable there are no intrinsic sizes, so the current matrix is left as it is.
		if (drawable == null) {
			return;
		}
		final Matrix matrix = this.getImageMatrix();
		final int viewWidth = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
		final int viewHeight = this.getHeight() - this.getPaddingTop() - this.getPaddingBottom();
		final int imgWidth = drawable.getIntrinsicWidth();
		final int imgHeight = drawable.getIntrinsicHeight();
		final float scale;
		// The aspect ratios are compared by cross-multiplying the integers rather than dividing.
		// For an image of 400 by 200 in a 100 by 100 view, 40000 > 20000, so scale = 100 / 200 =
		// 0.5 and the image becomes 200 by 100, with the right half cut off.
		if (imgWidth * viewHeight > imgHeight * viewWidth) {
			scale = viewHeight / (float) imgHeight;
		} else {
			// The image is relatively taller or equal, so it is scaled to fill the width. For 200
			// by 400 in 100 by 100, scale = 0.5, which gives 100 by 200 with the bottom cut off.
			scale = viewWidth / (float) imgWidth;
		}
		// The pivot at the origin keeps the top-left of the image fixed, which produces the top
		// crop.
		matrix.setScale(scale, scale, 0, 0);
		this.setImageMatrix(matrix);
	}
	@Override
	public final void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		this.updateImageMatrix();
	}
	@Override
	public final boolean setFrame(final int l, final int t, final int r, final int b) {
		// This runs before super.setFrame, so getWidth and getHeight still hold the old frame
		// here. The call in onLayout recomputes the matrix with the new size.
		this.updateImageMatrix();
		return super.setFrame(l, t, r, b);
	}
}
