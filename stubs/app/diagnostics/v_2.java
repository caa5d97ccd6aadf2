// Stand-in for com.facebook.FacebookOperationCanceledException.
package app.diagnostics;

public class v_2 extends t_2 {
    public v_2(String message) {
        super(message);
    }
}
