package app.schools;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import listitems.ListItem;
import se.callevan.takorkort.backend.models.drivingschool.DrivingSchool;

/**
 * Holds the display strings for one school row. Position is 0 for the first card, 2 for the last
 * and 1 otherwise.
 */
public final class SchoolItem extends ListItem {
    /**
     * The school address
     */
    public String address;

    /**
     * The formatted distance text
     */
    public String distanceText;

    /**
     * The school title
     */
    public String title;

    /**
     * The position of the item
     */
    public int position;

    /**
     * The driving school
     */
    public DrivingSchool school;

    /**
     * Main constructor
     *
     * @param school The driving school
     */
    public SchoolItem(DrivingSchool school, int position, Double myLat, Double myLong) {
        /* Get the address and title */
        address = school.getAddress();
        title = school.getTitle();

        /* Get the distance to the school */
        double distance = school.getDistance(myLat, myLong);

        /* Prepare number format */
        DecimalFormat formatter = new DecimalFormat("#.#");
        // CEILING rounds up to one decimal, so 1234.5 m becomes 1.2345 and shows as "1.3 km", and
        // 450.02 m shows as "450.1 m".
        formatter.setRoundingMode(RoundingMode.CEILING);

        /* Set distance text */
        String unit;
        // A distance of exactly 0 shows no text at all.
        if (distance == 0) {
            this.distanceText = "";

        } else {
            /* Make distance more readable */
            if (distance > 1000) {
                // Only distances above 1000 switch to km, so exactly 1000 reads "1000 m".
                distance *= 0.001;
                unit = " km";

            } else {
                unit = " m";
            }

            this.distanceText = formatter.format(distance) + unit;
        }


        this.position = position;

        this.school = school;
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
