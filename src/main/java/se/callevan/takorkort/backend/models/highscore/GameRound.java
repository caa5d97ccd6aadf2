/*
 * Records one played round's points, row count and creation time. HighScore keeps these rounds in
 * LastRounds ordered by CreatedAt, and toString renders a round as JSON using GsonUTCDateAdapter
 * for the date.
 */
package se.callevan.takorkort.backend.models.highscore;

import java.io.Serializable;
import java.util.Date;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import se.callevan.takorkort.backend.utils.GsonUTCDateAdapter;

public class GameRound implements Serializable {
    private int Points;
    private int Rows;
    private Date CreatedAt;

    /**
     * CreatedAt must be non-null before the round is passed to HighScore.addResult, whose sort
     * compares these dates.
     */
    public GameRound(int points, int rows, Date createdAt) {
        this.Points = points;
        this.Rows = rows;
        this.CreatedAt = createdAt;
    }

    public Date getCreatedAt() {
        return CreatedAt;
    }

    public int getPoints() {
        return Points;
    }

    public int getRows() {
        return Rows;
    }

    public void setCreatedAt(Date createdAt) {
        CreatedAt = createdAt;
    }

    public void setPoints(int points) {
        Points = points;
    }

    public void setRows(int rows) {
        Rows = rows;
    }

    @Override
    public String toString() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Date.class, new GsonUTCDateAdapter());
        Gson gson = gsonBuilder.create();
        return gson.toJson(this);
    }
}
