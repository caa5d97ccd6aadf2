/*
 * Holds one video entry with getters only for the fields shown to the user; ID and Language have
 * no accessors. The update time and deleted flag come from UpdatedClass.
 */
package se.callevan.takorkort.backend.models.video;

import java.io.Serializable;

import se.callevan.takorkort.backend.models.UpdatedClass;

/**
 * A YouTube video of the videos list (json/Videos.json, saved as the file Videos).
 */
public class Video extends UpdatedClass implements Serializable {

    private Long ID;
    private String Title;
    private String YoutubeID;
    private Long InitialPlaybackTime;
    private String Category;
    private int CategoryIndex;
    private int Index;
    private String Language;

    public String getTitle() {
        return Title;
    }

    public String getYoutubeID() {
        return YoutubeID;
    }

    public Long getInitialPlaybackTime() {
        // Boxed and possibly null, so callers must check it before unboxing to a primitive long.
        return InitialPlaybackTime;
    }

    public String getCategory() {
        return Category;
    }

    public int getCategoryIndex() {
        return CategoryIndex;
    }

    public int getIndex() {
        return Index;
    }
}
