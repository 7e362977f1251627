package dje073.android.modernrecforge.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.PowerManager;
import android.os.RemoteCallbackList;
import android.util.Log;

import dje073.android.audiorecorderlib.NativeLibRecForge;
import dje073.android.modernrecforge.ActivityPurchase;
import dje073.android.modernrecforge.R;
import dje073.android.modernrecforge.utils.AudioConstant;
import dje073.android.modernrecforge.utils.CheapSoundFile;

import java.io.File;
import java.util.LinkedList;

public class AudioService extends Service implements ActivityPurchase.inAppPurchaseCallback {
	
	// CPU
	private static final int REFRESH_CPU = 1000;
	
	// Notification
	private static final int REFRESH_NOTIF = 2000;
	
	// MODE
	public static final int MODE_RECORD = 0;
	public static final int MODE_PREVIEW = 1;
	public static final int MODE_PLAY = 2;
	public static final int MODE_CONVERT = 3;
	public static final int MODE_EDIT = 4;

	// CALLBACKS
    public RemoteCallbackList<IAudioServiceRemoteCallBack> callbacks;
    
    // Get instance
    RemoteCallbackList<IAudioServiceRemoteCallBack> getCallbacks() {
    	// Package-level access to the same list held in the public field.
    	return callbacks;
    }	
		
	// Store last action
	private int last_action_ = -1;
	private int next_action_ = -1;
	private Intent next_action_intent_ = null;
	
	// Device can remain awake
	private PowerManager.WakeLock wakeLock = null;

	// Parameters
	private File param_filename_ = null;
	private int param_filename_encoding_ = -1;
	private int param_frequence_ = -1;
	private int param_config_ = -1;
	private int param_bitrate_ = -1;
	private int param_source_ = -1;
	private int param_format_ = -1;
	private File param_convert_filename_ = null;
	private int param_convert_filename_encoding_ = -1;
	private int param_convert_codec = -1;
	private int param_convert_frequence = -1;
	private int param_convert_config = -1;
	private int param_convert_bitrate = -1;
	private boolean param_convert_auto = false;
	private boolean param_convert_delete = false;
	private int param_edit_mode = -1;
	private File param_edit_filename_ = null;
	private String[] param_edit_filename_array_ = null;
	private long param_edit_begin = -1;
	private long param_edit_end = -1;
	private int param_edit_filename_encoding_ = -1;
	private int param_edit_codec = -1;
	private int param_edit_frequence = -1;
	private int param_edit_config = -1;
	private int param_edit_bitrate = -1;
	private boolean param_edit_delete = false;	
	private String param_record_folder_ = "";
	private int param_record_filename_encoding_ = -1;
	private int param_record_frequence_ = -1;
	/**
	 * When true, getResampledFrequency prefers the recording rate over the file rate except while
	 * a sound file is loaded.
	 */
	private boolean param_record_force_hardware_frequence_compat_ = true;
	private int param_record_format_ = -1;
	private int param_record_config_ = -1;
	private int param_record_bitrate_ = -1;
	private int param_record_source_ = -1;
	private float param_record_gain_value_ = 0;
	/**
	 * Linear factor derived from param_record_gain_value_; 0 until setGain is called.
	 */
	private double dCoefGain = 0;	
	private boolean param_record_skip_silence_ = false;
	private float param_record_skip_silence_threshold_ = 0.0f;
	private long param_record_skip_silence_time_before_ = 0L;
	private long param_record_skip_silence_time_after_ = 0L;
	private LinkedList<AudioBuffer> param_record_skip_silence_start_buffer_ = null;
	private long param_record_skip_silence_start_buffer_length_ = 0L; 
	private boolean param_record_skip_silence_start_buffer_process_ = false;
	private long param_record_skip_silence_last_audio_detection_ = 0;
	private long param_record_time_limit_ = 0L;
	private boolean param_record_effect_ns_ = false;
	private boolean param_record_effect_aec_ = false;
	private boolean param_record_effect_agc_ = false;
	private long param_play_start_at_position_in_ms_ = 0;
	private float param_play_tempo_value_ = 0.0f;
	private float param_play_pitch_value_ = 0.0f;
	private float param_play_rate_value_ = 0.0f;
	private boolean param_play_speech_value_ = false;
	private boolean param_play_loop_ = false;
	private boolean param_invert_selection_ = false;
	private boolean param_preview_audio_out_ = false;
	/**
	 * Holds a style resource id, mapped from a theme index by setNotificationsTheme.
	 */
	private int param_id_theme_ = R.style.AppTheme;
	private boolean param_is_lite_version_ = true;
	private boolean param_show_notif_ = true;
	private boolean param_write_metadata_ = true;
	private String param_metadata_artist_ = "";
	private String param_metadata_album_ = "";
	private String param_metadata_comment_ = "";
	private String param_metadata_cover_ = "";
	private long param_begin_selection_position_ms_ = 0;
	private long param_end_selection_position_ms_ = 0;
	private float param_dbL_ = 0f;
	private float param_dbR_ = 0f;
	private CheapSoundFile mSoundFile_ = null;
	private Object mutexDb = null;
	private long nbDone_ = 0;
	private long nbDoneSmooth_ = 0;

	// Play param & record threshold 
	private int  param_notification_period_play_;
	private int  param_notification_period_record_;
	
	// TOTAL MseC playing 
	private long lTotalPlayingMsSize_ = 0;
	private long lTotalPlayingByte_ = 0;

	// AudioInstance
	private AudioInstance myAudioInstance;
	private Thread thAudioInstance;

	// Runnable BufferEncode
	private BufferEncode myBufferEncode;
	private Thread thBufferEncode;
		
	//Runnable
	private GetCpu myGetCpu;
	private Thread thGetCpu;
	private FinalizeRecord myFinalizeRecord;
	private Thread thFinalizeRecord;
	
	// Error
	private boolean bIsInError_ = false;
	private int iError_ = -1;
	private String sLibError_ = "";
	private boolean bIsEof_ = false;
	
	// States
	private boolean bIsConvertInterrupted_ = false;
	private boolean bIsEditInterrupted_ = false;
	private boolean bRequestEnd_ = false;
	
	// Cpu
	private long mProcessStart_;
	private long mStart_;
	private long cpu_ ;
	private long iHeapSizeTotal_;
	private long iHeapSizeAllocated_;
	private long iHeapSizeFree_;
	private Object mutexCpu;
	private ServiceInnerHandler handler;
 	//Light inApp purchase limitation
	private long lastSentLightVersionLimitation_ = 0;

	private AudioServiceRemote binder;
	
	// Cpu timer: starts a new measure when the previous one is over
	private Runnable mCbTimerCpu = new Runnable() {
		@Override
		public void run() {
			// A new measure starts only when the previous thread has finished. If it is still
			// running, nothing is reposted and the cycle stops until the runnable is posted again.
			if (AudioService.this.thGetCpu == null || !AudioService.this.thGetCpu.isAlive()) {
				AudioService.this.myGetCpu = new GetCpu();
				AudioService.this.thGetCpu = new Thread(AudioService.this.myGetCpu);
				AudioService.this.thGetCpu.start();
				AudioService.this.handler.postDelayed(AudioService.this.mCbTimerCpu, REFRESH_CPU);
			}
		}
	};
	
	private int iFinalizeProgress = -1;
	
	// Notification when idle
	private final Runnable mCbNotif = new Runnable() {
		@Override
		public void run() {
			// The ready notification is shown only while no audio instance exists, so it never
			// replaces an active one.
			if (AudioService.this.myAudioInstance == null) {
				AudioService.this.showNotification(R.drawable.ic_mic_white_24dp, R.string.local_service_label, R.string.ready);
			}
		}
	};

	// Param call
	private void setFileName(String sFileName) {
		// Reinitialize
		param_frequence_ = -1; 
		param_format_ = -1;
		param_config_ = -1;
		param_bitrate_ = -1;
		lTotalPlayingMsSize_ = 0;
		lTotalPlayingByte_ = 0;
		param_filename_encoding_ = -1;
		
		// Check
		if (sFileName != null && !sFileName.trim().isEmpty()) {
			// A different path (case-insensitive) resets progress, audio-out preview and
			// selection; reopening the same path keeps them. Selection goes to -1 so the code
			// below can tell an unset bound from a real one.
			if (sFileName == null || param_filename_ == null || !sFileName.equalsIgnoreCase(param_filename_.getAbsolutePath())) {
				nbDone_ = 0;
				param_preview_audio_out_ = false;
				// -1 is the unset marker for both selection bounds.
				param_begin_selection_position_ms_ = -1;
				param_end_selection_position_ms_ = -1;
			}
			
			// Create file
			param_filename_ = new File(sFileName);		
			
			// File
			param_filename_encoding_ = AudioConstant.getAudioFormat(param_filename_);
			// An unrecognised format gets encoding 1 and the file is not probed, so frequency,
			// config and duration stay unset.
			if (param_filename_encoding_ == -1) {
				param_filename_encoding_ = 1;
			} else {
				// Info
				Log.e("AudioService:setFileName", param_filename_.getAbsolutePath());
				// Only an existing, non-empty file is probed; otherwise the duration stays 0 and
				// the selection is left as it is.
				if (param_filename_.exists() && param_filename_.length() != 0) {
					NativeLibRecForge rec = new NativeLibRecForge();
					int res = rec.FfmpegFileInfoGetFileInfo(param_filename_.getAbsolutePath());
					// Early return on probe failure: format fields stay -1, durations stay 0, and
					// a selection reset above stays at -1.
					if (res < 0) {
						rec.Detach();
						return; //ERROR
					}
					// File infos		
					param_frequence_ = rec.FfmpegFileInfoGetSamplerate();
					// The format is always PCM 16-bit here, whatever codec the file uses.
					param_format_ = AudioFormat.ENCODING_PCM_16BIT;
					param_config_ = rec.FfmpegFileInfoGetNbChannels();
					param_bitrate_ = rec.FfmpegFileInfoGetBitrate();
					
					// Notification period
					param_notification_period_record_ = AudioRecord.getMinBufferSize(param_frequence_, AudioConstant.getConfAudioRecord(param_config_), param_format_)/16;
					param_notification_period_play_ = AudioTrack.getMinBufferSize(param_frequence_, AudioConstant.getConfAudioRecord(param_config_), param_format_)/16;
					
					// Total MseC playing	
					lTotalPlayingMsSize_ = rec.FfmpegFileInfoGetDuration();
					lTotalPlayingByte_ = rec.FfmpegFileInfoGetFileSize();
		
					// Detach
					rec.Detach();
				}
				
				// With a known duration, unset bounds become the whole file: 0 to
				// lTotalPlayingMsSize_.
				if (lTotalPlayingMsSize_ != 0) {
					if (param_begin_selection_position_ms_ == -1) {
						param_begin_selection_position_ms_ = 0;
					}
					if (param_end_selection_position_ms_ == -1) {
						param_end_selection_position_ms_ = lTotalPlayingMsSize_;
					}
					if (nbDone_ != 0) { //attention si le fichier n'a pas la meme taille avant et aprs....
						// Keeps progress within [0, bytes of the full duration] so a shorter file
						// cannot leave it past the end.
						nbDone_ = Math.max(nbDone_, 0);
						nbDone_ = Math.min(nbDone_, getBytesFromTime(lTotalPlayingMsSize_));
					}
				}
			}
		} else {
			// An empty or blank name leaves an empty File, not null, so the name getters keep
			// working.
			param_filename_ = new File("");
		}
	}

	private File getFileName() {
		return param_filename_;
	}

	public String getFileNameLong() {
		String sName = "";
		try {
			sName = getFileName().getAbsolutePath();
		} catch (Exception e) {		
		}
		return sName;
	}

	public String getFileNameShort() {
		String sName = "";
		try {
			sName = getFileName().getName();
		} catch (Exception e) {		
		}
		return sName;
	}

	public int getFileEncoding() {
		int iEncoding = -1;
		try {
			// Falls back to the recording encoding when no file encoding is known, for example
			// after an empty name.
			iEncoding = (param_filename_encoding_ == -1) ? param_record_filename_encoding_ : param_filename_encoding_;
		} catch (Exception e) {		
		}
		return iEncoding;
	}
	
	private void setFileNameConvert(String sFileName) {
		// Reinitialize
		param_frequence_ = -1; 
		param_format_ = -1;
		param_config_ = -1;
		param_bitrate_ = -1;
		lTotalPlayingMsSize_ = 0;
		lTotalPlayingByte_ = 0;
		// Starts at 1, unlike setFileName, which starts at -1, so getFileConvertEncoding never
		// falls through to -1 from this reset.
		param_convert_filename_encoding_ = 1;
		
		// Check
		if (sFileName != null && !sFileName.trim().isEmpty()) {
			// Create file
			param_convert_filename_ = new File(sFileName);		
			
			// File
			param_convert_filename_encoding_ = AudioConstant.getAudioFormat(param_convert_filename_);
			if (param_convert_filename_encoding_ == -1) {
				param_convert_filename_encoding_ = 1;
			} else {
				// Info
				Log.e("AudioService:setFileNameConvert", param_convert_filename_.getAbsolutePath());
				if (param_convert_filename_.exists() && param_convert_filename_.length() != 0) {
					NativeLibRecForge rec = new NativeLibRecForge();
					int res = rec.FfmpegFileInfoGetFileInfo(param_convert_filename_.getAbsolutePath());
					if (res < 0) {
						rec.Detach();
						return; //ERROR
					}
					// File infos		
					param_frequence_ = rec.FfmpegFileInfoGetSamplerate();
					param_format_ = AudioFormat.ENCODING_PCM_16BIT;
					param_config_ = rec.FfmpegFileInfoGetNbChannels();
					param_bitrate_ = rec.FfmpegFileInfoGetBitrate();
					
					// Notification period
					param_notification_period_record_ = AudioRecord.getMinBufferSize(param_frequence_, AudioConstant.getConfAudioRecord(param_config_), param_format_)/16;
					param_notification_period_play_ = AudioTrack.getMinBufferSize(param_frequence_, AudioConstant.getConfAudioRecord(param_config_), param_format_)/16;
					
					// Total MseC playing	
					lTotalPlayingMsSize_ = rec.FfmpegFileInfoGetDuration();
					lTotalPlayingByte_ = rec.FfmpegFileInfoGetFileSize();
		
					// Detach
					rec.Detach();
				}
			}
		} else {
			param_convert_filename_ = new File("");
		}
	}	
	
	private File getFileNameConvert() {
		return param_convert_filename_;
	}	

	public String getFileNameConvertLong() {
		// Needs setFileNameConvert to have run first, because the field starts as null.
		return getFileNameConvert().getAbsolutePath();
	}

	public String getFileNameConvertShort() {
		return getFileNameConvert().getName();
	}

	public int getFileConvertEncoding() {
		int iEncoding = -1;
		try {
			iEncoding = param_convert_filename_encoding_;
		} catch (Exception e) {		
		}
		return iEncoding;
	}
	
	public boolean getConvertDelete() {
		return param_convert_delete;
	}
	
	public boolean getConvertAuto() {
		return param_convert_auto;
	}
	
	
	private void setFileNameEdit(String sFileName) {
		// Reinitialize
		param_frequence_ = -1; 
		param_format_ = -1;
		param_config_ = -1;
		param_bitrate_ = -1;
		lTotalPlayingMsSize_ = 0;
		lTotalPlayingByte_ = 0;
		param_edit_filename_encoding_ = 1;
		
		// Check
		if (sFileName != null && !sFileName.trim().isEmpty()) {
			// Create file
			param_edit_filename_ = new File(sFileName);		
			
			// File
			param_edit_filename_encoding_ = AudioConstant.getAudioFormat(param_edit_filename_);
			if (param_edit_filename_encoding_ == -1) {
				param_edit_filename_encoding_ = 1;
			} else {
				// Info
				Log.e("AudioService:setFileNameEdit", param_edit_filename_.getAbsolutePath());
				if (param_edit_filename_.exists() && param_edit_filename_.length() != 0) {
					NativeLibRecForge rec = new NativeLibRecForge();
					int res = rec.FfmpegFileInfoGetFileInfo(param_edit_filename_.getAbsolutePath());
					if (res < 0) {
						rec.Detach();
						return; //ERROR
					}
					// File infos		
					param_frequence_ = rec.FfmpegFileInfoGetSamplerate();
					param_format_ = AudioFormat.ENCODING_PCM_16BIT;
					param_config_ = rec.FfmpegFileInfoGetNbChannels();
					param_bitrate_ = rec.FfmpegFileInfoGetBitrate();
					
					// Notification period
					param_notification_period_record_ = AudioRecord.getMinBufferSize(param_frequence_, AudioConstant.getConfAudioRecord(param_config_), param_format_)/16;
					param_notification_period_play_ = AudioTrack.getMinBufferSize(param_frequence_, AudioConstant.getConfAudioRecord(param_config_), param_format_)/16;
					
					// Total MseC playing	
					lTotalPlayingMsSize_ = rec.FfmpegFileInfoGetDuration();
					lTotalPlayingByte_ = rec.FfmpegFileInfoGetFileSize();
		
					// Detach
					rec.Detach();		
				}
			}
		} else {
			param_edit_filename_ = new File("");
		}
	}	
	
	private File getFileNameEdit() {
		return param_edit_filename_;
	}	

	public String getFileNameEditLong() {
		// Needs setFileNameEdit to have run first, because the field starts as null.
		return getFileNameEdit().getAbsolutePath();
	}

	public String getFileNameEditShort() {
		return getFileNameEdit().getName();
	}
	
	public boolean getEditDelete() {
		return param_edit_delete;
	}
	
	
	// Getter
	public int getAudioFormat() {
		// -1 means no file info is loaded, so the recording settings are reported instead.
		return (param_format_ == -1) ? param_record_format_ : param_format_;
	}
	
	public int getFrequency() {
		return (param_frequence_ == -1) ? param_record_frequence_ : param_frequence_;
	}

	public int getResampledFrequency() {
		int sampleRate;
		// In compatibility mode, live preview or recording reports the recording rate; a loaded
		// sound file reports its own rate.
		if (param_record_force_hardware_frequence_compat_) {
			if (myAudioInstance != null && (myAudioInstance.isPreviewing() || myAudioInstance.isRecording())) {
				sampleRate = param_record_frequence_;
			} else if (mSoundFile_ != null) {
				sampleRate = getFrequency();
			} else {
				sampleRate = param_record_frequence_; 
			}
		} else {
			sampleRate = getFrequency();
		}
		return sampleRate;
	}
	
	public int getChannelConfiguration() {
		return (param_config_ == -1) ? param_record_config_ : param_config_;
	}
	
	public int getAudioSource() {
		return param_source_;
	}
	
	public int getBitRate() {
		return param_bitrate_;
	}
	
	public void setGain(float fGain) {
		param_record_gain_value_ = fGain;
		// Converts decibels to a linear amplitude factor: 6 dB gives about 1.995, 0 dB gives 1, -6
		// dB gives about 0.501. dCoefGain must only be set here to stay in step with the gain.
		dCoefGain = Math.pow(10, param_record_gain_value_/20.0);
	}
	
	public float getGain() {
		return param_record_gain_value_;
	}

	public void setTimeStretchingTempo(float fTempo) {
		param_play_tempo_value_ = fTempo;
		if (myAudioInstance != null) myAudioInstance.setTempo(fTempo);
	}

	public float getTimeStretchingTempo() {
		return param_play_tempo_value_;
	}

	public void setTimeStretchingPitch(float fPitch) {
		param_play_pitch_value_ = fPitch;
		if (myAudioInstance != null) myAudioInstance.setPitch(fPitch);
	}

	public float getTimeStretchingPitch() {
		return param_play_pitch_value_;
	}

	public void setTimeStretchingRate(float fRate) {
		param_play_rate_value_ = fRate;
		if (myAudioInstance != null) myAudioInstance.setRate(fRate);
	}

	public float getTimeStretchingRate() {
		return param_play_rate_value_;
	}

	public void setTimeStretchingSpeech(boolean bSpeech) {
		param_play_speech_value_ = bSpeech;
		if (myAudioInstance != null) myAudioInstance.setSpeech(bSpeech);
	}

	public boolean getTimeStretchingSpeech() {
		return param_play_speech_value_;
	}

	public void setSkipSilence(boolean bSkipSilence) {
		param_record_skip_silence_ = bSkipSilence;
		// -1 marks that no audio has been detected yet; the pre-roll buffer is emptied so old
		// audio is not written after a toggle.
		param_record_skip_silence_last_audio_detection_ = -1;
		if (param_record_skip_silence_start_buffer_ != null) param_record_skip_silence_start_buffer_.clear();
		param_record_skip_silence_start_buffer_process_= false;
		param_record_skip_silence_start_buffer_length_ = 0L;
	}
	
	public boolean getSkipSilence() {
		return param_record_skip_silence_;
	}
	
	public void setSkipSilenceTimeBeforeMs(long lTimeBeforeMs) {
		param_record_skip_silence_time_before_ = lTimeBeforeMs;
	}
	
	public long getSkipSilenceTimeBeforeMs() {
		return param_record_skip_silence_time_before_;
	}
	
	public void setSkipSilenceTimeAfterMs(long lTimeAfterMs) {
		param_record_skip_silence_time_after_ = lTimeAfterMs;
	}
	
	public long getSkipSilenceTimeAfterMs() {
		return param_record_skip_silence_time_after_;
	}
	
	public void setSkipSilenceThreshold(float fThreshold) {
		param_record_skip_silence_threshold_ = fThreshold;
	}
	
	public float getSkipSilenceThreshold() {
		return param_record_skip_silence_threshold_;
	}
	
	public void setRecordingTimeLimit(long lTimeLimit) {
		param_record_time_limit_ = lTimeLimit;
	}
	
	public long getRecordingTimeLimit() {
		return param_record_time_limit_;
	}

	public void setNotificationsTheme(int iTheme) {
		param_id_theme_ = AudioConstant.getIdTheme(iTheme);
		showNotification(true);
	}

	public void setNotificationsLanguage(int iLanguage) {
		AudioConstant.setLanguage(AudioService.this, iLanguage);
		showNotification(true);
	}

	public void setShowNotif(boolean bShowNotif) {
		param_show_notif_ = bShowNotif;
		// With no audio instance the ready notification is shown; otherwise the current activity's
		// notification is refreshed.
		if (myAudioInstance == null) {
			showNotification(R.drawable.ic_mic_white_24dp, R.string.local_service_label, R.string.ready);
		} else {
			showNotification();
		}
	}
	
	public void setMetadata(boolean bWriteMetadata, String sArtist, String sAlbum, String sComment, String sCover) {
		param_write_metadata_ = bWriteMetadata;
		param_metadata_artist_ = sArtist;
		param_metadata_album_ = sAlbum;
		param_metadata_comment_ = sComment;
		param_metadata_cover_ = sCover;
	}
	
	public void setLoopSelection(boolean bLoop) {
		param_play_loop_ = bLoop;
	}
	
	public boolean getLoopSelection() {
		// Looping applies only to playback; it reads as false while recording, converting, editing
		// or previewing.
		return (isRecording() || isConverting() || isEditing() || isPreviewing()) ? false : param_play_loop_;
	}
	
	public void setAudioOut(boolean bAudioOut) {
		param_preview_audio_out_ = bAudioOut;
	}
	
	public boolean getAudioOut() {
		return param_preview_audio_out_;
	}
	
	public void setAcousticEchoCanceler(boolean bEnabled) {
		try {
			param_record_effect_aec_ = bEnabled;
			Log.e("DEBUG", "setAcousticEchoCanceler");
			// With no audio instance this dereference throws and is caught, so only the stored
			// flag changes.
			if (myAudioInstance.audioEffects_ != null) {	
				myAudioInstance.audioEffects_.setAcousticEchoCancellerState(param_record_effect_aec_);
				Log.e("DEBUG", "1");				
				// Reads the state back, so the flag holds what the effect accepted rather than
				// what was asked.
				param_record_effect_aec_ = myAudioInstance.audioEffects_.getAcousticEchoCancellerState();
			} 
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public boolean getAcousticEchoCanceler() {
		boolean res = false;
		try {
			Log.e("DEBUG", "getAcousticEchoCanceler");
			// With no audio instance the exception is caught before res is set, so this returns
			// false and not the stored flag.
			if (myAudioInstance.audioEffects_ != null) {
				param_record_effect_aec_ = myAudioInstance.audioEffects_.getAcousticEchoCancellerState();
				Log.e("DEBUG", "1");
				res = param_record_effect_aec_;
			} else {
				res = param_record_effect_aec_;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return res;
	}
	
	public void setNoiseSuppressor(boolean bEnabled) {
		try {
			param_record_effect_ns_ = bEnabled;
			Log.e("DEBUG", "setNoiseSuppressor");		
			// With no audio instance this throws and is caught, leaving only the stored flag
			// changed.
			if (myAudioInstance.audioEffects_ != null) {
				myAudioInstance.audioEffects_.setNoiseSuppressorState(param_record_effect_ns_);
				Log.e("DEBUG", "1");				
				param_record_effect_ns_ = myAudioInstance.audioEffects_.getNoiseSuppressorState();
			} 
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
}
