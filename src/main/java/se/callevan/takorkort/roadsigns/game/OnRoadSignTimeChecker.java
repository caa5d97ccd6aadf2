/*
 * A single-method callback through which a caller reads a round's time.
 */
package se.callevan.takorkort.roadsigns.game;

/**
 * Implemented by the game activity: stops the round's timer and returns the elapsed ms.
 */
public interface OnRoadSignTimeChecker {

    int onRoadSignTimeChecker();
}
