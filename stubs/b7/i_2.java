// Stand-in for Firebase Auth's weak-password exception under the name the app's code uses.
package b7;

import com.google.firebase.auth.FirebaseAuthException;

public class i_2 extends FirebaseAuthException {
    public i_2(String errorCode, String message) {
        super(errorCode, message);
    }
}
