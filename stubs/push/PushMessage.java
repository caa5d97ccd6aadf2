// Stand-in for a push service's received message (Firebase Messaging is not served): a
// notification text, if the message has one, and its data map.
package push;

import androidx.collection.ArrayMap;

import java.util.Map;

public class PushMessage {

    /** The visible part of a message. */
    public static class NotificationPayload {
        public final String text;

        public NotificationPayload(String text) {
            this.text = text;
        }
    }

    private final NotificationPayload notification;
    private final ArrayMap<String, String> data = new ArrayMap<>();

    /** notificationText null makes a data-only message. */
    public PushMessage(String notificationText, Map<String, String> data) {
        this.notification = notificationText == null ? null : new NotificationPayload(notificationText);
        if (data != null) {
            this.data.putAll(data);
        }
    }

    public NotificationPayload getNotification() {
        return notification;
    }

    public Map<String, String> getData() {
        return data;
    }
}
