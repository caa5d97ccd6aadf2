// Stand-in for okhttp 3.14's internal Util.closeQuietly (null-safe, errors ignored).
package internal;

import java.io.IOException;
import java.net.Socket;

public class Util {
    public static void closeQuietly(Socket socket) {
        if (socket == null) {
            return;
        }
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
