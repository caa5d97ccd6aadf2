// Stand-in for com.google.firebase.inject.Provider.
package a8;

public interface b_2<T> {
    T get();
}
