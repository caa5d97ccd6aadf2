// Stand-in for Firebase Auth's user-collision exception (e-mail already in use) under the name the app's code uses.
package b7;

import com.google.firebase.auth.FirebaseAuthException;

public class k_2 extends FirebaseAuthException {
    public k_2(String errorCode, String message) {
        super(errorCode, message);
    }
}
