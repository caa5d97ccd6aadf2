package app.schools;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import app.database.DatabaseManager;
import listitems.ListItem;
import utils.ViewUtils;
import se.callevan.takorkort.backend.models.drivingschool.DrivingSchool;
import se.callevan.takorkortlite.R;

/**
 * List tab that shows schools matching a title search, or the schools near the given position when
 * the search is blank.
 */
public class SchoolListFragment extends Fragment {
    /**
     * Default mode for showing schools
     */
    public static final int DEFAULT_MODE = 0;

    /**
     * The interface listener
     */
    public OnSchoolSelectedListener listener;

    /**
     * Recycler view showing the driving schools
     */
    public RecyclerView recyclerView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (OnSchoolSelectedListener) context;

        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnSchoolSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        /* Get the recycler view */
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.recyclerview, container, false);

        /* Nothing to set up without an activity */
        if (getActivity() == null) {
            return v;
        }

        /* Get the recycler view */
        recyclerView = v.findViewById(R.id.recycler_view);

        /* Add decorator for margin */
        final MarginDecoration margin = new MarginDecoration(getActivity());
        // The decoration is added once per created view, while the adapter is replaced on each
        // resume.
        recyclerView.addItemDecoration(margin);

        /* Use a linear layout manager */
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        return v;
    }

    /**
     * Fill a new list with drivings schools
     * Assigns a new adapter to the recyclerView
     */
    @Override
    public void onResume() {
        // The adapter is rebuilt on every resume, so database changes show up after returning to
        // the list.
        super.onResume();

        /* Get the arguments */
        Bundle args = getArguments();
        if (args == null) {
            return;
        }

        /* Nothing to load without an activity */
        if (getActivity() == null) {
            return;
        }

        /* Get the location information */
        double myLng = args.getDouble("myLng");
        // Absent coordinates read as 0.0, the same value SchoolPagerAdapter writes for a missing
        // location.
        double myLat = args.getDouble("myLat");
        String search = args.getString("search");

        /* Get a list of schools near the location */
        ArrayList<DrivingSchool> schools;

        /*
         * Fetch the driving schools
         */

        SQLiteOpenHelper helper = DatabaseManager.getInstance(getActivity());

        if (!ViewUtils.isBlank(search)) {
            /* Search */
            schools = new ArrayList<>();
            SQLiteDatabase db = helper.getReadableDatabase();
            String query = "SELECT * FROM DrivingSchools WHERE title LIKE ?";
            // The search text is bound as a parameter and wrapped in % so that it matches anywhere
            // in the title.
            Cursor cursor = db.rawQuery(query, new String[]{"%" + search + "%"});

            if (cursor.moveToFirst()) {
                // Loop through all rows and add to list
                do {
                    schools.add(new DrivingSchool(cursor));

                } while (cursor.moveToNext());
            }

            // The query has no ORDER BY, so the results are sorted next: premium schools first,
            // then by distance.
            cursor.close();

            /* Sort the schools */
            Collections.sort(schools, new DistanceComparator(myLat, myLng));

        } else {
            /* Fetch schools nearby */
            SQLiteDatabase db = helper.getReadableDatabase();
            // Nearby results keep the order getNearestDrivingSchools returns.
            schools = DatabaseManager.getNearestDrivingSchools(
                    db,
                    myLat, myLng);
        }

        /* Assign an adapter to the recyclerView */
        ArrayList<ListItem> items = new ArrayList<ListItem>();
        // Positions decide the card shape. Three schools give 0, 1 and 2. One school gives only 0,
        // because the first check wins. An empty list adds no items.
        int lastIndex = schools.size() - 1;

        for (int i = 0; i < schools.size(); i++) {
            DrivingSchool school = schools.get(i);

            int position;
            if (i == 0) {
                position = 0;

            } else if (i == lastIndex) {
                position = 2;
            } else {
                position = 1;
            }

            items.add(new SchoolItem(school, position, myLat, myLng));
        }

        recyclerView.setAdapter(new SchoolAdapter(items, listener));
    }
}
