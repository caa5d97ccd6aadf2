/*
 * A checked exception that carries only a message, so callers must declare it or catch it.
 */
package se.callevan.takorkort.roadsigns.game.textanimation.exeptions;

/**
 * Raised when an animation is built without any part.
 */
public class NullPartException extends Exception {

    public NullPartException(String message) {
        super(message);
    }
}
