// Stand-in for com.google.firebase.inject.Deferred and its DeferredHandler (handle the provider once available).
package com.google.firebase.inject;

/**
 * Declares no whenAvailable, whereas Firebase's Deferred declares it; OptionalProvider adds it as
 * its own method.
 */
public interface Deferred<T> {
    interface DeferredHandler<T> {
        void handle(Provider<T> provider);
    }
}
