// Stand-in for the Facebook SDK's CodelessManager (isCheckingSession = its session check already started).
package app.callbacks;

public class CodelessManager {
    public static boolean isCheckingSession;
}
