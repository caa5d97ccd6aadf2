package se.callevan.takorkort.backend.models.source;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;

import com.google.gson.GsonBuilder;

import com.google.gson.annotations.SerializedName;

/**
 * A media file reference. Its type and URL are derived from the file name when it is built from a
 * name.
 */
public class Source implements Parcelable, Serializable {

    @SerializedName(value = "Type")
    private String type;
    @SerializedName(value = "URL")
    private String url;
    @SerializedName(value = "Name")
    private String name;
    @SerializedName(value = "UpdatedAt")
    private Date updatedAt;
    private static final String VIDEO_TYPE = "video";
    private static final String AUDIO_TYPE = "audio";
    private static final String IMAGE_TYPE = "image";

    /**
     * If deriving the type throws, the trace is printed and type stays null. The URL is still
     * built using that null type.
     */
    public Source(String name) {
        this.name = name;
        try {
            type = getFileType(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        url = getSourceURL(name, type);
    }

    /**
     * Gets the file type by reading the filename extension
     *
     * @param fileName <String> filename to get the filetype from
     * @return String that is either video, audio or image
     */
    private String getFileType(String fileName) {
        // Matching is exact and case-sensitive. "clip.mp4" is video, "a.wav" is audio, and
        // "clip.MP4", "stop.png" or "README" are image.
        switch (getFilenameExtension(fileName)) {
            case "mp4":
                return VIDEO_TYPE;
            case "mp3":
            case "wav":
                return AUDIO_TYPE;
            default:
                return IMAGE_TYPE;
        }
    }

    /**
     * Gets the extension part of a filename and returns it
     *
     * @param fileName <String> filename to get the extension from
     * @return <String> extension from the filename
     */
    private String getFilenameExtension(String fileName) {
        int index = fileName.lastIndexOf('.');
        // Requiring index > 0 means a name like ".mp3" has no extension and counts as image. For
        // "a.b.wav" only the text after the last dot is used: "wav".
        if (index > 0) {
            return fileName.substring(index + 1);
        }
        return "";
    }

    /**
     * Gets the variables to form the URL for the resource and returns the URL
     *
     * @param fileName <String> filename that is part of the URL
     * @param fileType <String> filetype to store the resource as (video, audio or image)
     * @return <String> completeURL to access the resource
     */
    private String getSourceURL(String fileName, String fileType) {
        // Result is the fixed base, two fixed segments, then type and file name, e.g. ending in
        // "/image/stop.png".
        return String.format("%s%s/%s/%s/%s", "https://storage.googleapis.com/app-media.example/", "SWE", "takorkort_b", fileType, fileName);
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public String getUrl() {
        return url;
    }

    public boolean isVideoType() {
        return VIDEO_TYPE.equals(this.getType());
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }


    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").create().toJson(this);
    }

    // Parcelling part
    public Source(Parcel in) {
        // Read order must match writeToParcel: type, url, name, then updatedAt.
        this.type = in.readString();
        this.url = in.readString();

        this.name = in.readString();
        long updatedAt = in.readLong();
        // -1 is the marker written for a null date.
        this.updatedAt = updatedAt == -1 ? null : new Date(updatedAt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.type);
        dest.writeString(this.url);
        dest.writeString(this.name);
        dest.writeLong(this.updatedAt != null ? this.updatedAt.getTime() : -1);

    }

    public static final Parcelable.Creator<Source> CREATOR = new Parcelable.Creator<Source>() {
        public Source createFromParcel(Parcel in) {
            return new Source(in);
        }

        public Source[] newArray(int size) {
            return new Source[size];
        }
    };
}
