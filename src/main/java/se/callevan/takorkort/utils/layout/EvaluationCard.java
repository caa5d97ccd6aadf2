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

import styleable.RowStyleable;

public class EvaluationCard extends androidx.cardview.widget.CardView {
    public TextView titleView;
    public TextView infoView;
    public ImageView iconView;
    public ImageView rightIconView;

    public EvaluationCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.row_four_elements, this, true);

        // Indices 4, 2, 0, 1 and 3 are positions in RowStyleable.EVALUATION_CARD, not attribute
        // ids.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, RowStyleable.EVALUATION_CARD, 0, 0);
        String title, info;
        Drawable icon;
        int textColor = 0;
        boolean showRightIcon = true;

        try {
            title = a.getString(4);
            info = a.getString(2);
            icon = a.getDrawable(0);
            // This is a color resource id, defaulting to text_header. It tints the icon, not the
            // text.
            textColor = a.getResourceId(1, R.color.text_header);
            showRightIcon = a.getBoolean(3, true);
        } finally {
            a.recycle();
        }

        this.titleView = findViewById(R.id.row_four_elements_title);
        this.infoView = findViewById(R.id.row_four_elements_info);
        this.iconView = findViewById(R.id.row_four_elements_icon);
        this.rightIconView = findViewById(R.id.row_four_elements_right_icon);

        // INVISIBLE keeps the right icon's space, so the layout does not shift when the icon is
        // hidden.
        this.rightIconView.setVisibility(showRightIcon ? View.VISIBLE : View.INVISIBLE);

        if (title != null)
            this.titleView.setText(title);
        if (info != null)
            this.infoView.setText(info);
        if (icon != null)
            this.iconView.setImageDrawable(icon);
        // Resource ids are positive, so 0 means there is no color to apply.
        if (textColor > 0)
            iconView.setColorFilter(ContextCompat.getColor(getContext(), textColor), android.graphics.PorterDuff.Mode.SRC_IN);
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
        // A null or empty title hides the whole card, not only the title.
        if (ViewUtils.isEmpty(title)) {
            this.setVisibility(View.GONE);
        } else {
            this.titleView.setText(title);
        }
    }
}
