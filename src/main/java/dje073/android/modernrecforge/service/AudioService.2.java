package dje073.android.modernrecforge.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.util.Log;

import com.github.belvatec.lrcparser.parser.Sentence;
import dje073.android.modernrecforge.ActivityPurchase;
import dje073.android.modernrecforge.ApplicationAudio;
import dje073.android.modernrecforge.R;
import dje073.android.modernrecforge.utils.AudioConstant;
import dje073.android.modernrecforge.utils.CheapSoundFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AudioService extends Service implements
        ActivityPurchase.inAppPurchaseCallback {
    private boolean param_play_loop_ = false;
    private boolean param_invert_selection_ = false;
    private boolean param_preview_audio_out_ = false;
    private boolean param_is_lite_version_ = true;
    private boolean param_show_notif_ = true;
    private boolean param_write_metadata_ = true;
    private String param_metadata_artist_ = "";
    private String param_metadata_album_ = "";
    private String param_metadata_comment_ = "";
    private String param_metadata_cover_ = "";

    private long nbDone_ = 0;
    private long nbDoneSmooth_ = 0;
    private int param_notification_period_play_ = 0;
    private int param_notification_period_record_ = 0;
    private long lTotalPlayingMsSize_ = 0;
    private long lTotalPlayingByte_ = 0;
    private boolean bIsInError_ = false;
    private int iError_ = -1;
    private String sLibError_ = "";

    /**
     * Refreshes the cached flag from the live effect when one exists, otherwise returns the last
     * requested value. Any exception yields false.
     */
    public boolean getNoiseSuppressor() {
        boolean bResult = false;
        try {
            Log.e("DEBUG", "getNoiseSuppressor");
            if (myAudioInstance.audioEffects_ != null) {
                param_record_effect_ns_ = myAudioInstance.audioEffects_
                        .getNoiseSuppressorState();
                Log.e("DEBUG", "1");
                bResult = param_record_effect_ns_;
            } else
                bResult = param_record_effect_ns_;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bResult;
    }

    public void setAutomaticGainControl(boolean bEnabled) {
        try {
            param_record_effect_agc_ = bEnabled;
            Log.e("DEBUG", "setAutomaticGainControl");
            if (myAudioInstance.audioEffects_ != null) {
                myAudioInstance.audioEffects_
                        .setAutomaticGainControlState(param_record_effect_agc_);
                Log.e("DEBUG", "1");
                // Reads the state back after setting it, so the cached flag holds what the effect
                // reports rather than what was requested.
                param_record_effect_agc_ = myAudioInstance.audioEffects_
                        .getAutomaticGainControlState();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean getAutomaticGainControl() {
        boolean bResult = false;
        try {
            Log.e("DEBUG", "getNoiseSuppressor");
            if (myAudioInstance.audioEffects_ != null) {
                // Same rule as the noise suppressor: the live effect state wins over the cached
                // flag, and an exception gives false.
                param_record_effect_agc_ = myAudioInstance.audioEffects_
                        .getAutomaticGainControlState();
                Log.e("DEBUG", "1");
                bResult = param_record_effect_agc_;
            } else
                bResult = param_record_effect_agc_;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bResult;
    }

    public void setBeginSelectionPositionMs(long positionInMs) {
        param_begin_selection_position_ms_ = positionInMs;
    }

    public long getBeginSelectionPositionMs() {
        return param_begin_selection_position_ms_;
    }

    public void setEndSelectionPositionMs(long positionInMs) {
        param_end_selection_position_ms_ = positionInMs;
    }

    public long getEndSelectionPositionMs() {
        return param_end_selection_position_ms_;
    }

    public void setInvertSelection(boolean b) {
        param_invert_selection_ = b;
    }

    /**
     * The stored flag is kept but reported as false while recording, converting, editing or
     * previewing, so selection inversion only applies to plain playback.
     */
    public boolean getInvertSelection() {
        boolean bInvert = false;
        if ((!isRecording()) && (!isConverting()) && (!isEditing())
                && (!isPreviewing()))
            bInvert = param_invert_selection_;
        return bInvert;
    }

    private Object mutexDb = null;
    private float param_dbL_ = 0;
    private float param_dbR_ = 0;

    /**
     * Updates only the left level. The right level keeps its previous value, which suits mono
     * input.
     */
    private void setDb(float dL) {
        synchronized (mutexDb) {
            param_dbL_ = dL;
            // Wakes one thread waiting on mutexDb for a new level reading.
            mutexDb.notify();
        }
    }

    /**
     * Both channels are written under one lock. Each getter locks separately, though, so a reader
     * calling getDbL then getDbR may see levels from two different updates.
     */
    private void setDb(float dL, float dR) {
        synchronized (mutexDb) {
            param_dbL_ = dL;
            param_dbR_ = dR;
            mutexDb.notify();
        }
    }

    public float getDbL() {
        synchronized (mutexDb) {
            return param_dbL_;
        }
    }

    public float getDbR() {
        synchronized (mutexDb) {
            return param_dbR_;
        }
    }

    private long cpu_;
    private long iHeapSizeTotal_;
    private Object mutexCpu;

    /**
     * CPU and heap are stored together and notify wakes one thread waiting on mutexCpu.
     */
    private void setCpu(long c, long h) {
        synchronized (mutexCpu) {
            cpu_ = c;
            iHeapSizeTotal_ = h;
            mutexCpu.notify();
        }
    }

    public long getCpu() {
        synchronized (mutexCpu) {
            return cpu_;
        }
    }

    public long getHeap() {
        synchronized (mutexCpu) {
            return iHeapSizeTotal_;
        }
    }

    /**
     * Converts the byte count, including the smoothing offset, to milliseconds using the current
     * frequency, format and config. Those must match the stream being measured or the time is
     * scaled wrongly.
     */
    public long getEllapsedTime() {
        return AudioConstant.getTimeFromBytes(param_frequence_, param_format_,
                param_config_, nbDone_ + nbDoneSmooth_);
    }

    public long getTotalPlayingTime() {
        return lTotalPlayingMsSize_;
    }

    public long getTotalPlayingByte() {
        return lTotalPlayingByte_;
    }

    private long getBytesFromTime(long nbMs) {
        return AudioConstant.getBytesFromTime(param_frequence_, param_format_,
                param_config_, nbMs);
    }

    /**
     * The state queries return false when there is no audio instance, because the resulting
     * exception is caught.
     */
    public boolean isPlaying() {
        boolean bPlaying = false;
        try {
            bPlaying = myAudioInstance.isPlaying();
        } catch (Exception ex) {
            bPlaying = false;
        }
        return bPlaying;
    }

    public boolean isRecording() {
        boolean bRecording = false;
        try {
            bRecording = myAudioInstance.isRecording();
        } catch (Exception ex) {
            bRecording = false;
        }
        return bRecording;
    }

    public boolean isPreviewing() {
        boolean bPreviewing = false;
        try {
            bPreviewing = myAudioInstance.isPreviewing();
        } catch (Exception ex) {
            bPreviewing = false;
        }
        return bPreviewing;
    }

    public boolean isConverting() {
        boolean bConverting = false;
        try {
            bConverting = myAudioInstance.isConverting();
        } catch (Exception ex) {
            bConverting = false;
        }
        return bConverting;
    }

    public boolean isEditing() {
        boolean bEditing = false;
        try {
            bEditing = myAudioInstance.isEditing();
        } catch (Exception ex) {
            bEditing = false;
        }
        return bEditing;
    }

    public boolean isPaused() {
        boolean bPause = false;
        try {
            bPause = myAudioInstance.isPaused();
        } catch (Exception ex) {
            bPause = false;
        }
        return bPause;
    }

    // Progress is only meaningful while the finalize thread is running
    public int getFinalizeProgress() {
        // Reports 100 when no finalize thread exists or it has ended, so callers can treat 100 as
        // done.
        return ((thFinalizeRecord != null) && thFinalizeRecord.isAlive()) ? iFinalizeProgress
                : 100;
    }

    public boolean isLiteVersion() {
        return param_is_lite_version_;
    }

    public boolean isInError() {
        return bIsInError_;
    }

    public int getError() {
        return iError_;
    }

    public String getLibError() {
        return sLibError_;
    }

    /**
     * -1 is the no-error code, the same as the field's initial value.
     */
    public void resetIsInError() {
        bIsInError_ = false;
        sLibError_ = "";
        iError_ = -1;
    }

    public void initCheapSoundFile(boolean bDeleteOld, boolean bCreateScp,
                                   boolean bVirtual) {
        // The .recforge2 side file sits next to the audio file only when the parent directory is
        // writable and the side file is either writable or can be created. Otherwise it goes in
        // the cache dir under the audio file's name.
        try {
            boolean bExists = new File(param_filename_.getAbsolutePath()
                    + ".recforge2").exists();
            boolean bCanWrite = new File(param_filename_.getAbsolutePath()
                    + ".recforge2").canWrite();
            boolean bParentCanWrite = new File(param_filename_.getParent())
                    .canWrite();
            String rfFile = "";
            // Keep the side file next to the audio file when writable, else use the cache dir
            if (bParentCanWrite && ((bExists && bCanWrite)
                    || (!bExists && AudioConstant
                    .isFileCreationOk(new File(param_filename_
                            .getAbsolutePath() + ".recforge2"))))) {
                rfFile = param_filename_.getAbsolutePath() + ".recforge2";
            } else {
                rfFile = getApplicationContext().getCacheDir() + "/"
                        + param_filename_.getName() + ".recforge2";
            }
            // Deletes both the audio file and its side file, so callers pass true only when
            // starting over.
            if (bDeleteOld) {
                param_filename_.delete();
                new File(rfFile).delete();
            }
            // An existing sound file is reused only if its side file path matches, compared
            // ignoring case. Otherwise it is destroyed first so two instances never point at
            // different side files.
            if ((mSoundFile_ != null)
                    && (!rfFile.equalsIgnoreCase(mSoundFile_.getFilePath()))) {
                mSoundFile_.Destroy();
                mSoundFile_ = null;
            }
            if (bCreateScp && (mSoundFile_ == null)) {
                // config 1 maps to 1 channel and every other config maps to 2.
                mSoundFile_ = new CheapSoundFile(
                        param_filename_.getAbsolutePath(), rfFile,
                        param_frequence_,
                        ((param_config_ == 1) ? 1 : 2), param_format_,
                        lTotalPlayingMsSize_, bVirtual);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // On failure, preview output is turned off and both selection bounds go to -1, the
            // no-selection value.
            param_preview_audio_out_ = false;
            param_begin_selection_position_ms_ = -1;
            param_end_selection_position_ms_ = -1;
            mSoundFile_ = null;
        }
    }

    public int getCheapSoundFileNumFrames() {
        return (mSoundFile_ != null) ? mSoundFile_.getNumFrames() : 0;
    }

    public int getCheapSoundFileFrameIndex() {
        return (mSoundFile_ != null) ? mSoundFile_.getFrameIndex() : 0;
    }

    public boolean getCheapSoundFileIsVirtual() {
        // With no sound file loaded this reports virtual, so callers do not expect real frame
        // data.
        return (mSoundFile_ != null) ? mSoundFile_.isVirtual() : true;
    }

    public boolean getCheapSoundFileIsCreate() {
        return (mSoundFile_ != null) ? mSoundFile_.bCreateRfFile_ : false;
    }

    public int[] getCheapSoundFileFrameGains(int begin, int end) {
        return (mSoundFile_ != null) ? mSoundFile_.getFrameGains(begin, end)
                : new int[0];
    }

    /**
     * The lyric calls do nothing without a sound file. The getters then return an empty list, a
     * new Sentence, or null.
     */
    public void lyricsAdd(Sentence s) {
        if (mSoundFile_ != null)
            mSoundFile_.lyricsAdd(s);
    }

    public void lyricsRemove(Sentence s) {
        if (mSoundFile_ != null)
            mSoundFile_.lyricsRemove(s);
    }

    public void lyricsEdit(Sentence s, String content, long fromTime,
                           double percentY, boolean isMovable, int txtColor, int txtBgColor) {
        if (mSoundFile_ != null)
            mSoundFile_.lyricsEdit(s, content, fromTime, percentY, isMovable, txtColor, txtBgColor);
    }

    public void lyricsMove(Sentence s, long fromTime, double percentY) {
        if (mSoundFile_ != null)
            mSoundFile_.lyricsMove(s, fromTime, percentY);
    }

    public List<Sentence> lyricsGet(long timeBeginInMs, long timeEndInMs) {
        return (mSoundFile_ != null) ? mSoundFile_.lyricsGet(timeBeginInMs, timeEndInMs)
                : new ArrayList<Sentence>();
    }

    public Sentence lyricGet(Sentence s) {
        return (mSoundFile_ != null) ? mSoundFile_.lyricGet(s)
                : new Sentence();
    }

    public Sentence findNextSentence(long time) {
        return (mSoundFile_ != null) ? mSoundFile_.findNextSentence(time)
                : null;
    }

    public Sentence findPreviousSentence(long time) {
        return (mSoundFile_ != null) ? mSoundFile_.findPreviousSentence(time)
                : null;
    }

    private boolean setParamsDefault(Intent i) {
        boolean bOk = true;
        // Lite means none of the three purchases is owned.
        param_is_lite_version_ = !((ApplicationAudio) getApplication())
                .getInAppPurchaseIsNoTimeLimit()
                && !((ApplicationAudio) getApplication())
                .getInAppPurchaseIsPremium()
                && !((ApplicationAudio) getApplication())
                .getInAppPurchaseIsRFProOwner();
        // Returns false when the intent has no extras. Each caller then skips reading its own file
        // and audio parameters, leaving the previous ones in place.
        if ((i != null) && (i.getExtras() != null)) {
            param_show_notif_ = i
                    .getBooleanExtra("pref_notif", true);
            param_write_metadata_ = i
                    .getBooleanExtra("pref_metadata", true);
            // These use getStringExtra, so a missing key gives null rather than the string
            // resources used in the no-extras branch.
            param_metadata_artist_ = i
                    .getStringExtra("pref_metadata_artist");
            param_metadata_album_ = i
                    .getStringExtra("pref_metadata_album");
            param_metadata_comment_ = i
                    .getStringExtra("pref_metadata_comment");
            param_metadata_cover_ = i
                    .getStringExtra("pref_metadata_cover");
            param_preview_audio_out_ = i.getBooleanExtra("audiooutvalue", false);
        } else {
            param_show_notif_ = true;
            param_write_metadata_ = true;
            param_metadata_artist_ = getString(R.string.metadata_artist);
            param_metadata_album_ = getString(R.string.metadata_album);
            param_metadata_comment_ = getString(R.string.metadata_comment);
            param_metadata_cover_ = getCacheDir() + "/artwork.jpg";
            param_preview_audio_out_ = false;
            bOk = false;
        }
        return bOk;
    }

    private void setParamsPlay(Intent i) {
        if (setParamsDefault(i)) {
            String strFilename = i
                    .getStringExtra("lastfile");
            setFileName(strFilename);
            param_play_start_at_position_in_ms_ = i.getLongExtra(
                    "playatposition", 0);
            param_play_tempo_value_ = i.getFloatExtra("tempovalue", 0);
            param_play_pitch_value_ = i.getFloatExtra("pitchvalue", 0);
            param_play_rate_value_ = i.getFloatExtra("ratevalue", 0);
            param_play_speech_value_ = i.getBooleanExtra("speechvalue", false);
            param_play_loop_ = i.getBooleanExtra("loopvalue", false);
            param_invert_selection_ = i.getBooleanExtra("invertvalue", false);
        }
    }

    public void setParamsRecord(Intent i) {
        if (setParamsDefault(i)) {
            String strFilename = i
                    .getStringExtra("lastfile");
            setFileName(strFilename);

            param_source_ = i.getIntExtra("pref_source", 1);
            param_record_frequence_ = i.getIntExtra(
                    "pref_frequency", 44100);
            param_record_force_hardware_frequence_compat_ = i
                    .getBooleanExtra(
                            "pref_force_hardware_frequency_compat",
                            true);
            // With compat forced, capture runs at 44100 whatever the preference says. The
            // preferred rate is still kept in param_record_frequence_.
            if (param_record_force_hardware_frequence_compat_)
                param_frequence_ = 44100;
            else
                param_frequence_ = param_record_frequence_;
            param_format_ = i.getIntExtra("pref_format", 2);
            param_config_ = i.getIntExtra("pref_conf", 1);
            // Encoding 3 reads a quality level (default 7) instead of a bitrate (default 128).
            if (param_filename_encoding_ == 3)
                param_bitrate_ = i.getIntExtra("pref_quality", 7);
            else
                param_bitrate_ = i.getIntExtra("pref_bitrate", 128);
            // A sixteenth of the minimum buffer. For example, a 3584-byte minimum gives a 224-byte
            // notification period.
            param_notification_period_record_ = AudioRecord.getMinBufferSize(
                    param_frequence_,
                    AudioConstant.getConfAudioRecord(param_config_),
                    param_format_)
                    / 16;
            param_notification_period_play_ = AudioTrack.getMinBufferSize(
                    param_frequence_,
                    AudioConstant.getConfAudioRecord(param_config_),
                    param_format_)
                    / 16;

            param_record_gain_value_ = i.getFloatExtra("gainvalue", 0);
            // Gains outside -20..20 are replaced by 0.
            if (param_record_gain_value_ >= -20
                    && param_record_gain_value_ <= 20)
                setGain(param_record_gain_value_);
            else {
                setGain(0);
            }
            setSkipSilence(i.getBooleanExtra("skipsilencevalue", false));
            setSkipSilenceThreshold(i.getIntExtra("skipsilencethresholdvalue",
                    -15));
            // The extras are in seconds. The default 2 becomes 2000 ms.
            setSkipSilenceTimeBeforeMs(1000l * i.getIntExtra(
                    "skipsilencebeforevalue", 2));
            setSkipSilenceTimeAfterMs(1000l * i.getIntExtra(
                    "skipsilenceaftervalue", 2));
            setRecordingTimeLimit(i.getLongExtra("recordingtimelimitvalue", 0));

            setAcousticEchoCanceler(i.getBooleanExtra("effectsaec", false));
            setNoiseSuppressor(i.getBooleanExtra("effectsns", false));

            param_convert_auto = i.getBooleanExtra(
                    "pref_auto_convert", false);
            // The convert settings are read only when auto conversion is on. Otherwise the values
            // from earlier calls stay.
            if (param_convert_auto) {
                param_convert_codec = i.getIntExtra(
                        "pref_convert_codec", 2);
                param_convert_frequence = i.getIntExtra(
                        "pref_convert_frequence", 44100);
                param_convert_config = i.getIntExtra(
                        "pref_convert_configuration", 1);
                if (param_convert_codec == 3)
                    param_convert_bitrate = i.getIntExtra(
                            "pref_convert_quality", 7);
                else
                    param_convert_bitrate = i.getIntExtra(
                            "pref_convert_bitrate", 128);
                param_convert_delete = i.getBooleanExtra(
                        "pref_convert_delete", false);
            }
        }
    }

    private void setParamsConvert(Intent i) {
        if (setParamsDefault(i)) {
            String strFilename = i
                    .getStringExtra("lastfile");
            String strFilenameConvert = i
                    .getStringExtra("pref_convert_file");
            int j = 0;
            // Finds a free output name by inserting -j before the extension, rebuilding from the
            // original name each try. If a.wav exists, it tries a-0.wav, then a-1.wav, and so on.
            while (new File(strFilename).exists()) {
                strFilename = i
                        .getStringExtra("lastfile");
                strFilename = strFilename.substring(0,
                        strFilename.lastIndexOf("."))
                        + "-"
                        + j
                        + strFilename.substring(strFilename.lastIndexOf("."),
                        strFilename.length());
                j++;
            }
            setFileName(strFilename);
            setFileNameConvert(strFilenameConvert);

            param_convert_frequence = i.getIntExtra(
                    "pref_convert_frequence", 44100);
            param_convert_config = i.getIntExtra(
                    "pref_convert_configuration", 1);
            if (param_filename_encoding_ == 3)
                param_convert_bitrate = i.getIntExtra(
                        "pref_convert_quality", 7);
            else
                param_convert_bitrate = i.getIntExtra(
                        "pref_convert_bitrate", 128);
            param_convert_delete = i.getBooleanExtra(
                    "pref_convert_delete", false);
        }
    }

    private void setParamsEdit(Intent i) {
        if (setParamsDefault(i)) {
            String strFilename = i
                    .getStringExtra("lastfile");

            int j = 0;
            while (new File(strFilename).exists()) {
                strFilename = i
                        .getStringExtra("lastfile");
                strFilename = strFilename.substring(0,
                        strFilename.lastIndexOf("."))
                        + "-"
                        + j
                        + strFilename.substring(strFilename.lastIndexOf("."),
                        strFilename.length());
                j++;
            }

            setFileName(strFilename);
            param_edit_mode = i.getIntExtra("pref_edit_mode", -1);
            // Modes 0 and 1 take a single second file. Modes 2 and 3 take a list, which is copied
            // into a new array.
            if ((param_edit_mode == 0)
                    || (param_edit_mode == 1)) {
                String strFilenameEdit = i
                        .getStringExtra("pref_edit_file");
                setFileNameEdit(strFilenameEdit);
            }
            if ((param_edit_mode == 3)
                    || (param_edit_mode == 2)) {
                String[] strFileNameEditArray = i
                        .getStringArrayExtra("pref_edit_array_file");
                param_edit_filename_array_ = new String[strFileNameEditArray.length];
                for (int k = 0; k < strFileNameEditArray.length; k++)
                    param_edit_filename_array_[k] = strFileNameEditArray[k];
            }

            param_edit_begin = i.getLongExtra("pref_edit_begin", -1);
            param_edit_end = i.getLongExtra("pref_edit_end", -1);

            param_edit_frequence = i.getIntExtra(
                    "pref_edit_frequence", 44100);
            param_edit_config = i.getIntExtra("pref_edit_config", 1);
            if (param_filename_encoding_ == 3)
                param_edit_bitrate = i.getIntExtra("pref_edit_quality", 7);
            else
                param_edit_bitrate = i.getIntExtra("pref_edit_bitrate", 128);
            param_edit_delete = i.getBooleanExtra("pref_edit_delete",
                    false);

            // The working stream is set to the edit output with format 2, so the later time and
            // byte conversions use the edited audio's layout.
            param_frequence_ = param_edit_frequence;
            param_format_ = 2;
            param_config_ = param_edit_config;
        }
    }

    public synchronized void initPlayFile(Intent i) {
        // Only prepares when no audio instance exists, so it never alters a session that is
        // already running.
        if (myAudioInstance == null) {
            setParamsPlay(i);
            if ((param_filename_ != null)
                    && (!param_filename_.getPath().isEmpty())) {
                initCheapSoundFile(false, true, false);
            } else {
                if (mSoundFile_ != null) {
                    mSoundFile_.Destroy();
                    mSoundFile_ = null;
                }
                param_preview_audio_out_ = false;
                param_begin_selection_position_ms_ = -1;
                param_end_selection_position_ms_ = -1;
            }
        }
    }

    public synchronized void startPlayFile(Intent i) {
        setParamsPlay(i);
        // Playback starts only for frequencies in 1..48000. Outside that range nothing is created
        // and no notification is shown.
        if ((param_frequence_ > 0) && (param_frequence_ <= 48000)) {
            myAudioInstance = new AudioInstance();
            thAudioInstance = new Thread(myAudioInstance);
            thAudioInstance.start();
            initCheapSoundFile(false, true, false);
            myAudioInstance.setPlaying(true);
            showNotification();
        }
    }

    /**
     * For the int and long parameters, -1 marks a value not set yet.
     */
    private File param_filename_ = null;
    private int param_filename_encoding_ = -1;
    private int param_frequence_ = -1;
    private int param_config_ = -1;
    private int param_bitrate_ = -1;
    private int param_source_ = -1;
    private int param_format_ = -1;
    private int param_convert_codec = -1;
    private int param_convert_frequence = -1;
    private int param_convert_config = -1;
    private int param_convert_bitrate = -1;
    private boolean param_convert_auto = false;
    private boolean param_convert_delete = false;
    private int param_edit_mode = -1;
    private String[] param_edit_filename_array_ = null;
    private long param_edit_begin = -1;
    private long param_edit_end = -1;

    private int param_edit_frequence = -1;
    private int param_edit_config = -1;
    private int param_edit_bitrate = -1;
    private boolean param_edit_delete = false;
    private int param_record_frequence_ = -1;
    private boolean param_record_force_hardware_frequence_compat_ = true;
    private float param_record_gain_value_ = 0;
    private boolean param_record_effect_ns_ = false;
    private boolean param_record_effect_agc_ = false;
    private long param_play_start_at_position_in_ms_ = 0;
    private float param_play_tempo_value_ = 0;
    private float param_play_pitch_value_ = 0;
    private float param_play_rate_value_ = 0;
    private boolean param_play_speech_value_ = false;
    /**
     * -1 is used elsewhere as the no-selection marker. The 0 here is only the starting value.
     */
    private long param_begin_selection_position_ms_ = 0;
    private long param_end_selection_position_ms_ = 0;

    private CheapSoundFile mSoundFile_ = null;

    private Thread thAudioInstance;

    private AudioInstance myAudioInstance;
    private Thread thFinalizeRecord;
    private int iFinalizeProgress = -1;

}
