/*
 * Click listener holding one Game. A tap starts GameActivity from the tapped view's context, with
 * that game as a parcelable extra.
 */
package app.friends;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import se.callevan.takorkort.backend.models.game.Game;
import se.callevan.takorkort.game.GameActivity;

/**
 * Opens the tapped game row's game in GameActivity.
 */
public final class GameClickListener implements View.OnClickListener {

    public final Game game;

    public GameClickListener(Game game) {
        this.game = game;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(view.getContext(), GameActivity.class);
        Bundle bundle = new Bundle();
        // The game is stored under the key "_game"; whatever reads it back must use the same key.
        bundle.putParcelable("_game", game);
        intent.putExtras(bundle);
        view.getContext().startActivity(intent);
    }
}
