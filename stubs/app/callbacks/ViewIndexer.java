// Stand-in for the Facebook SDK's ViewIndexer (getTag = its log tag).
package app.callbacks;

public class ViewIndexer {
    public static String getTag() {
        return "AppIndex";
    }
}
