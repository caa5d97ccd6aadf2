/*
 * Carries a user's account fields for requests: name, profile image and image URL, searchability,
 * and a registration ID with an action string. The constructors fill only the ID, or the ID and
 * registration ID, and the setters fill the rest as needed. RegistrationID, RegistrationIDAction
 * and ProfileImage have no getters here.
 */
package se.callevan.takorkort.backend.models.user;

import java.io.Serializable;

/**
 * A user account on the backend (PUT/DELETE User/{id}): display name, avatar, whether friends
 * may find the user by name, and the push registration to add or remove.
 */
public class User implements Serializable {

    private String ID;
    private String Name;
    private String ProfileImage;
    private String ProfileImageURL;
    /**
     * Boxed, so it stays null until setSearchable is called; isSearchable reports null as false.
     */
    private Boolean Searchable;
    private String RegistrationID;
    private String RegistrationIDAction;

    public User() {
    }

    public User(String id) {
        this.ID = id;
    }

    /**
     * Sets only the ID and registration ID; the action is set separately through
     * setRegistrationIDAction.
     */
    public User(String id, String registrationId) {
        this.ID = id;
        this.RegistrationID = registrationId;
    }

    public String getId() {
        return ID;
    }

    public void setId(String id) {
        ID = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getProfileImageURL() {
        return ProfileImageURL;
    }

    public void setProfileImageURL(String profileImageURL) {
        ProfileImageURL = profileImageURL;
    }

    public void setProfileImage(String profileImage) {
        ProfileImage = profileImage;
    }

    public boolean isSearchable() {
        // Null and false both give false, so only an explicit setSearchable(true) makes this true.
        return Searchable != null && Searchable;
    }

    public void setSearchable(boolean searchable) {
        Searchable = searchable;
    }

    public void setRegistrationIDAction(String registrationIDAction) {
        RegistrationIDAction = registrationIDAction;
    }
}
