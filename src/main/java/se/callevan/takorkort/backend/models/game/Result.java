/*
 * Holds the outcome of one round of a friend game: the round number set at construction, the
 * question asked, and a status that stays -1 until setStatus records the outcome.
 */
package se.callevan.takorkort.backend.models.game;

import java.io.Serializable;

/**
 * One answered question of a friend game. Status: 0 wrong, 1 right, 2 timed out, -1 not played.
 */
public class Result implements Serializable {

    private int Round;
    private int Status = -1;
    private long QuestionID;

    public Result() {
    }

    public Result(int round) {
        this.Round = round;
    }

    public int getRound() {
        return Round;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public void setQuestionID(long questionID) {
        QuestionID = questionID;
    }
}
