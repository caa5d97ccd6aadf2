/*
 * A card that inflates billboard_layout into itself and fills its title, description and image. It
 * takes these values either from XML attributes or from bindContent and the setters. bindContent
 * both styles the card and looks up the child views, so every setter depends on it having run
 * after inflation. Clicks are routed to the inner content view instead of the card.
 */
package se.callevan.takorkort.utils.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import se.callevan.takorkortlite.R;

/**
 * Card with a title, a description and an image, inflated from billboard_layout. XML attributes
 * come from R.styleable.BillboardView.
 */
public class BillboardView extends androidx.cardview.widget.CardView {
	/**
	 * These are null until bindContent runs; each constructor calls it after inflating.
	 */
	public AppCompatTextView titleView;
	public AppCompatTextView descriptionView;
	public View contentView;
	public AppCompatImageView imageView;
	public BillboardView(final Context context) {
		// The three-argument constructor has already inflated the layout.
		this(context, null, 0);
		// Rebinding with empty strings replaces any text the delegated constructor set, leaving
		// the title and description blank. A null image leaves the image view untouched.
		this.bindContent("", "", null);
	}
	public BillboardView(final Context context, final AttributeSet attrs) {
		// This passes 0 as the default style attribute to the card rather than delegating to the
		// three-argument constructor. It then repeats that constructor's attribute reading and
		// inflation.
		super(context, attrs, 0);
		// The finally block recycles the TypedArray even if a read throws.
		final TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BillboardView, 0, 0);
		final String title;
		final String description;
		final Drawable image;
		try {
			title = attributes.getString(R.styleable.BillboardView_billboardTitle);
			description = attributes.getString(R.styleable.BillboardView_billboardDescription);
			image = attributes.getDrawable(R.styleable.BillboardView_billboardImage);
		} finally {
			attributes.recycle();
		}
		// The layout is attached to this card, so its views become children that findViewById can
		// reach in bindContent.
		LayoutInflater.from(context).inflate(R.layout.billboard_layout, this, true);
		this.bindContent(title, description, image);
	}
	public BillboardView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		final TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BillboardView, 0, 0);
		final String title;
		final String description;
		final Drawable image;
		try {
			title = attributes.getString(R.styleable.BillboardView_billboardTitle);
			description = attributes.getString(R.styleable.BillboardView_billboardDescription);
			image = attributes.getDrawable(R.styleable.BillboardView_billboardImage);
		} finally {
			attributes.recycle();
		}
		LayoutInflater.from(context).inflate(R.layout.billboard_layout, this, true);
		this.bindContent(title, description, image);
	}
	/**
	 * This applies the card radius, elevation, zero padding and no corner-overlap compensation,
	 * then caches the child views. Null arguments keep what the layout already shows. The title
	 * and description are null-checked, but the image view is used directly whenever an image is
	 * given.
	 */
	public final void bindContent(final String title, final String description, final Drawable image) {
		super.setRadius(this.getResources().getDimension(R.dimen.card_radius));
		super.setCardElevation(this.getResources().getDimension(R.dimen.card_elevation));
		super.setContentPadding(0, 0, 0, 0);
		super.setPreventCornerOverlap(false);
		this.titleView = this.findViewById(R.id.billboard_title);
		this.imageView = this.findViewById(R.id.billboard_img);
		this.contentView = this.findViewById(R.id.billboard_view);
		this.descriptionView = this.findViewById(R.id.billboard_description);
		if (title != null && this.titleView != null) {
			this.titleView.setText(title);
		}
		if (description != null && this.descriptionView != null) {
			this.descriptionView.setText(description);
		}
		if (image != null) {
			this.imageView.setImageDrawable(image);
		}
	}
	public void setDescription(final String description) {
		this.descriptionView.setText(description);
	}
	public void setImage(final Drawable icon) {
		this.imageView.setImageDrawable(icon);
	}
	public void setImage(final int resId) {
		this.imageView.setImageResource(resId);
	}
	@Override
	public void setOnClickListener(final OnClickListener listener) {
		this.contentView.setOnClickListener(listener);
	}
	public void setTitle(final String text) {
		this.titleView.setText(text);
	}
}
