/*
 * Schedules and handles a repeating broadcast that moves a stored level limit up by one or more
 * 48-hour steps. schedule registers the inexact repeating alarm, and each delivery to onReceive
 * reads two cached values keyed by package name: the last update time and the current limit.
 * onReceive adds the elapsed periods to the limit and saves it. While the new limit is 0 or below,
 * it posts a notification and stamps the update time. Once the limit is above 0, it cancels the
 * alarm that schedule set up.
 */
package se.callevan.takorkort.alarm;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;

import app.database.CacheStorage;

import app.compat.NotificationBuilder;

import app.compat.ColorCompat;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import se.callevan.takorkort.MainActivity;
import se.callevan.takorkortlite.R;

import app.updatestatus.UpdateStatus;

public class Alarm extends BroadcastReceiver {

    /** One level-limit step: the 48 hours that the upgrade screen's info dialog names. */
    public static final long PERIOD_SECONDS = TimeUnit.HOURS.toSeconds(48);

    /**
     * Repeats the alarm every period until onReceive finds the limit above 0 and cancels it
     * (request code 0, same intent).
     */
    public static void schedule(Context context) {
        // Request code 0 and this exact intent must match the PendingIntent built in onReceive, or
        // its cancel call would not find this alarm.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, new Intent(context, Alarm.class), PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long period = TimeUnit.SECONDS.toMillis(PERIOD_SECONDS);
        // The first firing is one full period from now, not immediately, and inexact repeating
        // lets the system batch deliveries.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + period, period, sender);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Date now = new Date();

        UpdateStatus updateStatus = (UpdateStatus) CacheStorage.load(context, String.format("levels_latest_update_%s", context.getPackageName()));
        // When no time is stored or it is 0, "now" is used, so the difference comes out near 0 and
        // one period is counted.
        Date updatedAt = updateStatus != null && updateStatus.updatedAt != 0L ? new Date(updateStatus.updatedAt) : new Date();

        // With no cached update status nothing is done, and the repeating alarm stays in place.
        if (updateStatus != null) {

            // Elapsed whole seconds since the last update, which turn negative if the stored time
            // lies ahead of the clock.
            long difference = TimeUnit.SECONDS.convert(now.getTime() - updatedAt.getTime(), TimeUnit.MILLISECONDS);
            // A stored time up to 20 seconds in the future still counts as elapsed. Anything
            // further ahead falls to the else branch, which resets the time to now.
            if (difference > -20) {
                // Integer division floors the result. 100000 s gives 0 periods, which the next
                // line lifts to 1, and 400000 s gives 2.
                long periods = difference / PERIOD_SECONDS;
                periods = periods == 0 ? 1 : periods;
                int max = context.getResources().getInteger(R.integer.levels_number_of_levels);
                int limit;

                Object levelsLimit = CacheStorage.load(context, String.format("levels_limit_%s", context.getPackageName()));

                if (levelsLimit != null)
                {
                    // A saved limit replaces the resource count as the base, so each firing builds
                    // on the last saved value. A saved -3 plus 2 periods gives -1.
                    max = (int) levelsLimit;
                }

                limit = max + (int) periods;

                // The new limit is saved before the check, so it persists whichever branch runs.
                CacheStorage.save(context, limit, String.format("levels_limit_%s",context.getPackageName()));

                if (limit <= 0) {
                    String notificationText = context.getString(R.string.level_up_info);
                    String notificationTitle = context.getString(R.string.level_up_title);

                    PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    // The partial wake lock keeps the CPU running while the notification is built
                    // and posted, and it is released right after notify.
                    PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
                    wakeLock.acquire();

                    Uri defaultSound = Uri.parse(context.getString(R.string.raw_path, context.getPackageName(), "correctanswer"));
                    NotificationBuilder notificationBuilder = new NotificationBuilder(context, "callevan");
                    Intent clickIntent = new Intent(context, MainActivity.class);
                    clickIntent.putExtra("notification_click", true);
                    // FLAG_CANCEL_CURRENT replaces any earlier click intent under request code 1,
                    // so the extra is always current.
                    PendingIntent clickPendingIntent = PendingIntent.getActivity(context, 1, clickIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    notificationBuilder.setAutoCancel(true);
                    notificationBuilder.color = ColorCompat.getColor(context, R.color.main_green);
                    long currentTimeMillis = System.currentTimeMillis();
                    Notification notification = notificationBuilder.notification;
                    notification.when = currentTimeMillis;
                    notification.icon = R.drawable.ic_notification;
                    notification.tickerText = NotificationBuilder.limitCharSequenceLength(notificationTitle);
                    notificationBuilder.setSound(defaultSound);
                    notificationBuilder.contentTitle = NotificationBuilder.limitCharSequenceLength(notificationTitle);
                    notificationBuilder.contentText = NotificationBuilder.limitCharSequenceLength(notificationText);
                    notificationBuilder.subText = NotificationBuilder.limitCharSequenceLength("Info");
                    notificationBuilder.contentIntent = clickPendingIntent;

                    NotificationManager notificationManager =
                            (NotificationManager) context.getSystemService(
                                    Context.NOTIFICATION_SERVICE);
                    // Notification id 1 replaces any earlier level-up notice instead of stacking a
                    // new one.
                    notificationManager.notify(1, notificationBuilder.build());
                    wakeLock.release();
                    // Stamping the update time restarts the period count, so the next firing
                    // counts from this notification.
                    updateStatus.updatedAt = new Date().getTime();
                    CacheStorage.save(context, updateStatus, String.format("levels_latest_update_%s", context.getPackageName()));
                } else {
                    Intent alarmIntent = new Intent(context, Alarm.class);
                    PendingIntent sender = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
                    AlarmManager alarmManager = (AlarmManager) context
                            .getSystemService(Context.ALARM_SERVICE);
                    // A limit above 0 stops further firings. schedule must be called again to
                    // restart them.
                    alarmManager.cancel(sender);
                }
            }
            else {
                updateStatus.updatedAt = new Date().getTime();
                CacheStorage.save(context, updateStatus, String.format("levels_latest_update_%s", context.getPackageName()));
            }
        }
    }
}
