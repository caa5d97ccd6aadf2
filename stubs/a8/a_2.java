// Stand-in for com.google.firebase.inject.Deferred; a_3 = DeferredHandler (e = handle the provider once available).
package a8;

public interface a_2<T> {
    interface a_3<T> {
        void e(b_2<T> provider);
    }
}
