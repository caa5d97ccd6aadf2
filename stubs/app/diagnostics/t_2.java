// Stand-in for com.facebook.FacebookException.
package app.diagnostics;

public class t_2 extends RuntimeException {
    public t_2(String message) {
        super(message);
    }

    public t_2(String message, Throwable cause) {
        super(message, cause);
    }
}
