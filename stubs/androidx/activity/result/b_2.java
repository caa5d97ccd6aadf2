// Stand-in for androidx.activity.result.ActivityResultCallback under the minifier's name (a = onActivityResult).
package androidx.activity.result;

public interface b_2 {
    void a(Object result);
}
