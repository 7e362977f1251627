/*
 * Schedules alarms through ScheduledAlarm and AlarmDatabase, then reads Robolectric's alarm
 * manager to check trigger times. One test fires an alarm and watches the service record and then
 * stop by itself. The other sends a boot broadcast and checks which stored alarms come back and
 * which are deleted.
 */
package app.lyrics.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import app.android.modernrecforge.AppHost;
import app.android.modernrecforge.service.AudioService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

/** Scheduled recordings: the alarm starts a recording for its length and re-arms its repeat. */
@RunWith(RobolectricTestRunner.class)
public class ScheduledRecordingTest {

    /**
     * One day in milliseconds, 86,400,000, used as the repeat interval and as the offset for the
     * past and future alarms.
     */
    private static final long DAY = 24L * 3600 * 1000;

    @Test
    public void alarmRecordsForItsLengthAndRearmsItsRepeat() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AudioService service = AppHost.bindService();
        // The service checks the time limit every 11th buffer: the microphone runs 10 times fast.
        new AppHost.Sine(10);
        // Truncates now to whole seconds and adds a minute, so 1,234,567 becomes 1,294,000; the
        // trigger assert below expects exactly this value.
        long start = System.currentTimeMillis() / 1000 * 1000 + 60_000;
        new ScheduledAlarm(-1L, start, 1500L, DAY).schedule(context);

        ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(start, alarm.getTriggerAtMs());
        // Firing delivers the alarm's intent, and the looper and the started services must then
        // run before the service records.
        alarms.fireAlarm(alarm);
        ShadowLooper.idleMainLooper();
        AppHost.runStartedServices(service);
        assertTrue(service.isRecording());
        // No stop is sent, so the service has to end the recording by itself.
        assertTrue("stopped after its length", AppHost.poll(() -> !service.isRecording()));
        // With the day repeat, the alarm after firing is expected one DAY after the first start.
        assertEquals(start + DAY, alarms.peekNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void bootRearmsFutureAlarmsAndDropsPastOnes() {
        Context context = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        AlarmDatabase db = new AlarmDatabase(context);
        db.openWritable();
        // One alarm a day in the past and one a day ahead, both with zero in the last two
        // arguments; only the future one is expected to survive the boot.
        db.insertAlarm(new ScheduledAlarm(-1L, now - DAY, 0L, 0L));
        db.insertAlarm(new ScheduledAlarm(-1L, now + DAY, 0L, 0L));
        db.close();

        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();

        ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
        assertEquals(1, alarms.getScheduledAlarms().size());
        // The expected trigger is now rounded down to whole seconds plus a day, so rescheduling
        // drops the milliseconds.
        assertEquals(now / 1000 * 1000 + DAY, alarms.peekNextScheduledAlarm().getTriggerAtMs());
        db.openReadable();
        // The past alarm is gone from the database too, not only left unscheduled.
        assertEquals(1, db.getAlarms().size());
        db.close();
    }
}
