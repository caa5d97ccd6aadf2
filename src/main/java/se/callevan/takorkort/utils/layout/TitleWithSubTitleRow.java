/*
 * Builds a white horizontal row that holds a title, a subtitle and a tinted icon, inflated from a
 * layout resource into itself. The constructor reads the subRow* XML attributes, applies any that
 * are present to the child views it looks up, and keeps those views in public fields for the
 * getters and setters. The title and subtitle setters hide the whole row rather than show a blank
 * value.
 */
package se.callevan.takorkort.utils.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import se.callevan.takorkortlite.R;

import utils.ViewUtils;

public class TitleWithSubTitleRow extends LinearLayout {

    public AppCompatTextView title;
    public AppCompatTextView subTitle;
    public AppCompatImageView  icon;

    public TitleWithSubTitleRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true places the inflated children inside this row, and the findViewById
        // calls below depend on that.
        LayoutInflater.from(context).inflate(R.layout.title_w_sub_row, this, true);

        //Attrs
        TypedArray values = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TitleWithSubTitleRow, 0, 0);

        // These locals shadow the fields of the same names. Until the field lookups below, a plain
        // title or icon means the attribute value, not the view.
        String title;
        String description;
        Drawable icon;
        int iconColor;

        // Recycling in finally returns the TypedArray even if a read throws.
        try {
            description  = values.getString(R.styleable.TitleWithSubTitleRow_subRowSubtitle);
            title        = values.getString(R.styleable.TitleWithSubTitleRow_subRowTitle);
            icon         = values.getDrawable(R.styleable.TitleWithSubTitleRow_subRowIcon);
            // When subRowIconColor is not set, the text_header resource is used instead, so the
            // icon is still tinted without the attribute.
            iconColor    = values.getResourceId(R.styleable.TitleWithSubTitleRow_subRowIconColor, R.color.text_header);
        } finally {
            values.recycle();
        }

        //Style
        super.setBackgroundColor(ContextCompat.getColor(getContext(),android.R.color.white));
        super.setWeightSum(23.0f);

        super.setOrientation(LinearLayout.HORIZONTAL);
        this.title = findViewById(R.id.row_three_elements_title);
        this.subTitle = findViewById(R.id.row_three_elements_subtitle);
        this.icon = findViewById(R.id.row_three_elements_icon);
        findViewById(R.id.row_three_elements_right_icon).setVisibility(View.VISIBLE);
        // A missing attribute leaves whatever text or image the inflated layout already had.
        if (title != null)
            this.title.setText(title);
        if (description != null)
            this.subTitle.setText(description);
        if (icon != null)
            this.icon.setImageDrawable(icon);
        if (iconColor > 0) //Only tint with a valid color resource.
            this.icon.setColorFilter(ContextCompat.getColor(getContext(), iconColor), PorterDuff.Mode.SRC_IN);


    }

    public AppCompatImageView getIconView(){
        return icon;
    }

    public String getTitle() {return title.getText().toString();}

    public void setIcon(Drawable icon) {this.icon.setImageDrawable(icon);}

    public void setIcon(int resource) {this.icon.setImageResource(resource);}

    //Hides view if value is blank, else set the value.
    public void setSubTitle(String text) {
        if (ViewUtils.isBlank(text)) {
            // This hides the entire row, not only the subtitle. Nothing here sets it visible
            // again, so a later non-blank value updates the text on a row that stays hidden.
            setVisibility(View.GONE);
        } else {
            subTitle.setText(text);
        }
    }

    //Hides view if value is blank, else set the value.
    public void setTitle(String text) {
        if (ViewUtils.isBlank(text)) {
            setVisibility(View.GONE);
        } else {
            title.setText(text);
        }
    }
}
