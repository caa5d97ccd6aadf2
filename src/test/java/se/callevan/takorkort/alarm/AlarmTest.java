/*
 * Checks the levels-limit alarm from end to end: UpgradeActivity schedules it, the Alarm receiver
 * raises the cached limit and posts a level-up notification, and the alarm cancels itself once the
 * limit is above zero. The state lives in CacheStorage under two keys: one for the limit and one
 * for an UpdateStatus with its updatedAt time, both written together by cache. Scheduled alarms
 * and posted notifications are read back from the shadows of AlarmManager and NotificationManager.
 */
package se.callevan.takorkort.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import app.database.CacheStorage;
import app.updatestatus.UpdateStatus;
import se.callevan.takorkort.MainActivity;
import se.callevan.takorkort.upgrade.UpgradeActivity;
import se.callevan.takorkortlite.R;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    private Context context;
    private String limitKey;
    private String updateKey;
    private AlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Both key names end with the package name; the tests read and write exactly these keys.
        limitKey = "levels_limit_" + context.getPackageName();
        updateKey = "levels_latest_update_" + context.getPackageName();
        alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Stores the limit and an UpdateStatus whose updatedAt lies hoursAgo hours in the past; a
     * negative value puts it in the future, so -2 gives now plus two hours.
     */
    private void cache(int limit, long hoursAgo) {
        UpdateStatus status = new UpdateStatus();
        status.updatedAt = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(hoursAgo);
        CacheStorage.save(context, status, updateKey);
        CacheStorage.save(context, limit, limitKey);
    }

    @Test
    public void upgradeTimerSchedulesTheAlarmWhichRaisesTheLimitAndTellsTheUser() throws Exception {
        // Limit -1 with an update 49 hours old: opening UpgradeActivity must schedule exactly one
        // alarm and show the timer item.
        cache(-1, 49);
        UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        // The action bar's menu shows the timer.
        assertTrue(upgrade.iconTimerItem.isVisible());

        // The scheduled alarm fires and reaches the receiver declared in the manifest.
        shadowOf(alarms).getScheduledAlarms().get(0).operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        // The first firing moves the limit from -1 to 0, posts one notification whose tap opens
        // MainActivity, and stamps updatedAt within the last minute.
        assertEquals(0, CacheStorage.load(context, limitKey));
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(context.getString(R.string.level_up_title), shadowOf(notification).getContentTitle().toString());
        Intent click = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), click.getComponent().getClassName());
        assertTrue(((UpdateStatus) CacheStorage.load(context, updateKey)).updatedAt > System.currentTimeMillis() - 60000);

        // Once the limit is above zero the alarm stops itself.
        new Alarm().onReceive(context, new Intent(context, Alarm.class));
        // The second receive moves the limit from 0 to 1; now that it is above zero, the alarm is
        // cancelled and no second notification is posted.
        assertEquals(1, CacheStorage.load(context, limitKey));
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void noTimerWithoutACachedUpdateOrWithLevelsLeft() {
        // First case: a limit but no cached UpdateStatus. Second case: limit 3 with an update one
        // hour old. Neither one schedules an alarm.
        CacheStorage.save(context, -1, limitKey);
        Robolectric.buildActivity(UpgradeActivity.class).setup();
        cache(3, 1);
        Robolectric.buildActivity(UpgradeActivity.class).setup();
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void receiveWithoutCachedUpdateDoesNothingAndFutureTimeIsReset() {
        // With nothing cached, a receive writes no limit at all.
        new Alarm().onReceive(context, new Intent(context, Alarm.class));
        assertNull(CacheStorage.load(context, limitKey));

        // With updatedAt two hours in the future, a receive keeps the limit at -1, posts nothing
        // and moves updatedAt back to no later than now.
        cache(-1, -2);
        new Alarm().onReceive(context, new Intent(context, Alarm.class));
        assertEquals(-1, CacheStorage.load(context, limitKey));
        assertNotNull(CacheStorage.load(context, updateKey));
        assertTrue(((UpdateStatus) CacheStorage.load(context, updateKey)).updatedAt <= System.currentTimeMillis());
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }
}
