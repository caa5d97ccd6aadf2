/*
 * Builds one list row with a title and an icon, either for a road-sign category or for a single
 * road sign. Every constructor inflates the same layout into this view and looks up the title,
 * logo and inner row layout. The two filled constructors set the title, load the icon with Picasso
 * from a path built from the pics_assets_path string and the image name, and keep the category and
 * list position so a click handler can read them back.
 */
package se.callevan.takorkort.roadsigns.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import signs.RoadsignCategory;

import com.squareup.picasso.Picasso;

import se.callevan.takorkort.backend.models.roadsign.RoadSign;
import se.callevan.takorkortlite.R;

public class RoadsignRowView extends LinearLayout {

    public TextView titleView;
    public ImageView logoView;

    /**
     * Holds the category name for category rows and the sign's category for sign rows; left null
     * by the bare constructor.
     */
    public String category;
    /**
     * The list position given at construction; stays 0 when the bare constructor is used.
     */
    public int index;

    public LinearLayout rowLayout;

    public RoadsignRowView(Context context) {
        super(context, null, 0);
        LayoutInflater.from(context).inflate(R.layout.fragment_roadsign_category_list, this, true);

        titleView = findViewById(R.id.text);
        logoView = findViewById(R.id.logo);
        rowLayout = findViewById(R.id.layout);
    }

    public RoadsignRowView(Context context, RoadsignCategory roadsignCategory, int position) {
        super(context, null);
        LayoutInflater.from(context).inflate(R.layout.fragment_roadsign_category_list, this, true);

        titleView = findViewById(R.id.text);
        logoView = findViewById(R.id.logo);
        rowLayout = findViewById(R.id.layout);

        category = roadsignCategory.name;
        index = position;

        setTitle(roadsignCategory.name);
        final String url = getResources().getString(R.string.pics_assets_path, roadsignCategory.imageName);
        Picasso.get().load(url).into(logoView, null);
    }

    public RoadsignRowView(Context context, RoadSign roadSignItem, int position) {
        super(context, null);
        LayoutInflater.from(context).inflate(R.layout.fragment_roadsign_category_list, this, true);

        titleView = findViewById(R.id.text);
        logoView = findViewById(R.id.logo);
        rowLayout = findViewById(R.id.layout);

        category = roadSignItem.getCategory();
        index = position;

        setTitle(roadSignItem.getName());
        Picasso.get().load(getContext().getString(R.string.pics_assets_path, roadSignItem.getPrimaryImageName())).into(logoView , null);
    }

    public String getCategoryName() {
        return category;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Clicks are attached to the inner row layout rather than to this view, so the handler fires
     * for taps on the row's content.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        rowLayout.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
