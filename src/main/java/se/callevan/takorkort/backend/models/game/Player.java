/*
 * Serializable friend-game player, keyed by user id. It holds an optional User, an outcome code
 * and the answer list, which getResultSum reduces to a count of right answers.
 */
package se.callevan.takorkort.backend.models.game;

import java.io.Serializable;
import java.util.List;

import se.callevan.takorkort.backend.models.user.User;

/**
 * One player of a friend game with the answers given. Outcome 5 means the player lost by timeout.
 */
public class Player implements Serializable {

    private String UserID;
    private User User;
    private int Outcome;
    private List<Result> Results;

    public Player() {
        // The default player has an empty user id, not null.
        this("");
    }

    public Player(String userId) {
        this.UserID = userId;
    }

    public String getUserID() {
        return UserID;
    }

    public User getUser() {
        return User;
    }

    public void setUser(User user) {
        User = user;
    }

    public int getOutcome() {
        return Outcome;
    }

    public List<Result> getResults() {
        return Results;
    }

    /**
     * The number of right answers.
     */
    public int getResultSum() {
        int sum = 0;
        // A null result list counts as zero right answers.
        if (Results != null) {
            for (Result result : Results) {
                // Only status 1 adds to the count; every other status adds nothing, so 1,0,1,2
                // gives 2.
                if (result.getStatus() == 1) sum++;
            }
        }
        return sum;
    }
}
