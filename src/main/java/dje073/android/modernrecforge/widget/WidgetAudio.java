/*
 * Draws and handles a home screen widget for recording, shared by the size variants, which supply
 * the layout and their own class. On update it hands the redraw to AudioService if that service is
 * running, otherwise it draws an idle layout and wires the buttons: open and settings start
 * activities, while the action button broadcasts back to the variant's own class. onReceive turns
 * that broadcast into a service start with a new recording path, and the stop broadcast into a
 * stop request, vibrating first if the preference allows.
 */
package dje073.android.modernrecforge.widget;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import dje073.android.modernrecforge.ActivityMain;
import dje073.android.modernrecforge.ActivitySettings;
import dje073.android.modernrecforge.R;
import dje073.android.modernrecforge.ServiceAudioWrapper;
import dje073.android.modernrecforge.service.AudioService;
import dje073.android.modernrecforge.utils.AudioConstant;

public class WidgetAudio extends AppWidgetProvider {

    /**
     * These action strings tell the widget's own clicks apart; only the action and stop ones are
     * handled in onReceive, the other two go straight to activities.
     */
    public static String ACTION_WIDGET_OPEN = "dje073.android.audiowidget.WidgetAudio.ACTION_WIDGET_OPEN";
    public static String ACTION_WIDGET_SETTINGS = "dje073.android.audiowidget.WidgetAudio.ACTION_WIDGET_SETTINGS";
    public static String ACTION_WIDGET_ACTION = "dje073.android.audiowidget.WidgetAudio.ACTION_WIDGET_ACTION";
    public static String ACTION_WIDGET_STOP = "dje073.android.audiowidget.WidgetAudio.ACTION_WIDGET_STOP";
    /**
     * Both fields are set by each variant's constructor, and onUpdate needs them to build its
     * views and click broadcasts.
     */
    protected int iLayoutId;
    protected Class<?> cClass;

    public WidgetAudio() {
        super();

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        ActivityManager manager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        // If the audio service is already running, let it refresh the widget itself
        for (RunningServiceInfo service : manager.getRunningServices(
                Integer.MAX_VALUE)) {
            if (AudioService.class.getName().equals(
                    service.service.getClassName())) {
                // The service is asked to redraw, and the method returns before drawing the idle
                // layout so it cannot overwrite the service's view.
                Intent serviceIntentWidget = new Intent(context, AudioService.class);
                serviceIntentWidget.setAction("dje073.android.modernrecforge.service.ACTION_WIDGET");
                context.startService(serviceIntentWidget);
                super.onUpdate(context, appWidgetManager, appWidgetIds);
                return;
            }
        }
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                iLayoutId);

        remoteViews.setImageViewResource(R.id.btnRecForge,
                R.drawable.ic_launcher);
        remoteViews.setImageViewResource(R.id.btnAction, R.drawable.ic_record);
        remoteViews.setImageViewResource(R.id.btnStop, R.drawable.ic_stop);
        remoteViews
                .setImageViewResource(R.id.btnSettings, R.drawable.ic_settings);

        // Idle state: no file name, and the state text reads ready in gray.
        remoteViews.setTextViewText(R.id.name, "");
        remoteViews.setTextColor(R.id.state, Color.GRAY);
        remoteViews.setTextViewText(R.id.state,
                context.getString(R.string.ready));

        // The 1x1 variant shows only the action button; wider layouts show stop beside it.
        if (this instanceof WidgetAudio1x1) {
            remoteViews.setViewVisibility(R.id.btnAction, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.btnStop, View.GONE);
        } else {
            remoteViews.setViewVisibility(R.id.btnAction, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.btnStop, View.VISIBLE);
        }

        Intent openIntent = new Intent(context, ActivityMain.class);
        openIntent.setAction(WidgetAudio.ACTION_WIDGET_OPEN);
        PendingIntent openPendingIntent = PendingIntent.getActivity(context, 0,
                openIntent, 0);
        remoteViews.setOnClickPendingIntent(R.id.btnRecForge, openPendingIntent);

        final Intent settingsIntent = new Intent(context,
                ActivitySettings.class);
        settingsIntent.setAction(ACTION_WIDGET_SETTINGS);
        final PendingIntent settingsPendingIntent = PendingIntent.getActivity(
                context, 0, settingsIntent, 0);
        remoteViews.setOnClickPendingIntent(R.id.btnSettings,
                settingsPendingIntent);

        // The broadcast targets the variant's own class, so the click returns to this same
        // provider's onReceive.
        final Intent actionIntent = new Intent(context, cClass);
        actionIntent.setAction(ACTION_WIDGET_ACTION);
        final PendingIntent actionPendingIntent = PendingIntent.getBroadcast(
                context, 0, actionIntent, 0);
        remoteViews.setOnClickPendingIntent(R.id.btnAction, actionPendingIntent);

        final Intent stopIntent = new Intent(context, cClass);
        stopIntent.setAction(ACTION_WIDGET_STOP);
        remoteViews.setOnClickPendingIntent(R.id.btnStop, null);

        // A failed widget update is only printed, and the base onUpdate still runs.
        try {
            appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);

    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);

    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class dispatches the standard widget broadcasts before this method checks for
        // its own actions.
        super.onReceive(context, intent);
        final String action = intent.getAction();
        if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
            // Without the id extra the default is INVALID_APPWIDGET_ID, and then nothing is
            // deleted.
            final int appWidgetId = intent.getExtras().getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
            if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                onDeleted(context, new int[]{appWidgetId});
            }
        } else {
            Vibrator vibe = (Vibrator) context
                    .getSystemService(Context.VIBRATOR_SERVICE);
            if ((intent.getAction().equals(ACTION_WIDGET_ACTION))) {
                // Vibrates for 10 ms unless pref_vibrate is false; it defaults to true.
                if (AudioConstant.getPrefBool(context,
                        "pref_vibrate", true)) {
                    vibe.vibrate(10);
                }

                // The path is the folder preference, or the home folder if unset, plus a generated
                // name based on pref_encoding (default 1); folder /x and name n give /x/n.
                String sDir = AudioConstant.getPrefString(context,
                        "folder",
                        AudioConstant.getHomeFolder(context));
                String sRecordFile = sDir
                        + "/"
                        + AudioConstant.getNewRecordingName(context,
                        AudioConstant.getPrefInt(context,
                                "pref_encoding",
                                1));
                // commit writes the path as lastfile synchronously, before the service is started.
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putString("lastfile", sRecordFile)
                        .commit();
                Intent serviceIntentAction = ServiceAudioWrapper
                        .createServiceIntentRecordParams(context, sRecordFile);
                serviceIntentAction.setAction("dje073.android.modernrecforge.service.ACTION");
                // Both extras are copied from the incoming intent and default to false, so a plain
                // widget click starts a recording that is neither scheduled nor flagged to stop.
                serviceIntentAction.putExtra(
                        "dje073.android.modernrecforge.service.ACTION_EXTRA_SCHEDULED",
                        intent.getBooleanExtra(
                                "dje073.android.modernrecforge.service.ACTION_EXTRA_SCHEDULED",
                                false));
                serviceIntentAction.putExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_STOP",
                        intent.getBooleanExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_STOP",
                                false));
                context.startService(serviceIntentAction);
            }
            // A separate check rather than an else, but an intent has one action, so at most one
            // of the two branches runs.
            if (intent.getAction().equals(ACTION_WIDGET_STOP)) {
                if (AudioConstant.getPrefBool(context,
                        "pref_vibrate", true)) {
                    vibe.vibrate(10);
                }

                final Intent serviceIntentStop = new Intent(context,
                        AudioService.class);
                serviceIntentStop.setAction("dje073.android.modernrecforge.service.ACTION_STOP");
                context.startService(serviceIntentStop);
            }
        }
    }

}
