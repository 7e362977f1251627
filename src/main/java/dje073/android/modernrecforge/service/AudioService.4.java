package dje073.android.modernrecforge.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.internal.view.ContextThemeWrapper;
import android.util.TypedValue;

import dje073.android.audiorecorderlib.NativeLibRecForge;
import dje073.android.modernrecforge.ActivityMain;
import dje073.android.modernrecforge.ActivityPurchase;
import dje073.android.modernrecforge.R;
import dje073.android.modernrecforge.effects.AudioEffects;
import dje073.android.modernrecforge.utils.AudioConstant;
import dje073.android.modernrecforge.utils.CheapSoundFile;

public class AudioService extends Service implements ActivityPurchase.inAppPurchaseCallback {

    private AudioServiceRemote binder;
    public RemoteCallbackList<IAudioServiceRemoteCallBack> callbacks;
    private ServiceInnerHandler handler;
    private Object mutexCpu;
    private AudioInstance myAudioInstance;
    private Thread thFinalizeRecord;
    /**
     * -1 means no pending action. onStartCommand sets it to 0 together with next_action_intent_.
     */
    private int next_action_ = -1;
    private Intent next_action_intent_ = null;
    private boolean param_preview_audio_out_ = false;
    private int param_id_theme_ = R.style.AppTheme;
    private boolean param_show_notif_ = true;
    private long param_begin_selection_position_ms_ = 0;
    private long param_end_selection_position_ms_ = 0;
    private CheapSoundFile mSoundFile_ = null;
    private Object mutexDb = null;
    private boolean bIsInError_ = false;
    private int iError_ = -1;
    private String sLibError_ = "";
    private long lastSentLightVersionLimitation_ = 0;
    /**
     * -1 means no finalize progress. The crash handler sets it to 100.
     */
    private int iFinalizeProgress = -1;

    private final Runnable mCbNotif = new Runnable() {
        @Override
        public void run() {
            // The check runs when the callback fires, so a delayed post does nothing if an
            // operation has started meanwhile.
            if (myAudioInstance == null) {
                showNotification(R.drawable.ic_mic_white_24dp, R.string.local_service_label, R.string.ready);
            }
        }
    };

    private void showNotification(int drawable, int label, int desc) {
        int iDrawable = drawable;
        String strLabel = (String) getText(label);
        String strDesc = (String) getText(desc);
        // The id must match the one posted in handleCommand, so each update replaces the single
        // service notification instead of adding another.
        int id = 25017;
        boolean bIdle = false;
        // The lite-limit notice keeps its fixed text even when notifications are set to invisible.
        if (drawable == R.drawable.ic_shopping_cart_white_24dp) {
            strDesc = "Lite version limit reached (180 seconds)";
        }
        else {
            // In invisible mode the icon and texts are replaced, and the block below adds no
            // action buttons.
            if (!param_show_notif_) {
                iDrawable = R.drawable.invisible;
                strLabel = (String) getText(R.string.notif_invisible_label);
                strDesc = (String) getText(R.string.notif_invisible_description);
            }
        }
        // The accent color comes from the theme chosen by param_id_theme_, not from the service
        // context. It is used while not recording, and red is used while recording.
        TypedValue typedValue = new TypedValue();
        Context themedContext = new ContextThemeWrapper(getApplicationContext(), param_id_theme_);
        themedContext.getTheme().resolveAttribute(R.attr.ColorAccent, typedValue, true);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(iDrawable)
                        .setWhen(0)
                        .setContentTitle(strLabel)
                        .setContentText(strDesc)
                        .setColor(!isRecording()?typedValue.data:getResources().getColor(android.R.color.holo_red_light));
        if (param_show_notif_) {
            Intent serviceIntentAction = new Intent(this, AudioService.class);
            serviceIntentAction.setClassName(getPackageName(), AudioService.class.getName());
            if (isRecording()) {
                serviceIntentAction.setAction("dje073.android.modernrecforge.service.ACTION_RECORD");
            }
            else if (isPlaying()) {
                serviceIntentAction.setAction("dje073.android.modernrecforge.service.ACTION_PLAY");
            }
            else if (isConverting()) {
                serviceIntentAction.setAction("dje073.android.modernrecforge.service.ACTION_CONVERT");
            }
            else if (isEditing()) {
                serviceIntentAction.setAction("dje073.android.modernrecforge.service.ACTION_EDIT");
            }
            else if (isPreviewing()) {
                serviceIntentAction.setAction("dje073.android.modernrecforge.service.ACTION_PREVIEW");
            }
            else
            {
                serviceIntentAction.setAction("dje073.android.modernrecforge.service.ACTION_RECORD");
            }
            // All service PendingIntents use request code 0. They stay distinct only because their
            // actions differ. FLAG_CANCEL_CURRENT here matters because this intent's action
            // changes with the current state.
            PendingIntent servicePendingIntentAction = PendingIntent.getService(this, 0, serviceIntentAction, PendingIntent.FLAG_CANCEL_CURRENT);

            Intent serviceIntentPause = new Intent(this, AudioService.class);
            serviceIntentPause.setAction("dje073.android.modernrecforge.service.ACTION_PAUSE");
            PendingIntent servicePendingIntentPause = PendingIntent.getService(this, 0, serviceIntentPause, 0);

            Intent serviceIntentStop = new Intent(this, AudioService.class);
            serviceIntentStop.setAction("dje073.android.modernrecforge.service.ACTION_STOP");
            PendingIntent servicePendingIntentStop = PendingIntent.getService(this, 0, serviceIntentStop, 0);
            if (isRecording()) {
                if (isPaused()) {
                    mBuilder.addAction(R.drawable.ic_record, (String) getText(R.string.record), servicePendingIntentAction);
                }
                else {
                    mBuilder.addAction(R.drawable.ic_pause, (String) getText(R.string.pause), servicePendingIntentPause);
                }
                mBuilder.addAction(R.drawable.ic_stop, (String) getText(R.string.stop), servicePendingIntentStop);
            }
            else if (isPlaying()) {
                if (isPaused()) {
                    mBuilder.addAction(R.drawable.ic_play, (String) getText(R.string.play), servicePendingIntentAction);
                }
                else {
                    mBuilder.addAction(R.drawable.ic_pause, (String) getText(R.string.pause), servicePendingIntentPause);
                }
                mBuilder.addAction(R.drawable.ic_stop, (String) getText(R.string.stop), servicePendingIntentStop);
            }
            else if (isConverting()) {
                if (isPaused()) {
                    mBuilder.addAction(R.drawable.ic_convert, (String) getText(R.string.convert), servicePendingIntentAction);
                }
                else {
                    mBuilder.addAction(R.drawable.ic_pause, (String) getText(R.string.pause), servicePendingIntentPause);
                }
                mBuilder.addAction(R.drawable.ic_stop, (String) getText(R.string.stop), servicePendingIntentStop);
            }
            else if (isEditing()) {
                if (isPaused()) {
                    mBuilder.addAction(R.drawable.ic_convert, (String) getText(R.string.edit), servicePendingIntentAction);
                }
                else {
                    mBuilder.addAction(R.drawable.ic_pause, (String) getText(R.string.pause), servicePendingIntentPause);
                }
                mBuilder.addAction(R.drawable.ic_stop, (String) getText(R.string.stop), servicePendingIntentStop);
            }
            else if (isPreviewing()) {
                mBuilder.addAction(R.drawable.ic_valid, (String) getText(android.R.string.ok), servicePendingIntentAction);
                mBuilder.addAction(R.drawable.ic_cancel, (String) getText(android.R.string.cancel), servicePendingIntentStop);
            }
            else {
                mBuilder.addAction(R.drawable.ic_record, (String) getText(R.string.record), servicePendingIntentAction);
                // The idle stop button has no PendingIntent, so tapping it sends nothing.
                mBuilder.addAction(R.drawable.ic_stop, (String) getText(R.string.stop), null);
                bIdle = true;
            }
        }
        Intent resultIntent = new Intent(this, ActivityMain.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(ActivityMain.class);
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_CANCEL_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);
        // While idle the service leaves the foreground but keeps the notification, reposting it
        // under the same id. Any busy state goes through startForeground, which makes it
        // non-dismissable again.
        if (bIdle) {
            stopForeground(false);
            NotificationManager mNotifyMgr =
                    (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
            mNotifyMgr.notify(id, mBuilder.build());
        }
        else {
            startForeground(id, mBuilder.build());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        AudioConstant.setLanguage(this);
        // Every notification built later uses the theme id resolved here.
        param_id_theme_ = AudioConstant.getIdTheme(AudioConstant.getTheme(this));
        super.onCreate();
        // This default handler covers every thread in the process. It marks the service as in
        // error with code -1 and the exception text, and forces finalize progress to 100. It
        // requires handler to be non-null when it runs.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                iFinalizeProgress = 100;
                iError_ = -1;
                sLibError_ = ex.getMessage();
                bIsInError_ = true;
                Message msg = handler.obtainMessage();
                Bundle data = new Bundle();
                data.putInt("iFinalizeProgress", iFinalizeProgress);
                msg.setData(data);
                msg.what = 13;
                // Dropping a still-queued 13 leaves only the newest progress value pending.
                if (handler.hasMessages(13)) {
                    handler.removeMessages(13);
                }
                handler.sendMessage(msg);
            }
        });
        param_preview_audio_out_ = false;
        // -1 means no selection and overrides the 0 from the field declarations.
        param_begin_selection_position_ms_ = -1;
        param_end_selection_position_ms_ = -1;
        callbacks = new RemoteCallbackList<>();
        handler = new ServiceInnerHandler(this);
        binder = new AudioServiceRemote(this);
        mutexDb = new Object();
        mutexCpu = new Object();
        // The CPU timer first fires one second after creation.
        handler.postDelayed(mCbTimerCpu, 1000);
        CheckInAppPurchase();
        // This sends what code 14, the same code the ACTION_WIDGET branch passes to refreshWidget.
        // An earlier queued 14 is dropped first.
        Message msg = handler.obtainMessage();
        Bundle data = new Bundle();
        msg.setData(data);
        msg.what = 14;
        if (handler.hasMessages(14)) {
            handler.removeMessages(14);
        }
        handler.sendMessage(msg);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (thFinalizeRecord != null && thFinalizeRecord.isAlive()) {
                // A recording is still being finalized: ignore the command.
                return START_STICKY;
            }
            if (intent != null && intent.getAction() != null) {
                if (intent.getAction().equalsIgnoreCase("dje073.android.modernrecforge.service.ACTION")) {
                    if (isRecording() || isPlaying() || isConverting() || isEditing() || isPreviewing()) {
                        // A scheduled start, or any ACTION during preview, stores the intent and
                        // next_action_ 0 before stopping. Both are therefore already set when
                        // stopFile runs.
                        if (intent.getBooleanExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_SCHEDULED", false) || isPreviewing()) {
                            next_action_ = 0;
                            next_action_intent_ = intent;
                            stopFile();
                        }
                        else {
                            // Without EXTRA_STOP, the same ACTION toggles pause on the running
                            // operation rather than starting a new one.
                            if (intent.getBooleanExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_STOP", false)) {
                                stopFile();
                            }
                            else {
                                togglePauseFile();
                            }
                        }
                    }
                    else {
                        //start recording
                        startRecordFile(intent);
                    }
                }
                else if (intent.getAction().equalsIgnoreCase("dje073.android.modernrecforge.service.ACTION_RECORD")) {
                    // Resumes only a paused recording. In every other state it starts a recording
                    // with no intent.
                    if (isRecording() && isPaused()) {
                        //Resume
                        setPauseFile(false);
                    }
                    else {
                        startRecordFile();
                    }
                }
                else if (intent.getAction().equalsIgnoreCase("dje073.android.modernrecforge.service.ACTION_PLAY")) {
                    // Play, convert and edit actions only resume a paused operation and never
                    // start one.
                    if (isPlaying() && isPaused()) {
                        //Resume
                        setPauseFile(false);
                    }
                }
                else if (intent.getAction().equalsIgnoreCase("dje073.android.modernrecforge.service.ACTION_CONVERT")) {
                    if (isConverting() && isPaused()) {
                        //Resume
                        setPauseFile(false);
                    }
                }
                else if (intent.getAction().equalsIgnoreCase("dje073.android.modernrecforge.service.ACTION_EDIT")) {
                    if (isEditing() && isPaused()) {
                        //Resume
                        setPauseFile(false);
                    }
                }
                else if (intent.getAction().equalsIgnoreCase("dje073.android.modernrecforge.service.ACTION_PREVIEW")) {
                    // The preview is stopped before recording starts. The confirm button sends
                    // ACTION_PREVIEW because that is the action built for the previewing state.
                    if (isPreviewing()) {
                        //start recording
                        stopFile();
                        startRecordFile();
                    }
                }
                else if (intent.getAction().equalsIgnoreCase("dje073.android.modernrecforge.service.ACTION_PAUSE")) {
                    if (isRecording() || isPlaying() || isConverting() || isEditing() || isPreviewing()) {
                        // The not-paused check makes repeated pause taps no-ops.
                        if (!isPaused()) {
                            setPauseFile(true);
                        }
                    }
                }
                else if (intent.getAction().equalsIgnoreCase("dje073.android.modernrecforge.service.ACTION_STOP")) {
                    if (isRecording() || isPlaying()|| isConverting() || isEditing() || isPreviewing()) {
                        stopFile();
                    }
                }
                else if (intent.getAction().equalsIgnoreCase("dje073.android.modernrecforge.service.ACTION_WIDGET")) {
                    handler.refreshWidget(14);
                }
                // Any intent with a non-null action returns here, so handleCommand only runs for a
                // null intent or action, or after a caught NullPointerException. START_STICKY
                // restarts arrive with a null intent.
                return START_STICKY;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        handleCommand(intent);
        return START_STICKY;
    }


    @Override
    public void onDestroy() {
        // The message holds its own reference to the handler, so it is still delivered after the
        // field is nulled below.
        Message msg = handler.obtainMessage();
        Bundle data = new Bundle();
        msg.setData(data);
        msg.what = 15;
        if (handler.hasMessages(15)) {
            handler.removeMessages(15);
        }
        handler.sendMessage(msg);
        stopServer();
        // The sound file is destroyed and dropped so a later create starts without it.
        if (mSoundFile_ != null) {
            mSoundFile_.Destroy();
            mSoundFile_ = null;
        }
        stopForeground(true);
        NotificationManager mNotifyMgr =
                (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
        // The idle notification was posted with notify after leaving the foreground, so
        // stopForeground(true) alone would not remove it.
        mNotifyMgr.cancelAll();
        // Pending timer callbacks are removed so they cannot run after handler and callbacks are
        // nulled.
        handler.removeCallbacks(mCbTimerCpu);
        handler.removeCallbacks(mCbNotif);
        binder = null;
        callbacks.kill();
        callbacks = null;
        handler = null;
        super.onDestroy();
    }

    private void startServer() {
    }

    private void stopServer() {
    }

    /**
     * Show a notification while this service is running.
     */
    void handleCommand(Intent intent) {
        setParamsDefault(intent);
        // The ready notification is only posted when no audio operation exists. It is posted with
        // notify, not startForeground.
        if (myAudioInstance == null) {
            NotificationCompat.Builder mBuilder;
            if (param_show_notif_) {
                TypedValue typedValue = new TypedValue();
                Context themedContext = new ContextThemeWrapper(getApplicationContext(), param_id_theme_);
                themedContext.getTheme().resolveAttribute(R.attr.ColorAccent, typedValue, true);
                mBuilder =
                        new NotificationCompat.Builder(this)
                                .setSmallIcon(R.drawable.ic_mic_white_24dp)
                                .setWhen(0)
                                .setContentTitle(getText(R.string.local_service_label))
                                .setContentText(getText(R.string.ready))
                                .setColor(typedValue.data);

                Intent serviceIntentAction = new Intent(this, AudioService.class);
                serviceIntentAction.setClassName(getPackageName(), AudioService.class.getName());
                serviceIntentAction.setAction("dje073.android.modernrecforge.service.ACTION_RECORD");
                PendingIntent servicePendingIntentAction = PendingIntent.getService(this, 0, serviceIntentAction, PendingIntent.FLAG_CANCEL_CURRENT);

                mBuilder.addAction(R.drawable.ic_record, (String) getText(R.string.record), servicePendingIntentAction);
                mBuilder.addAction(R.drawable.ic_stop, (String) getText(R.string.stop), null);
            }
            else {
                mBuilder =
                        new NotificationCompat.Builder(this)
                                .setSmallIcon(R.drawable.invisible)
                                .setWhen(0)
                                .setContentTitle(getText(R.string.notif_invisible_label))
                                .setContentText(getText(R.string.notif_invisible_description));
            }

            Intent resultIntent = new Intent(this, ActivityMain.class);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addParentStack(ActivityMain.class);
            stackBuilder.addNextIntent(resultIntent);
            PendingIntent resultPendingIntent =
                    stackBuilder.getPendingIntent(
                            0,
                            PendingIntent.FLAG_CANCEL_CURRENT
                    );
            mBuilder.setContentIntent(resultPendingIntent);
            NotificationManager mNotifyMgr =
                    (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
            mNotifyMgr.notify(25017, mBuilder.build());
            startServer();
        }
    }

    public class AudioInstance implements Runnable {
        private final Object mutex = new Object();
        public int bufferSize = 0;
        private AudioRecord recordInstance;
        private AudioTrack playInstance;
        public ServiceBlockingQueue audioBufferQueue;
        /**
         * These flags are volatile because threads other than the one that writes them read them.
         */
        private volatile boolean isPaused = false, isPlaying = false, isRecording = false, isPreviewing = false, isConverting = false, isEditing = false;
        public NativeLibRecForge recforgeLib;
        private AudioEffects audioEffects_;
        private volatile boolean isDecoderRunning = false;

        /**
         * Each new instance starts with no finalize progress, a cleared lite-limit timestamp and
         * no error state.
         */
        public AudioInstance() {
            iFinalizeProgress = -1;
            lastSentLightVersionLimitation_ = 0;
            resetIsInError();
        }
    }

}
