/*
 * Makes Serializable content models Parcelable by writing the whole object with writeSerializable.
 * Each subclass exposes a CREATOR built by creator(Class), which reads the serialized object back
 * and casts it to that class.
 */
package se.callevan.takorkort.backend.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Array;

/**
 * Base of the content models that screens hand on in intents and bundles: the model travels as
 * its own serialized form.
 */
public abstract class ParcelableModel extends UpdatedClass implements Parcelable {

    /**
     * The CREATOR of a model class: reads back what writeToParcel wrote.
     */
    public static <T extends ParcelableModel> Creator<T> creator(final Class<T> type) {
        return new Creator<T>() {
            @Override
            public T createFromParcel(Parcel in) {
                // Throws ClassCastException when the parcel held another class; type.cast lets
                // null through unchanged.
                return type.cast(in.readSerializable());
            }

            @Override
            @SuppressWarnings("unchecked")
            public T[] newArray(int size) {
                // Reflection is used because a generic T[] cannot be created directly.
                return (T[]) Array.newInstance(type, size);
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field reachable from the model must be Serializable, or writing fails at runtime.
        dest.writeSerializable(this);
    }
}
