/*
 * A button that applies a fixed style in every constructor: a minimum width, 4dp of extra line
 * spacing, a medium text size and the card elevation, all taken from dimension resources.
 */
package se.callevan.takorkort.utils.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatButton;

import se.callevan.takorkortlite.R;

public class Button extends AppCompatButton {
	public Button(final Context context) {
		super(context);
		this.applyStyle(context);
	}
	public Button(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.applyStyle(context);
	}
	public Button(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.applyStyle(context);
	}
	public final void applyStyle(final Context context) {
		super.setMinWidth(context.getResources().getDimensionPixelSize(R.dimen.btn_min_width));
		// The 4dp extra spacing is converted to pixels for the current display. The multiplier 1.0
		// leaves the normal line height unchanged.
		super.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, this.getResources().getDisplayMetrics()), 1.0f);
		// getDimension already returns pixels, so the pixel unit stops the size from being scaled
		// a second time.
		super.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.default_text_medium_size));
		super.setElevation(context.getResources().getDimension(R.dimen.card_elevation));
	}
}
