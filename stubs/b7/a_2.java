// Stand-in for Firebase Auth's ActionCodeSettings under the name the app's code uses (m = request type; a_3 = its builder).
package b7;

public class a_2 {
    public int m;

    public a_2(a_3 builder) {
    }

    public static class a_3 {
    }
}
