/*
 * Shows one onboarding page: newInstance packs an OnBoardingView's title, body and image name into
 * the fragment arguments, and onCreateView reads them back to fill the text views and load the
 * image with Picasso.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

import se.callevan.takorkort.backend.models.onboarding.OnBoardingView;
import se.callevan.takorkortlite.R;

public class OnBoardingPageFragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Bundle arguments = getArguments();
        // A fragment built without newInstance has no arguments and shows no view.
        if (arguments == null) {
            return null;
        }
        ViewGroup root = (ViewGroup) layoutInflater.inflate(R.layout.fragment_onboarding, viewGroup, false);
        ((TextView) root.findViewById(R.id.onboarding_title)).setText(arguments.getString("ob_title"));
        ((TextView) root.findViewById(R.id.onboarding_body)).setText(arguments.getString("ob_body"));
        ImageView imageView = root.findViewById(R.id.onboarding_img);
        // The image name is formatted into the onboarding_img_path string; when newInstance left
        // out "ob_img", getString yields null and that null is what gets formatted.
        Picasso.get().load(getString(R.string.onboarding_img_path, arguments.getString("ob_img"))).into(imageView, null);
        return root;
    }

    public static OnBoardingPageFragment newInstance(OnBoardingView onBoardingView) {
        OnBoardingPageFragment onBoardingPageFragment = new OnBoardingPageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ob_body", onBoardingView.getBody());
        bundle.putString("ob_title", onBoardingView.getTitle());
        // The image name is stored only when a source exists and its name is non-empty.
        if (onBoardingView.getSource() != null && !onBoardingView.getSource().getName().isEmpty()) {
            bundle.putString("ob_img", onBoardingView.getSource().getName());
        }
        // ob_login is always false here and onCreateView never reads it.
        bundle.putBoolean("ob_login", false);
        onBoardingPageFragment.setArguments(bundle);
        return onBoardingPageFragment;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        new Bundle().putAll(getArguments());
    }
}
