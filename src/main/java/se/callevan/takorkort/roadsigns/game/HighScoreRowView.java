/*
 * A horizontal row for a high-score list that shows an icon, a title, a subtitle, points and an
 * optional extra text line. Both constructors inflate row_highscore into the view itself and then
 * run init, which looks up the child views and fills them. The XML constructor first reads the
 * same four values from styled attributes. After construction the setters can be called in any
 * order, because init has already set every child reference.
 */
package se.callevan.takorkort.roadsigns.game;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import se.callevan.takorkortlite.R;

import utils.ViewUtils;

public class HighScoreRowView
extends LinearLayout {
    private ImageView mIconView;
    private TextView mPointsView;
    private TextView mSubTitleView;
    private TextView mTextView;
    private TextView mTitleView;

    /**
     * Used when the row is declared in layout XML. Missing attributes give null texts, no icon and
     * 0 points.
     */
    public HighScoreRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.row_highscore, this, true);
        // The indices below are positions in R.styleable.HighScoreRowView, not attribute ids;
        // recycling in finally returns the array even if a read throws.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.HighScoreRowView, 0, 0);
        String title = null;
        String subTitle = null;
        Drawable icon = null;
        int points = 0;
        try {
            title = array.getString(3);
            subTitle = array.getString(2);
            icon = array.getDrawable(0);
            points = array.getInt(1, 0);
        }
        finally {
            array.recycle();
        }
        this.init(title, subTitle, icon, points);
    }

    /**
     * Used when building a row in code, with the values passed in directly.
     */
    public HighScoreRowView(Context context, String title, String subTitle, Drawable icon, int points) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.row_highscore, this, true);
        this.init(title, subTitle, icon, points);
    }

    private void init(String title, String subTitle, Drawable icon, int points) {
        // Children are weighed against a total of 12, so their layout weights are shares of
        // twelve.
        super.setOrientation(HORIZONTAL);
        super.setWeightSum(12.0f);
        super.setClipToPadding(false);
        this.mTitleView = this.findViewById(R.id.row_highscore_title);
        this.mSubTitleView = this.findViewById(R.id.row_highscore_subtitle);
        this.mPointsView = this.findViewById(R.id.row_highscore_points);
        this.mIconView = this.findViewById(R.id.row_highscore_icon);
        this.mTextView = this.findViewById(R.id.row_highscore_text);
        // The extra text line stays hidden until setTextTitle or showTextTitle(true) is called.
        this.mTextView.setVisibility(GONE);
        this.setTitle(title);
        this.setSubTitle(subTitle);
        this.setIcon(icon);
        this.setPoints(points);
    }

    /**
     * Expects FrameLayout parameters, so the row must sit in a FrameLayout or have no parameters
     * yet; any other parameter type makes the cast throw. With no parameters it starts from full
     * width and wrapped height, and it keeps the other three margins as they are.
     */
    public void setBottomMargin(int bottomMargin) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)super.getLayoutParams();
        if (params == null) {
            params = new FrameLayout.LayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, bottomMargin);
        super.setLayoutParams(params);
    }

    public void setIcon(int icon) {
        this.mIconView.setImageResource(icon);
    }

    /**
     * A null drawable falls back to the blank profile placeholder, so the icon slot is not left
     * empty.
     */
    public void setIcon(Drawable icon) {
        if (icon == null) {
            this.mIconView.setImageResource(R.drawable.com_facebook_profile_picture_blank_square);
        } else {
            this.mIconView.setImageDrawable(icon);
        }
    }

    /**
     * An empty url shows the placeholder; any other url is fetched by Picasso into the icon
     * without a callback.
     */
    public void setIcon(String url) {
        if (ViewUtils.isEmpty(url)) {
            this.mIconView.setImageResource(R.drawable.com_facebook_profile_picture_blank_square);
        } else {
            Picasso.get().load(url).into(this.mIconView, null);
        }
    }

    public void setPoints(String pointsStr) {
        this.mPointsView.setText(pointsStr);
    }

    /**
     * The cast drops the fraction, so 12.9 points show as the formatted value of 12.
     */
    public void setPoints(double points) {
        this.mPointsView.setText(ViewUtils.formatNumber((int) points));
    }

    public void setSubTitle(String title) {
        this.mSubTitleView.setText(title);
    }

    public void setSubTitle(Spanned spanned) {
        this.mSubTitleView.setText(spanned);
    }

    /**
     * Setting the extra text also makes it visible.
     */
    public void setTextTitle(int resource) {
        this.mTextView.setText(resource);
        this.mTextView.setVisibility(VISIBLE);
    }

    public void setTextTitle(String title) {
        this.mTextView.setText(title);
        this.mTextView.setVisibility(VISIBLE);
    }

    public void setTitle(String title) {
        this.mTitleView.setText(title);
    }

    public void setTitle(Spanned spanned) {
        this.mTitleView.setText(spanned);
    }

    public void showSubTitle(boolean show) {
        this.mSubTitleView.setVisibility(show ? VISIBLE : GONE);
    }

    public void showTextTitle(boolean show) {
        this.mTextView.setVisibility(show ? VISIBLE : GONE);
    }

    public void showTitle(boolean show) {
        this.mTitleView.setVisibility(show ? VISIBLE : GONE);
    }
}
