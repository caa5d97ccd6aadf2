// Stand-in for Crashlytics' common Utils executor (a).
package j7;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class m0_2 {
    public static final ExecutorService a = Executors.newSingleThreadExecutor();
}
