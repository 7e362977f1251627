/*
 * Describes one scheduled alarm: its trigger time, length and repeat interval in milliseconds,
 * plus a readable label of the trigger time. schedule first stores the alarm in AlarmDatabase when
 * it has no id yet, then registers an exact wake-up broadcast to the widget provider with that id
 * as PendingIntent request code. cancel deletes the alarm from the database and cancels the
 * broadcast built from the returned id and the same intent.
 */
package app.lyrics.cache;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.widget.Widget1x1Provider;

import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

public class ScheduledAlarm {

    /**
     * Database id, also used as the PendingIntent request code; a negative value means schedule
     * has not yet inserted the alarm.
     */
    public long requestCode;
    public final long triggerTime;
    public final long lengthTime;
    public final long repeatTime;
    public final String label;

    public ScheduledAlarm(long requestCode, long triggerTime, long lengthTime, long repeatTime) {
        this.requestCode = requestCode;
        // Truncated to whole seconds, so 90500 becomes 90000.
        this.triggerTime = triggerTime / 1000L * 1000L;
        this.lengthTime = lengthTime;
        this.repeatTime = repeatTime;

        Calendar calendarReminder = Calendar.getInstance();
        calendarReminder.setTimeInMillis(this.triggerTime);
        // Calendar months are zero-based, hence the +1; the label uses the default time zone and
        // locale and goes down to the minute.
        label = String.format(Locale.getDefault(), "%d/%02d/%02d %02d:%02d", calendarReminder.get(Calendar.YEAR), (calendarReminder.get(Calendar.MONTH) + 1), calendarReminder.get(Calendar.DAY_OF_MONTH), calendarReminder.get(Calendar.HOUR_OF_DAY), calendarReminder.get(Calendar.MINUTE));

    }

    public void schedule(Context context) {
        long idc = requestCode;
        // Any negative id means the alarm is not stored yet; the insert result becomes the id, and
        // -1 from it is treated as failure below.
        if (idc < 0) {
            AlarmDatabase alarmDatabase = new AlarmDatabase(context);
            alarmDatabase.openWritable();
            idc = alarmDatabase.insertAlarm(this);
            this.requestCode = idc;
            alarmDatabase.close();
        }
        if (idc != -1) {
            Log.e("SET ALARMS", "requestCode=" + idc + " (" + triggerTime + " = " + label + " - " + lengthTime + "ms - repeat " + repeatTime + "ms)");
            //pending Intent
            AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent alarmIntent = new Intent(context, Widget1x1Provider.class);
            alarmIntent.setAction("dje073.android.audiowidget.WidgetAudio.ACTION_WIDGET_ACTION");
            alarmIntent.putExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_SCHEDULED", true);
            alarmIntent.putExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_SCHEDULED_DATE", triggerTime);
            alarmIntent.putExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_SCHEDULED_LENGTH_TIME", lengthTime);
            alarmIntent.putExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_SCHEDULED_REPEAT_TIME", repeatTime);
            // The id is cast to int for the request code; FLAG_CANCEL_CURRENT drops any earlier
            // PendingIntent with the same code and intent, so the new extras take effect.
            PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(context, (int) idc, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Log.e("SET ALARMS", "setExactAndAllowWhileIdle " + label);
            Objects.requireNonNull(alarmMgr);
            // Fires once at wall-clock time and may wake the device from idle; the repeat interval
            // is passed only as an extra for the receiver.
            alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, alarmPendingIntent);

        } else {
            Log.e("SET ALARMS", "Error (" + label + ")");
        }
    }

    public void cancel(Context context) {
        AlarmDatabase alarmDatabase = new AlarmDatabase(context);
        alarmDatabase.openWritable();
        // The delete result serves as the request code, and -1 is treated as failure.
        long idc = alarmDatabase.deleteAlarm(this);
        alarmDatabase.close();
        if (idc != -1) {
            Log.e("RM ALARMS", "requestCode=" + idc + " (" + triggerTime + " = " + label + " - " + lengthTime + "ms - repeat " + repeatTime + "ms)");
            //pending Intent
            AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent alarmIntent = new Intent(context, Widget1x1Provider.class);
            alarmIntent.setAction("dje073.android.audiowidget.WidgetAudio.ACTION_WIDGET_ACTION");
            alarmIntent.putExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_SCHEDULED", true);
            alarmIntent.putExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_SCHEDULED_DATE", triggerTime);
            alarmIntent.putExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_SCHEDULED_LENGTH_TIME", lengthTime);
            alarmIntent.putExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_SCHEDULED_REPEAT_TIME", repeatTime);
            PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(context, (int) idc, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // Cancel alarms
            Objects.requireNonNull(alarmMgr);
            // PendingIntent matching ignores extras, so the same request code, component and
            // action reach the registered alarm, which is then removed.
            alarmMgr.cancel(alarmPendingIntent);
        } else {
            Log.e("RM ALARMS", "Error (" + label + ")");
        }
    }

}
