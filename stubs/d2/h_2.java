// Stand-in for a Facebook model-file downloader; a_2 = its file callback (c = file ready).
package d2;

import java.io.File;

public class h_2 {
    public interface a_2 {
        void c(File file);
    }
}
