/*
 * Driving school model built from a database cursor whose column names differ from the field
 * names. Its list columns are split into string lists. It travels between screens as a Parcelable
 * and can give its distance from any point.
 */
package se.callevan.takorkort.backend.models.drivingschool;

import android.database.Cursor;
import android.location.Location;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import app.database.DatabaseManager;

import se.callevan.takorkort.backend.models.ParcelableModel;

/**
 * A driving school (json/DrivingSchools.json, table DrivingSchools).
 */
public class DrivingSchool extends ParcelableModel implements Serializable {

    /**
     * Required by Parcelable; it reads back the serialized school written by writeToParcel.
     */
    public static final Creator<DrivingSchool> CREATOR = creator(DrivingSchool.class);

    private Long ID;
    private String Title;
    private String Description;
    private String WebURL;
    private String Language;
    private Position Pos;
    private String Email;
    private List<String> OfferInfos;
    private String Phone;
    private String Address;
    private Boolean Premium;
    private List<String> EducationsFormatted;
    private Boolean STR;
    private String Zip;

    /**
     * The columns title, about, homepage, mail and so on are mapped to differently named fields; a
     * missing column throws IllegalArgumentException.
     */
    public DrivingSchool(Cursor cursor) {
        ID = cursor.getLong(cursor.getColumnIndexOrThrow("ID"));
        Title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        Description = cursor.getString(cursor.getColumnIndexOrThrow("about"));
        WebURL = cursor.getString(cursor.getColumnIndexOrThrow("homepage"));
        Language = cursor.getString(cursor.getColumnIndexOrThrow("Language"));
        // Position is always set here, so getDistance has coordinates for every school built from
        // a row.
        Pos = new Position(cursor.getDouble(cursor.getColumnIndexOrThrow("latitude")),
                cursor.getDouble(cursor.getColumnIndexOrThrow("longitude")));
        Email = cursor.getString(cursor.getColumnIndexOrThrow("mail"));
        OfferInfos = split(cursor.getString(cursor.getColumnIndexOrThrow("offers")));
        Phone = cursor.getString(cursor.getColumnIndexOrThrow("phoneNumber"));
        Address = cursor.getString(cursor.getColumnIndexOrThrow("address"));
        // isPremium and isStr are integers, and any positive value means true.
        Premium = cursor.getInt(cursor.getColumnIndexOrThrow("isPremium")) > 0;
        EducationsFormatted = split(cursor.getString(cursor.getColumnIndexOrThrow("educations")));
        STR = cursor.getInt(cursor.getColumnIndexOrThrow("isStr")) > 0;
        Zip = cursor.getString(cursor.getColumnIndexOrThrow("zip"));
        setUpdatedAt(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("UpdatedAt"))));
    }

    /**
     * Null or empty text gives an empty list. Otherwise the pieces from
     * DatabaseManager.splitStrings are copied into an ArrayList, which can grow, unlike the list
     * Arrays.asList returns.
     */
    private static List<String> split(String text) {
        if (text == null || text.isEmpty()) return new ArrayList<>();
        return new ArrayList<>(Arrays.asList(DatabaseManager.splitStrings(text)));
    }

    public Long getID() {
        return ID;
    }

    public String getTitle() {
        return Title;
    }

    public String getDescription() {
        return Description;
    }

    public String getWebURL() {
        return WebURL;
    }

    public String getLanguage() {
        return Language;
    }

    public Position getPos() {
        return Pos;
    }

    public String getEmail() {
        return Email;
    }

    public List<String> getOfferInfos() {
        return OfferInfos;
    }

    public String getPhone() {
        return Phone;
    }

    public String getAddress() {
        return Address;
    }

    public Boolean getPremium() {
        // A null flag reads as false; getSTR works the same way.
        return Premium != null && Premium;
    }

    public List<String> getEducationsFormatted() {
        return EducationsFormatted;
    }

    public Boolean getSTR() {
        return STR != null && STR;
    }

    public String getZip() {
        return Zip;
    }

    /**
     * Distance in metres from the given point to the school.
     */
    public double getDistance(double lat, double lng) {
        // A one-element array asks Location.distanceBetween for the distance only, without the
        // bearings.
        float[] results = new float[1];
        // Both points are in degrees, and the result is written into results[0]; the same point
        // given twice yields 0.
        Location.distanceBetween(lat, lng, Pos.getLat(), Pos.getLng(), results);
        return results[0];
    }
}
