// Stand-in for the Facebook SDK's NativeAppCallAttachmentStore: attachments kept as files under one directory per call id.
package com.facebook.internal;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.util.UUID;

public class NativeAppCallAttachmentStore {
    public static final NativeAppCallAttachmentStore INSTANCE = new NativeAppCallAttachmentStore();
    public static File root = new File(System.getProperty("java.io.tmpdir"), "com.facebook.NativeAppCallAttachmentStore.files");

    public static File getAttachmentsDirectoryForCall(UUID callId, boolean create) {
        File directory = new File(root, callId.toString());
        if (create) {
            directory.mkdirs();
        }
        return directory.exists() ? directory : null;
    }

    public static Attachment createAttachment(UUID callId, Bitmap bitmap) {
        // Keeps no bitmap data, only a random name; the real store writes the image to a file for
        // the call.
        return new Attachment(callId, "bitmap-" + UUID.randomUUID());
    }

    public static Attachment createAttachment(UUID callId, Uri uri) {
        return new Attachment(callId, String.valueOf(uri));
    }

    // NativeAppCallAttachmentStore.Attachment (with its attachment URL).
    public static class Attachment {
        public final UUID callId;
        public final String attachmentUrl;

        public Attachment(UUID callId, String name) {
            this.callId = callId;
            this.attachmentUrl = "content://com.facebook.app.FacebookContentProvider/" + callId + "/" + name;
        }
    }
}
