/*
 * An answer option that can be passed between components as a Parcelable. Three identity fields
 * are fixed at construction, while the correct flag and the points stay mutable for scoring. The
 * Parcel constructor reads the fields in exactly the order that writeToParcel writes them, and
 * CREATOR lets the platform rebuild single instances and arrays.
 */
package se.callevan.takorkort.roadsigns.game;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One answer option of a game round. For road signs: the sign's id, image and name. For the word
 * game: the question's id, the answer text (in imageName) and the question text (in name).
 */
public class RoadSignGameObject implements Parcelable {

    /**
     * Parcelable requires this field; the platform looks it up by this exact name.
     */
    public static final Creator<RoadSignGameObject> CREATOR = new Creator<RoadSignGameObject>() {
        @Override
        public RoadSignGameObject createFromParcel(Parcel in) {
            return new RoadSignGameObject(in);
        }

        @Override
        public RoadSignGameObject[] newArray(int size) {
            return new RoadSignGameObject[size];
        }
    };

    private final long id;
    private final String imageName;
    private final String name;
    private boolean correct;
    private int points;

    public RoadSignGameObject(long id, String imageName, String name) {
        this.id = id;
        this.imageName = imageName;
        this.name = name;
    }

    protected RoadSignGameObject(Parcel in) {
        id = in.readLong();
        imageName = in.readString();
        name = in.readString();
        correct = in.readInt() == 1;
        points = in.readInt();
    }

    /**
     * The primitive id is boxed into a Long on each call.
     */
    public Long getId() {
        return id;
    }

    public String getImageName() {
        return imageName;
    }

    public String getName() {
        return name;
    }

    public boolean isCorrect() {
        return correct;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(imageName);
        dest.writeString(name);
        // The boolean is stored as an int, 1 for true and 0 for false, which the Parcel
        // constructor turns back with readInt() == 1.
        dest.writeInt(correct ? 1 : 0);
        dest.writeInt(points);
    }
}
