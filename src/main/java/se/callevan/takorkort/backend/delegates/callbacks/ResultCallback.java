/*
 * Three-way contract that each backend delegate uses to report a call's outcome to its caller.
 */
package se.callevan.takorkort.backend.delegates.callbacks;

/**
 * Outcome of a backend call: the parsed result, the error body of a non-2xx answer, or a failure
 * to reach the server.
 */
public interface ResultCallback<T> {
    void onResult(T result);

    void onError(String error);

    void onFailure();
}
