/*
 * Lists the content kinds, each tied to a fixed storage name that toString returns in place of the
 * constant's name.
 */
package se.callevan.takorkort.backend.models;

/**
 * Content kinds; toString gives the table or file name the kind is stored under.
 */
public enum Kind {
    CHECKLISTS("CheckLists"),
    DRIVING_SCHOOLS("DrivingSchools"),
    EXAMS("Exams"),
    LEVELS("Levels"),
    QUESTIONS("Questions"),
    ROADSIGNS("RoadSigns"),
    THEORIES("Theories"),
    VIDEOS("Videos"),
    WORDLISTS("WordLists"),
    ROAD_SIGN_GAMES("RoadSignGames");

    private final String name;

    Kind(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // For example, ROAD_SIGN_GAMES gives "RoadSignGames"; name() still gives the constant's
        // own name.
        return name;
    }
}
