/*
 * A single-method callback that hands one finished round, and what the next round shows, to its
 * implementer in one call.
 */
package se.callevan.takorkort.roadsigns.game;

import java.util.ArrayList;

/**
 * Implemented by the game activity: a tapped option, the next round's options, the elapsed time in
 * ms and the round's correct option.
 */
public interface OnRoadSignInteractionListener {

    void onRoadSignInteraction(RoadSignGameObject tapped, ArrayList<RoadSignGameObject> next, int elapsedMs, RoadSignGameObject correct);
}
