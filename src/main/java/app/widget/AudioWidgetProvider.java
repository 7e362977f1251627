/*
 * Home-screen widget provider shared by the sized subclasses, which set layoutId and
 * actionReceiverClass in their constructors. onReceive passes a delete broadcast to onDeleted for
 * its single widget id. On the widget's action broadcast it starts a recording through the audio
 * service and may book the next scheduled repeat. On the stop broadcast it sends a stop action to
 * AudioService. onUpdate sends ACTION_WIDGET to AudioService if it is running. Otherwise it draws
 * an idle layout itself and wires the four buttons to activities or back to this provider's
 * receiver class.
 */
package app.widget;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import app.android.modernrecforge.ActivityMain;
import app.android.modernrecforge.ActivitySettings;
import app.android.modernrecforge.AudioServiceConnector;
import app.android.modernrecforge.R;
import app.android.modernrecforge.service.AudioService;
import app.lyrics.cache.RecorderUtils;
import app.lyrics.cache.ScheduledAlarm;

import java.util.Objects;

public class AudioWidgetProvider extends AppWidgetProvider {

    /**
     * Layout resource that onUpdate builds its RemoteViews from; each subclass constructor sets
     * it.
     */
    int layoutId;
    /**
     * Component that the action and stop buttons' broadcasts target; each subclass sets its own
     * class, so those taps return to the same sized provider's onReceive.
     */
    Class<?> actionReceiverClass;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class handles the standard widget broadcasts first; the checks below then run
        // for every intent as well.
        super.onReceive(context, intent);
        if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(intent.getAction())) {
            final Bundle extras = intent.getExtras();
            // A delete broadcast without extras throws NullPointerException here instead of being
            // ignored.
            Objects.requireNonNull(extras);
            // A missing id reads as INVALID_APPWIDGET_ID, which the next check skips.
            int appWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
            if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                this.onDeleted(context, new int[] {appWidgetId});
            }
        } else if (intent.getAction() != null) {
            // Fetched for both button actions but used only when pref_vibrate is on (default
            // true); requireNonNull then throws if the service is null.
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

            // This switch handles only the action broadcast; the stop broadcast is checked
            // separately after it.
            switch (intent.getAction()) {
                case "dje073.android.audiowidget.WidgetAudio.ACTION_WIDGET_ACTION":
                    if(RecorderUtils.getBooleanPref(context, "pref_vibrate", true)) {
                        Objects.requireNonNull(v);
                        v.vibrate(10);
                    }

                    // The folder falls back to RecorderUtils.getRecordFolder when currentfolder is
                    // unset; the name uses the saved name format (default 0) and encoding (default
                    // 1).
                    String currentFolder = RecorderUtils.getStringPref(context, "currentfolder", RecorderUtils.getRecordFolder(context));
                    String recordFileName = currentFolder + "/" +
                            RecorderUtils.buildRecordFileName(context,
                                    RecorderUtils.getIntPref(context, "pref_recording_name_format", 0),
                                    RecorderUtils.getIntPref(context, "pref_encoding", 1));

                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background, so currentfile is readable before the service starts.
                    PreferenceManager.getDefaultSharedPreferences(context)
                            .edit()
                            .putString("currentfile", recordFileName)
                            .apply();

                    //Start recording
                    Intent serviceIntent = AudioServiceConnector.buildRecordIntent(context, recordFileName);
                    // The action set by buildRecordIntent is replaced; the schedule and stop
                    // extras are copied from the incoming broadcast, as false or -1 when absent.
                    serviceIntent.setAction("dje073.android.modernrecforge.service.ACTION");
                    serviceIntent.putExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_SCHEDULED", intent.getBooleanExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_SCHEDULED", false));
                    serviceIntent.putExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_SCHEDULED_DATE", intent.getLongExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_SCHEDULED_DATE", -1L));
                    serviceIntent.putExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_SCHEDULED_LENGTH_TIME", intent.getLongExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_SCHEDULED_LENGTH_TIME", -1L));
                    serviceIntent.putExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_SCHEDULED_REPEAT_TIME", intent.getLongExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_SCHEDULED_REPEAT_TIME", -1L));
                    serviceIntent.putExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_STOP", intent.getBooleanExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_STOP", false));
                    // A scheduled length stops the recording through the service's time limit.
                    if (intent.getLongExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_SCHEDULED_LENGTH_TIME", -1L) > 0L) {
                        // Example: a length extra of 60000 is copied as recordingtimelimitvalue
                        // 60000; 0 or the default -1 adds no limit.
                        serviceIntent.putExtra("recordingtimelimitvalue", intent.getLongExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_SCHEDULED_LENGTH_TIME", -1L));
                    }

                    // From Android 8.0 a service started from the background must use
                    // startForegroundService, and the service must then call startForeground
                    // promptly.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(serviceIntent);
                    } else {
                        context.startService(serviceIntent);
                    }

                    // Only a scheduled start with a positive repeat interval books the next run.
                    if(intent.getBooleanExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_SCHEDULED", false) &&
                            intent.getLongExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_SCHEDULED_REPEAT_TIME", -1L) > 0L) {
                        long date = intent.getLongExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_SCHEDULED_DATE", -1L);
                        long length = intent.getLongExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_SCHEDULED_LENGTH_TIME", -1L);
                        long repeat = intent.getLongExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_SCHEDULED_REPEAT_TIME", -1L);
                        // Example: date 1000, length 300 and repeat 500 book an alarm at 1500 with
                        // the same length and repeat; any value left at -1 books nothing.
                        if (date > -1L && length > -1L && repeat > -1L) {
                            new ScheduledAlarm(-1L, date + repeat, length, repeat).schedule(context);
                        }
                    }
                    break;
            }

            // getAction is non-null here because of the else-if above.
            if(intent.getAction().equals("dje073.android.audiowidget.WidgetAudio.ACTION_WIDGET_STOP")) {
                if(RecorderUtils.getBooleanPref(context, "pref_vibrate", true)) {
                    Objects.requireNonNull(v);
                    v.vibrate(10);
                }

                // Stop record if exists
                Intent serviceIntentStop = new Intent(context, AudioService.class);
                serviceIntentStop.setAction("dje073.android.modernrecforge.service.ACTION_STOP");

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(serviceIntentStop);
                } else {
                    context.startService(serviceIntentStop);
                }
            }
        }
    }

    @Override
    public void onUpdate(Context cnt, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {

        // Becomes true once a running AudioService has been sent ACTION_WIDGET, and in that case
        // the idle layout below is skipped.
        boolean worked = false;
        ActivityManager manager = (ActivityManager) cnt.getSystemService(Context.ACTIVITY_SERVICE);
        Objects.requireNonNull(manager);
        // Matching is by the AudioService class name; on Android 8.0 and later this list holds
        // only the caller's own services, which include AudioService.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (app.android.modernrecforge.service.AudioService.class.getName().equals(service.service.getClassName())) {
                Intent serviceIntent = new Intent(cnt, app.android.modernrecforge.service.AudioService.class);
                serviceIntent.setAction("dje073.android.modernrecforge.service.ACTION_WIDGET");
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    cnt.startForegroundService(serviceIntent);
                } else {
                    cnt.startService(serviceIntent);
                }

                worked = true;
                break;
            }
        }

        if (!worked) {
            // Idle look: launcher, record, stop and settings images, an empty name and a grey
            // ready label.
            RemoteViews rv = new RemoteViews(cnt.getPackageName(), this.layoutId);

            rv.setImageViewResource(R.id.btnRecForge, R.mipmap.ic_launcher);
            rv.setImageViewResource(R.id.btnAction, R.drawable.ic_record);
            rv.setImageViewResource(R.id.btnStop, R.drawable.ic_stop);
            rv.setImageViewResource(R.id.btnSettings, R.drawable.ic_settings);
            rv.setTextViewText(R.id.name, "");
            rv.setTextColor(R.id.state, Color.GRAY);
            rv.setTextViewText(R.id.state, cnt.getString(R.string.ready));

            // The 1x1 layout hides the stop button; every other size shows both buttons.
            if(this instanceof Widget1x1Provider) {
                rv.setViewVisibility(R.id.btnAction, View.VISIBLE);
                rv.setViewVisibility(R.id.btnStop, View.GONE);
            } else {
                rv.setViewVisibility(R.id.btnAction, View.VISIBLE);
                rv.setViewVisibility(R.id.btnStop, View.VISIBLE);
            }

            //recforge
            Intent intent = new Intent(cnt, ActivityMain.class);
            intent.setAction("dje073.android.audiowidget.WidgetAudio.ACTION_WIDGET_OPEN");
            // Every PendingIntent here uses request code 0, but they stay distinct because their
            // component or action differs; FLAG_IMMUTABLE is required when targeting Android 12
            // and later.
            PendingIntent pendingIntent = PendingIntent.getActivity(cnt, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            rv.setOnClickPendingIntent(R.id.btnRecForge, pendingIntent);

            //settings
            intent = new Intent(cnt, ActivitySettings.class);
            intent.setAction("dje073.android.audiowidget.WidgetAudio.ACTION_WIDGET_SETTINGS");
            pendingIntent = PendingIntent.getActivity(cnt, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            rv.setOnClickPendingIntent(R.id.btnSettings, pendingIntent);

            //action
            intent = new Intent(cnt, actionReceiverClass);
            intent.setAction("dje073.android.audiowidget.WidgetAudio.ACTION_WIDGET_ACTION");
            // getBroadcast, not getActivity, because this tap is handled by onReceive above.
            pendingIntent = PendingIntent.getBroadcast(cnt, 0, intent, PendingIntent.FLAG_IMMUTABLE);

            rv.setOnClickPendingIntent(R.id.btnAction, pendingIntent);

            //stop
            intent = new Intent(cnt, actionReceiverClass);
            intent.setAction("dje073.android.audiowidget.WidgetAudio.ACTION_WIDGET_STOP");
            pendingIntent = PendingIntent.getBroadcast(cnt, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            rv.setOnClickPendingIntent(R.id.btnStop, pendingIntent);

            // Update the widgets
            try {
                // One RemoteViews is applied to every id; a failure is only printed, and the base
                // onUpdate still runs.
                appWidgetManager.updateAppWidget(appWidgetIds, rv);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        super.onUpdate(cnt, appWidgetManager, appWidgetIds);
    }
}
