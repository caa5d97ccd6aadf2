/*
 * A checked exception, so callers must handle it; its message puts the rejected address after a
 * fixed prefix.
 */
package errors;

/**
 * Thrown for an audio address the player cannot stream.
 */
public class UnsupportedUrlException extends Exception {

    public UnsupportedUrlException(String url) {
        super("Unsupported url: " + url);
    }
}
