/*
 * Carries an installation's ID, name and version as one serializable value, fixed by the
 * constructor; the ID is a boxed Long, so getID may return null.
 */
package se.callevan.takorkort.backend.models.installation;

import java.io.Serializable;

/**
 * This app installation as registered on the backend (POST Installations / PUT Installation/{id}).
 */
public class Installation implements Serializable {

    private Long ID;
    private String Name;
    private String Version;

    public Installation(Long id, String name, String version) {
        this.ID = id;
        this.Name = name;
        this.Version = version;
    }

    public Long getID() {
        return ID;
    }
}
