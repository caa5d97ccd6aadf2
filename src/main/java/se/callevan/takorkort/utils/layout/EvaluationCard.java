/*
 * A card that inflates row_four_elements and fills its title, info text, left icon, icon tint and
 * right-icon visibility from XML attributes. The layout is inflated before the attributes are
 * read, so the child views exist when the values are applied. After construction, the setters
 * change single parts of the card.
 */
package se.callevan.takorkort.utils.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import se.callevan.takorkortlite.R;

import utils.ViewUtils;

public class EvaluationCard extends androidx.cardview.widget.CardView {
    public TextView titleView;
    public TextView infoView;
    public ImageView iconView;
    public ImageView rightIconView;

    public EvaluationCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.row_four_elements, this, true);

        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EvaluationCard, 0, 0);
        String title, info;
        Drawable icon;
        int iconTint = 0;
        // These defaults apply only if reading the attributes fails before the assignments below.
        boolean showRightIcon = true;

        try {
            title = attributes.getString(R.styleable.EvaluationCard_evalTitle);
            info = attributes.getString(R.styleable.EvaluationCard_evalInfo);
            icon = attributes.getDrawable(R.styleable.EvaluationCard_evalIcon);
            // A color resource id, defaulting to text_header.
            iconTint = attributes.getResourceId(R.styleable.EvaluationCard_evalIconTint, R.color.text_header);
            showRightIcon = attributes.getBoolean(R.styleable.EvaluationCard_evalRightIcon, true);
        } finally {
            attributes.recycle();
        }

        this.titleView = findViewById(R.id.row_four_elements_title);
        this.infoView = findViewById(R.id.row_four_elements_info);
        this.iconView = findViewById(R.id.row_four_elements_icon);
        this.rightIconView = findViewById(R.id.row_four_elements_right_icon);

        // INVISIBLE keeps the right icon's space, so the rest of the row keeps its position.
        this.rightIconView.setVisibility(showRightIcon ? View.VISIBLE : View.INVISIBLE);

        if (title != null)
            this.titleView.setText(title);
        if (info != null)
            this.infoView.setText(info);
        if (icon != null)
            this.iconView.setImageDrawable(icon);
        // A resource id of 0 means no color. Because the default is text_header, the tint is
        // applied unless the attribute resolves to 0.
        if (iconTint > 0)
            iconView.setColorFilter(ContextCompat.getColor(getContext(), iconTint), android.graphics.PorterDuff.Mode.SRC_IN);
    }

    public ImageView getIconView() {
        return this.iconView;
    }
    public void setIcon(Drawable icon) {
        this.iconView.setImageDrawable(icon);
    }
    public void setInfo(String info) {
        this.infoView.setText(info);
    }
    public void setTitle(String title) {
        // An empty title hides the whole card instead of showing a blank title. A later non-empty
        // title sets the text but does not make the card visible again.
        if (ViewUtils.isEmpty(title)) {
            this.setVisibility(View.GONE);
        } else {
            this.titleView.setText(title);
        }
    }
}
