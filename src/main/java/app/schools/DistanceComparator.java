/*
 * Orders driving schools so premium ones come before non-premium ones; schools with the same
 * premium status are ordered by their distance from the point given at construction.
 */
package app.schools;

import java.util.Comparator;

import se.callevan.takorkort.backend.models.drivingschool.DrivingSchool;

public final class DistanceComparator implements Comparator {
    /**
     * The latitude
     */
    public final double latitude;

    /**
     * The longitude
     */
    public final double longitude;

    /**
     * The constructor
     *
     * @param latitude The latitude
     * @param longitude The longitude
     */
    public DistanceComparator(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public int compare(Object o1, Object o2) {
        /* Cast to schools */
        DrivingSchool school1 = (DrivingSchool) o1;
        // Both casts throw ClassCastException if the raw list holds anything other than a
        // DrivingSchool.
        DrivingSchool school2 = (DrivingSchool) o2;

        int byDistance = Double.compare(school1.getDistance(latitude, longitude), school2.getDistance(latitude, longitude));

        /* Premium schools come first */
        if (!school1.getPremium() || !school2.getPremium()) {
            // Reached only when at most one school is premium. For example, a premium school 5 km
            // away against a non-premium one 1 km away returns -1. When both or neither are
            // premium, the distance order decides.
            if (school1.getPremium()) {
                return -1;

            } else if (school2.getPremium()) {
                return 1;
            }
        }

        return byDistance;
    }
}
