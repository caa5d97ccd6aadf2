/*
 * Names one content kind that has changes. The constructor sets the kind, and the update time and
 * deleted flag come from UpdatedClass.
 */
package se.callevan.takorkort.backend.models.version;

import se.callevan.takorkort.backend.models.UpdatedClass;

/**
 * One entry of the server's version list: the content kind ("Lesson", "Theory", ...) that has
 * changes.
 */
public class Version extends UpdatedClass {

    private String Kind;

    public Version(String kind) {
        this.Kind = kind;
    }

    public String getKind() {
        return Kind;
    }
}
