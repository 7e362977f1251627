/*
 * Represents one alarm as an index, a trigger time rounded down to the second, and a label in
 * year/month/day hour:minute form. schedule obtains an index from DatabaseHelper when none is set
 * and registers an RTC_WAKEUP broadcast to WidgetAudio1x1 carrying the scheduled extra. unSchedule
 * removes the database row and cancels a broadcast built with the same action, extra and request
 * code, so that the PendingIntent matches the one scheduled.
 */
package dje073.android.modernrecforge.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import dje073.android.modernrecforge.widget.WidgetAudio;
import dje073.android.modernrecforge.widget.WidgetAudio1x1;

import java.util.Calendar;

/**
 * Represente une alarm (index, date-heure, description).
 * 
 */
public class Alarm
{
    /**
     * A negative value means the alarm is not stored yet; schedule replaces it with the insert
     * result, which also serves as the PendingIntent request code.
     */
    public long lIndex;
    public long lTime;
    public String sTime;

    /**
     * Constructeur.
     * 
     * @param idx Index.
     * @param date Date.
     */
    public Alarm(long idx, long date)
    {
        // A date of 12345 ms is stored as 12000 ms, because the integer division drops the
        // remainder.
        lIndex = idx;
        /* Arrondi a la seconde*/
        lTime = (date / 1000) * 1000;
        
        // The label uses the local calendar, and MONTH is zero-based, hence the +1.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(lTime);
        String format = "%d/%02d/%02d %02d:%02d";
        sTime = String.format(format, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY),
                cal.get(Calendar.MINUTE));
    }

    /**
     * Schedule l'alarm.
     * 
     * @param context Contexte.
     */
    public void schedule(Context context)
    {
        long requestCode;
        /* Sans index, l'index est defini par la db (increment)*/
        if (lIndex < 0)
        {
            /* Ajout a la bd des alarmes*/
            DatabaseHelper db = new DatabaseHelper(context);
            db.openToWrite();
            /* Ajout a la bd*/
            requestCode = db.insertAlarm(this);
            lIndex = requestCode;
            db.close();
        }
        else
        {
            /* Sinon, l'index existant est reutilise*/
            requestCode = lIndex;
        }
        // A result of -1 from insertAlarm leaves the alarm without an index, so nothing is
        // scheduled and only an error is logged.
        if (requestCode != -1)
        {
            Log.e("SET ALARMS", "requestCode=" + requestCode + " (" + lTime + " = " + sTime + ")");
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent actionIntent = new Intent(context, WidgetAudio1x1.class);
            actionIntent.setAction(WidgetAudio.ACTION_WIDGET_ACTION);
            actionIntent.putExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_SCHEDULED", true);
            // The request code is cast to int; FLAG_CANCEL_CURRENT replaces any pending broadcast
            // with the same request code and intent, so rescheduling the same index keeps a single
            // alarm.
            PendingIntent actionPendingIntent = PendingIntent.getBroadcast(context, (int)requestCode, actionIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            am.set(AlarmManager.RTC_WAKEUP, lTime, actionPendingIntent);
        }
        else
        {
            Log.e("SET ALARMS", "Error (" + sTime + ")");
        }
    }

    /**
     * Unschedule l'alarme.
     * 
     * @param context Contexte.
     */
    public void unSchedule(Context context)
    {
        /* Suppression de la db*/
        DatabaseHelper db = new DatabaseHelper(context);
        db.openToWrite();
        // The request code comes from removeAlarm's result, and the intent is rebuilt exactly as
        // in schedule so that cancel finds the same PendingIntent.
        long requestCode = db.removeAlarm(this);
        db.close();
        if (requestCode != -1)
        {
            Log.e("RM ALARMS", "requestCode=" + requestCode + " (" + sTime + ")");
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent actionIntent = new Intent(context, WidgetAudio1x1.class);
            actionIntent.setAction(WidgetAudio.ACTION_WIDGET_ACTION);
            actionIntent.putExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_SCHEDULED", true);
            final PendingIntent actionPendingIntent = PendingIntent.getBroadcast(context, (int)requestCode, actionIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            am.cancel(actionPendingIntent);
        }
        else
        {
            Log.e("RM ALARMS", "Error (" + sTime + ")");
        }
    }
}
