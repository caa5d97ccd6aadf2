/*
 * Supplies the pages of a tabbed school view. Page 0 is a SchoolListFragment and every other page
 * is a MapFragment. Each is created new with the search location packed into its arguments. The
 * page count and tab labels both come from the titles array.
 */
package app.schools;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.LatLng;

public final class SchoolPagerAdapter extends FragmentStatePagerAdapter {
    public LatLng location;
    public String[] titles;
    public String search;

    public SchoolPagerAdapter(FragmentManager fm, LatLng location, String[] titles, String search) {
        super(fm);
        this.location = location;
        this.titles = titles;
        this.search = search;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f;
        if (position == 0) {
            f = new SchoolListFragment();
            Bundle args = new Bundle();
            LatLng loc = this.location;
            // A null location is sent as (0, 0). Only the list page receives the search text.
            args.putDouble("myLat", (loc != null) ? loc.latitude : 0d);
            args.putDouble("myLng", (loc != null) ? loc.longitude : 0d);
            args.putString("search", search);
            f.setArguments(args);
            return f;

        } else {
            /* Create a MapOptions object with any options defined */
            GoogleMapOptions mapOptions = new GoogleMapOptions();

            /* Get location */
            LatLng loc = this.location;
            f = new MapFragment();

            /* Parse arguments */
            Bundle args = new Bundle();
            // The map options go under their own key; MapFragment's shown setup reads only the two
            // coordinates.
            args.putParcelable("mapOptions", mapOptions);
            args.putDouble("myLat", (loc != null) ? loc.latitude : 0d);
            args.putDouble("myLng", (loc != null) ? loc.longitude : 0d);
            f.setArguments(args);
            return f;
        }
    }
}
