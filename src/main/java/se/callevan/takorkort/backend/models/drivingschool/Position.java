/*
 * Read-only latitude and longitude pair that DrivingSchool uses for its distance calculation.
 */
package se.callevan.takorkort.backend.models.drivingschool;

import java.io.Serializable;

/**
 * Where a driving school is, in degrees (JSON fields Lat and Lng).
 */
public class Position implements Serializable {

    private double Lat;
    private double Lng;

    public Position(double lat, double lng) {
        this.Lat = lat;
        this.Lng = lng;
    }

    public double getLat() {
        return Lat;
    }

    public double getLng() {
        return Lng;
    }
}
