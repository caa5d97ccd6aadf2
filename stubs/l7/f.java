// Stand-in for Crashlytics' CrashlyticsReport.FilesPayload.File (file name and contents).
package l7;

public class f {
    public final String filename;
    public final byte[] contents;

    public f(String filename, byte[] contents) {
        this.filename = filename;
        this.contents = contents;
    }
}
