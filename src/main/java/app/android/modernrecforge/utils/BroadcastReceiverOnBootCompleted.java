/*
 * After a boot-completed broadcast, reloads the stored alarms from AlarmDatabase and re-registers
 * each alarm whose trigger time is still ahead, cancelling those already past. The database is
 * read and closed before any alarm is touched.
 */
package app.android.modernrecforge.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Date;

import app.lyrics.cache.ScheduledAlarm;
import app.lyrics.cache.AlarmDatabase;

public class BroadcastReceiverOnBootCompleted extends BroadcastReceiver {
	@Override public void onReceive(Context context, Intent intent) {
		if (intent.getAction() != null && intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
			AlarmDatabase db = new AlarmDatabase(context);
			db.openReadable();
			ArrayList<ScheduledAlarm> scheduledAlarms = db.getAlarms();
			db.close();
			for (int i = scheduledAlarms.size() - 1; i >= 0; i--) {
				ScheduledAlarm alarm = scheduledAlarms.get(i);
				// The current time is read again for each alarm, so an alarm that falls due while
				// the loop runs is cancelled, not scheduled.
				long now = new Date().getTime();
				if (alarm.triggerTime < now) {
					alarm.cancel(context);
				} else {
					alarm.schedule(context);
				}
			}
		}
	}
}
