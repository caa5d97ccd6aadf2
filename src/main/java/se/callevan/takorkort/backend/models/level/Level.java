/*
 * Holds one level's data and exposes it read-only: every field is private and has a getter but no
 * setter. The three ID-list getters never return null. CREATOR is built by ParcelableModel.creator
 * for this class. The class is also Serializable.
 */
package se.callevan.takorkort.backend.models.level;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import se.callevan.takorkort.backend.models.ParcelableModel;

/**
 * One node of the levels map (json/Levels.json, stored per language by FileHelper). Type says what
 * the level opens: 1 theory, 2 questions, 3/4 chapter quiz, 5 story, 6 road signs, 8 video, 9 word
 * list. A level with NotAvailable set is a gate of the lite edition.
 */
public class Level extends ParcelableModel implements Serializable {

    public static final Creator<Level> CREATOR = creator(Level.class);

    /**
     * Long rather than long, so an absent ID stays null. MomentID and TheoryID below behave the
     * same way.
     */
    private Long ID;
    private String Title;
    private String HeaderTitle;
    private String IntroText;
    private String SummaryText;
    private String Language;
    private int ChapterIndex;
    private int LevelIndex;
    private Long MomentID;
    private int Type;
    /**
     * Boxed, so this can be null when unset. Unboxing getNotAvailable() directly then throws a
     * NullPointerException.
     */
    private Boolean NotAvailable;
    private List<Long> QuestionIDs;
    private List<Long> RoadSignIDs;
    private List<Long> WordListIDs;
    private Long TheoryID;
    private String YoutubeID;

    public Long getID() {
        return ID;
    }

    public String getTitle() {
        return Title;
    }

    public String getHeaderTitle() {
        return HeaderTitle;
    }

    public String getIntroText() {
        return IntroText;
    }

    public String getSummaryText() {
        return SummaryText;
    }

    public String getLanguage() {
        return Language;
    }

    public int getChapterIndex() {
        return ChapterIndex;
    }

    public int getLevelIndex() {
        return LevelIndex;
    }

    public Long getMomentID() {
        return MomentID;
    }

    public int getType() {
        return Type;
    }

    public Boolean getNotAvailable() {
        return NotAvailable;
    }

    /**
     * A null list gives a fresh empty ArrayList on each call, so anything added to it is lost. A
     * non-null list is returned itself, so changes to it stay on the level. The two getters below
     * work the same way.
     */
    public List<Long> getQuestionIDs() {
        return QuestionIDs != null ? QuestionIDs : new ArrayList<Long>();
    }

    public List<Long> getRoadSignIDs() {
        return RoadSignIDs != null ? RoadSignIDs : new ArrayList<Long>();
    }

    public List<Long> getWordListIDs() {
        return WordListIDs != null ? WordListIDs : new ArrayList<Long>();
    }

    public Long getTheoryID() {
        return TheoryID;
    }

    public String getYoutubeID() {
        return YoutubeID;
    }
}
