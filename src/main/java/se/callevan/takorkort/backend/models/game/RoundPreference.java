/*
 * Pairs a round number with a category name and has no accessors or methods of its own.
 */
package se.callevan.takorkort.backend.models.game;

import java.io.Serializable;

/**
 * The question category chosen for one round of a friend game.
 */
public class RoundPreference implements Serializable {

    private int Round;
    private String Category;
}
