/*
 * Keeps home-screen widgets of four sizes in step with an AudioService and relays the service's
 * events to its registered remote callbacks. Each message code is dispatched in handleMessage.
 * Most codes call a matching method on every registered listener inside a
 * beginBroadcast/finishBroadcast pair and then call updateWidgets. updateWidgets posts a Runnable
 * back onto this handler's queue. When it runs, the Runnable reads the service state, works out a
 * status colour, label and button icons, rebuilds one RemoteViews per widget size and pushes them
 * through AppWidgetManager. Index 0 to 3 of the two arrays map to the 1x1 through 4x1 widgets.
 */
package app.android.modernrecforge.service;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;

import app.android.modernrecforge.ActivityMain;
import app.android.modernrecforge.ActivitySettings;
import app.android.modernrecforge.ApplicationAudio;
import app.android.modernrecforge.R;
import app.widget.Widget1x1Provider;
import app.widget.Widget2x1Provider;
import app.widget.Widget3x1Provider;
import app.widget.Widget4x1Provider;

import java.lang.ref.WeakReference;

/**
 * The implicit super() call is the no-argument Handler constructor, so the handler binds to the
 * Looper of the thread that creates it. Both handleMessage and the posted widget Runnable run on
 * that thread.
 */
class WidgetUpdateHandler extends Handler {

    /**
     * Held weakly so that queued messages and runnables do not keep the service reachable. get()
     * can therefore return null, and both entry points check for that before using it.
     */
    private final WeakReference<AudioService> serviceRef;

    /**
     * Obtained once from the application context and reused by every widget refresh.
     */
    private final AppWidgetManager appWidgetManager;

    /**
     * One set of views per widget size, in step with providerClasses. Each refresh replaces every
     * entry with a new RemoteViews built from the stored entry's layout id.
     */
    private final RemoteViews[] remoteViews;

    /**
     * Receivers for the action and stop broadcasts of the widget at the same index.
     */
    private final Class<?>[] providerClasses;

    WidgetUpdateHandler(AudioService mService){
        serviceRef = new WeakReference<>(mService);

        // serviceRef.get() cannot be null here because the reference was just created from
        // mService. A null mService makes this line throw NullPointerException.
        appWidgetManager = AppWidgetManager.getInstance(serviceRef.get().getApplicationContext());

        remoteViews = new RemoteViews[4];
        remoteViews[0] = new RemoteViews(serviceRef.get().getPackageName(), R.layout.widgetlayout1x1);
        remoteViews[1] = new RemoteViews(serviceRef.get().getPackageName(), R.layout.widgetlayout2x1);
        remoteViews[2] = new RemoteViews(serviceRef.get().getPackageName(), R.layout.widgetlayout3x1);
        remoteViews[3] = new RemoteViews(serviceRef.get().getPackageName(), R.layout.widgetlayout4x1);

        providerClasses = new Class[4];
        providerClasses[0] = Widget1x1Provider.class;
        providerClasses[1] = Widget2x1Provider.class;
        providerClasses[2] = Widget3x1Provider.class;
        providerClasses[3] = Widget4x1Provider.class;
    }

    /**
     * The refresh is posted instead of run inline, so it runs after the current message finishes
     * and reads the service state as it is at that later moment.
     */
    public void updateWidgets(int iMessage) {

        Runnable UpdateWidgets = new Runnable() {
            @Override
            public void run() {
                // Fetched again inside the Runnable because the service may have been collected
                // between the post and the run.
                AudioService m_AudioService = serviceRef.get();
                if(m_AudioService==null)
                    return;

                // Any purchase state other than 0, 1 or 2 keeps the invisible drawable. For
                // example, state 3 gives R.drawable.invisible, even though the view is still set
                // VISIBLE below.
                int state = R.drawable.invisible;
                int iBufferState = ((ApplicationAudio)m_AudioService.getApplication()).getInAppPurchaseState();
                switch (iBufferState) {
                    case 0:
                        state = R.drawable.ic_valid;
                        break;
                    case 1:
                        state = R.drawable.ic_warning;
                        break;
                    case 2:
                        state = R.drawable.ic_error;
                        break;
                }

                String sName = "";
                String sState;
                // A file name is shown only while some operation flag is set. A service that is
                // only paused, or idle, gets an empty name.
                boolean bAudioMode = ((m_AudioService.isPlaying()) || (m_AudioService.isRecording()) || (m_AudioService.isPreviewing()) || (m_AudioService.isConverting()) || (m_AudioService.isEditing()));
                if (bAudioMode) {
                    String sFileName = m_AudioService.getFileNameShort();
                    sName = (sFileName != null) ? sFileName : "";
                }
                int iColor;
                int btnAction = R.drawable.ic_pause;
                int btnStop = R.drawable.ic_stop;
                // Paused takes priority over every running flag: yellow text and the pause label.
                // The action button shows what resuming would do, checked in the order play,
                // record, preview, then convert or edit. A pause with no flag set falls back to
                // the record icon.
                if(m_AudioService.isPaused()){
                    iColor = Color.YELLOW;
                    sState = m_AudioService.getString(R.string.pause);
                    if(m_AudioService.isPlaying())
                        btnAction = R.drawable.ic_play;
                    else if(m_AudioService.isRecording())
                        btnAction = R.drawable.ic_record;
                    else if(m_AudioService.isPreviewing())
                        btnAction = R.drawable.ic_preview;
                    else if ((m_AudioService.isConverting())||(m_AudioService.isEditing()))
                        btnAction = R.drawable.ic_convert;
                    else
                        btnAction = R.drawable.ic_record;
                }else{
                    // When not paused, the first true flag wins, in the order recording, playing,
                    // converting, editing, previewing. For example, if recording and playing are
                    // both true, the result is red and the record label. Only previewing swaps the
                    // icons to cancel and valid. Idle gives gray "ready" with a record button.
                    if(m_AudioService.isRecording()){
                        iColor = Color.RED;
                        sState = m_AudioService.getString(R.string.record);
                    }else if(m_AudioService.isPlaying()){
                        iColor = Color.GREEN;
                        sState = m_AudioService.getString(R.string.play);
                    }else if(m_AudioService.isConverting()){
                        iColor = Color.CYAN;
                        sState = m_AudioService.getString(R.string.convert);
                    }else if(m_AudioService.isEditing()){
                        iColor = Color.CYAN;
                        sState = m_AudioService.getString(R.string.edit);
                    }else if(m_AudioService.isPreviewing()){
                        iColor = m_AudioService.getResources().getColor(R.color.orange);
                        sState = m_AudioService.getString(R.string.preview);
                        btnStop = R.drawable.ic_cancel;
                        btnAction = R.drawable.ic_valid;
                    }else{
                        iColor = Color.GRAY;
                        sState = m_AudioService.getString(R.string.ready);
                        btnAction = R.drawable.ic_record;
                    }
                }

                for (int i =0; i < remoteViews.length; i++) {
                    // A new RemoteViews is built each time because RemoteViews keeps every setter
                    // call as an action. Reusing the old object would replay earlier runs' actions
                    // alongside the new ones.
                    remoteViews[i] = new RemoteViews(m_AudioService.getPackageName(), remoteViews[i].getLayoutId());
                    remoteViews[i].setImageViewResource(R.id.btnAction, btnAction);
                    remoteViews[i].setImageViewResource(R.id.btnStop, btnStop);
                    remoteViews[i].setImageViewResource(R.id.btnSettings, R.drawable.ic_settings);
                    remoteViews[i].setImageViewResource(R.id.imgActionState, state);
                    remoteViews[i].setViewVisibility(R.id.imgActionState, View.VISIBLE);
                    remoteViews[i].setTextViewText(R.id.name, sName);
                    remoteViews[i].setTextColor(R.id.state, iColor);
                    remoteViews[i].setTextViewText(R.id.state, sState);
                    // Only the 1x1 layout swaps its buttons: while an operation is active the
                    // action button is hidden and stop is shown, and otherwise the reverse. The
                    // stop visibility is set again further down for every size.
                    if(i==0){
                        if((m_AudioService.isPlaying())||(m_AudioService.isRecording())||(m_AudioService.isPreviewing())||(m_AudioService.isConverting())||(m_AudioService.isEditing())){
                            remoteViews[i].setViewVisibility(R.id.btnAction, View.GONE);
                            remoteViews[i].setViewVisibility(R.id.btnStop, View.VISIBLE);
                        }else{
                            remoteViews[i].setViewVisibility(R.id.btnAction, View.VISIBLE);
                            remoteViews[i].setViewVisibility(R.id.btnStop, View.GONE);
                        }
                    }

                    remoteViews[i].setImageViewResource(R.id.btnRecForge, R.mipmap.ic_launcher);

                    // Tapping the launcher icon opens ActivityMain. All four pending intents use
                    // request code 0, so they are told apart by component and action, which are
                    // part of Intent matching.
                    Intent intentActivityMain = new Intent(m_AudioService.getApplicationContext(), ActivityMain.class);
                    intentActivityMain.setAction("dje073.android.audiowidget.WidgetAudio.ACTION_WIDGET_OPEN");
                    PendingIntent pendingActivityMain = PendingIntent.getActivity(m_AudioService.getApplicationContext(), 0, intentActivityMain, PendingIntent.FLAG_IMMUTABLE);
                    remoteViews[i].setOnClickPendingIntent(R.id.btnRecForge, pendingActivityMain);
                    
                    Intent intentActivitySettings = new Intent(m_AudioService.getApplicationContext(), ActivitySettings.class);
                    intentActivitySettings.setAction("dje073.android.audiowidget.WidgetAudio.ACTION_WIDGET_SETTINGS");
                    // Only this pending intent passes FLAG_UPDATE_CURRENT. The others are created
                    // with FLAG_IMMUTABLE alone.
                    PendingIntent pendingActivitySettings = PendingIntent.getActivity(m_AudioService.getApplicationContext(), 0, intentActivitySettings, PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
                    remoteViews[i].setOnClickPendingIntent(R.id.btnSettings, pendingActivitySettings);

                    // The broadcast is addressed to the provider class of this widget size, so the
                    // provider of the tapped size receives the action.
                    Intent intentServiceAction = new Intent(m_AudioService.getApplicationContext(), providerClasses[i]);
                    intentServiceAction.setAction("dje073.android.audiowidget.WidgetAudio.ACTION_WIDGET_ACTION");
                    PendingIntent pendingServiceAction = PendingIntent.getBroadcast(m_AudioService.getApplicationContext(), 0, intentServiceAction, PendingIntent.FLAG_IMMUTABLE);
                    remoteViews[i].setOnClickPendingIntent(R.id.btnAction, pendingServiceAction);

                    Intent intentServiceStop = new Intent(m_AudioService.getApplicationContext(), providerClasses[i]);
                    intentServiceStop.setAction("dje073.android.audiowidget.WidgetAudio.ACTION_WIDGET_STOP");
                    PendingIntent pendingServiceStop = PendingIntent.getBroadcast(m_AudioService.getApplicationContext(), 0, intentServiceStop, PendingIntent.FLAG_IMMUTABLE);
                    // Stop is wired and shown whenever an operation is active or the service is
                    // paused, and is cleared and hidden otherwise. This overrides the 1x1 choice
                    // above. For example, paused with no flag set leaves both the action and stop
                    // buttons visible on the 1x1 widget.
                    if((m_AudioService.isPlaying())||(m_AudioService.isRecording())||(m_AudioService.isPreviewing())||(m_AudioService.isConverting())||(m_AudioService.isEditing())||(m_AudioService.isPaused())) {
                        remoteViews[i].setOnClickPendingIntent(R.id.btnStop, pendingServiceStop);
                        remoteViews[i].setViewVisibility(R.id.btnStop, View.VISIBLE);
                    }else{
                        remoteViews[i].setOnClickPendingIntent(R.id.btnStop, null);
                        remoteViews[i].setViewVisibility(R.id.btnStop, View.GONE);
                    }

                    // This block sits inside the loop, so on pass i the entries after i still hold
                    // the previous run's views. After the last pass every size has received its
                    // rebuilt views. updateAppWidget with a ComponentName updates every placed
                    // instance of that provider.
                    try {
                        //Update widget 4x1
                        appWidgetManager.updateAppWidget(new ComponentName(m_AudioService.getApplicationContext(),Widget4x1Provider.class),remoteViews[3]);
                        //Update widget 3x1
                        appWidgetManager.updateAppWidget(new ComponentName(m_AudioService.getApplicationContext(), Widget3x1Provider.class), remoteViews[2]);
                        //Update widget 2x1
                        appWidgetManager.updateAppWidget(new ComponentName(m_AudioService.getApplicationContext(),Widget2x1Provider.class),remoteViews[1]);
                        //Update widget 1x1
                        appWidgetManager.updateAppWidget(new ComponentName(m_AudioService.getApplicationContext(),Widget1x1Provider.class),remoteViews[0]);
                    }
                    catch(Exception ex){
                        // The exception is only printed, so a failed push does not stop the later
                        // passes of the loop.
                        ex.printStackTrace();
                    }
                }
            }
        };
        // Queued on this handler, so the widget work runs on the same thread as handleMessage.
        post(UpdateWidgets);
    }

    /**
     * Returns early if the service is gone, has no callback list, or the message is null. Codes 14
     * and 15 only refresh the widgets, codes 17 to 19 only notify listeners, and the other handled
     * codes do both. Codes not listed fall through to super.
     */
    @Override
    public void handleMessage(Message msg){
        AudioService m_AudioService = serviceRef.get();
        if(m_AudioService == null)
            return;
        if(m_AudioService.callbacks==null)
            return;
        if(msg==null)
            return;
        try {
            int N;
            switch (msg.what) {
                case 5:
                    // beginBroadcast returns the listener count, and it must be followed by
                    // finishBroadcast before the next beginBroadcast. Otherwise RemoteCallbackList
                    // throws IllegalStateException.
                    N = m_AudioService.callbacks.beginBroadcast();
                    for (int i = 0; i < N; i++) {
                        m_AudioService.callbacks.getBroadcastItem(i).onPlay();
                    }
                    m_AudioService.callbacks.finishBroadcast();
                    updateWidgets(5);
                    break;
                case 6:
                    N = m_AudioService.callbacks.beginBroadcast();
                    for (int i = 0; i < N; i++) {
                        m_AudioService.callbacks.getBroadcastItem(i).onPause();
                    }
                    m_AudioService.callbacks.finishBroadcast();
                    updateWidgets(6);
                    break;
                case 7:
                    N = m_AudioService.callbacks.beginBroadcast();
                    for (int i = 0; i < N; i++) {
                        m_AudioService.callbacks.getBroadcastItem(i).onRecordStart();
                    }
                    m_AudioService.callbacks.finishBroadcast();
                    updateWidgets(7);
                    break;
                case 8:
                    N = m_AudioService.callbacks.beginBroadcast();
                    for (int i = 0; i < N; i++) {
                        m_AudioService.callbacks.getBroadcastItem(i).onRecordStop();
                    }
                    m_AudioService.callbacks.finishBroadcast();
                    updateWidgets(8);
                    break;
                case 4:
                    N = m_AudioService.callbacks.beginBroadcast();
                    // Read once before the loop. The widgets refresh only when the value is 0, so
                    // ordinary progress ticks do not rebuild them. A missing key also reads as 0
                    // and triggers a refresh.
                    int iProgressValue1 = msg.getData().getInt("iFinalizeProgress");
                    for (int i = 0; i < N; i++) {
                        m_AudioService.callbacks.getBroadcastItem(i).onProgress(iProgressValue1);
                    }
                    m_AudioService.callbacks.finishBroadcast();
                    if(iProgressValue1==0)
                        updateWidgets(4);
                    break;
                case 9:
                    N = m_AudioService.callbacks.beginBroadcast();
                    for (int i = 0; i < N; i++) {
                        m_AudioService.callbacks.getBroadcastItem(i).onRecordPause();
                    }
                    m_AudioService.callbacks.finishBroadcast();
                    updateWidgets(9);
                    break;
                case 10:
                    N = m_AudioService.callbacks.beginBroadcast();
                    for (int i = 0; i < N; i++) {
                        m_AudioService.callbacks.getBroadcastItem(i).onStop();
                    }
                    m_AudioService.callbacks.finishBroadcast();
                    updateWidgets(10);
                    break;
                case 11:
                    N = m_AudioService.callbacks.beginBroadcast();
                    for (int i = 0; i < N; i++) {
                        m_AudioService.callbacks.getBroadcastItem(i).onRecordResume();
                    }
                    m_AudioService.callbacks.finishBroadcast();
                    updateWidgets(11);
                    break;
                case 12:
                    N = m_AudioService.callbacks.beginBroadcast();
                    for (int i = 0; i < N; i++) {
                        m_AudioService.callbacks.getBroadcastItem(i).onError();
                    }
                    m_AudioService.callbacks.finishBroadcast();
                    updateWidgets(12);
                    break;
                case 16:
                    N = m_AudioService.callbacks.beginBroadcast();
                    for (int i = 0; i < N; i++) {
                        m_AudioService.callbacks.getBroadcastItem(i).onCompleted();
                    }
                    m_AudioService.callbacks.finishBroadcast();
                    updateWidgets(16);
                    break;
                case 13:
                    N = m_AudioService.callbacks.beginBroadcast();
                    for (int i = 0; i < N; i++) {
                        // Read on each pass; each listener receives onProgress before onStarted.
                        int iStartProgress = msg.getData().getInt("iFinalizeProgress");
                        m_AudioService.callbacks.getBroadcastItem(i).onProgress(iStartProgress);
                        m_AudioService.callbacks.getBroadcastItem(i).onStarted();
                    }
                    m_AudioService.callbacks.finishBroadcast();
                    updateWidgets(13);
                    break;
                case 14:
                    updateWidgets(14);
                    break;
                case 15:
                    updateWidgets(15);
                    break;
                case 17:
                    N = m_AudioService.callbacks.beginBroadcast();
                    // Sent as a position, not as progress, and the widgets are not refreshed.
                    int iProgressValue = msg.getData().getInt("iMetadataProgress");
                    for (int i = 0; i < N; i++) {
                        m_AudioService.callbacks.getBroadcastItem(i).onPositionChanged(iProgressValue);
                    }
                    m_AudioService.callbacks.finishBroadcast();
                    break;
                case 18:
                    N = m_AudioService.callbacks.beginBroadcast();
                    for (int i = 0; i < N; i++) {
                        int iToast = msg.getData().getInt("iToast");
                        // getString returns null when the key is absent, and that null is passed
                        // on to listeners unchanged.
                        String sToast = msg.getData().getString("sToast");
                        m_AudioService.callbacks.getBroadcastItem(i).onTrackChanged(iToast, sToast);
                    }
                    m_AudioService.callbacks.finishBroadcast();
                    break;
                case 19:
                    N = m_AudioService.callbacks.beginBroadcast();
                    for (int i = 0; i < N; i++) {
                        m_AudioService.callbacks.getBroadcastItem(i).onBuffering();
                    }
                    m_AudioService.callbacks.finishBroadcast();
                    break;
            }
            // The base Handler's handleMessage does nothing, so this call has no visible effect.
            super.handleMessage(msg);
        }
        catch(Exception ex){
            // A listener call can throw midway, for example with a RemoteException from a dead
            // binder, leaving the broadcast open. finishBroadcast closes it so the next message's
            // beginBroadcast does not fail.
            ex.printStackTrace();
            try {
                // If no broadcast was open when the exception occurred, this call throws
                // IllegalStateException, which is swallowed here.
                m_AudioService.callbacks.finishBroadcast();
            } catch (IllegalStateException ignored) {
            }
        }
    }
}
