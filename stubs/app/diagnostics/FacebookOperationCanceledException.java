// Stand-in for com.facebook.FacebookOperationCanceledException.
package app.diagnostics;

public class FacebookOperationCanceledException extends FacebookException {
    public FacebookOperationCanceledException(String message) {
        super(message);
    }
}
