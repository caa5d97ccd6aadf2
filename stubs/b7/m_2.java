// Stand-in for Firebase Auth's FirebaseUser under the name the app's code uses (t() = uid, v() = app).
package b7;

import com.google.firebase.FirebaseApp;

public class m_2 {
    private final FirebaseApp app;
    private final String uid;
    private final String email;

    public m_2(FirebaseApp app, String uid, String email) {
        this.app = app;
        this.uid = uid;
        this.email = email;
    }

    public String t() {
        return uid;
    }

    public FirebaseApp v() {
        return app;
    }

    public String getEmail() {
        return email;
    }
}
