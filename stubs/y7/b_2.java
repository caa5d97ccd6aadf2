// Stand-in for the Firebase heart-beat controller (library code merged into the app's task
// classes): holds the heart-beat storage and the user-agent source.
package y7;

import java.util.function.Supplier;

public final class b_2 {

    /** The user agent the heart-beats are recorded under. */
    public interface UserAgent {
        String a();
    }

    public final Supplier<f> a;
    public final Supplier<UserAgent> c;

    public b_2(Supplier<f> storage, Supplier<UserAgent> userAgent) {
        this.a = storage;
        this.c = userAgent;
    }
}
