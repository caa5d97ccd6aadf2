/*
 * Aggregates one player's score record: best points, best rows, number of rounds, rank, profile
 * fields and the recent rounds. addResult folds in one GameRound: it raises the bests only when
 * the round beats them, counts it, appends and re-sorts LastRounds by time, and stamps UpdatedAt.
 * Both constructors set UpdatedAt to now, and only the three-argument one creates an empty,
 * growable LastRounds. toString renders JSON with GsonUTCDateAdapter for the Date fields.
 */
package se.callevan.takorkort.backend.models.highscore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import se.callevan.takorkort.backend.utils.GsonUTCDateAdapter;

public class HighScore implements Serializable {
    private String Name;
    private String ProfileImage;
    private int BestPoints;
    private Date BestPointsAt;
    private int BestTotalRows;
    private int TotalRounds;
    private int Rank;
    private List<GameRound> LastRounds;
    private Date UpdatedAt;

    private Boolean IsLocalUser;

    /**
     * lastRounds is kept as given and later appended to by addResult, so it must be non-null and
     * accept add.
     */
    public HighScore(int bestPoints, int bestTotalRows, int totalRounds, List<GameRound> lastRounds) {
        this.BestPoints = bestPoints;
        this.BestTotalRows = bestTotalRows;
        this.TotalRounds = totalRounds;
        this.LastRounds = lastRounds;
        this.UpdatedAt = new Date();
    }

    public void addResult(GameRound round) {
        // Strictly greater, so a tie leaves the best unchanged: with best 40, a 40-point round
        // keeps 40 and a 45-point round sets 45. BestPointsAt is not touched here.
        if (round.getPoints() > getBestPoints()) {
            setBestPoints(round.getPoints());
        }

        // Keeps the larger of the current value and this one round's rows; rows are not summed
        // across rounds here.
        if (round.getRows() > getBestTotalRows()) {
            setBestTotalRows(round.getRows());
        }

        this.TotalRounds += 1;
        // Nothing trims the list here, so it grows by one on every call.
        LastRounds.add(round);
        // Sorts oldest first, so a round with an earlier CreatedAt moves ahead of newer ones.
        // Every round in the list needs a non-null CreatedAt, or compareTo throws.
        Collections.sort(LastRounds, (o1, o2) -> o1.getCreatedAt().compareTo(o2.getCreatedAt()));

        setUpdatedAt(new Date());
    }

    public int getBestPoints() {
        return BestPoints;
    }

    public Date getBestPointsAt() {
        return BestPointsAt;
    }

    public int getBestTotalRows() {
        return BestTotalRows;
    }

    public List<GameRound> getLastRounds() {
        return LastRounds;
    }

    public Boolean getLocalUser() {
        return IsLocalUser;
    }

    public String getName() {
        return Name;
    }

    public String getProfileImage() {
        return ProfileImage;
    }

    public int getRank() {
        return Rank;
    }

    public int getTotalRounds() {
        return TotalRounds;
    }

    public Date getUpdatedAt() {
        return UpdatedAt;
    }

    public void setBestPoints(int bestPoints) {
        BestPoints = bestPoints;
    }

    public void setBestPointsAt(Date bestPointsAt) {
        BestPointsAt = bestPointsAt;
    }

    public void setBestTotalRows(int bestTotalRows) {
        BestTotalRows = bestTotalRows;
    }

    public void setLastRounds(List<GameRound> lastRounds) {
        LastRounds = lastRounds;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setProfileImage(String profileImage) {
        ProfileImage = profileImage;
    }

    public void setRank(int rank) {
        Rank = rank;
    }

    public void setTotalRounds(int totalRounds) {
        TotalRounds = totalRounds;
    }

    public void setUpdatedAt(Date updatedAt) {
        UpdatedAt = updatedAt;
    }

    @Override
    public String toString() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Date.class, new GsonUTCDateAdapter());
        Gson gson = gsonBuilder.create();
        return gson.toJson(this);
    }

    /**
     * Starts with an empty ArrayList so addResult can append right away.
     */
    public HighScore(int bestPoints, int bestTotalRows, int totalRounds) {
        this.BestPoints = bestPoints;
        this.BestTotalRows = bestTotalRows;
        this.TotalRounds = totalRounds;
        this.LastRounds = new ArrayList<>();
        this.UpdatedAt = new Date();
    }
}
