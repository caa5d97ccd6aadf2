/*
 * Lets callers fill plain fields and a template Notification, then copies them into the compat
 * builder when build runs. The constructor makes sure the notification channel exists before
 * anything is built.
 */
package app.compat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import se.callevan.takorkortlite.R;

/**
 * NotificationCompat.Builder whose callers set some values as fields: the base notification (icon,
 * when, ticker), colour, titles and the click intent. build() hands them to the builder. The
 * channel is created on first use, so notifications show on API 26+.
 */
public class NotificationBuilder extends NotificationCompat.Builder {

    public final Notification notification = new Notification();
    public int color;
    public CharSequence contentTitle;
    public CharSequence contentText;
    public CharSequence subText;
    public PendingIntent contentIntent;

    public NotificationBuilder(final Context context, final String channelId) {
        super(context, channelId);
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created only on API 26 and above, for a non-null id, when a
        // NotificationManager is available and no channel with that id exists yet. An existing
        // channel keeps its name and importance.
        if (Build.VERSION.SDK_INT >= 26 && channelId != null && manager != null && manager.getNotificationChannel(channelId) == null) {
            manager.createNotificationChannel(new NotificationChannel(channelId, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /**
     * Static pass-through so callers can shorten text to the builder's limit without an instance.
     */
    public static CharSequence limitCharSequenceLength(final CharSequence text) {
        return NotificationCompat.Builder.limitCharSequenceLength(text);
    }

    @Override
    public Notification build() {
        setSmallIcon(notification.icon);
        // A when of 0, the default for a new Notification, is skipped, so the builder keeps its
        // own timestamp.
        if (notification.when != 0) {
            setWhen(notification.when);
        }
        setTicker(notification.tickerText);
        // Fields the caller left unset pass 0 or null to these setters.
        setColor(color);
        setContentTitle(contentTitle);
        setContentText(contentText);
        setSubText(subText);
        setContentIntent(contentIntent);
        return super.build();
    }
}
