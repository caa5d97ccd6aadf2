// Stand-in for firebase-components' ComponentRegistrarProcessor (a = processRegistrar).
package d7;

import com.google.firebase.components.ComponentRegistrar;

import java.util.List;

public interface g_2 {
    List a(ComponentRegistrar registrar);
}
