/*
 * Shows one image full screen. newInstance stores the image name in the arguments. onCreateView
 * reads the name back, loads the matching asset path into the ImageView with Picasso, and attaches
 * a touch listener to the image and a close listener to the exit button. onAttach requires the
 * host context to implement OnQuestionAnsweredListener.
 */
package app.ui2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import listeners.CloseClickListener;
import app.utils.ImageTouchListener;

import com.squareup.picasso.Picasso;

import se.callevan.takorkortlite.R;

public class FullscreenImageFragment extends Fragment {

    public OnQuestionAnsweredListener listener;

    public static FullscreenImageFragment newInstance(String imageName) {
        FullscreenImageFragment fragment = new FullscreenImageFragment();
        Bundle args = new Bundle();
        args.putString("image_name", imageName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A host that does not implement the interface fails here at attach time, with a
            // ClassCastException whose message is the context's string.
            listener = (OnQuestionAnsweredListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString());
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_fullscreen, container, false);

        Bundle bundle = getArguments();
        // Without arguments or an image name, the inflated layout is returned with no listeners,
        // so the exit button does nothing.
        if (bundle == null) {
            return root;
        }

        String imageName = bundle.getString("image_name", null);
        if (imageName == null) {
            return root;
        }

        ImageView imageView = root.findViewById(R.id.imageView);

        imageView.setOnTouchListener(new ImageTouchListener());
        root.findViewById(R.id.fullscreen_exit).setOnClickListener(new CloseClickListener(this, 8));

        Picasso imageLoader = Picasso.get();
        // The assets path string resource is formatted with the image name, and no load callback
        // is passed to into.
        imageLoader
                .load(getString(R.string.pics_assets_path, imageName))
                .into(imageView, null);


        return root;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        new Bundle().putAll(getArguments());
    }
}
