/*
 * Models one multiplayer game: players, round preferences, results, whose turn it is, status and
 * timestamps. It can travel between Android components as a Parcelable and also implements
 * Serializable. The Parcel constructor reads fields in exactly the order writeToParcel writes
 * them, using marker bytes and sentinels for nulls, so the two must change together. The player
 * lookups compare each player's user id with the logged-in user id to find that user's player, its
 * index and the opponent, and isMyTurn checks that index against PlayerTurnIndex.
 */
package se.callevan.takorkort.backend.models.game;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.google.gson.GsonBuilder;

import se.callevan.takorkort.backend.utils.GsonUTCDateAdapter;

public class Game implements Serializable, Parcelable {
    /**
     * Android uses this factory to rebuild a Game from a Parcel, and newArray to allocate typed
     * arrays.
     */
    public static final Creator<Game> CREATOR = new Creator<Game>() {
        @Override
        public Game createFromParcel(Parcel in) {
            return new Game(in);
        }

        @Override
        public Game[] newArray(int size) {
            return new Game[size];
        }
    };
    private Long ID;
    private String AppID;
    private String CountryID;
    private String FirebaseURL;
    private List<Player> Players;
    private List<RoundPreference> RoundPreferences;
    private int PlayerTurnIndex;
    private Boolean Deleted;
    private List<Result> Results;
    private int Rounds;
    private int GameStatus;
    private Date LastActivityAt;
    private Date EndAt;
    private Date CreatedAt;
    private Date UpdatedAt;

    /**
     * Only Results is set; every other field keeps its default of null or zero.
     */
    public Game(List<Result> results) {
        this.Results = results;
    }

    public Game(Parcel in) {
        // A leading byte of 0 means the ID was null; otherwise a long follows.
        if (in.readByte() == 0) {
            ID = null;
        } else {
            ID = in.readLong();
        }
        AppID = in.readString();
        CountryID = in.readString();
        FirebaseURL = in.readString();
        // Marker byte 1 means a list follows, and readList fills the fresh list using the element
        // class's loader; 0 restores null.
        if (in.readByte() == 1) {
            Players = new ArrayList<Player>();
            in.readList(Players, Player.class.getClassLoader());
        } else {
            Players = null;
        }
        if (in.readByte() == 1) {
            RoundPreferences = new ArrayList<RoundPreference>();
            in.readList(RoundPreferences, RoundPreference.class.getClassLoader());
        } else {
            RoundPreferences = null;
        }
        PlayerTurnIndex = in.readInt();
        // 2 marks a null value, otherwise 0/1 for false/true
        byte tmpDeleted = in.readByte();
        // Three-state decode of a Boolean: 2 gives null, 0 gives false and any other value gives
        // true.
        Deleted = tmpDeleted == 2 ? null : tmpDeleted != 0;
        if (in.readByte() == 1) {
            Results = new ArrayList<Result>();
            in.readList(Results, Result.class.getClassLoader());
        } else {
            Results = null;
        }
        Rounds = in.readInt();
        GameStatus = in.readInt();
        long tmpLastActivityAt = in.readLong();
        // -1 stands for a null date, so a stored -1 always reads back as null.
        LastActivityAt = tmpLastActivityAt != -1 ? new Date(tmpLastActivityAt) : null;
        long tmpEndAt = in.readLong();
        EndAt = tmpEndAt != -1 ? new Date(tmpEndAt) : null;
        long tmpCreatedAt = in.readLong();
        CreatedAt = tmpCreatedAt != -1 ? new Date(tmpCreatedAt) : null;
        long tmpUpdatedAt = in.readLong();
        UpdatedAt = tmpUpdatedAt != -1 ? new Date(tmpUpdatedAt) : null;
    }

    public String getAppID() {
        return AppID;
    }

    public String getCountryID() {
        return CountryID;
    }

    public Date getCreatedAt() {
        return CreatedAt;
    }

    public Boolean getDeleted() {
        return Deleted;
    }

    public Date getEndAt() {
        return EndAt;
    }

    public String getFirebaseURL() {
        return FirebaseURL;
    }

    public int getGameStatus() {
        return GameStatus;
    }

    public Long getID() {
        return ID;
    }

    public Date getLastActivityAt() {
        return LastActivityAt;
    }

    /**
     * Players must be non-null. Returns the first player whose user id equals the given id, or
     * null if none does.
     */
    public Player getMyPlayer(String loggedInUserId) {
        for (Player p : getPlayers()) {
            if (p.getUserID().equals(loggedInUserId)) {
                return p;
            }
        }

        return null;
    }

    /**
     * The index follows the order of the Players list; null means the user is not in this game.
     */
    public Integer getMyPlayerIndex(String loggedInUserId) {
        for (int i = 0; i < getPlayers().size(); i++) {
            Player p = getPlayers().get(i);
            if (p.getUserID().equals(loggedInUserId)) {
                return i;
            }
        }

        return null;
    }

    /**
     * Skips players with an empty user id as well as the given user. With players [me, ""] this
     * returns null.
     */
    public Player getOpponentPlayer(String loggedInUserId) {
        for (Player p : getPlayers()) {
            if (!p.getUserID().isEmpty() &&
                    !p.getUserID().equals(loggedInUserId)) {
                return p;
            }
        }

        return null;
    }

    public int getPlayerTurnIndex() {
        return PlayerTurnIndex;
    }

    public List<Player> getPlayers() {
        return Players;
    }

    public List<Result> getResults() {
        return Results;
    }

    public List<RoundPreference> getRoundPreferences() {
        return RoundPreferences;
    }

    public int getRounds() {
        return Rounds;
    }

    public Date getUpdatedAt() {
        return UpdatedAt;
    }

    /**
     * Returns null when the user is not a player. The Integer is unboxed for the comparison, so
     * index 1 with PlayerTurnIndex 1 gives true.
     */
    public Boolean isMyTurn(String loggedInUserId) {
        Integer myPlayerIndex = getMyPlayerIndex(loggedInUserId);
        if (myPlayerIndex == null) {
            return null;
        } else {
            return myPlayerIndex == getPlayerTurnIndex();
        }
    }

    public void setAppID(String appID) {
        AppID = appID;
    }

    public void setCountryID(String countryID) {
        CountryID = countryID;
    }

    public void setCreatedAt(Date createdAt) {
        CreatedAt = createdAt;
    }

    public void setDeleted(Boolean deleted) {
        Deleted = deleted;
    }

    public void setEndAt(Date endAt) {
        EndAt = endAt;
    }

    public void setFirebaseURL(String firebaseURL) {
        FirebaseURL = firebaseURL;
    }

    public void setGameStatus(int gameStatus) {
        GameStatus = gameStatus;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public void setLastActivityAt(Date lastActivityAt) {
        LastActivityAt = lastActivityAt;
    }

    public void setPlayerTurnIndex(int playerTurnIndex) {
        PlayerTurnIndex = playerTurnIndex;
    }

    public void setPlayers(List<Player> players) {
        Players = players;
    }

    public void setResults(List<Result> results) {
        Results = results;
    }

    public void setRoundPreferences(List<RoundPreference> roundPreferences) {
        RoundPreferences = roundPreferences;
    }

    public void setRounds(int rounds) {
        Rounds = rounds;
    }

    public void setUpdatedAt(Date updatedAt) {
        UpdatedAt = updatedAt;
    }

    @Override
    public String toString() {
        // Dates go out in the same ISO UTC form the game is read back with.
        return new GsonBuilder().registerTypeAdapter(Date.class, new GsonUTCDateAdapter()).create().toJson(this);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order and markers here must match the Parcel constructor field for field.
        if (ID == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(ID);
        }
        dest.writeString(AppID);
        dest.writeString(CountryID);
        dest.writeString(FirebaseURL);
        if (Players == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(Players);
        }
        if (RoundPreferences == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(RoundPreferences);
        }
        dest.writeInt(PlayerTurnIndex);
        // Writes 2 for null, so the reader can tell null apart from false (0) and true (1).
        if (Deleted == null) {
            dest.writeByte((byte) 2);
        } else {
            dest.writeByte((byte) (Deleted ? 1 : 0));
        }
        if (Results == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(Results);
        }
        dest.writeInt(Rounds);
        dest.writeInt(GameStatus);
        // Each date is written as epoch milliseconds, or -1 when null.
        dest.writeLong(LastActivityAt != null ? LastActivityAt.getTime() : -1L);
        dest.writeLong(EndAt != null ? EndAt.getTime() : -1L);
        dest.writeLong(CreatedAt != null ? CreatedAt.getTime() : -1L);
        dest.writeLong(UpdatedAt != null ? UpdatedAt.getTime() : -1L);
    }
}
