/*
 * Builds one road-sign page from the "roadSign" parcelable argument. The name and description go
 * into text views. Picasso loads the main image and each sub-image from the path string resource
 * filled in with the image name. The sub-image views are created in code and share the row's width
 * equally.
 */
package signs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

import se.callevan.takorkort.backend.models.roadsign.RoadSign;
import se.callevan.takorkortlite.R;

/**
 * One page of the road-sign pager: the sign given in the "roadSign" argument with its image, name,
 * description and sub-images.
 */
public class RoadsignFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_roadsign, container, false);
        Bundle args = getArguments();
        RoadSign roadSign = args == null ? null : args.getParcelable("roadSign");
        // Without arguments or a sign, the bare layout is returned with nothing filled in.
        if (roadSign == null) return view;

        ((TextView) view.findViewById(R.id.roadsign_name)).setText(roadSign.getName());
        ((TextView) view.findViewById(R.id.roadsign_description)).setText(roadSign.getDescription());
        ImageView image = view.findViewById(R.id.roadsign_image);
        // pics_assets_path is a format string, and the image name fills its placeholder.
        Picasso.get().load(getString(R.string.pics_assets_path, roadSign.getPrimaryImageName())).into(image);

        LinearLayout subImages = view.findViewById(R.id.roadsign_sub_images);
        if (roadSign.getSubImageNames() != null) {
            for (String name : roadSign.getSubImageNames()) {
                ImageView subImage = new ImageView(getContext());
                // Width 0 with weight 1 gives each sub-image an equal share of the row, so three
                // images get a third each.
                subImages.addView(subImage, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                Picasso.get().load(getString(R.string.pics_assets_path, name)).into(subImage);
            }
        }
        return view;
    }
}
