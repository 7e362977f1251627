/*
 * Relays status messages from an AudioService to every client registered in its callback list. For
 * most message codes it then schedules a refresh of the home-screen widgets. The service is held
 * only through a weak reference, so once the service has been collected, both message handling and
 * widget refreshes do nothing. A widget refresh is posted back onto this same handler, so it runs
 * after the current message has been handled and reads the service's state as it is at that
 * moment. Widget views and widget provider classes sit in parallel four-slot arrays, with index 0
 * for the 1x1 size up to index 3 for the 4x1 size.
 */
package dje073.android.modernrecforge.service;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.widget.RemoteViews;

import dje073.android.modernrecforge.ActivityMain;
import dje073.android.modernrecforge.ActivitySettings;
import dje073.android.modernrecforge.ApplicationAudio;
import dje073.android.modernrecforge.R;
import dje073.android.modernrecforge.widget.WidgetAudio;
import dje073.android.modernrecforge.widget.WidgetAudio1x1;
import dje073.android.modernrecforge.widget.WidgetAudio2x1;
import dje073.android.modernrecforge.widget.WidgetAudio3x1;
import dje073.android.modernrecforge.widget.WidgetAudio4x1;

import java.lang.ref.WeakReference;

public class ServiceInnerHandler extends Handler {

    /**
     * A weak reference, so that queued messages and posted refreshes do not keep the service
     * alive; every use must call get() and check for null.
     */
    private WeakReference<AudioService> mAudioService;

    /**
     * Fetched once at construction and reused by every refresh.
     */
    private AppWidgetManager manager_;
    /**
     * One RemoteViews per widget size, in the same index order as cClass. Refreshes replace each
     * entry with a new instance built from the layout id of the entry it replaces, so all four
     * slots must be filled here before the first refresh.
     */
    private RemoteViews[] remoteViews_;
    /**
     * Provider class that receives the action and stop broadcasts for the widget size at the same
     * index in remoteViews_.
     */
    private Class<?>[] cClass;

    /**
     * No Looper is passed, so the implicit super() binds the handler to the Looper of the
     * constructing thread. Every message and every posted refresh runs on that thread, one at a
     * time.
     */
    ServiceInnerHandler(AudioService aAudioService) {
        mAudioService = new WeakReference<AudioService>(aAudioService);
        // get() cannot return null here, because the constructor parameter still holds the service
        // strongly.
        manager_ = AppWidgetManager.getInstance(mAudioService.get().getApplicationContext());
        remoteViews_ = new RemoteViews[4];
        remoteViews_[0] = new RemoteViews(mAudioService.get().getPackageName(), R.layout.widgetlayout1x1);
        remoteViews_[1] = new RemoteViews(mAudioService.get().getPackageName(), R.layout.widgetlayout2x1);
        remoteViews_[2] = new RemoteViews(mAudioService.get().getPackageName(), R.layout.widgetlayout3x1);
        remoteViews_[3] = new RemoteViews(mAudioService.get().getPackageName(), R.layout.widgetlayout4x1);
        cClass = new Class<?>[4];
        cClass[0] = WidgetAudio1x1.class;
        cClass[1] = WidgetAudio2x1.class;
        cClass[2] = WidgetAudio3x1.class;
        cClass[3] = WidgetAudio4x1.class;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive after the service has been collected are dropped silently.
        AudioService as = mAudioService.get();
        if (as != null) {
            // If the callback list is null, every code is ignored, including codes 14 and 15,
            // which only refresh the widgets.
            if (as.callbacks != null) {
                if (msg != null) {
                    try {
                        // Both variables are declared once and shared by all cases; N holds the
                        // client count returned by beginBroadcast.
                        int N, iFinalizeProgress;
                        switch (msg.what) {
                            case 8:
                                // beginBroadcast must be paired with finishBroadcast before
                                // another broadcast can start. The finally block guarantees this
                                // even when a client call throws.
                                N = as.callbacks.beginBroadcast();
                                try {
                                    for (int i = 0; i < N; i++) {
                                        as.callbacks.getBroadcastItem(i).editChanged();
                                    }
                                } finally {
                                    as.callbacks.finishBroadcast();
                                }
                                // Each state-change code passes its own code to refreshWidget. The
                                // widget is rebuilt from the service's current flags rather than
                                // from the code.
                                refreshWidget(8);
                                break;
                            case 10:
                                N = as.callbacks.beginBroadcast();
                                try {
                                    for (int i = 0; i < N; i++) {
                                        as.callbacks.getBroadcastItem(i).previewChanged();
                                    }
                                } finally {
                                    as.callbacks.finishBroadcast();
                                }
                                refreshWidget(10);
                                break;
                            case 11:
                                N = as.callbacks.beginBroadcast();
                                try {
                                    for (int i = 0; i < N; i++) {
                                        as.callbacks.getBroadcastItem(i).stopChanged();
                                    }
                                } finally {
                                    as.callbacks.finishBroadcast();
                                }
                                refreshWidget(11);
                                break;
                            case 6:
                                N = as.callbacks.beginBroadcast();
                                try {
                                    for (int i = 0; i < N; i++) {
                                        as.callbacks.getBroadcastItem(i).recordChanged();
                                    }
                                } finally {
                                    as.callbacks.finishBroadcast();
                                }
                                refreshWidget(6);
                                break;
                            case 7:
                                N = as.callbacks.beginBroadcast();
                                try {
                                    for (int i = 0; i < N; i++) {
                                        as.callbacks.getBroadcastItem(i).convertChanged();
                                    }
                                } finally {
                                    as.callbacks.finishBroadcast();
                                }
                                refreshWidget(7);
                                break;
                            case 4:
                                N = as.callbacks.beginBroadcast();
                                // The progress value is read once, so every client receives the
                                // same number.
                                iFinalizeProgress = msg.getData().getInt("iFinalizeProgress");
                                try {
                                    for (int i = 0; i < N; i++) {
                                        as.callbacks.getBroadcastItem(i).finalizeProgress(iFinalizeProgress);
                                    }
                                } finally {
                                    as.callbacks.finishBroadcast();
                                }
                                // The widget is refreshed only when progress is exactly 0. For
                                // example, a message carrying 40 reaches the clients but leaves
                                // the widget unchanged, while one carrying 0 redraws it.
                                if (iFinalizeProgress == 0) {
                                    refreshWidget(4);
                                }
                                break;
                            case 5:
                                N = as.callbacks.beginBroadcast();
                                try {
                                    for (int i = 0; i < N; i++) {
                                        as.callbacks.getBroadcastItem(i).playChanged();
                                    }
                                } finally {
                                    as.callbacks.finishBroadcast();
                                }
                                refreshWidget(5);
                                break;
                            case 9:
                                N = as.callbacks.beginBroadcast();
                                try {
                                    for (int i = 0; i < N; i++) {
                                        as.callbacks.getBroadcastItem(i).pauseChanged();
                                    }
                                } finally {
                                    as.callbacks.finishBroadcast();
                                }
                                refreshWidget(9);
                                break;
                            // Code 18 forwards the int and string toast values from the message
                            // bundle to each client and does not touch the widget.
                            case 18:
                                N = as.callbacks.beginBroadcast();
                                try {
                                    for (int i = 0; i < N; i++) {
                                        as.callbacks.getBroadcastItem(i).sendToast(msg.getData().getInt("iToast"),
                                                msg.getData().getString("sToast"));
                                    }
                                } finally {
                                    as.callbacks.finishBroadcast();
                                }
                                break;
                            // Code 12 calls isEof on each client purely as a notification, then
                            // redraws the widget.
                            case 12:
                                N = as.callbacks.beginBroadcast();
                                try {
                                    for (int i = 0; i < N; i++) {
                                        as.callbacks.getBroadcastItem(i).isEof();
                                    }
                                } finally {
                                    as.callbacks.finishBroadcast();
                                }
                                refreshWidget(12);
                                break;
                            // Code 13 gives each client the bundle's finalize progress first and
                            // then calls isInError, in that order per client, and then always
                            // refreshes the widget.
                            case 13:
                                N = as.callbacks.beginBroadcast();
                                try {
                                    for (int i = 0; i < N; i++) {
                                        // Unlike code 4, the bundle is read again for every client
                                        // inside the loop.
                                        as.callbacks.getBroadcastItem(i).finalizeProgress(msg.getData().getInt("iFinalizeProgress"));
                                        as.callbacks.getBroadcastItem(i).isInError();
                                    }
                                } finally {
                                    as.callbacks.finishBroadcast();
                                }
                                refreshWidget(13);
                                break;
                            // Codes 14 and 15 notify no clients and only redraw the widget.
                            case 14:
                                refreshWidget(14);
                                break;
                            case 15:
                                refreshWidget(15);
                                break;
                            case 16:
                                N = as.callbacks.beginBroadcast();
                                try {
                                    for (int i = 0; i < N; i++) {
                                        as.callbacks.getBroadcastItem(i).onPlayingPositionChanged();
                                    }
                                } finally {
                                    as.callbacks.finishBroadcast();
                                }
                                refreshWidget(16);
                                break;
                            // Code 17 passes metadata progress to the clients without a widget
                            // refresh.
                            case 17:
                                N = as.callbacks.beginBroadcast();
                                int iMetadataProgress = msg.getData().getInt("iMetadataProgress");
                                try {
                                    for (int i = 0; i < N; i++) {
                                        as.callbacks.getBroadcastItem(i).metadataProgress(iMetadataProgress);
                                    }
                                } finally {
                                    as.callbacks.finishBroadcast();
                                }
                                break;
                            // Unknown codes fall through to the base handler call below.
                            default:
                                break;
                        }
                        // Runs after every handled code as well as unknown ones.
                        super.handleMessage(msg);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Can be called from any thread, because post only queues the work. The rebuild runs later on
     * this handler's thread. The argument does not influence what is drawn; state comes from the
     * service at run time.
     */
    public void refreshWidget(final int what) {
        post(new Runnable() {
            @Override
            public void run() {
                // The service is checked again here, since it may have been collected between the
                // post and the run.
                AudioService as = mAudioService.get();
                if (as != null) {
                    String sFile = "";
                    int btnActionImg = R.drawable.ic_record;
                    int btnStopImg = R.drawable.ic_stop;
                    int btnSettings = R.drawable.ic_settings;
                    // The widget status icon comes from the application's in-app purchase state.
                    // The codes 0, 1 and 2 map to the valid, warning and error icons. Any other
                    // value keeps the invisible drawable, even though the view is later made
                    // visible.
                    int imgActionState = R.drawable.invisible;
                    switch (((ApplicationAudio) as.getApplication()).getInAppPurchaseState()) {
                        case 0:
                            imgActionState = R.drawable.ic_valid;
                            break;
                        case 1:
                            imgActionState = R.drawable.ic_warning;
                            break;
                        case 2:
                            imgActionState = R.drawable.ic_error;
                            break;
                    }
                    // A file name is shown only while some activity is running. When idle, or when
                    // the service returns null, the name field is cleared.
                    if (as.isPlaying() || as.isRecording() || as.isPreviewing() || as.isConverting() || as.isEditing()) {
                        sFile = as.getFileNameShort();
                        if (sFile == null) {
                            sFile = "";
                        }
                    }
                    String sState;
                    int color;
                    // The paused check comes first, so it overrides every running state. The
                    // action button then shows the icon of the activity to resume. For example,
                    // paused while recording gives yellow, the pause label and the record icon.
                    // Editing reuses the convert icon.
                    if (as.isPaused()) {
                        color = Color.YELLOW;
                        sState = as.getString(R.string.pause);
                        if (as.isPlaying()) {
                            btnActionImg = R.drawable.ic_play;
                        } else if (as.isRecording()) {
                            btnActionImg = R.drawable.ic_record;
                        } else if (as.isPreviewing()) {
                            btnActionImg = R.drawable.ic_preview;
                        } else if (as.isConverting()) {
                            btnActionImg = R.drawable.ic_convert;
                        } else if (as.isEditing()) {
                            btnActionImg = R.drawable.ic_convert;
                        }
                        btnStopImg = R.drawable.ic_stop;
                        btnSettings = R.drawable.ic_settings;
                    } else if (as.isRecording()) {
                        color = Color.RED;
                        sState = as.getString(R.string.record);
                        btnActionImg = R.drawable.ic_pause;
                        btnStopImg = R.drawable.ic_stop;
                        btnSettings = R.drawable.ic_settings;
                    } else if (as.isPlaying()) {
                        color = Color.GREEN;
                        sState = as.getString(R.string.play);
                        btnActionImg = R.drawable.ic_pause;
                        btnStopImg = R.drawable.ic_stop;
                        btnSettings = R.drawable.ic_settings;
                    } else if (as.isConverting()) {
                        color = Color.CYAN;
                        sState = as.getString(R.string.convert);
                        btnActionImg = R.drawable.ic_pause;
                        btnStopImg = R.drawable.ic_stop;
                        btnSettings = R.drawable.ic_settings;
                    } else if (as.isEditing()) {
                        color = Color.CYAN;
                        sState = as.getString(R.string.edit);
                        btnActionImg = R.drawable.ic_pause;
                        btnStopImg = R.drawable.ic_stop;
                        btnSettings = R.drawable.ic_settings;
                    } else if (as.isPreviewing()) {
                        // Preview is the only state that uses a colour resource, and the only one
                        // that swaps the action and stop icons for confirm and cancel.
                        color = as.getResources().getColor(R.color.orange);
                        sState = as.getString(R.string.preview);
                        btnActionImg = R.drawable.ic_valid;
                        btnStopImg = R.drawable.ic_cancel;
                        btnSettings = R.drawable.ic_settings;
                    } else {
                        color = Color.GRAY;
                        sState = as.getString(R.string.ready);
                        btnActionImg = R.drawable.ic_record;
                        btnStopImg = R.drawable.ic_stop;
                        btnSettings = R.drawable.ic_settings;
                    }
                    // The RemoteViews are rebuilt on each refresh, so no action from an earlier
                    // refresh piles up in them.
                    for (int i = 0; i < remoteViews_.length; i++) {
                        // The layout id comes from the instance being replaced, which keeps each
                        // slot tied to its size. This relies on the constructor having filled the
                        // array.
                        remoteViews_[i] = new RemoteViews(as.getPackageName(), remoteViews_[i].getLayoutId());
                        remoteViews_[i].setImageViewResource(R.id.btnAction, btnActionImg);
                        remoteViews_[i].setImageViewResource(R.id.btnStop, btnStopImg);
                        remoteViews_[i].setImageViewResource(R.id.btnSettings, btnSettings);
                        remoteViews_[i].setImageViewResource(R.id.imgActionState, imgActionState);
                        remoteViews_[i].setViewVisibility(R.id.imgActionState, View.VISIBLE);
                        remoteViews_[i].setTextViewText(R.id.name, sFile);
                        remoteViews_[i].setTextColor(R.id.state, color);
                        remoteViews_[i].setTextViewText(R.id.state, sState);
                        // Only the 1x1 layout shows one of action or stop. Idle shows action; any
                        // running activity shows stop. The stop visibility set here is overwritten
                        // further down.
                        if (i == 0) {
                            if (!as.isPlaying() && !as.isRecording() && !as.isPreviewing() && !as.isConverting() && !as.isEditing()) {
                                remoteViews_[i].setViewVisibility(R.id.btnAction, View.VISIBLE);
                                remoteViews_[i].setViewVisibility(R.id.btnStop, View.GONE);
                            } else {
                                remoteViews_[i].setViewVisibility(R.id.btnAction, View.GONE);
                                remoteViews_[i].setViewVisibility(R.id.btnStop, View.VISIBLE);
                            }
                        }
                        remoteViews_[i].setImageViewResource(R.id.btnRecForge, R.drawable.ic_launcher);

                        // The launcher icon opens the main activity with the widget-open action;
                        // the settings button opens the settings activity with its own action.
                        Intent openIntent = new Intent(as.getApplicationContext(), ActivityMain.class);
                        openIntent.setAction(WidgetAudio.ACTION_WIDGET_OPEN);
                        PendingIntent openPendingIntent = PendingIntent.getActivity(
                                as.getApplicationContext(), 0, openIntent, 0);
                        remoteViews_[i].setOnClickPendingIntent(R.id.btnRecForge, openPendingIntent);

                        Intent settingsIntent = new Intent(as.getApplicationContext(), ActivitySettings.class);
                        settingsIntent.setAction(WidgetAudio.ACTION_WIDGET_SETTINGS);
                        PendingIntent settingsPendingIntent = PendingIntent.getActivity(
                                as.getApplicationContext(), 0, settingsIntent, 0);
                        remoteViews_[i].setOnClickPendingIntent(R.id.btnSettings, settingsPendingIntent);

                        // The action and stop buttons send broadcasts to the provider class for
                        // this slot's size, not to an activity.
                        Intent actionIntent = new Intent(as.getApplicationContext(), cClass[i]);
                        actionIntent.setAction(WidgetAudio.ACTION_WIDGET_ACTION);
                        PendingIntent actionPendingIntent = PendingIntent.getBroadcast(
                                as.getApplicationContext(), 0, actionIntent, 0);
                        remoteViews_[i].setOnClickPendingIntent(R.id.btnAction, actionPendingIntent);

                        Intent stopIntent = new Intent(as.getApplicationContext(), cClass[i]);
                        stopIntent.setAction(WidgetAudio.ACTION_WIDGET_STOP);
                        PendingIntent stopPendingIntent = PendingIntent.getBroadcast(
                                as.getApplicationContext(), 0, stopIntent, 0);

                        // The stop button is only usable while something is running or paused
                        if (!as.isPlaying() && !as.isRecording() && !as.isPreviewing() && !as.isConverting() && !as.isEditing() && !as.isPaused()) {
                            remoteViews_[i].setOnClickPendingIntent(R.id.btnStop, null);
                            remoteViews_[i].setViewVisibility(R.id.btnStop, View.GONE);
                        } else {
                            remoteViews_[i].setOnClickPendingIntent(R.id.btnStop, stopPendingIntent);
                            remoteViews_[i].setViewVisibility(R.id.btnStop, View.VISIBLE);
                        }

                        // Each pass pushes all four RemoteViews to their providers, and
                        // updateAppWidget by ComponentName updates every placed instance of that
                        // provider. Slots not yet rebuilt in the current pass still hold the
                        // previous refresh's views until the last pass.
                        try {
                            manager_.updateAppWidget(new ComponentName(as.getApplicationContext(), WidgetAudio4x1.class), remoteViews_[3]);
                            manager_.updateAppWidget(new ComponentName(as.getApplicationContext(), WidgetAudio3x1.class), remoteViews_[2]);
                            manager_.updateAppWidget(new ComponentName(as.getApplicationContext(), WidgetAudio2x1.class), remoteViews_[1]);
                            manager_.updateAppWidget(new ComponentName(as.getApplicationContext(), WidgetAudio1x1.class), remoteViews_[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

}
