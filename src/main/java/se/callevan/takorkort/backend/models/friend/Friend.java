/*
 * Holds one friend entry: the other user's id, name and profile image, plus a status string and
 * who created it and when. The three status checks combine Status with CreatedBy. An entry in
 * "REQUEST" status is either one the logged-in user sent and is still waiting on, or one another
 * user sent to them. toString renders the entry as JSON, with GsonUTCDateAdapter handling the Date
 * fields.
 */
package se.callevan.takorkort.backend.models.friend;

import java.util.Date;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import se.callevan.takorkort.backend.utils.GsonUTCDateAdapter;

public class Friend {
    private Date CreatedAt;
    private String CreatedBy;
    private Date UpdatedAt;
    private String Name;
    private String ProfileImageURL;

    private String UserID;
    private String Status;

    public Date getCreatedAt() {
        return CreatedAt;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public Date getUpdatedAt() {
        return UpdatedAt;
    }

    public String getName() {
        return Name;
    }

    public String getProfileImageURL() {
        return ProfileImageURL;
    }

    public String getStatus() {
        return Status;
    }

    public String getUserID() {
        return UserID;
    }

    public boolean isRequested() {
        // Status can be null, for example after the three-argument constructor, so it is checked
        // before equals to avoid a NullPointerException.
        return getStatus() != null && getStatus().equals("REQUEST");
    }

    public boolean isAwaitingAnswer(String loggedInUserId) {
        // CreatedBy must be set on a requested entry, because equals is called on it.
        return isRequested() && getCreatedBy().equals(loggedInUserId);
    }

    public boolean isFriendRequest(String loggedInUserId) {
        // For a requested entry, exactly one of isAwaitingAnswer and isFriendRequest is true for a
        // given user id.
        return isRequested() && !getCreatedBy().equals(loggedInUserId);
    }

    public void setCreatedAt(Date createdAt) {
        CreatedAt = createdAt;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setProfileImageURL(String profileImageURL) {
        ProfileImageURL = profileImageURL;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setUpdatedAt(Date updatedAt) {
        UpdatedAt = updatedAt;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    @Override
    public String toString() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Date.class, new GsonUTCDateAdapter());
        Gson gson = gsonBuilder.create();
        // Gson uses the field names as keys by default, so the JSON keys keep the capitalised
        // names such as "UserID".
        return gson.toJson(this);
    }

    public Friend() {
    }

    /**
     * Status stays null here, so isRequested is false for entries built this way.
     */
    public Friend(String accountGoogleId, String photoUrl, String accountName) {
        this.UserID = accountGoogleId;
        this.ProfileImageURL = photoUrl;
        this.Name = accountName;
    }

    public Friend(String accountGoogleId, String status) {
        this.UserID = accountGoogleId;
        this.Status = status;
    }
}
