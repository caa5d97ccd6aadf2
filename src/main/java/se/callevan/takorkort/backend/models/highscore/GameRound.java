package se.callevan.takorkort.backend.models.highscore;

import java.io.Serializable;
import java.util.Date;

import l8.i_2;
import l8.j_2;

import se.callevan.takorkort.backend.utils.GsonUTCDateAdapter;

/**
 * One finished round. HighScore sorts rounds by CreatedAt, so CreatedAt must be non-null once the
 * round is added there.
 */
public class GameRound implements Serializable {
    private int Points;
    private int Rows;
    private Date CreatedAt;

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
        j_2 gsonBuilder = new j_2();
        gsonBuilder.b(new GsonUTCDateAdapter(), Date.class);
        i_2 gson = gsonBuilder.a();
        return gson.g(this);
    }
}
