package dje073.android.modernrecforge.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaRecorder;
import dje073.android.modernrecforge.ActivityPurchase;
import dje073.android.modernrecforge.ApplicationAudio;
import dje073.android.modernrecforge.R;
import dje073.android.modernrecforge.utils.AudioConstant;
import dje073.android.modernrecforge.utils.CheapSoundFile;
import java.util.Map;

/**
 * Service that runs one AudioInstance at a time (record, preview, play, convert or edit), with its
 * own worker threads. It also receives the in-app inventory result.
 */
public class AudioService extends Service implements ActivityPurchase.inAppPurchaseCallback {
    // Callback
    private ServiceInnerHandler handler;

    // Audio instance object
    private AudioInstance myAudioInstance;
    // The audio instance thread
    private Thread thAudioInstance;
    // Objects needed to close record file
    private FinalizeRecord myFinalizeRecord;
    private Thread thFinalizeRecord;
    // Objects needed to manage record buffer
    private BufferEncode myBufferEncode;
    private Thread thBufferEncode;

    // Cancel Notification callback
    private final Runnable mCbNotif =new Runnable() {
        // Posted 2 s after a "stop" notification. It switches to "ready" only if no new instance
        // started in the meantime; otherwise the current notification stays.
        public void run() {
            if(myAudioInstance == null) {
                showNotification(R.drawable.ic_mic_white_24dp, R.string.local_service_label, R.string.ready);
            }
        }
    };

    // Action to run after stopping current running program
    private int next_action_ = -1;
    // Intent to run after stopping current running program
    private Intent next_action_intent_ = null;

    // == Common variables class ==
    // == Conversion parameters ==
    private int param_convert_codec = -1;
    private int param_convert_frequence = -1;
    private int param_convert_config = -1;
    private int param_convert_bitrate = -1;
    private boolean param_convert_auto = false;
    private boolean param_convert_delete = false;
    // == Recording parameters ==
    private String param_record_folder_ = "";
    private int param_record_filename_encoding_ = -1;
    private int param_record_frequence_ = -1;
    private boolean param_record_force_hardware_frequence_compat_ = true;
    private int param_record_format_ = -1;
    private int param_record_config_ = -1;
    private int param_record_bitrate_ = -1;
    private int param_record_source_ = -1;
    private float param_record_gain_value_ = 0;
    private boolean param_record_skip_silence_ = false;
    private float param_record_skip_silence_threshold_ = 0;
    private long param_record_skip_silence_time_before_ = 0;
    private long param_record_skip_silence_time_after_ = 0;
    private long param_record_time_limit_ = 0;
    private boolean param_record_effect_ns_ = false;
    private boolean param_record_effect_aec_ = false;
    private boolean param_record_effect_agc_ = false;
    // == Playing parameters ==
    private float param_play_tempo_value_ = 0;
    private float param_play_pitch_value_ = 0;
    private float param_play_rate_value_ = 0;
    private boolean param_play_speech_value_ = false;
    private boolean param_play_loop_ = false;
    private boolean param_invert_selection_ = false;
    private boolean param_preview_audio_out_ = false;
    // == General parameters ==
    private boolean param_is_lite_version_ = true;
    private boolean param_show_notif_ = true;
    private boolean param_write_metadata_ = true;
    private String param_metadata_artist_ = "";
    private String param_metadata_album_ = "";
    private String param_metadata_comment_ = "";
    private String param_metadata_cover_ = "";
    // == Play and Rec interface parameters ==
    private long param_begin_selection_position_ms_ = 0;
    private long param_end_selection_position_ms_ = 0;


    // Playing and recording variables
    private CheapSoundFile mSoundFile_ = null;
    /**
     * A byte offset, not milliseconds: setPlayingPosition2 fills it through getBytesFromTime.
     */
    private long nbDone_ = 0;
    private long nbDoneSmooth_ = 0;
    private boolean bIsEof_ = false;
    private boolean bIsConvertInterrupted_ = false;
    private boolean bIsEditInterrupted_ = false;
    // Tell the player to stop
    private boolean bRequestEnd_ = false;

    // Pub functions

    // Play file with specific intent
    public synchronized void initPlayFile(String fileName)
    {
        Intent i = new Intent();
        i.putExtra("pref_notif", param_show_notif_);
        i.putExtra("pref_metadata", param_write_metadata_);
        i.putExtra("pref_metadata_artist", param_metadata_artist_);
        i.putExtra("pref_metadata_album", param_metadata_album_);
        i.putExtra("pref_metadata_comment", param_metadata_comment_);
        i.putExtra("pref_metadata_cover", param_metadata_cover_);
        i.putExtra("audiooutvalue", param_preview_audio_out_);
        i.putExtra("lastfile", fileName);
        // Always starts from the beginning. The cast makes the extra a long rather than an int.
        i.putExtra("playatposition", (long)0);
        i.putExtra("tempovalue", param_play_tempo_value_);
        i.putExtra("pitchvalue", param_play_pitch_value_);
        i.putExtra("ratevalue", param_play_rate_value_);
        i.putExtra("speechvalue", param_play_speech_value_);
        i.putExtra("loopvalue", param_play_loop_);
        i.putExtra("invertvalue", param_invert_selection_);

        initPlayFile(i);
    }

    // Get record intent from local variables
    public Intent getRecordIntent()
    {
        Intent i = new Intent();
        i.putExtra("pref_notif", param_show_notif_);
        i.putExtra("pref_metadata", param_write_metadata_);
        i.putExtra("pref_metadata_artist", param_metadata_artist_);
        i.putExtra("pref_metadata_album", param_metadata_album_);
        i.putExtra("pref_metadata_comment", param_metadata_comment_);
        i.putExtra("pref_metadata_cover", param_metadata_cover_);
        i.putExtra("audiooutvalue", param_preview_audio_out_);
        String folder = param_record_folder_;
        // A fresh name is generated on every call, so each record intent points to a new file.
        String fileName = AudioConstant.getNewRecordingName(AudioService.this, param_record_filename_encoding_);
        i.putExtra("lastfile", folder + "/" + fileName);
        i.putExtra("pref_frequency", param_record_frequence_);
        i.putExtra("pref_force_hardware_frequency_compat", param_record_force_hardware_frequence_compat_);
        i.putExtra("pref_bitrate", param_record_bitrate_);
        // Both keys carry the same value. The reader takes pref_quality when the encoding is 3 and
        // pref_bitrate otherwise.
        i.putExtra("pref_quality", param_record_bitrate_);
        i.putExtra("pref_format", param_record_format_);
        i.putExtra("pref_conf", param_record_config_);
        i.putExtra("pref_source", param_record_source_);
        i.putExtra("recordatend", false);
        i.putExtra("gainvalue", param_record_gain_value_);
        i.putExtra("skipsilencevalue", param_record_skip_silence_);
        // Threshold is truncated to int.
        i.putExtra("skipsilencethresholdvalue", (int)param_record_skip_silence_threshold_);
        // Milliseconds to whole seconds, and the reader multiplies back by 1000. For example 2500
        // ms becomes 2, then 2000 ms, so the sub-second part is lost.
        i.putExtra("skipsilencebeforevalue", (int)(param_record_skip_silence_time_before_ / 1000));
        i.putExtra("skipsilenceaftervalue", (int)(param_record_skip_silence_time_after_ / 1000));
        i.putExtra("recordingtimelimitvalue", (long)param_record_time_limit_);
        i.putExtra("effectsns", param_record_effect_ns_);
        i.putExtra("effectsaec", param_record_effect_aec_);
        i.putExtra("effectsagc", param_record_effect_agc_);
        // Conversion extras are added only with auto convert. Without them the reader's default
        // leaves pref_auto_convert false.
        if(param_convert_auto) {
            i.putExtra("pref_auto_convert", param_convert_auto);
            i.putExtra("pref_convert_codec", param_convert_codec);
            i.putExtra("pref_convert_frequence", param_convert_frequence);
            i.putExtra("pref_convert_configuration", param_convert_config);
            i.putExtra("pref_convert_bitrate", param_convert_bitrate);
            i.putExtra("pref_convert_quality", param_convert_bitrate);
            i.putExtra("pref_convert_delete", param_convert_delete);
        }

        return i;
    }

    // Record file with local variables
    public void startRecordFile()
    {
        startRecordFile(getRecordIntent());
    }

    // Set parameters from private variable
    public synchronized void updateParamsRecordFolder(String folder)
    {
        param_record_folder_ = folder;
    }

    // Set parameters from record intent
    public void updateParamsRecord(Intent i)
    {
        // Set parameters from intent
        if(setParamsDefault(i))
        {
            param_record_folder_ = i.getStringExtra("lastfile");
            param_record_source_ = i.getIntExtra("pref_source", MediaRecorder.AudioSource.MIC);
            param_record_frequence_ = i.getIntExtra("pref_frequency", 44100);
            param_record_force_hardware_frequence_compat_ = i.getBooleanExtra("pref_force_hardware_frequency_compat", true);
            param_record_format_ = i.getIntExtra("pref_format", 2);
            param_record_config_ = i.getIntExtra("pref_conf", 1);
            param_record_filename_encoding_ = i.getIntExtra("pref_encoding", 1);
            // Encoding 3 reads pref_quality (default 7); any other encoding reads pref_bitrate
            // (default 128).
            if(param_record_filename_encoding_ == 3)
                param_record_bitrate_ = i.getIntExtra("pref_quality", 7);
            else
                param_record_bitrate_ = i.getIntExtra("pref_bitrate", 128);
            param_record_gain_value_ = (float)i.getFloatExtra("gainvalue", 0);
            // Only apply a gain within [-20, 20]
            if(param_record_gain_value_ >= -20 && param_record_gain_value_ <= 20)
                setGain(param_record_gain_value_);
            else
                setGain(0);
            // Defaults when extras are absent: no skipping, threshold -15, 2 s before and after.
            setSkipSilence(i.getBooleanExtra("skipsilencevalue", false));
            setSkipSilenceThreshold(i.getIntExtra("skipsilencethresholdvalue", -15));
            // Cast to long before multiplying so large second counts cannot overflow int. The
            // default 2 gives 2000 ms.
            setSkipSilenceTimeBeforeMs((long)i.getIntExtra("skipsilencebeforevalue", 2) * (long)1000);
            setSkipSilenceTimeAfterMs((long)i.getIntExtra("skipsilenceaftervalue", 2) * (long)1000);
            setRecordingTimeLimit((long)i.getLongExtra("recordingtimelimitvalue", 0));
            setAcousticEchoCanceler(i.getBooleanExtra("effectsaec", false));
            setNoiseSuppressor(i.getBooleanExtra("effectsns", false));
            param_convert_auto = i.getBooleanExtra("pref_auto_convert", false);
            if(param_convert_auto) {
                param_convert_codec = i.getIntExtra("pref_convert_codec", 2);
                param_convert_frequence = i.getIntExtra("pref_convert_frequence", 44100);
                param_convert_config = i.getIntExtra("pref_convert_configuration", 1);
                // Same key choice as the record bitrate: codec 3 uses quality, others use bitrate.
                if(param_convert_codec == 3)
                    param_convert_bitrate = i.getIntExtra("pref_convert_quality", 7);
                else
                    param_convert_bitrate = i.getIntExtra("pref_convert_bitrate", 128);
                param_convert_delete = i.getBooleanExtra("pref_convert_delete", false);
            }
        }
    }

    // Convert file with specific file name
    public void startConvertFile(String fileName)
    {
        Intent i = new Intent();
        i.putExtra("pref_notif", param_show_notif_);
        i.putExtra("pref_metadata", param_write_metadata_);
        i.putExtra("pref_metadata_artist", param_metadata_artist_);
        i.putExtra("pref_metadata_album", param_metadata_album_);
        i.putExtra("pref_metadata_comment", param_metadata_comment_);
        i.putExtra("pref_metadata_cover", param_metadata_cover_);
        i.putExtra("audiooutvalue", param_preview_audio_out_);
        // pref_convert_file is the source. lastfile is the output name derived from the source and
        // the codec.
        i.putExtra("pref_convert_file", fileName);
        i.putExtra("pref_convert_frequence", param_convert_frequence);
        i.putExtra("pref_convert_configuration", param_convert_config);
        // Only one of the two keys is set here, chosen by codec, matching what updateParamsRecord
        // reads back.
        if(param_convert_codec == 3)
            i.putExtra("pref_convert_quality", param_convert_bitrate);
        else
            i.putExtra("pref_convert_bitrate", param_convert_bitrate);
        i.putExtra("pref_convert_delete", param_convert_delete);
        i.putExtra("lastfile", AudioConstant.getConvertName(getApplicationContext(), fileName, param_convert_codec));

        startConvertFile(i);
    }

    // Record file with specific intent
    synchronized public void startRecordFile(Intent i)
    {
        // Init parameters
        setParamsRecord(i);

        // Init audio instance object
        myAudioInstance = new AudioInstance();
        // Put it in a thread
        thAudioInstance = new Thread(myAudioInstance);
        // Then start it
        thAudioInstance.start();
        // Clean old data
        if (mSoundFile_ != null) {
            mSoundFile_.Destroy();
            mSoundFile_ = null;
        }

        // Same flags as preview except the first argument; convert and edit pass (true, false,
        // false).
        initCheapSoundFile(false,true,true);
        myAudioInstance.setRecording(true);

        // Notify user
        showNotification();

        // Init buffer objects
        myBufferEncode = new BufferEncode();
        // The buffer thread starts last, after mSoundFile_ and the mode flag are in place.
        thBufferEncode = new Thread(myBufferEncode);
        thBufferEncode.start();
    }

    // Preview file with specific intent
    synchronized public void startPreviewFile(Intent i)
    {
        // Init parameters
        setParamsRecord(i);

        // Init audio instance object
        myAudioInstance = new AudioInstance();
        // Put it in a thread
        thAudioInstance = new Thread(myAudioInstance);
        // Then start it
        thAudioInstance.start();
        // Clean old data
        if (mSoundFile_ != null) {
            mSoundFile_.Destroy();
            mSoundFile_ = null;
        }

        initCheapSoundFile(true, true, true);

        // Start checking sound
        myAudioInstance.setPreviewing(true);

        // Notify user
        showNotification();

        // Init buffer objects
        myBufferEncode = new BufferEncode();
        thBufferEncode = new Thread(myBufferEncode);
        thBufferEncode.start();
    }

    // Convert file with specific intent
    synchronized public void startConvertFile(Intent i)
    {
        // First init parameters
        setParamsConvert(i);

        // Then init audio instance object
        myAudioInstance = new AudioInstance();
        // Put it in a thread
        thAudioInstance = new Thread(myAudioInstance);
        // Then start it
        thAudioInstance.start();
        // Clean old data
        if (mSoundFile_ != null) {
            mSoundFile_.Destroy();
            mSoundFile_ = null;
            // These resets happen only when an older sound file existed. Otherwise the previous
            // values are kept.
            param_preview_audio_out_ = false;
            param_begin_selection_position_ms_ = -1;
            param_end_selection_position_ms_ = -1;
        }

        // Get sound data from parameter file
        initCheapSoundFile(true, false, false);

        // Start converting
        myAudioInstance.setConverting(true);

        // Notify user
        showNotification();

        // Init buffer objects
        myBufferEncode = new BufferEncode();
        thBufferEncode = new Thread(myBufferEncode);
        thBufferEncode.start();
    }

    // Edit file with specific intent
    synchronized public void startEditFile(Intent i)
    {
        // First init parameters
        setParamsEdit(i);

        // Then init audio instance object
        myAudioInstance = new AudioInstance();
        // Put it in a thread
        thAudioInstance = new Thread(myAudioInstance);
        // Then start it
        thAudioInstance.start();
        // Clean old data
        if (mSoundFile_ != null) {
            mSoundFile_.Destroy();
            mSoundFile_ = null;
            param_preview_audio_out_ = false;
            param_begin_selection_position_ms_ = -1;
            param_end_selection_position_ms_ = -1;
        }

        // Get sound data from parameter file
        initCheapSoundFile(true, false, false);

        // Start editing
        myAudioInstance.setEditing(true);

        // Notify user
        showNotification();

        // Init buffer objects
        myBufferEncode = new BufferEncode();
        thBufferEncode = new Thread(myBufferEncode);
        thBufferEncode.start();
    }

    // Set playing position to milliseconds
    public void setPlayingPosition2(long nbMs_)
    {
        // Instance is running
        if(myAudioInstance != null)
            myAudioInstance.setPlayingPosition2(nbMs_);
        else {
            // With no running instance, the position is clamped to [0, total] and stored for the
            // next start. For example -500 becomes 0, and a value past the end becomes the total
            // time.
            nbMs_ = Math.max(0, nbMs_);
            if (nbMs_ > getTotalPlayingTime())
                nbMs_ = getTotalPlayingTime();
            // Restarts the smoothed counter so it does not lag behind the new position.
            nbDoneSmooth_ = 0;
            nbDone_ = getBytesFromTime(nbMs_);
        }
    }

    // Pause / unpause
    public void togglePauseFile()
    {
        if(myAudioInstance != null)
            myAudioInstance.setPaused(!myAudioInstance.isPaused());

        // Refreshed even without an instance, which shows "stop" and then "ready" 2 s later.
        showNotification();
    }

    // Set pause state
    public void setPauseFile(boolean bPause)
    {
        if(myAudioInstance != null)
            myAudioInstance.setPaused(bPause);

        showNotification();
    }

    // Stop
    public void stopFile()
    {
        if(myAudioInstance != null && (myAudioInstance.isRecording() ||
                myAudioInstance.isConverting() || myAudioInstance.isEditing() || myAudioInstance.isPlaying())) {
            // Stopping before end of file marks the conversion as interrupted.
            if (myAudioInstance.isConverting() && !bIsEof_) {
                bIsConvertInterrupted_ = true;
            }
            if (myAudioInstance.isEditing() && !bIsEof_) {
                bIsEditInterrupted_ = true;
            }

            // Put it in a thread
            if (thFinalizeRecord == null || !thFinalizeRecord.isAlive()) {
                myFinalizeRecord = new FinalizeRecord();
                thFinalizeRecord = new Thread(myFinalizeRecord);

                // Then start it
                thFinalizeRecord.start();
            }
        }

        // The preview stop runs on the calling thread and blocks it. It waits up to 50 × 100 ms =
        // 5 s for the buffer thread, then without limit for the audio thread.
        if(myAudioInstance != null && myAudioInstance.isPreviewing()) {
            // Stop recording
            myBufferEncode.setState(0);
            thBufferEncode.interrupt();

            // Waiting thread to end
            final int nNbCycles = 50;
            int nBoucle = 0;
            while(thBufferEncode != null && thBufferEncode.isAlive() && nBoucle < nNbCycles)
            {
                nBoucle++;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // The interrupt is swallowed and the wait loop continues.
                    e.printStackTrace();
                }
            }
            // References are dropped even if the buffer thread is still alive after 5 s.
            thBufferEncode = null;
            myBufferEncode = null;
            // Clearing preview lets the audio instance thread end; the next loop waits for it with
            // no cycle limit.
            myAudioInstance.setPreviewing(false);

            // Stop main thread
            while(thAudioInstance != null && thAudioInstance.isAlive())
            {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Clean everything
            synchronized (this)
            {
                // Done under the service lock so this cannot interleave with the synchronized
                // start methods.
                thAudioInstance = null;
                myAudioInstance = null;

                // Notify user
                showNotification();

                // Next action is known
                if(next_action_ == 0) {
                    // startRecordFile is synchronized on the service, so this thread waits until
                    // the cleanup block exits before restarting.
                    new Thread(new Runnable() {
                        public void run() {
                            // Update filename with new timestamp
                            String sFile = next_action_intent_.getStringExtra("lastfile");
                            // The name is refreshed only when the path has both "/" and "."; the
                            // text after the last "." picks the encoding for the new name.
                            if(sFile != null && sFile.lastIndexOf("/") != -1 && sFile.lastIndexOf(".") != -1) {
                                next_action_intent_.removeExtra("lastfile");
                                next_action_intent_.putExtra("lastfile", sFile.substring(0, sFile.lastIndexOf("/")) +
                                        "/" + AudioConstant.getNewRecordingName(AudioService.this, AudioConstant.getEncoding(sFile.substring(sFile.lastIndexOf(".") + 1))));
                            }
                            // Restart recording
                            startRecordFile(next_action_intent_);

                            // Clear remaining numbers
                            next_action_ = -1;
                            // Clear remaining intent
                            next_action_intent_ = null;
                        }
                    }).start();
                }
            }
        }
    }

    // Split file
    public void splitFile()
    {
        if(myAudioInstance != null && (myAudioInstance.isRecording() ||
                myAudioInstance.isConverting() || myAudioInstance.isEditing() || myAudioInstance.isPlaying())) {

            // Restart recording once stopped
            next_action_ = 0;
            // Intent used to restart recording
            next_action_intent_ = AudioService.this.getRecordIntent();
            stopFile();
        }
    }

    public void setRequestEnd(boolean bEnd)
    {
        bRequestEnd_ = bEnd;
    }

    // Check in app purchases
    public void CheckInAppPurchase()
    {
        ActivityPurchase.CheckInAppPurchases(this);
    }

    // Inventory callback
    @Override
    public void onInventoryFinished(Map<String, Boolean> mapInventory) {
        // Save value to general var
        ((ApplicationAudio) getApplication()).setInAppPurchaseIsNoAds(mapInventory.get("noads"));
        ((ApplicationAudio) getApplication()).setInAppPurchaseIsNoTimeLimit(mapInventory.get("notimelimit"));
        ((ApplicationAudio) getApplication()).setInAppPurchaseIsPremium(mapInventory.get("premium"));
        ((ApplicationAudio) getApplication()).setInAppPurchaseIsRFProOwner(mapInventory.get("recforgeproowner"));
        // Reactivate takes priority over warning: state 2, then 1, else 0.
        if(mapInventory.get("iap_reactivate"))
            ((ApplicationAudio) getApplication()).setInAppPurchaseState(2);
        else if(mapInventory.get("iap_warning"))
            ((ApplicationAudio) getApplication()).setInAppPurchaseState(1);
        else
            ((ApplicationAudio) getApplication()).setInAppPurchaseState(0);

        // Update lite version flag
        param_is_lite_version_ = !((ApplicationAudio) getApplication()).getInAppPurchaseIsNoTimeLimit() &&
                !((ApplicationAudio) getApplication()).getInAppPurchaseIsPremium() &&
                !((ApplicationAudio) getApplication()).getInAppPurchaseIsRFProOwner();
    }

    // Show notification
    private void showNotification() {
        showNotification(false);
    }
    /**
     * With no instance, true shows "ready" at once; false shows "stop" and schedules mCbNotif to
     * switch to "ready" after 2 s.
     */
    private void showNotification(boolean boRefreshForegroundEnd) {
        if(myAudioInstance == null) {
            if (boRefreshForegroundEnd) {
                showNotification(R.drawable.ic_mic_white_24dp, R.string.local_service_label, R.string.ready);
            }
            else {
                showNotification(R.drawable.ic_stop_white_24dp, R.string.local_service_label, R.string.stop);
                handler.postDelayed(mCbNotif, 2000);
            }
        }
        else if(myAudioInstance.isPaused()) {
            showNotification(R.drawable.ic_pause_white_24dp, R.string.local_service_label, R.string.pause);
        }
        else if(myAudioInstance.isRecording()) {
            showNotification(R.drawable.ic_brightness_1_white_24dp, R.string.local_service_label, R.string.record);
        }
        else if(myAudioInstance.isPreviewing()) {
            showNotification(R.drawable.ic_play_circle_filled_white_24dp, R.string.local_service_label, R.string.preview);
        }
        else if(myAudioInstance.isPlaying())
        {
            showNotification(R.drawable.ic_play_arrow_white_24dp, R.string.local_service_label, R.string.play);
        }
        else if(myAudioInstance.isConverting())
        {
            showNotification(R.drawable.ic_cached_white_24dp, R.string.local_service_label, R.string.convert);
        }
        else if(myAudioInstance.isEditing())
        {
            showNotification(R.drawable.ic_cached_white_24dp, R.string.local_service_label, R.string.edit);
        }
    }

}
