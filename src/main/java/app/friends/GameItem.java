/*
 * Pairs a Game with the corner style of its card; view type 1 makes the adapter bind it as a game
 * row.
 */
package app.friends;

import listitems.ListItem;
import se.callevan.takorkort.backend.models.game.Game;

public final class GameItem extends ListItem {
    public int cornerStyle;
    public Game game;

    public GameItem(Game game, int cornerStyle) {
        this.cornerStyle = cornerStyle;
        this.game = game;
    }

    @Override
    public final int getViewType() {
        return 1;
    }
}
