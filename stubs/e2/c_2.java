// Stand-in for a Facebook model-file manager; b_2 = the slave task that gets the downloaded file (f_3 = file, g = value, h = run when ready).
package e2;

import java.io.File;

public class c_2 {
    public static class b_2 {
        public e2.b_2 g;
        public File f_3;
        public Runnable h;
    }
}
