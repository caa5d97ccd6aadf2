// Stand-in for the Facebook SDK's view-hierarchy helpers: the clickable views under a root and a view's text.
package eventtracking;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class ViewHelper {
    public static ArrayList<View> getClickableViews(View root) {
        ArrayList<View> views = new ArrayList<>();
        if (root.isClickable()) {
            views.add(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                views.addAll(getClickableViews(group.getChildAt(i)));
            }
        }
        return views;
    }

    public static String getText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                text.append(getText(group.getChildAt(i)));
            }
        }
        return text.toString();
    }
}
