/*
 * Handles push traffic. Each new token is stored in shared preferences under push_token. Each
 * message with a notification payload increments a stored badge counter, posts a local
 * notification and broadcasts the new count as a BadgeData intent. When the message data has a
 * profileImageURL, that image is downloaded and decoded into a bitmap, which showNotification
 * rounds and uses as the large icon. Most of the other lifecycle overrides only delegate to the
 * superclass.
 */
package se.callevan.takorkort.messaging;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;

import app.compat.NotificationBuilder;

import com.google.firebase.messaging.FirebaseMessagingService;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import push.PushMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkortlite.R;

import androidx.collection.ArrayMap;

import utils.ViewUtils;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public LocalBroadcastManager broadcastManager;

    @Override
    public void onCreate() {
        super.onCreate();

        // onMessageReceived broadcasts through broadcastManager, so it must be set here before any message is
        // handled.
        broadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        final SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(this);
        sharedPreferencesHelper.putStringPreference("push_token", token);
    }

    @Override
    public void onMessageSent(String messageId) {
        super.onMessageSent(messageId);
    }

    @Override
    public void onSendError(String messageId, Exception e) {
        e.printStackTrace();

        super.onSendError(messageId, e);
    }

    @Override
    public void onMessageReceived(PushMessage message) {
        if (message.getNotification() != null) {
            final SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(this);
            // The stored count is raised before any notification work, so it goes up even if the
            // image download fails; the same value is broadcast at the end.
            int counter = sharedPreferencesHelper.getBadgeCounter() + 1;
            sharedPreferencesHelper.putBadgeCounter(counter);

            PushMessage.NotificationPayload remoteNotification = message.getNotification();

            if (remoteNotification != null) {
                String bodyText = remoteNotification.text;
                final ArrayMap data = (ArrayMap) message.getData();
                // gameId is 0 when the key is absent or empty; a value that is not a number makes
                // Long.parseLong throw NumberFormatException.
                final String gameIdString = (String) data.getOrDefault("gameId", null);
                final long gameId;

                if (!ViewUtils.isEmpty(gameIdString)) {
                    gameId = Long.parseLong(gameIdString);
                } else {
                    gameId = 0;
                }

                // The image URL is read from the same data map; when present, the download runs
                // inside this callback and blocks until it finishes or fails.
                final String url = (String) ((ArrayMap) message.getData()).getOrDefault("profileImageURL", null);
                Bitmap bitmapImage = null;

                if (!ViewUtils.isEmpty(url)) {
                    // Any failure while connecting or decoding is printed and leaves bitmapImage
                    // null, so a notification is still shown; decodeStream also returns null for
                    // data it cannot decode.
                    try {
                        URL imageUrl = new URL(url);
                        HttpURLConnection connection = (HttpURLConnection) imageUrl.openConnection();
                        connection.setDoInput(true);
                        connection.connect();

                        InputStream inputStream = connection.getInputStream();

                        bitmapImage = BitmapFactory.decodeStream(inputStream);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The notification body text is passed as both the title and the message.
                    showNotification(bodyText, bodyText, bitmapImage);
                } else if (gameId > 0) {
                    showNotification(bodyText, bodyText, bitmapImage);
                } else {
                    showNotification(bodyText, bodyText, bitmapImage);
                }
            }

            // The updated counter goes out under the BadgeData action with a counter extra, and it
            // reaches only receivers registered with the same LocalBroadcastManager.
            Intent intent = new Intent("BadgeData");
            intent.putExtra("counter", counter);

            broadcastManager.sendBroadcast(intent);
        }
    }

    /**
     * Builds a notification on the callevan channel with the rounded image as large icon and the
     * default notification sound; title and body are passed through limitCharSequenceLength first.
     */
    public final void showNotification(final String messageTitle, final String messageBody, final Bitmap bitmapImage) {
        final Bitmap image;

        final FileHelper fileHelper = new FileHelper(getApplicationContext());
        image = fileHelper.makeBitmapRound(bitmapImage);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationBuilder notificationBuilder = new NotificationBuilder(this, "callevan");
        notificationBuilder.notification.icon = R.drawable.ic_notification;
        notificationBuilder.contentTitle = NotificationBuilder.limitCharSequenceLength(messageTitle);
        notificationBuilder.contentText = NotificationBuilder.limitCharSequenceLength(messageBody);

        // The id is always 0, so each new notification replaces the one posted before it instead
        // of stacking.
        int notificationId = 0;
        notificationBuilder.setLargeIcon(image);
        notificationBuilder.setSound(defaultSoundUri);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // If the system service is unavailable, the notification is dropped without any error.
        if (notificationManager == null) {
            return;
        }

        Notification notification = notificationBuilder.build();

        notificationManager.notify(notificationId, notification);
    }
}
