// Stand-in for the Facebook SDK's NativeAppCallAttachmentStore: attachments kept as files under one directory per call id.
package k2;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.util.UUID;

public class m0_2 {
    public static final m0_2 a = new m0_2();
    public static File root = new File(System.getProperty("java.io.tmpdir"), "com.facebook.NativeAppCallAttachmentStore.files");

    public static File e(UUID callId, boolean create) {
        File directory = new File(root, callId.toString());
        if (create) {
            directory.mkdirs();
        }
        return directory.exists() ? directory : null;
    }

    public static a_2 b(UUID callId, Bitmap bitmap) {
        return new a_2(callId, "bitmap-" + UUID.randomUUID());
    }

    public static a_2 c(UUID callId, Uri uri) {
        return new a_2(callId, String.valueOf(uri));
    }

    // NativeAppCallAttachmentStore.Attachment (d = its attachment URL).
    public static class a_2 {
        public final UUID callId;
        public final String d;

        public a_2(UUID callId, String name) {
            this.callId = callId;
            this.d = "content://com.facebook.app.FacebookContentProvider/" + callId + "/" + name;
        }
    }
}
