/*
 * Holds one Q&A entry with getters only. ID has no accessor, and the update time and deleted flag
 * come from UpdatedClass. Index and Language are exposed for callers to order and filter by.
 */
package se.callevan.takorkort.backend.models.qa;

import java.io.Serializable;

import se.callevan.takorkort.backend.models.UpdatedClass;

/**
 * A question and answer of the Q&A list (json/QAs.json, saved as the file QAs).
 */
public class QA extends UpdatedClass implements Serializable {

    private Long ID;
    private String Question;
    private String Answer;
    private String Language;
    private int Index;

    public String getQuestion() {
        return Question;
    }

    public String getAnswer() {
        return Answer;
    }

    public String getLanguage() {
        return Language;
    }

    public int getIndex() {
        return Index;
    }
}
