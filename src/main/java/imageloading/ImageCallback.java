/*
 * Has no failure method, so after a failed load onStart is the last call.
 */
package imageloading;

/**
 * Told when an image load into a view starts and when it has succeeded.
 */
public interface ImageCallback {

    void onStart();

    void onSuccess();
}
