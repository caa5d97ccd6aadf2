/*
 * Shows a section header with a title and an optional subtitle. Each constructor first picks the
 * layout, using the one with a subtitle view only when the subtitle is non-empty, then calls
 * bindTexts to find the views and set the texts.
 */
package se.callevan.takorkort.utils.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import se.callevan.takorkortlite.R;

import utils.ViewUtils;

public class RowHeader extends LinearLayout {
    public AppCompatTextView titleView;
    public AppCompatTextView subTitleView;

    public RowHeader(FragmentActivity activity, String title, String subTitle) {
        super(activity, null);

        LayoutInflater.from(activity).inflate(ViewUtils.isEmpty(subTitle) ? R.layout.row_header : R.layout.row_header_w_sub, this, true);
        bindTexts(title, subTitle);
    }

    /**
     * Final because constructors call it. It binds titleView on every call, but binds subTitleView
     * only when subTitle is non-empty, so it stays null for rows built without one.
     */
    public final void bindTexts(String title, String subTitle) {
        titleView = findViewById(R.id.row_header_title);
        if (title != null && titleView != null) {
            titleView.setText(title);
        }

        if (!ViewUtils.isEmpty(subTitle)) {
            subTitleView = findViewById(R.id.row_header_sub);
            if (subTitleView != null) {
                subTitleView.setText(subTitle);
            }
        }
    }

    /**
     * Needs subTitleView, which is set only when a non-empty subtitle was bound.
     */
    public void setSubTitle(String subTitle) {
        subTitleView.setText(subTitle);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public RowHeader(Context context, String title) {
        super(context, null);
        LayoutInflater.from(context).inflate(R.layout.row_header, this, true);
        // The empty subtitle makes bindTexts skip the subtitle view, which matches the plain
        // row_header layout.
        bindTexts(title, "");
    }

    public RowHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        String title = null, subTitle = null;
        TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.RowHeader,
                0, 0);
        try {
            title = attributes.getString(R.styleable.RowHeader_headerTitle);
            subTitle = attributes.getString(R.styleable.RowHeader_headerTitleSub);
        } finally {
            attributes.recycle();
        }
        // The attributes are read before inflating so the subtitle can decide which layout is
        // used.
        int resId = ViewUtils.isEmpty(subTitle)? R.layout.row_header : R.layout.row_header_w_sub;
        LayoutInflater.from(context).inflate(resId, this, true);
        bindTexts(title, subTitle);
    }
}
