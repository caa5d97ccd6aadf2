// Stand-in for the Facebook SDK's FileDownloadTask (model files); Callback.onComplete = file ready.
package com.facebook.appevents.internal;

import java.io.File;

public class FileDownloadTask {
    public interface Callback {
        void onComplete(File file);
    }
}
