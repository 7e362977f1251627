/*
 * Runs one audio job at a time (record, preview, play, convert or edit) in a foreground service.
 * It keeps every job setting and progress counter in its own fields, which the UI reads through
 * getters. Each start method first copies intent extras into those fields through a setParams
 * method, then starts an AudioInstance thread; that thread waits on its mutex until a set* call
 * raises a mode flag, and then runs that mode. For record and preview, the read loop fills
 * audioBufferQueue and a BufferEncode thread drains it into the native encoder, the monitor track
 * and the waveform file. stopFile ends preview directly and ends other jobs through a
 * FinalizeRecord thread, which drains the queue, clears the flags, tags the file and may start a
 * pending record or an automatic conversion. Progress, errors and state changes reach the UI as
 * handler messages and as the notification.
 */
package app.android.modernrecforge.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteCallbackList;
import android.os.SystemClock;
import android.os.Vibrator;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import android.view.ContextThemeWrapper;
import android.util.Log;
import android.util.TypedValue;

import com.github.belvatec.lrcparser.parser.Sentence;

import dje073.android.audiorecorderlib.NativeLibRecForge;
import app.android.modernrecforge.ActivityMain;
import app.android.modernrecforge.ActivityPurchase;
import app.android.modernrecforge.ApplicationAudio;
import dje073.android.modernrecforge.R;
import dje073.android.modernrecforge.effects.AudioEffects;
import dje073.android.modernrecforge.effects.AudioEffectsFactory;
import app.lyrics.cache.RecorderUtils;
import dje073.android.modernrecforge.utils.CheapSoundFile;
import app.android.modernrecforge.utils.EditTasks;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Implements the purchase callback so onInventoryFinished can store the entitlements in the
 * application and recompute the lite flag that BufferEncode checks.
 */
public class AudioService extends Service implements ActivityPurchase.inAppPurchaseCallback {
	
	// CPU
	private static final int REFRESH_CPU = 1000;
	
	// Notification
	private static final int REFRESH_NOTIF = 2000;
	
	// MODE
	public static final int MODE_RECORD = 0;
	/**
	 * The literals that the AudioInstance set* methods store in last_action_ use the same values:
	 * 0 record, 1 preview, 2 play, 3 convert, 4 edit. FinalizeRecord switches on those literals.
	 */
	public static final int MODE_PREVIEW = 1;
	public static final int MODE_PLAY = 2;
	public static final int MODE_CONVERT = 3;
	public static final int MODE_EDIT = 4;

	// CALLBACKS
    public RemoteCallbackList<AudioServiceRemoteCallBack> callbacks;
    
    // Get instance
    RemoteCallbackList<AudioServiceRemoteCallBack> getCallbacks() {
    	// onCreate creates the list and onDestroy kills it and sets it to null, so this returns
    	// null after the service is destroyed.
    	return callbacks;
    }	
		
	// Store last action
	/*
	 * current record action to detect if we need to send message to notify
	 * player
	 */
	private int last_action_ = -1;
	// Action to run after stopping current running program
	/* next record action to prepare record -> update notification */
	private int next_action_ = -1;
	// Intent to run after stopping current running program
	/*
	 * intent of next record action to prepare record -> update notification
	 */
	private Intent next_action_intent_ = null;
	
	// Device can remain awake
	private PowerManager.WakeLock wakeLock = null;

	// Parameters
	/***********************************************
	 ****************  Attributes ******************
	 **********************************************/
	//Options
	/* filename of record parameters */
	private File param_filename_ = null;
	/* encoding of record parameters */
	private int param_filename_encoding_ = -1;
	/* frequence of record parameters */
	private int param_frequence_ = -1;
	/* configuration of record parameters */
	private int param_config_ = -1;
	/**
	 * Bitrate of the current file: the native probe sets it for an existing file and
	 * setParamsRecord sets it for a new recording. When the encoding is 3, the "pref_quality"
	 * value is stored here instead of a bitrate.
	 */
	private int param_bitrate_ = -1;
	/**
	 * Passed as the first AudioRecord argument. Only setParamsRecord sets it, defaulting to 1 when
	 * the intent has no "pref_source".
	 */
	private int param_source_ = -1;
	/* format of record parameters */
	private int param_format_ = -1;
	//Convert Options
	private File param_convert_filename_ = null;
	/**
	 * Format id of the convert source. setFileNameConvert resets it to 1 and returns to 1 when the
	 * extension lookup gives -1.
	 */
	private int param_convert_filename_encoding_ = -1;
	// == Common variables class ==
	// == Conversion parameters ==
	private int param_convert_codec = -1;
	private int param_convert_frequence = -1;
	private int param_convert_config = -1;
	/**
	 * Holds a quality value rather than a bitrate when the relevant codec is 3. setParamsRecord
	 * decides by the convert codec and setParamsConvert by the output file's encoding.
	 */
	private int param_convert_bitrate = -1;
	/* convert file after recording */
	private boolean param_convert_auto = false;
	/**
	 * When true, setConverting(false) deletes the source file, but only if stopFile did not mark
	 * the conversion as interrupted.
	 */
	private boolean param_convert_delete = false;
	//Edit Options
	private int param_edit_mode = -1;
	/**
	 * Single source file for edit modes 0, 1 and 4 (cut, crop, time stretch). Modes 2 and 3 use
	 * the array below instead.
	 */
	private File param_edit_filename_ = null;
	/**
	 * Source list for merge (2) and concat (3). setParamsEdit copies it element by element from
	 * the intent's string array.
	 */
	private String[] param_edit_filename_array_ = null;
	/**
	 * Range passed to FfmpegCut and FfmpegCrop. It stays -1 when the intent has no
	 * "pref_edit_begin" or "pref_edit_end".
	 */
	private long param_edit_begin = -1;
	private long param_edit_end = -1;
	private int param_edit_filename_encoding_ = -1;
	private int param_edit_codec = -1;
	private int param_edit_frequence = -1;
	private int param_edit_config = -1;
	private int param_edit_bitrate = -1;
	private boolean param_edit_delete = false;	
	/**
	 * Time-stretch values for edit mode 4, passed to FfmpegTimeStretch together with rate, pitch
	 * and the speech flag.
	 */
	private float param_edit_tempo = 0;
	private float param_edit_pitch = 0;
	private float param_edit_rate = 0;
	private boolean param_edit_speech = false;
	// == Recording parameters ==
	private String param_record_folder_ = "";
	/**
	 * Format id for new recordings, taken from "pref_encoding". getFileEncoding returns it while
	 * no file encoding is known, and getRecordIntent builds the next file name with it.
	 */
	private int param_record_filename_encoding_ = -1;
	//Record options
	private int param_record_frequence_ = -1;							//Real frequency
	/**
	 * When true, setParamsRecord captures at 44100 Hz whatever rate was asked for. The requested
	 * rate goes to FfmpegInitializeEncoder as its second rate argument, and getResampledFrequency
	 * reports it during record and preview.
	 */
	private boolean param_record_force_hardware_frequence_compat_ = true;
	private int param_record_format_ = -1;
	private int param_record_config_ = -1;
	private int param_record_bitrate_ = -1;
	private int param_record_source_ = -1;
	/**
	 * Gain in dB, accepted in -20..20 by the param readers. setGain turns it into the linear
	 * factor below.
	 */
	private float param_record_gain_value_ = 0;
	/**
	 * Linear factor applied to each 16-bit sample in the read loops. A factor of exactly 1.0 (0
	 * dB) skips the multiply and the write-back.
	 */
	private double dCoefGain = 0.0;									//Volume gain applied to the record
	/* skip silence of record parameters */
	private boolean param_record_skip_silence_ = false;
	/**
	 * Compared with each GainBuffer.gain, which is the buffer's peak level in whole dB. A buffer
	 * above it counts as audio.
	 */
	private float param_record_skip_silence_threshold_ = 0.0f;
	/**
	 * Milliseconds of silence kept before audio resumes. BufferEncode trims older held-back
	 * silence down to this length.
	 */
	private long param_record_skip_silence_time_before_ = 0L;
	/**
	 * Milliseconds that recording continues after the last buffer above the threshold before
	 * silence starts being held back.
	 */
	private long param_record_skip_silence_time_after_ = 0L;
	/**
	 * Silent buffers held back while silence is skipped, oldest first. Their byte total is kept in
	 * the length field below so trimming needs no re-summing.
	 */
	private LinkedList<GainBuffer> param_record_skip_silence_start_buffer_ = null;
	private long param_record_skip_silence_start_buffer_length_ = 0L; 
	/**
	 * True while BufferEncode is sending the held-back buffers, one per pass, ahead of the loud
	 * buffer that triggered them.
	 */
	private boolean param_record_skip_silence_start_buffer_process_ = false;
	/**
	 * Byte position (on the nbDone_ scale) of the last loud buffer. -1 means none has been seen
	 * since the setting was reset.
	 */
	private long param_record_skip_silence_last_audio_detection_ = 0;
	/* time limit of record parameters */
	private long param_record_time_limit_ = 0L;
	/**
	 * Requested noise suppressor state. It is applied when the recorder's effects are created, and
	 * the effect setters overwrite it with the state the effects report.
	 */
	private boolean param_record_effect_ns_ = false;
	private boolean param_record_effect_aec_ = false;
	private boolean param_record_effect_agc_ = false;
	//Play options
	private long param_play_start_at_position_in_ms_ = 0;
	// == Playing parameters ==
	private float param_play_tempo_value_ = 0.0f;
	/**
	 * Playback stretch values: stored for the next play and pushed to the native decoder through
	 * the AudioInstance setters once it exists.
	 */
	private float param_play_pitch_value_ = 0.0f;
	private float param_play_rate_value_ = 0.0f;
	private boolean param_play_speech_value_ = false;
	/**
	 * With loop on, play wraps at the selection's end and at end of file. With invert on, play
	 * jumps over the selection instead of staying inside it.
	 */
	private boolean param_play_loop_ = false;
	private boolean param_invert_selection_ = false;
	/* send the input audio to the audio output */
	private boolean param_preview_audio_out_ = false;
	/**
	 * Style resource used to resolve the accent colour of every notification. onCreate and
	 * setNotificationsTheme set it.
	 */
	private int param_id_theme_ = R.style.AppTheme;
	// == General parameters ==
	/* version of application */
	private boolean param_is_lite_version_ = true;
	/**
	 * When false, notifications show an invisible icon and placeholder text and carry no action
	 * buttons.
	 */
	private boolean param_show_notif_ = true;
	/**
	 * When false, FinalizeRecord skips tagging but still scans the finished file.
	 */
	private boolean param_write_metadata_ = true;
	private String param_metadata_artist_ = "";
	private String param_metadata_album_ = "";
	private String param_metadata_comment_ = "";
	/**
	 * Cover image path for tagging. A path that does not exist is replaced by cached artwork that
	 * FinalizeRecord copies from a raw resource.
	 */
	private String param_metadata_cover_ = "";
	// == Play and Rec interface parameters ==
	private long param_begin_selection_position_ms_ = 0;
	/**
	 * Selection in ms. -1 means unset, and setFileName replaces -1 with the whole file once it
	 * knows a duration.
	 */
	private long param_end_selection_position_ms_ = 0;
	/**
	 * Latest peak levels in dB, -120 for silence. They are written by the audio thread and read by
	 * the UI, all under mutexDb.
	 */
	private float param_dbL_ = 0f;
	private float param_dbR_ = 0f;
	// Playing and recording variables
	//Sound file used to zoom the record view
	/* sound file of record parameters */
	private CheapSoundFile mSoundFile_ = null;
	/**
	 * Created in onCreate. Guards the two dB fields so left and right are updated and read as a
	 * pair.
	 */
	private Object mutexDb = null;
	//Rendering value
	/*
	 * number of bytes read or write to file decoder or encoder (to recording or
	 * to play)
	 */
	private long nbDone_ = 0;
	/**
	 * Bytes added by the AudioRecord or AudioTrack period listeners between buffer updates. Each
	 * buffer resets it, and getEllapsedTime adds it to nbDone_ so the shown time moves between
	 * reads.
	 */
	private long nbDoneSmooth_ = 0;

	// Play param & record threshold 
	//Options
	private int param_notification_period_play_ = 0;
	/**
	 * One sixteenth of the device minimum buffer, used as the listener period. A 4096-byte
	 * minimum, for example, gives a period of 256.
	 */
	private int param_notification_period_record_ = 0;
	
	// TOTAL MseC playing 
	private long lTotalPlayingMsSize_ = 0;
	/**
	 * File size in bytes from the native probe. It stays 0 when the file is missing, empty or
	 * unknown.
	 */
	private long lTotalPlayingByte_ = 0;

	// AudioInstance
	// Audio instance object
	/* record and/or play instance */
	private AudioInstance myAudioInstance;
	// The audio instance thread
	private Thread thAudioInstance;

	// Runnable BufferEncode
	// Objects needed to manage record buffer
	private BufferEncode myBufferEncode;
	/**
	 * Encoder/consumer thread for record and preview. stopFile and FinalizeRecord stop it and set
	 * it back to null.
	 */
	private Thread thBufferEncode;
		
	//Runnable
	private GetCpu myGetCpu;
	/**
	 * Current CPU measuring thread. mCbTimerCpu starts a new one only when this one has ended.
	 */
	private Thread thGetCpu;
	// Objects needed to close record file
	private FinalizeRecord myFinalizeRecord;
	/**
	 * While this thread is alive, onStartCommand ignores every command and getFinalizeProgress
	 * reports the stored progress.
	 */
	private Thread thFinalizeRecord;
	// Plays the backing track while recording
	private Thread thBackingTrack;
	
	// Error
	//Error management
	private boolean bIsInError_ = false;
	/**
	 * Code of the first error. setError, waitError and the default exception handler only set it
	 * while bIsInError_ is false, except that the handler always writes -1.
	 */
	private int iError_ = -1;
	/**
	 * Message of the error, from the exception or a setup check. resetIsInError clears it to an
	 * empty string.
	 */
	private String sLibError_ = "";
	/**
	 * Set by eof() when play, convert or edit reaches the end. stopFile marks a convert or edit as
	 * interrupted only while this is false.
	 */
	private boolean bIsEof_ = false;
	
	// States
	private boolean bIsConvertInterrupted_ = false;
	/**
	 * Set by stopFile for an edit stopped before its end. It keeps setEditing(false) from deleting
	 * the edit sources.
	 */
	private boolean bIsEditInterrupted_ = false;
	// Tell the player to stop
	private boolean bRequestEnd_ = false;
	
	// Cpu
	private long mProcessStart_;
	/**
	 * Uptime at the previous CPU measure. 0 means no previous measure, so the first GetCpu run
	 * only records start points.
	 */
	private long mStart_;
	/**
	 * Process CPU share in percent, 0..100, as computed by GetCpu.
	 */
	private long cpu_ ;
	/**
	 * Total Java heap in KiB, as passed by GetCpu through setCpu.
	 */
	private long iHeapSizeTotal_;
	private long iHeapSizeAllocated_;
	private long iHeapSizeFree_;
	/**
	 * Created in onCreate. Guards the CPU and heap values written by GetCpu threads and read by
	 * the getters.
	 */
	private Object mutexCpu;
	// Callback
	/* handler for thread notification between thread */
	private WidgetUpdateHandler handler;
 	//Light inApp purchase limitation
	private long lastSentLightVersionLimitation_ = 0;

	/**
	 * Created in onCreate from this service and returned by onBind. onDestroy sets it to null.
	 */
	private AudioServiceStub binder;
	
	// Cpu timer: starts a new measure when the previous one is over
	private Runnable mCbTimerCpu = new Runnable() {
		// Posts the next tick only from inside the branch that starts a new measure, so the chain
		// goes on only while each tick finds the previous GetCpu thread finished.
		@Override
		public void run() {
			if (AudioService.this.thGetCpu == null || !AudioService.this.thGetCpu.isAlive()) {
				AudioService.this.myGetCpu = new GetCpu();
				AudioService.this.thGetCpu = new Thread(AudioService.this.myGetCpu);
				AudioService.this.thGetCpu.start();
				AudioService.this.handler.postDelayed(AudioService.this.mCbTimerCpu, REFRESH_CPU);
			}
		}
	};
	
	/* internal controls */
	private int iFinalizeProgress = -1; // progression in % (0-100)
	
	// Notification when idle
	// Cancel Notification callback
	private final Runnable mCbNotif = new Runnable() {
		// showNotification(false) posts this two seconds after showing the stop notification, so
		// the idle text changes from stop to ready.
		@Override
		public void run() {
			// The ready notification is shown only while no audio instance exists, so it never
			// replaces an active one.
			// The check runs when the callback fires, so a delayed post does nothing if an
			// operation has started meanwhile.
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
			// A different path (compared case-insensitively) resets progress, audio out and the
			// selection to -1, so the selection is rebuilt below from the new duration. Reloading
			// the same path keeps them.
			if (sFileName == null || param_filename_ == null || !sFileName.equalsIgnoreCase(param_filename_.getAbsolutePath())) {
				nbDone_ = 0;
				param_preview_audio_out_ = false;
				param_begin_selection_position_ms_ = -1;
				param_end_selection_position_ms_ = -1;
			}
			
			// Create file
			param_filename_ = new File(sFileName);		
			
			// File
			param_filename_encoding_ = RecorderUtils.getFormatIdFromFile(param_filename_);
			// An unknown extension (-1) falls back to format 1 and skips the probe, so the
			// duration stays 0 and the selection stays at -1.
			if (param_filename_encoding_ == -1) {
				param_filename_encoding_ = 1;
			} else {
				// Info
				Log.e("AudioService:setFileName", param_filename_.getAbsolutePath());
				// Only an existing non-empty file is probed. A new recording target has no info
				// yet, so frequency, config and bitrate stay -1 until setParamsRecord fills them.
				if (param_filename_.exists() && param_filename_.length() != 0) {
					NativeLibRecForge rec = new NativeLibRecForge();
					int res = rec.FfmpegFileInfoGetFileInfo(param_filename_.getAbsolutePath());
					// If the probe fails, the method returns with the fields still at their reset
					// values, after detaching the native object.
					if (res < 0) {
						rec.Detach();
						return; //ERROR
					}
					// File infos		
					param_frequence_ = rec.FfmpegFileInfoGetSamplerate();
					// Decoded audio is always handled as 16-bit PCM, whatever sample format the
					// file itself uses.
					param_format_ = AudioFormat.ENCODING_PCM_16BIT;
					param_config_ = rec.FfmpegFileInfoGetNbChannels();
					param_bitrate_ = rec.FfmpegFileInfoGetBitrate();
					
					// Notification period
					param_notification_period_record_ = AudioRecord.getMinBufferSize(param_frequence_, RecorderUtils.getChannelConfig(param_config_), param_format_)/16;
					param_notification_period_play_ = AudioTrack.getMinBufferSize(param_frequence_, RecorderUtils.getChannelConfig(param_config_), param_format_)/16;
					
					// Total MseC playing	
					lTotalPlayingMsSize_ = rec.FfmpegFileInfoGetDuration();
					lTotalPlayingByte_ = rec.FfmpegFileInfoGetFileSize();
		
					// Detach
					rec.Detach();
				}
				
				// With a known duration, an unset selection becomes the whole file: a 90000 ms
				// file gives begin 0 and end 90000.
				if (lTotalPlayingMsSize_ != 0) {
					if (param_begin_selection_position_ms_ == -1) {
						param_begin_selection_position_ms_ = 0;
					}
					if (param_end_selection_position_ms_ == -1) {
						param_end_selection_position_ms_ = lTotalPlayingMsSize_;
					}
					// A kept position is clamped to the byte length of the duration, so a file
					// that is now shorter cannot leave the position past its end.
					if (nbDone_ != 0) { //attention si le fichier n'a pas la meme taille avant et aprs....
						nbDone_ = Math.max(nbDone_, 0);
						nbDone_ = Math.min(nbDone_, getBytesFromTime(lTotalPlayingMsSize_));
					}
				}
			}
		} else {
			// A null or blank name gives an empty File. initPlayFile treats its empty path as no
			// file and tears down the waveform.
			param_filename_ = new File("");
		}
	}

	private File getFileName() {
		return param_filename_;
	}

	/**
	 * The catch turns a null file field into an empty string instead of throwing.
	 */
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

	/**
	 * Prefers the encoding of the loaded file. -1 means none is known, so the recording format
	 * from preferences is returned.
	 */
	public int getFileEncoding() {
		int iEncoding = -1;
		try {
			iEncoding = (param_filename_encoding_ == -1) ? param_record_filename_encoding_ : param_filename_encoding_;
		} catch (Exception e) {		
		}
		return iEncoding;
	}
	
	/**
	 * Same probe as setFileName, but for the convert source. It overwrites the shared frequency,
	 * config, bitrate and duration fields and does not touch progress or the selection.
	 */
	private void setFileNameConvert(String sFileName) {
		// Reinitialize
		param_frequence_ = -1; 
		param_format_ = -1;
		param_config_ = -1;
		param_bitrate_ = -1;
		lTotalPlayingMsSize_ = 0;
		lTotalPlayingByte_ = 0;
		// The encoding starts at 1 and stays 1 for a blank name or an unknown extension.
		param_convert_filename_encoding_ = 1;
		
		// Check
		if (sFileName != null && !sFileName.trim().isEmpty()) {
			// Create file
			param_convert_filename_ = new File(sFileName);		
			
			// File
			param_convert_filename_encoding_ = RecorderUtils.getFormatIdFromFile(param_convert_filename_);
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
					param_notification_period_record_ = AudioRecord.getMinBufferSize(param_frequence_, RecorderUtils.getChannelConfig(param_config_), param_format_)/16;
					param_notification_period_play_ = AudioTrack.getMinBufferSize(param_frequence_, RecorderUtils.getChannelConfig(param_config_), param_format_)/16;
					
					// Total MseC playing	
					lTotalPlayingMsSize_ = rec.FfmpegFileInfoGetDuration();
					lTotalPlayingByte_ = rec.FfmpegFileInfoGetFileSize();
		
					// Detach
					rec.Detach();
				}
			}
		} else {
			// A blank name gives an empty File, so the getters below still return strings.
			param_convert_filename_ = new File("");
		}
	}	
	
	private File getFileNameConvert() {
		return param_convert_filename_;
	}	

	/**
	 * Expects setFileNameConvert to have run. Unlike getFileNameLong there is no catch around the
	 * call.
	 */
	public String getFileNameConvertLong() {
		return getFileNameConvert().getAbsolutePath();
	}

	public String getFileNameConvertShort() {
		return getFileNameConvert().getName();
	}

	/**
	 * Returns the source encoding that setFileNameConvert stored, 1 when it could not tell.
	 */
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
	
	
	/**
	 * Same probe for the edit source. setParamsEdit afterwards overwrites frequency, format and
	 * config with the edit output settings.
	 */
	private void setFileNameEdit(String sFileName) {
		// Reinitialize
		param_frequence_ = -1; 
		param_format_ = -1;
		param_config_ = -1;
		param_bitrate_ = -1;
		lTotalPlayingMsSize_ = 0;
		lTotalPlayingByte_ = 0;
		// The encoding starts at 1 and stays 1 for a blank name or an unknown extension.
		param_edit_filename_encoding_ = 1;
		
		// Check
		if (sFileName != null && !sFileName.trim().isEmpty()) {
			// Create file
			param_edit_filename_ = new File(sFileName);		
			
			// File
			param_edit_filename_encoding_ = RecorderUtils.getFormatIdFromFile(param_edit_filename_);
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
					param_notification_period_record_ = AudioRecord.getMinBufferSize(param_frequence_, RecorderUtils.getChannelConfig(param_config_), param_format_)/16;
					param_notification_period_play_ = AudioTrack.getMinBufferSize(param_frequence_, RecorderUtils.getChannelConfig(param_config_), param_format_)/16;
					
					// Total MseC playing	
					lTotalPlayingMsSize_ = rec.FfmpegFileInfoGetDuration();
					lTotalPlayingByte_ = rec.FfmpegFileInfoGetFileSize();
		
					// Detach
					rec.Detach();		
				}
			}
		} else {
			// A blank name gives an empty File. Modes 2 and 3 never call this and use the array
			// instead.
			param_edit_filename_ = new File("");
		}
	}	
	
	private File getFileNameEdit() {
		return param_edit_filename_;
	}	

	/**
	 * Expects setFileNameEdit to have run. setEditing(false) calls this when deleting a single
	 * edit source.
	 */
	public String getFileNameEditLong() {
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
		// -1 means no file info is known yet, so the recording preference is returned.
		return (param_format_ == -1) ? param_record_format_ : param_format_;
	}
	
	public int getFrequency() {
		// -1 means no file info is known yet, so the recording preference is returned.
		return (param_frequence_ == -1) ? param_record_frequence_ : param_frequence_;
	}

	/**
	 * Rate shown to the user. With hardware compat on, recording captures at 44100, so this
	 * reports the requested rate during record and preview, and the file's rate once a sound file
	 * exists.
	 */
	public int getResampledFrequency() {
		int sampleRate;
		// With compat off, capture and file use the same rate, so the plain frequency is returned
		// in every state.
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
		// -1 means no file info is known yet, so the recording channel preference is returned.
		return (param_config_ == -1) ? param_record_config_ : param_config_;
	}
	
	public int getAudioSource() {
		return param_source_;
	}
	
	public int getBitRate() {
		// Bitrate (or quality for encoding 3) of the loaded file or the current recording. It is
		// -1 before either is set.
		return param_bitrate_;
	}
	
	/**
	 * Stores the dB value and its linear factor 10^(dB/20): 6 dB gives about 1.995, -6 dB about
	 * 0.501, and 0 dB exactly 1.0.
	 */
	public void setGain(float fGain) {
		param_record_gain_value_ = fGain;
		dCoefGain = Math.pow(10, param_record_gain_value_/20.0);
	}
	
	public float getGain() {
		return param_record_gain_value_;
	}

	/**
	 * Stored for later plays and pushed to a running instance. AudioInstance.setTempo does nothing
	 * until the decoder's native object exists, and the play branch re-applies the stored value.
	 */
	public void setTimeStretchingTempo(float fTempo) {
		param_play_tempo_value_ = fTempo;
		if (myAudioInstance != null) myAudioInstance.setTempo(fTempo);
	}

	public float getTimeStretchingTempo() {
		return param_play_tempo_value_;
	}

	/**
	 * Same pattern as the tempo setter: stored, then forwarded to the native decoder when one is
	 * running.
	 */
	public void setTimeStretchingPitch(float fPitch) {
		param_play_pitch_value_ = fPitch;
		if (myAudioInstance != null) myAudioInstance.setPitch(fPitch);
	}

	public float getTimeStretchingPitch() {
		return param_play_pitch_value_;
	}

	/**
	 * Same pattern as the tempo setter: stored, then forwarded to the native decoder when one is
	 * running.
	 */
	public void setTimeStretchingRate(float fRate) {
		param_play_rate_value_ = fRate;
		if (myAudioInstance != null) myAudioInstance.setRate(fRate);
	}

	public float getTimeStretchingRate() {
		return param_play_rate_value_;
	}

	/**
	 * Same pattern as the tempo setter: stored, then forwarded to the native decoder when one is
	 * running.
	 */
	public void setTimeStretchingSpeech(boolean bSpeech) {
		param_play_speech_value_ = bSpeech;
		if (myAudioInstance != null) myAudioInstance.setSpeech(bSpeech);
	}

	public boolean getTimeStretchingSpeech() {
		return param_play_speech_value_;
	}

	/**
	 * Any change restarts detection: -1 means no loud buffer seen yet, and held-back silence is
	 * dropped without being sent.
	 */
	public void setSkipSilence(boolean bSkipSilence) {
		param_record_skip_silence_ = bSkipSilence;
		param_record_skip_silence_last_audio_detection_ = -1;
		// BufferEncode creates the queue when it starts, so it can still be null here.
		if (param_record_skip_silence_start_buffer_ != null) param_record_skip_silence_start_buffer_.clear();
		param_record_skip_silence_start_buffer_process_= false;
		param_record_skip_silence_start_buffer_length_ = 0L;
	}
	
	public boolean getSkipSilence() {
		return param_record_skip_silence_;
	}
	
	/**
	 * Callers pass milliseconds. The param readers convert intent seconds with a factor of 1000.
	 */
	public void setSkipSilenceTimeBeforeMs(long lTimeBeforeMs) {
		param_record_skip_silence_time_before_ = lTimeBeforeMs;
	}
	
	public long getSkipSilenceTimeBeforeMs() {
		return param_record_skip_silence_time_before_;
	}
	
	/**
	 * Callers pass milliseconds. The param readers convert intent seconds with a factor of 1000.
	 */
	public void setSkipSilenceTimeAfterMs(long lTimeAfterMs) {
		param_record_skip_silence_time_after_ = lTimeAfterMs;
	}
	
	public long getSkipSilenceTimeAfterMs() {
		return param_record_skip_silence_time_after_;
	}
	
	/**
	 * dB threshold, from an int extra with default -15. BufferEncode compares GainBuffer.gain with
	 * it strictly.
	 */
	public void setSkipSilenceThreshold(float fThreshold) {
		param_record_skip_silence_threshold_ = fThreshold;
	}
	
	public float getSkipSilenceThreshold() {
		return param_record_skip_silence_threshold_;
	}
	
	/**
	 * Milliseconds. 0 disables the limit because BufferEncode checks only when it is above zero.
	 */
	public void setRecordingTimeLimit(long lTimeLimit) {
		param_record_time_limit_ = lTimeLimit;
	}
	
	public long getRecordingTimeLimit() {
		return param_record_time_limit_;
	}

	/**
	 * The true flag rebuilds the notification in the new theme and, when idle, shows ready
	 * directly instead of stop followed by the delayed ready.
	 */
	public void setNotificationsTheme(int iTheme) {
		param_id_theme_ = RecorderUtils.getThemeStyle(iTheme);
		showNotification(true);
	}

	/**
	 * Applies the language to this service so getText returns the new strings, then redraws the
	 * notification with them.
	 */
	public void setNotificationsLanguage(int iLanguage) {
		RecorderUtils.applyLanguage(AudioService.this, iLanguage);
		showNotification(true);
	}

	/**
	 * When idle this shows ready directly. Otherwise the state-based notification is rebuilt,
	 * hidden or shown according to the new flag.
	 */
	public void setShowNotif(boolean bShowNotif) {
		param_show_notif_ = bShowNotif;
		if (myAudioInstance == null) {
			showNotification(R.drawable.ic_mic_white_24dp, R.string.local_service_label, R.string.ready);
		} else {
			showNotification();
		}
	}
	
	/**
	 * Used by FinalizeRecord when it tags a finished file. It also goes into every intent this
	 * service builds.
	 */
	public void setMetadata(boolean bWriteMetadata, String sArtist, String sAlbum, String sComment, String sCover) {
		param_write_metadata_ = bWriteMetadata;
		param_metadata_artist_ = sArtist;
		param_metadata_album_ = sAlbum;
		param_metadata_comment_ = sComment;
		param_metadata_cover_ = sCover;
	}
	
	/**
	 * Stored even while recording. getLoopSelection reports it only while playing or idle.
	 */
	public void setLoopSelection(boolean bLoop) {
		param_play_loop_ = bLoop;
	}
	
	/**
	 * Reports false during record, convert, edit and preview, so only play and idle see the stored
	 * value.
	 */
	public boolean getLoopSelection() {
		return (isRecording() || isConverting() || isEditing() || isPreviewing()) ? false : param_play_loop_;
	}
	
	/**
	 * In record and preview, BufferEncode writes the captured audio to the instance's track only
	 * while this is true.
	 */
	public void setAudioOut(boolean bAudioOut) {
		param_preview_audio_out_ = bAudioOut;
	}
	
	public boolean getAudioOut() {
		return param_preview_audio_out_;
	}
	
	/**
	 * Stores the request, then applies it to a live recorder's effects and keeps whatever state
	 * they report, so the field can end up different from the request.
	 */
	public void setAcousticEchoCanceler(boolean bEnabled) {
		try {
			param_record_effect_aec_ = bEnabled;
			Log.e("DEBUG", "setAcousticEchoCanceler");
			if (myAudioInstance != null && myAudioInstance.audioEffects_ != null) {	
				myAudioInstance.audioEffects_.setAcousticEchoCancellerState(param_record_effect_aec_);
				Log.e("DEBUG", "1");				
				param_record_effect_aec_ = myAudioInstance.audioEffects_.getAcousticEchoCancellerState();
			} 
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Refreshes the field from the live effects when a recorder has them, else returns the last
	 * requested value.
	 */
	public boolean getAcousticEchoCanceler() {
		boolean res = false;
		try {
			Log.e("DEBUG", "getAcousticEchoCanceler");
			if (myAudioInstance != null && myAudioInstance.audioEffects_ != null) {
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
	
	/**
	 * Same pattern as the echo canceller: request stored, applied to live effects, and replaced by
	 * the state they report.
	 */
	public void setNoiseSuppressor(boolean bEnabled) {
		try {
			param_record_effect_ns_ = bEnabled;
			Log.e("DEBUG", "setNoiseSuppressor");		
			if (myAudioInstance != null && myAudioInstance.audioEffects_ != null) {
				myAudioInstance.audioEffects_.setNoiseSuppressorState(param_record_effect_ns_);
				Log.e("DEBUG", "1");				
				param_record_effect_ns_ = myAudioInstance.audioEffects_.getNoiseSuppressorState();
			} 
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

    /**
     * Reads the live noise suppressor state when effects exist, else returns the stored request.
     */
    public boolean getNoiseSuppressor() {
        boolean bResult = false;
        try {
            Log.e("DEBUG", "getNoiseSuppressor");
            if (myAudioInstance != null && myAudioInstance.audioEffects_ != null) {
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

    /**
     * Same pattern as the echo canceller, for automatic gain control.
     */
    public void setAutomaticGainControl(boolean bEnabled) {
        try {
            param_record_effect_agc_ = bEnabled;
            Log.e("DEBUG", "setAutomaticGainControl");
            if (myAudioInstance != null && myAudioInstance.audioEffects_ != null) {
                myAudioInstance.audioEffects_
                        .setAutomaticGainControlState(param_record_effect_agc_);
                Log.e("DEBUG", "1");
                param_record_effect_agc_ = myAudioInstance.audioEffects_
                        .getAutomaticGainControlState();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the live gain control state when effects exist, else returns the stored request.
     */
    public boolean getAutomaticGainControl() {
        boolean bResult = false;
        try {
            Log.e("DEBUG", "getNoiseSuppressor");
            if (myAudioInstance != null && myAudioInstance.audioEffects_ != null) {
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

    /**
     * Ms on the same scale as getEllapsedTime. The play loop compares the elapsed time with it on
     * every write.
     */
    public void setBeginSelectionPositionMs(long positionInMs) {
        param_begin_selection_position_ms_ = positionInMs;
    }

    public long getBeginSelectionPositionMs() {
        return param_begin_selection_position_ms_;
    }

    /**
     * Ms end of the selection. The loop jumps back to begin when the elapsed time reaches this
     * value.
     */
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
     * Like the loop flag, invert is reported only while playing or idle.
     */
    public boolean getInvertSelection() {
        boolean bInvert = false;
        if ((!isRecording()) && (!isConverting()) && (!isEditing())
                && (!isPreviewing()))
            bInvert = param_invert_selection_;
        return bInvert;
    }

    /**
     * Used for config 1, so only the left level changes and right keeps its last value. notify
     * wakes a thread waiting on mutexDb, if any.
     */
    private void setDb(float dL) {
        synchronized (mutexDb) {
            param_dbL_ = dL;
            mutexDb.notify();
        }
    }

    /**
     * Sets both levels in one locked step so a reader never sees left from one buffer and right
     * from another.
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

    /**
     * c is a 0..100 percentage and h the total heap in KiB, both from GetCpu.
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
     * Converts the committed bytes plus the listener's smoothing bytes into ms, using the current
     * frequency, format and config. Those three must describe the stream being counted.
     */
    public long getEllapsedTime() {
        return RecorderUtils.getTimeFromBytes(param_frequence_, param_format_,
                param_config_, nbDone_ + nbDoneSmooth_);
    }

    public long getTotalPlayingTime() {
        return lTotalPlayingMsSize_;
    }

    public long getTotalPlayingByte() {
        return lTotalPlayingByte_;
    }

    /**
     * Inverse of getEllapsedTime's conversion, with the same three parameters.
     */
    private long getBytesFromTime(long nbMs) {
        return RecorderUtils.getBytesFromTime(param_frequence_, param_format_,
                param_config_, nbMs);
    }

    /**
     * The catch turns a null instance into false. The other state queries below use the same
     * pattern.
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
        // Reports 100 when no finalize thread is alive, so callers see the job as finished rather
        // than a stale value.
        return ((thFinalizeRecord != null) && thFinalizeRecord.isAlive()) ? iFinalizeProgress
                : 100;
    }

    /**
     * True unless one of no-time-limit, premium or RFPro owner is purchased. setParamsDefault and
     * onInventoryFinished recompute it.
     */
    public boolean isLiteVersion() {
        return param_is_lite_version_;
    }

    /**
     * True while a backing-track thread started by startRecordFile is still alive.
     */
    public boolean isBackingTrackEnabled() {
        return (thBackingTrack != null) && thBackingTrack.isAlive();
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
     * FinalizeRecord calls this after every job, and each new AudioInstance calls it, so an error
     * lasts only until the next start or finish.
     */
    public void resetIsInError() {
        bIsInError_ = false;
        sLibError_ = "";
        iError_ = -1;
    }

    /**
     * Chooses where the .recforge2 side file lives, optionally deletes the audio and side files,
     * keeps the current CheapSoundFile only if it uses the same side file, and with bCreateScp
     * opens a new one.
     */
    public void initCheapSoundFile(boolean bDeleteOld, boolean bCreateScp,
                                   boolean bVirtual) {
        try {
            // The side file goes next to the audio when the folder is writable and the side file
            // exists writable or can be created. Otherwise it goes into the cache dir under the
            // audio file's name.
            boolean bExists = new File(param_filename_.getAbsolutePath()
                    + ".recforge2").exists();
            boolean bCanWrite = new File(param_filename_.getAbsolutePath()
                    + ".recforge2").canWrite();
            boolean bParentCanWrite = new File(param_filename_.getParent())
                    .canWrite();
            String rfFile = "";
            // Keep the side file next to the audio file when writable, else use the cache dir
            if (bParentCanWrite && ((bExists && bCanWrite)
                    || (!bExists && RecorderUtils
                    .isFileCreatable(new File(param_filename_
                            .getAbsolutePath() + ".recforge2"))))) {
                rfFile = param_filename_.getAbsolutePath() + ".recforge2";
            } else {
                rfFile = getApplicationContext().getCacheDir() + "/"
                        + param_filename_.getName() + ".recforge2";
            }
            // bDeleteOld removes both files, so a preview, convert or edit target starts from
            // nothing.
            if (bDeleteOld) {
                param_filename_.delete();
                new File(rfFile).delete();
            }
            // Compared case-insensitively. A different side path destroys the old sound file so a
            // stale waveform is not reused.
            if ((mSoundFile_ != null)
                    && (!rfFile.equalsIgnoreCase(mSoundFile_.getFilePath()))) {
                mSoundFile_.Destroy();
                mSoundFile_ = null;
            }
            if (bCreateScp && (mSoundFile_ == null)) {
                // Passes 1 channel only for config 1. Config 0 counts as 2 because BufferEncode
                // duplicates it into stereo before AddAudioVirtual.
                mSoundFile_ = new CheapSoundFile(
                        param_filename_.getAbsolutePath(), rfFile,
                        param_frequence_,
                        ((param_config_ == 1) ? 1 : 2), param_format_,
                        lTotalPlayingMsSize_, bVirtual);
            }
        } catch (Exception ex) {
            // Any failure, for example a path with no parent where new File(null) throws, leaves
            // no sound file and resets audio out and the selection.
            ex.printStackTrace();
            param_preview_audio_out_ = false;
            param_begin_selection_position_ms_ = -1;
            param_end_selection_position_ms_ = -1;
            mSoundFile_ = null;
        }
    }

    /**
     * The waveform getters return neutral values without a sound file: 0 frames, index 0, virtual
     * true, create false and an empty gains array.
     */
    public int getCheapSoundFileNumFrames() {
        return (mSoundFile_ != null) ? mSoundFile_.getNumFrames() : 0;
    }

    public int getCheapSoundFileFrameIndex() {
        return (mSoundFile_ != null) ? mSoundFile_.getFrameIndex() : 0;
    }

    public boolean getCheapSoundFileIsVirtual() {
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
     * Lyrics edits go to the sound file's side data. Without one they are dropped silently.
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

    /**
     * Without a sound file these return an empty list, a new Sentence or null, so callers get no
     * lyrics without null checks on the list.
     */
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

    /**
     * Recomputes the lite flag, then copies notification and metadata extras. With no intent or no
     * extras it loads string-resource defaults and returns false, and each setParams method then
     * skips all its mode-specific fields.
     */
    private boolean setParamsDefault(Intent i) {
        boolean bOk = true;
        param_is_lite_version_ = !((ApplicationAudio) getApplication())
                .getInAppPurchaseIsNoTimeLimit()
                && !((ApplicationAudio) getApplication())
                .getInAppPurchaseIsPremium()
                && !((ApplicationAudio) getApplication())
                .getInAppPurchaseIsRFProOwner();
        if ((i != null) && (i.getExtras() != null)) {
            param_show_notif_ = i
                    .getBooleanExtra("pref_notif", true);
            param_write_metadata_ = i
                    .getBooleanExtra("pref_metadata", true);
            // getStringExtra gives null for a missing key, so the metadata strings can be null
            // after an intent that has other extras.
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

    /**
     * Reads file, start position and stretch settings. setFileName keeps the selection when the
     * same file is loaded again.
     */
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

    /**
     * Loads every record setting. The file is probed first, so settings read afterwards override
     * what the probe found for an existing file.
     */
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
            // With compat on and a 22050 preference, for example, capture runs at 44100 and the
            // encoder gets 22050 as its second rate.
            if (param_record_force_hardware_frequence_compat_)
                param_frequence_ = 44100;
            else
                param_frequence_ = param_record_frequence_;
            param_format_ = i.getIntExtra("pref_format", 2);
            param_config_ = i.getIntExtra("pref_conf", 1);
            // Encoding 3 stores "pref_quality" (default 7) in the bitrate field. Every other
            // encoding reads "pref_bitrate" (default 128).
            if (param_filename_encoding_ == 3)
                param_bitrate_ = i.getIntExtra("pref_quality", 7);
            else
                param_bitrate_ = i.getIntExtra("pref_bitrate", 128);
            param_notification_period_record_ = AudioRecord.getMinBufferSize(
                    param_frequence_,
                    RecorderUtils.getChannelConfig(param_config_),
                    param_format_)
                    / 16;
            param_notification_period_play_ = AudioTrack.getMinBufferSize(
                    param_frequence_,
                    RecorderUtils.getChannelConfig(param_config_),
                    param_format_)
                    / 16;

            param_record_gain_value_ = i.getFloatExtra("gainvalue", 0);
            // A gain outside -20..20 dB falls back to 0 dB, a factor of 1.0.
            if (param_record_gain_value_ >= -20
                    && param_record_gain_value_ <= 20)
                setGain(param_record_gain_value_);
            else {
                setGain(0);
            }
            setSkipSilence(i.getBooleanExtra("skipsilencevalue", false));
            setSkipSilenceThreshold(i.getIntExtra("skipsilencethresholdvalue",
                    -15));
            // Intents carry seconds: the default 2 becomes 2000 ms.
            setSkipSilenceTimeBeforeMs(1000l * i.getIntExtra(
                    "skipsilencebeforevalue", 2));
            setSkipSilenceTimeAfterMs(1000l * i.getIntExtra(
                    "skipsilenceaftervalue", 2));
            setRecordingTimeLimit(i.getLongExtra("recordingtimelimitvalue", 0));
            setAutomaticGainControl(i.getBooleanExtra("effectsagc", false));

            setAcousticEchoCanceler(i.getBooleanExtra("effectsaec", false));
            setNoiseSuppressor(i.getBooleanExtra("effectsns", false));

            // Convert settings are loaded only with auto convert on. Otherwise the previous values
            // stay, and startConvertFile(String) reuses them.
            param_convert_auto = i.getBooleanExtra(
                    "pref_auto_convert", false);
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

    /**
     * Loads a conversion: output name from "lastfile", source from "pref_convert_file", and the
     * output rate, channels and bitrate.
     */
    private void setParamsConvert(Intent i) {
        if (setParamsDefault(i)) {
            String strFilename = i
                    .getStringExtra("lastfile");
            String strFilenameConvert = i
                    .getStringExtra("pref_convert_file");
            // Finds a free output name by inserting -j before the last dot of the original extra:
            // out.mp3 becomes out-0.mp3, then out-1.mp3, until one does not exist. The name must
            // contain a dot.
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
            // Output first, source second, so the shared frequency, config and duration fields end
            // up describing the source file.
            setFileName(strFilename);
            setFileNameConvert(strFilenameConvert);

            param_convert_frequence = i.getIntExtra(
                    "pref_convert_frequence", 44100);
            param_convert_config = i.getIntExtra(
                    "pref_convert_configuration", 1);
            // The quality key is chosen by the output file's encoding (3), not by the convert
            // codec field.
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

    /**
     * Loads an edit: a free output name, the mode, its source(s), the range and stretch values,
     * and the output audio settings.
     */
    private void setParamsEdit(Intent i) {
        if (setParamsDefault(i)) {
            String strFilename = i
                    .getStringExtra("lastfile");

            // Same free-name search as in setParamsConvert.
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
            // Modes 0, 1 and 4 take a single second file. Modes 2 and 3 take a list, which is copied
            // into a new array.
            if ((param_edit_mode == 0)
                    || (param_edit_mode == 1) || (param_edit_mode == 4)) {
                String strFilenameEdit = i
                        .getStringExtra("pref_edit_file");
                setFileNameEdit(strFilenameEdit);
            }
            // The array extra must be present for modes 2 and 3. The copy keeps later changes to
            // the intent's array away from this field.
            if ((param_edit_mode == 3)
                    || (param_edit_mode == 2)) {
                String[] strFileNameEditArray = i
                        .getStringArrayExtra("pref_edit_array_file");
                param_edit_filename_array_ = new String[strFileNameEditArray.length];
                for (int k = 0; k < strFileNameEditArray.length; k++)
                    param_edit_filename_array_[k] = strFileNameEditArray[k];
            }

            param_edit_tempo = i.getFloatExtra("pref_edit_tempo", 0);
            param_edit_pitch = i.getFloatExtra("pref_edit_pitch", 0);
            param_edit_rate = i.getFloatExtra("pref_edit_rate", 0);
            param_edit_speech = i.getBooleanExtra("pref_edit_speech", false);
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

            // The output settings override what the probes stored: frequency and config from the
            // edit preferences, format 2, the value of AudioFormat.ENCODING_PCM_16BIT.
            param_frequence_ = param_edit_frequence;
            param_format_ = 2;
            param_config_ = param_edit_config;
        }
    }

    /**
     * Only while idle: loads play settings and prepares the waveform file without starting a
     * thread. An empty name tears the waveform down and clears the selection.
     */
    public synchronized void initPlayFile(Intent i) {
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

    /**
     * Starts only for frequencies 1..48000 Hz, so a file whose probe failed (-1) starts nothing.
     * run() blocks on the instance mutex until setPlaying sets the flag and notifies.
     */
    public synchronized void startPlayFile(Intent i) {
        setParamsPlay(i);
        if ((param_frequence_ > 0) && (param_frequence_ <= 48000)) {
            myAudioInstance = new AudioInstance();
            thAudioInstance = new Thread(myAudioInstance);
            thAudioInstance.start();
            initCheapSoundFile(false, true, false);
            myAudioInstance.setPlaying(true);
            showNotification();
        }
    }

    // Pub functions

    // Play file with specific intent
    public synchronized void initPlayFile(String fileName)
    {
        // Builds a play intent from the current fields, so stretch, loop, invert and metadata
        // settings carry over and play starts at 0. The extras also make setParamsDefault return
        // true.
        Intent i = new Intent();
        i.putExtra("pref_notif", param_show_notif_);
        i.putExtra("pref_metadata", param_write_metadata_);
        i.putExtra("pref_metadata_artist", param_metadata_artist_);
        i.putExtra("pref_metadata_album", param_metadata_album_);
        i.putExtra("pref_metadata_comment", param_metadata_comment_);
        i.putExtra("pref_metadata_cover", param_metadata_cover_);
        i.putExtra("audiooutvalue", param_preview_audio_out_);
        i.putExtra("lastfile", fileName);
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
        // Mirrors the extras read by setParamsRecord. Each call generates a new file name in
        // param_record_folder_ with the recording encoding.
        Intent i = new Intent();
        i.putExtra("pref_notif", param_show_notif_);
        i.putExtra("pref_metadata", param_write_metadata_);
        i.putExtra("pref_metadata_artist", param_metadata_artist_);
        i.putExtra("pref_metadata_album", param_metadata_album_);
        i.putExtra("pref_metadata_comment", param_metadata_comment_);
        i.putExtra("pref_metadata_cover", param_metadata_cover_);
        i.putExtra("audiooutvalue", param_preview_audio_out_);
        String folder = param_record_folder_;
        String fileName = RecorderUtils.buildRecordFileName(AudioService.this, param_record_filename_encoding_);
        i.putExtra("lastfile", folder + "/" + fileName);
        i.putExtra("pref_frequency", param_record_frequence_);
        i.putExtra("pref_force_hardware_frequency_compat", param_record_force_hardware_frequence_compat_);
        i.putExtra("pref_bitrate", param_record_bitrate_);
        // The same value goes under both keys, so setParamsRecord finds it whichever key the
        // encoding selects.
        i.putExtra("pref_quality", param_record_bitrate_);
        i.putExtra("pref_format", param_record_format_);
        i.putExtra("pref_conf", param_record_config_);
        i.putExtra("pref_source", param_record_source_);
        i.putExtra("recordatend", false);
        i.putExtra("gainvalue", param_record_gain_value_);
        i.putExtra("skipsilencevalue", param_record_skip_silence_);
        // The threshold goes out as int and the times as whole seconds because setParamsRecord
        // reads int seconds: 2500 ms goes out as 2 and comes back as 2000.
        i.putExtra("skipsilencethresholdvalue", (int)param_record_skip_silence_threshold_);
        i.putExtra("skipsilencebeforevalue", (int)(param_record_skip_silence_time_before_ / 1000));
        i.putExtra("skipsilenceaftervalue", (int)(param_record_skip_silence_time_after_ / 1000));
        i.putExtra("recordingtimelimitvalue", (long)param_record_time_limit_);
        i.putExtra("effectsns", param_record_effect_ns_);
        i.putExtra("effectsaec", param_record_effect_aec_);
        i.putExtra("effectsagc", param_record_effect_agc_);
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
        // Starts a recording from the stored settings, with a new time-based file name.
        startRecordFile(getRecordIntent());
    }

    // Set parameters from private variable
    public synchronized void updateParamsRecordFolder(String folder)
    {
        // Stores the folder that getRecordIntent prefixes to each generated file name.
        param_record_folder_ = folder;
    }

    // Set parameters from record intent
    public void updateParamsRecord(Intent i)
    {
        // Set parameters from intent
        if(setParamsDefault(i))
        {
            // Here "lastfile" holds the record folder, not a file. getRecordIntent appends a
            // generated name to it.
            param_record_folder_ = i.getStringExtra("lastfile");
            param_record_source_ = i.getIntExtra("pref_source", MediaRecorder.AudioSource.MIC);
            param_record_frequence_ = i.getIntExtra("pref_frequency", 44100);
            param_record_force_hardware_frequence_compat_ = i.getBooleanExtra("pref_force_hardware_frequency_compat", true);
            param_record_format_ = i.getIntExtra("pref_format", 2);
            param_record_config_ = i.getIntExtra("pref_conf", 1);
            // The encoding is read before the bitrate because it decides which key holds the
            // bitrate.
            param_record_filename_encoding_ = i.getIntExtra("pref_encoding", 1);
            if(param_record_filename_encoding_ == 3)
                param_record_bitrate_ = i.getIntExtra("pref_quality", 7);
            else
                param_record_bitrate_ = i.getIntExtra("pref_bitrate", 128);
            // A gain outside -20..20 dB falls back to 0 dB.
            param_record_gain_value_ = (float)i.getFloatExtra("gainvalue", 0);
            // Only apply a gain within [-20, 20]
            if(param_record_gain_value_ >= -20 && param_record_gain_value_ <= 20)
                setGain(param_record_gain_value_);
            else
                setGain(0);
            setSkipSilence(i.getBooleanExtra("skipsilencevalue", false));
            setSkipSilenceThreshold(i.getIntExtra("skipsilencethresholdvalue", -15));
            setSkipSilenceTimeBeforeMs((long)i.getIntExtra("skipsilencebeforevalue", 2) * (long)1000);
            setSkipSilenceTimeAfterMs((long)i.getIntExtra("skipsilenceaftervalue", 2) * (long)1000);
            setRecordingTimeLimit((long)i.getLongExtra("recordingtimelimitvalue", 0));
            setAutomaticGainControl(i.getBooleanExtra("effectsagc", false));
            setAcousticEchoCanceler(i.getBooleanExtra("effectsaec", false));
            setNoiseSuppressor(i.getBooleanExtra("effectsns", false));
            param_convert_auto = i.getBooleanExtra("pref_auto_convert", false);
            if(param_convert_auto) {
                param_convert_codec = i.getIntExtra("pref_convert_codec", 2);
                param_convert_frequence = i.getIntExtra("pref_convert_frequence", 44100);
                param_convert_config = i.getIntExtra("pref_convert_configuration", 1);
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
        // Converts fileName with the stored convert settings. The output name comes from
        // RecorderUtils.buildOutputFileName for the convert codec, and setParamsConvert then makes
        // it unique.
        Intent i = new Intent();
        i.putExtra("pref_notif", param_show_notif_);
        i.putExtra("pref_metadata", param_write_metadata_);
        i.putExtra("pref_metadata_artist", param_metadata_artist_);
        i.putExtra("pref_metadata_album", param_metadata_album_);
        i.putExtra("pref_metadata_comment", param_metadata_comment_);
        i.putExtra("pref_metadata_cover", param_metadata_cover_);
        i.putExtra("audiooutvalue", param_preview_audio_out_);
        i.putExtra("pref_convert_file", fileName);
        i.putExtra("pref_convert_frequence", param_convert_frequence);
        i.putExtra("pref_convert_configuration", param_convert_config);
        // Only one of the two keys is written, chosen by the convert codec. setParamsConvert picks
        // its key by the output file's encoding, so a value under the other key falls back to 7 or
        // 128.
        if(param_convert_codec == 3)
            i.putExtra("pref_convert_quality", param_convert_bitrate);
        else
            i.putExtra("pref_convert_bitrate", param_convert_bitrate);
        i.putExtra("pref_convert_delete", param_convert_delete);
        i.putExtra("lastfile", RecorderUtils.buildOutputFileName(getApplicationContext(), fileName, param_convert_codec));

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
            // A waveform left from play or a previous job is destroyed so initCheapSoundFile below
            // opens one for the new file.
            mSoundFile_.Destroy();
            mSoundFile_ = null;
        }

        // Opens a virtual sound file for the new target without deleting anything. BufferEncode
        // feeds it through AddAudioVirtual.
        initCheapSoundFile(false,true,true);
        // setRecording wakes run(), takes the wake lock and adds a start lyric. It comes after
        // initCheapSoundFile because lyricsAdd is dropped without a sound file.
        myAudioInstance.setRecording(true);

        // Play the backing track, when the intent names one, while this record runs
        if (i.getStringExtra("backingtrackFile") != null) {
            // The backing track runs on its own thread and stops when this instance stops
            // recording.
            thBackingTrack = new Thread(new BackingTrack(myAudioInstance, i.getStringExtra("backingtrackFile")));
            thBackingTrack.start();
        }

        // Notify user
        showNotification();

        // Init buffer objects
        myBufferEncode = new BufferEncode();
        // Started last. Until run() creates audioBufferQueue, take() throws, and BufferEncode's
        // catch swallows it and retries after its 20 ms sleep.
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
            // A previous waveform is destroyed before the preview's own is opened.
            mSoundFile_.Destroy();
            mSoundFile_ = null;
        }

        // Preview deletes any old target and side file, then opens a virtual sound file.
        // setPreviewing(false) deletes both again.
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
            // Only an existing waveform resets audio out and the selection here. setFileName
            // already reset them for a new path.
            mSoundFile_.Destroy();
            mSoundFile_ = null;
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
            // Same reset as convert before the edit output is prepared.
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
            // When idle, clamps into [0, total] and stores the position as bytes: -500 becomes 0,
            // and 200000 on a 90000 ms file becomes 90000.
            nbMs_ = Math.max(0, nbMs_);
            if (nbMs_ > getTotalPlayingTime())
                nbMs_ = getTotalPlayingTime();
            nbDoneSmooth_ = 0;
            nbDone_ = getBytesFromTime(nbMs_);
        }
    }

    // Pause / unpause
    public void togglePauseFile()
    {
        // Without an instance this only redraws the notification, which then shows stop or ready.
        if(myAudioInstance != null)
            myAudioInstance.setPaused(!myAudioInstance.isPaused());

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
        // Record, convert, edit and play end through a FinalizeRecord thread. A second stop while
        // one is alive does not start another.
        if(myAudioInstance != null && (myAudioInstance.isRecording() ||
                myAudioInstance.isConverting() || myAudioInstance.isEditing() || myAudioInstance.isPlaying())) {
            // Stopping before end of file marks a convert or edit as interrupted, which keeps
            // setConverting and setEditing from deleting the sources.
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

        // Preview is torn down here, on the caller's thread: the encoder is stopped with up to 50
        // × 100 ms of waiting, then the flag is cleared, then this waits without limit for run()
        // to return.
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
                    e.printStackTrace();
                }
            }
            // The encoder fields are cleared even if the thread outlived the 5-second wait.
            thBufferEncode = null;
            myBufferEncode = null;
            // Clearing the flag ends run()'s preview loop, and setPreviewing(false) also deletes
            // the preview file and its side file.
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
                thAudioInstance = null;
                myAudioInstance = null;

                // Notify user
                showNotification();

                // Next action is known
                if(next_action_ == 0) {
                    new Thread(new Runnable() {
                        public void run() {
                            // Update filename with new timestamp
                            String sFile = next_action_intent_.getStringExtra("lastfile");
                            // The name is rebuilt only when it has both a slash and a dot.
                            // Otherwise the intent's name is used as it is.
                            if(sFile != null && sFile.lastIndexOf("/") != -1 && sFile.lastIndexOf(".") != -1) {
                                next_action_intent_.removeExtra("lastfile");
                                next_action_intent_.putExtra("lastfile", sFile.substring(0, sFile.lastIndexOf("/")) +
                                        "/" + RecorderUtils.buildRecordFileName(AudioService.this, RecorderUtils.getFormatIdFromExtension(sFile.substring(sFile.lastIndexOf(".") + 1))));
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
        // Sets the pending record before stopFile, so FinalizeRecord skips reopening the file for
        // play, stopWakeLock keeps the lock, and a new recording starts with a fresh name.
        if(myAudioInstance != null && (myAudioInstance.isRecording() ||
                myAudioInstance.isConverting() || myAudioInstance.isEditing() || myAudioInstance.isPlaying())) {

            // Restart recording once stopped
            next_action_ = 0;
            // Intent used to restart recording
            next_action_intent_ = AudioService.this.getRecordIntent();
            // With auto convert on and no end request, FinalizeRecord starts the conversion
            // instead, and the pending record is not started there.
            stopFile();
        }
    }

    /**
     * True keeps FinalizeRecord from starting the automatic conversion. AudioInstance.run resets
     * it to false at every start.
     */
    public void setRequestEnd(boolean bEnd)
    {
        bRequestEnd_ = bEnd;
    }

    // Check in app purchases
    public void CheckInAppPurchase()
    {
        // The result arrives in onInventoryFinished through this service's callback.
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
        // Reactivate takes priority over warning. Neither flag gives state 0.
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
        // Redraws for the current state. When idle it shows stop, then ready two seconds later.
        showNotification(false);
    }
    /**
     * Picks icon and text by checking paused, recording, previewing, playing, converting and
     * editing in that order, so a paused job of any kind shows the pause icon.
     */
    private void showNotification(boolean boRefreshForegroundEnd) {
        if(myAudioInstance == null) {
            if (boRefreshForegroundEnd) {
                showNotification(R.drawable.ic_mic_white_24dp, R.string.local_service_label, R.string.ready);
            }
            else {
                // Idle after a stop: stop is shown, and mCbNotif replaces it with ready two
                // seconds later unless a job has started by then.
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

    /**
     * Builds the notification with its buttons. When idle it posts with NotificationManager and
     * leaves the foreground; otherwise it keeps the service in the foreground.
     */
    private void showNotification(int drawable, int label, int desc) {
        int iDrawable = drawable;
        String strLabel = (String) getText(label);
        String strDesc = (String) getText(desc);
        int id = 25017;
        boolean bIdle = false;
        // The shopping cart icon marks the lite-limit alert, which keeps its fixed text even when
        // notifications are hidden.
        if (drawable == R.drawable.ic_shopping_cart_white_24dp) {
            strDesc = "Lite version limit reached (180 seconds)";
        }
        else {
            // Hidden notifications still exist, with an invisible icon and placeholder strings,
            // and get no action buttons below.
            if (!param_show_notif_) {
                iDrawable = R.drawable.invisible;
                strLabel = (String) getText(R.string.notif_invisible_label);
                strDesc = (String) getText(R.string.notif_invisible_description);
            }
        }
        TypedValue typedValue = new TypedValue();
        // The accent colour comes from the stored theme style, not the application theme.
        Context themedContext = new ContextThemeWrapper(getApplicationContext(), param_id_theme_);
        themedContext.getTheme().resolveAttribute(R.attr.ColorAccent, typedValue, true);
        // Red while recording, otherwise the theme accent.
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
            // The main button carries the current mode's action, so onStartCommand resumes that
            // mode. When idle it falls back to ACTION_RECORD.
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
            // All three PendingIntents use request code 0. Their different actions keep them
            // separate, and FLAG_CANCEL_CURRENT replaces the main one each time.
            PendingIntent servicePendingIntentAction = PendingIntent.getService(this, 0, serviceIntentAction, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Intent serviceIntentPause = new Intent(this, AudioService.class);
            serviceIntentPause.setAction("dje073.android.modernrecforge.service.ACTION_PAUSE");
            PendingIntent servicePendingIntentPause = PendingIntent.getService(this, 0, serviceIntentPause, PendingIntent.FLAG_IMMUTABLE);

            Intent serviceIntentStop = new Intent(this, AudioService.class);
            serviceIntentStop.setAction("dje073.android.modernrecforge.service.ACTION_STOP");
            PendingIntent servicePendingIntentStop = PendingIntent.getService(this, 0, serviceIntentStop, PendingIntent.FLAG_IMMUTABLE);
            // Running modes get resume-or-pause plus stop. The resume button reuses the mode's
            // action intent.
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
                // During preview, OK sends ACTION_PREVIEW, which ends the preview and starts a
                // real recording. Cancel sends ACTION_STOP.
                mBuilder.addAction(R.drawable.ic_valid, (String) getText(android.R.string.ok), servicePendingIntentAction);
                mBuilder.addAction(R.drawable.ic_cancel, (String) getText(android.R.string.cancel), servicePendingIntentStop);
            }
            else {
                // When idle the stop button has no intent, and bIdle selects the non-foreground
                // post below.
                mBuilder.addAction(R.drawable.ic_record, (String) getText(R.string.record), servicePendingIntentAction);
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
                        PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE
                );
        mBuilder.setContentIntent(resultPendingIntent);
        // Idle leaves the foreground but keeps the notification and re-posts it. Any running mode
        // calls startForeground with the same id.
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

    /**
     * Returns the stub built in onCreate. It is null after onDestroy.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Language and theme are read before super.onCreate. Then a process-wide default exception
     * handler is installed, the shared objects are built, and the CPU timer, purchase check and
     * message 14 are started.
     */
    @Override
    public void onCreate() {
        RecorderUtils.applyLanguageFromPrefs(this);
        param_id_theme_ = RecorderUtils.getThemeStyle(RecorderUtils.getThemeValue(this));
        super.onCreate();
        // A crash on any thread without its own handler sets the error state and posts message 13.
        // Only main-thread crashes go on to the previous handler.
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                try {
                    // These writes replace the error state each time, unlike setError and
                    // waitError, which keep the first error.
                    iFinalizeProgress = 100;
                    iError_ = -1;
                    sLibError_ = ex.getMessage();
                    bIsInError_ = true;
                    Message msg = handler.obtainMessage();
                    Bundle data = new Bundle();
                    data.putInt("iFinalizeProgress", iFinalizeProgress);
                    msg.setData(data);
                    msg.what = 13;
                    if (handler.hasMessages(13)) {
                        handler.removeMessages(13);
                    }
                    handler.sendMessage(msg);
                } finally {
                    // A dead main thread would freeze the app: that crash goes on to the previous
                    // handler, which ends the process.
                    if (previousHandler != null && thread == android.os.Looper.getMainLooper().getThread()) {
                        previousHandler.uncaughtException(thread, ex);
                    }
                }
            }
        });
        // Objects that need the handler or mutexes are built before the CPU timer and the purchase
        // check use them.
        param_preview_audio_out_ = false;
        param_begin_selection_position_ms_ = -1;
        param_end_selection_position_ms_ = -1;
        callbacks = new RemoteCallbackList<>();
        handler = new WidgetUpdateHandler(this);
        binder = new AudioServiceStub(this);
        mutexDb = new Object();
        mutexCpu = new Object();
        // First CPU tick after one second. The timer then re-posts itself every REFRESH_CPU ms.
        handler.postDelayed(mCbTimerCpu, 1000);
        CheckInAppPurchase();
        // This sends what code 14, the same code the ACTION_WIDGET branch passes to updateWidgets.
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
            // Intents with an action are dispatched here and return START_STICKY. Null or
            // action-less intents fall through to handleCommand.
            if (intent != null && intent.getAction() != null) {
                // ACTION: a scheduled intent, or any intent during preview, replaces the running
                // job with the intent's recording after the stop. Otherwise the STOP extra stops
                // and anything else toggles pause. When idle it starts a recording from the
                // intent.
                if (intent.getAction().equalsIgnoreCase("dje073.android.modernrecforge.service.ACTION")) {
                    if (isRecording() || isPlaying() || isConverting() || isEditing() || isPreviewing()) {
                        if (intent.getBooleanExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_SCHEDULED", false) || isPreviewing()) {
                            next_action_ = 0;
                            next_action_intent_ = intent;
                            stopFile();
                        }
                        else {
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
                    // Resumes a paused recording. In every other case it starts a recording from
                    // the stored settings.
                    if (isRecording() && isPaused()) {
                        //Resume
                        setPauseFile(false);
                    }
                    else {
                        startRecordFile();
                    }
                }
                else if (intent.getAction().equalsIgnoreCase("dje073.android.modernrecforge.service.ACTION_PLAY")) {
                    // Play, convert and edit actions only resume a paused job of the same kind.
                    // Otherwise they are ignored.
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
                    // stopFile ends a preview synchronously, so the recording from the stored
                    // settings can start right after it.
                    if (isPreviewing()) {
                        //start recording
                        stopFile();
                        startRecordFile();
                    }
                }
                else if (intent.getAction().equalsIgnoreCase("dje073.android.modernrecforge.service.ACTION_PAUSE")) {
                    // Pause only applies to a running, unpaused job.
                    if (isRecording() || isPlaying() || isConverting() || isEditing() || isPreviewing()) {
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
                    // The same code 14 that onCreate posts.
                    handler.updateWidgets(14);
                }
                return START_STICKY;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        handleCommand(intent);
        return START_STICKY;
    }


    /**
     * Posts message 15 while the handler still exists, releases the waveform and all notifications
     * and timers, then drops binder, callbacks and handler.
     */
    @Override
    public void onDestroy() {
        Message msg = handler.obtainMessage();
        Bundle data = new Bundle();
        msg.setData(data);
        msg.what = 15;
        if (handler.hasMessages(15)) {
            handler.removeMessages(15);
        }
        handler.sendMessage(msg);
        stopServer();
        if (mSoundFile_ != null) {
            mSoundFile_.Destroy();
            mSoundFile_ = null;
        }
        stopForeground(true);
        NotificationManager mNotifyMgr =
                (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
        mNotifyMgr.cancelAll();
        // Pending timer callbacks are removed before the handler is set to null, so neither runs
        // against a destroyed service.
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
        // setParamsDefault refreshes the notification and metadata settings from the intent, or
        // from defaults, even while a job runs.
        setParamsDefault(intent);
        // Only an idle service posts the ready notification. It uses notify, not startForeground.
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
                PendingIntent servicePendingIntentAction = PendingIntent.getService(this, 0, serviceIntentAction, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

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
                            PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE
                    );
            mBuilder.setContentIntent(resultPendingIntent);
            NotificationManager mNotifyMgr =
                    (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
            // Same id as showNotification, so each replaces the other's notification.
            mNotifyMgr.notify(25017, mBuilder.build());
            startServer();
        }
    }
	
	//Playing and preview thread
	public class AudioInstance implements Runnable {
 
		/**
		 * Guards the mode flags and isPaused. run() waits on it before starting and while paused,
		 * and every setter notifies it.
		 */
		private final Object mutex = new Object();						//Class conditional to pause / resume the thread
		/**
		 * Hands read buffers from the record or preview loop to BufferEncode. run() creates it
		 * with the target file's folder.
		 */
		public AudioBufferPool audioBufferQueue;
		/**
		 * Bytes per read in record and preview, and per decode in play. It is set by the mode
		 * branch in run().
		 */
		public int bufferSize = 0;
		/**
		 * Effects attached to the recorder. The service's effect setters change them live and read
		 * their state back.
		 */
		private AudioEffects audioEffects_;
		
		/**
		 * Holds the encoder during record and the decoder during play. It is null in preview,
		 * convert and edit, which use local native objects.
		 */
		public NativeLibRecForge recforgeLib;							//JNI manager
		
		/**
		 * These flags are volatile because threads other than the one that writes them read them.
		 */
		//Paused or ready to play
		private volatile boolean isPaused = false;						//Is the thread in pause
		/**
		 * Each mode flag is set through its setter, which also notifies the mutex and posts a
		 * handler message.
		 */
		private volatile boolean isPlaying = false;                     //Is playing
	    private volatile boolean isRecording = false;
	    private volatile boolean isPreviewing = false;			        //Is Previewing
	    private volatile boolean isConverting = false;
	    private volatile boolean isEditing = false;
	    /**
	     * True from just before the decoder is created until it is released. setPlayingPosition2
	     * seeks the native decoder only while it is set.
	     */
	    private volatile boolean isDecoderRunning = false;
	    
	    //Player / recorder objects
	    private AudioRecord recordInstance;
        /**
         * Monitor track in record and preview, output track in play.
         */
        private AudioTrack playInstance;

        /**
         * Each new instance clears the progress, the lite-limit timestamp and the error state, so
         * a previous failure does not stop the new job.
         */
        public AudioInstance() {
            iFinalizeProgress = -1;
            lastSentLightVersionLimitation_ = 0;
            resetIsInError();
        }
		
		//Thread body: waits for a request then runs it
		@Override
		public void run() {		
			
			// Start flags are cleared before the wait, so an end request or an interruption from
			// an earlier job does not carry over.
			bRequestEnd_ = false;

			bIsConvertInterrupted_ = false;
			bIsEditInterrupted_ = false;
			
			//while wait to launch a record or a play
			synchronized (mutex) {
	          //while nothing was requested
	          while(!isPlaying && !isRecording && !isPreviewing && !isConverting && !isEditing) {
	            // An interrupt while waiting ends the thread with an exception, which the default
	            // handler from onCreate records as an error.
	            try {
	              mutex.wait();
	            } catch (InterruptedException e) {
	            	e.printStackTrace();
	            	throw new IllegalStateException("Wait() interrupted!", e);
	            }
	          }
	        }
			
			//High Priority
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
			 		
			// Everything, including stopWakeLock at the end, runs only when a file name is set.
			// The early returns in the play, convert and edit branches release the wake lock
			// first.
			if(param_filename_ != null) {
				// Bytes returned by the last read or write. A negative device code is clamped to 0
				// before it is counted.
				int iResult = 0;	//Number of byte read for the audio streaming
				byte[] tempBuffer;
				
				//Construct audio buffer queue
				audioBufferQueue = new AudioBufferPool(param_filename_.getAbsolutePath().substring(0, param_filename_.getAbsolutePath().lastIndexOf("/")));
				
				//In play when a time offset was requested
				if(isPlaying && 
					param_play_start_at_position_in_ms_ != 0) 
					nbDone_ = (long)getBytesFromTime(param_play_start_at_position_in_ms_);
				else
					nbDone_ = 0;
				nbDoneSmooth_ = 0;
				
				// Preview: capture and monitor are set up like recording, but no encoder is opened
				// and BufferEncode does not encode.
				if(isPreviewing) {
					//Test settings
					if(!RecorderUtils.isConfigSupported(param_frequence_, param_config_, param_format_))
						waitError(6, "!isSettingsOk");
					
					//Compute the minimum buffer size required from the audio service
					bufferSize = AudioRecord.getMinBufferSize(
							 param_frequence_,
							 RecorderUtils.getChannelConfig(param_config_),
							 param_format_);
					//Test frequency compatibily
					if (bufferSize <= 1) {
						// waitError records the first error, then blocks this thread until every
						// mode flag is cleared. The fallback size only matters for the steps that
						// run after that.
						waitError(4, "getMinBufferSize("+param_frequence_+", "+RecorderUtils.getChannelConfig(param_config_)+", "+param_format_+") <= 1)");
						bufferSize = 10;
					}
									
					//Align the min buffer size to a power of 2
					bufferSize = RecorderUtils.nearestPowerOfTwo(bufferSize);
					// The read size is twice the rounded minimum, or four times when the track
					// needs more: a rounded 4096 gives 8192, or 16384 with a larger track minimum.
					if (bufferSize <= 1) {
						waitError(5, "nearestPowerOfTwo("+bufferSize+") <= 1");
						bufferSize = 10;
					}
					
					//Compute the minimum buffer size required from the audio service
					int minBufferSize_play = AudioTrack.getMinBufferSize(
							 param_frequence_,
							 RecorderUtils.getPlaybackChannelConfig(param_config_),
							 param_format_);
					//Play buffer x4 ? else x2
					if(minBufferSize_play > bufferSize)
						bufferSize = bufferSize * 4;
					else
						bufferSize = bufferSize * 2;
					
					//-- Instanciate audio recorder --//
					//Construct the audio recorder with bufferSize audio buffer
					
					try {
						// The recorder's internal buffer is fixed per ABI (256 KiB for
						// armeabi-v7a, 512 KiB otherwise). Reads still use bufferSize.
						recordInstance = new AudioRecord
						(
							 param_source_,					//Audio Source, see android.media.MediaRecorder
							 param_frequence_,				//Record Frequency (Hz)
							 RecorderUtils.getChannelConfig(param_config_),	//Channel/Mono configuration (MONO,STEREO)
							 param_format_,					//Format PCM (8/16bit)
							 (Build.CPU_ABI.compareTo("armeabi-v7a") == 0) ?
							 262144 : 524288	//Internal buffer size: 256 kB for armeabi-v7a and 512 kB for other
						);
					} catch(Exception e) {
						e.printStackTrace();
						waitError(6, e.getMessage());				
					}
					
					//Compute the minimum buffer size required from the audio service
					int tmpConfigForFfmpeg = RecorderUtils.getPlaybackChannelConfig(param_config_);
					// Config 0 is monitored as stereo because BufferEncode writes duplicated
					// stereo to this track.
					if(param_config_ == 0)
						tmpConfigForFfmpeg = AudioFormat.CHANNEL_OUT_STEREO;
					int minBufferSize_play2 = AudioTrack.getMinBufferSize(
							 param_frequence_,
							 tmpConfigForFfmpeg,
							 param_format_);
					//Test frequency compatibily
					if (minBufferSize_play2 <= 1) {
						waitError(11, "getMinBufferSize("+param_frequence_+", "+tmpConfigForFfmpeg+", "+param_format_+") <= 1)");
						minBufferSize_play2 = 10;
					}
									
					//Align the min buffer size to a power of 2
					minBufferSize_play2 = RecorderUtils.nearestPowerOfTwo(minBufferSize_play2);
					if (minBufferSize_play2 <= 1) {
						waitError(12, "nearestPowerOfTwo("+minBufferSize_play2+") <= 1");
						minBufferSize_play2 = 10;
					}
					// The monitor track gets twice its rounded minimum.
					minBufferSize_play2 = minBufferSize_play2 * 2;
					
					//Instanciate player
					try {
						playInstance = new AudioTrack(
							 AudioManager.STREAM_MUSIC,	//Streaming music
							 param_frequence_,			//Play Frequency (Hz)
							 tmpConfigForFfmpeg,		//Channel/Mono configuration (MONO,STEREO)
							 param_format_,				//Format PCM (8/16bit)
							 minBufferSize_play2,	//Buffer size where buffersize is the internal array size
							 AudioTrack.MODE_STREAM		//Mode flow (for live playing)
						);
					} catch(Exception e) {
						e.printStackTrace();
						waitError(13, e.getMessage());
					}
					
					//Wait for playing and recording beginning 
					int iCountInitialization = 2500;
					try {
						// Polls up to 2500 ms for the recorder and 1000 ms for the track, in 50 ms
						// steps. An interrupt ends the wait early.
						while (recordInstance != null && recordInstance.getState() != AudioRecord.STATE_INITIALIZED && iCountInitialization > 0) {
							Thread.sleep(50);
							iCountInitialization -= 50;
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					iCountInitialization = 1000;
					try {
						while (playInstance != null && playInstance.getState() != AudioTrack.STATE_INITIALIZED && iCountInitialization > 0) {
							Thread.sleep(50);
							iCountInitialization -= 50;
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					//Have to wait completion because STATE_UNINITIALIZED = 0
					
					/////////////////////////////////////
					if (recordInstance != null && recordInstance.getState() == AudioRecord.STATE_INITIALIZED) {
						// Effects are attached only to an initialised recorder, with the requested
						// NS, AEC and AGC states.
						try {
							//Enable Voice Enhancer
							audioEffects_ = AudioEffectsFactory.getAudioEffects(new WeakReference<AudioRecord>(recordInstance));
							
							// The stored requests are applied in one go. The effect getters later
							// read back what each effect reports.
							audioEffects_.setNoiseSuppressorState(param_record_effect_ns_);
				     		audioEffects_.setAcousticEchoCancellerState(param_record_effect_aec_);
				     		audioEffects_.setAutomaticGainControlState(param_record_effect_agc_);
				     		
							//Set notification for update volume indicator
							recordInstance.setPositionNotificationPeriod(param_notification_period_record_);
							// Between reads each period adds its bytes to the smoothing counter,
							// and each read resets it.
							recordInstance.setRecordPositionUpdateListener(new AudioRecord.OnRecordPositionUpdateListener() {
								public void onPeriodicNotification(AudioRecord recorder) {
									nbDoneSmooth_ += param_notification_period_record_;
								}
								public void onMarkerReached(AudioRecord recorder) {
								}
							});
						} catch(Exception e) {
							e.printStackTrace();
							waitError(6, e.getMessage());
						}
					}
					else
						waitError(7, "");
					
					// A track that did not initialise records error 14, and monitoring is then
					// skipped.
					if (playInstance != null && playInstance.getState() == AudioTrack.STATE_INITIALIZED) {
						try {
							//Enable track position update listener
							playInstance.setPositionNotificationPeriod(param_notification_period_play_);
							playInstance.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
								@Override
								public void onMarkerReached(AudioTrack track) {
								}
								public void onPeriodicNotification(AudioTrack track) {
									nbDoneSmooth_ += param_notification_period_play_;	//Increment the number of frame read
								}
							});
						} catch(Exception e) {
							e.printStackTrace();
							waitError(13, e.getMessage());
						}
					}
					else
						waitError(14, "");
				
					//New local buffer for at bufferSize allocated size
					tempBuffer = new byte[bufferSize];
					// The queue's in-memory cap is set to one read buffer.
					audioBufferQueue.setMaxInMemory(bufferSize);
					
					//Start recording
					try {
						// Capture starts only on an initialised recorder. Otherwise error 7 is
						// already recorded.
						if (recordInstance != null && 
							recordInstance.getState() == AudioRecord.STATE_INITIALIZED)
							recordInstance.startRecording();
						}
					catch(Exception e) {
						e.printStackTrace();
						waitError(8, e.getMessage());
				    }
					
					//Start playing
					try {
						// AudioRecord.STATE_INITIALIZED and AudioTrack.STATE_INITIALIZED share the
						// value 1, so this test works for the track.
						if (playInstance != null && 
							playInstance.getState() == AudioRecord.STATE_INITIALIZED)
							playInstance.play();
					}
					catch(Exception e) {
						e.printStackTrace();
						waitError(15, e.getMessage());
				    }	
					
					//While thread was required
		            while(isPreviewing && 
						  !bIsInError_) {
		            	// While paused, the loop waits on the mutex in 100 ms steps and reads
		            	// nothing.
		            	synchronized (mutex) {
				            if(isPaused) {
				              try {
				                mutex.wait(100);
				              } catch (InterruptedException e) {
				            	  e.printStackTrace();
				            	  throw new IllegalStateException("Wait() interrupted!", e);
				              }
				              continue;
				            }
				            //Release mutex
						}
						// A read failure records error 9, and the previous iResult is then used
						// for this pass.
						try{
							//Record from ADC
							iResult = recordInstance.read(tempBuffer, 
										 				  0, 
										 				  bufferSize);	//Read from ADC with buffersize (local temp buffer)
						} catch(Exception e) {
							e.printStackTrace();
							waitError(9, e.getMessage());
				        }		
						
						// ERROR_INVALID_OPERATION skips the buffer. ERROR_BAD_VALUE ends the
						// thread through an exception.
						if(iResult != AudioRecord.ERROR_INVALID_OPERATION) {
							//Read no error
							if(iResult == AudioRecord.ERROR_BAD_VALUE)
								throw new IllegalStateException("read() preview returned AudioRecord.ERROR_BAD_VALUE");
							
							// Any other negative code counts as 0 bytes.
							iResult = Math.max(0, iResult);
							
							//Increment the number of record byte reads
							nbDone_ += (iResult * (param_config_ == 0 ? 2 : 1));
							// The read itself advanced nbDone_, so the listener's interim bytes
							// are discarded.
							nbDoneSmooth_ = 0;
							
							//Amplify the volume
							int iEndIndex = Math.min(iResult, tempBuffer.length);
							short sMaxL = 0, sMaxR = 0;
							long lAvgDb = 0;
							long lNbDb = 0;
							// Walks 16-bit little-endian samples. With an odd byte count the last
							// byte is not visited.
							for (int i = 0; i < iEndIndex - 1; i += 2) {
								//Little endian 16 bits sample
								short s = (short)((tempBuffer[i+1] << 8) | (tempBuffer[i] & 0xff));
								// Worked gain: 20000 × 1.995 gives 39900, clamped to 32767 and
								// written back into the buffer.
								if(dCoefGain != 1.0) {
									double dSample = s * dCoefGain;
									//Saturation
									if (dSample > 32767.0)
										dSample = 32767.0;
									else if (dSample < -32768.0)
										dSample = -32768.0;
									
									//Change the value
									s = (short) (int) dSample;
									
									//new amplified buffer to local buffer
									tempBuffer[i] = (byte) (s & 0xff);
								    tempBuffer[i+1] = (byte) ((s >> 8) & 0xff);
								}
								
								// Config 0 meters one channel, so left and right get the same
								// peak.
								if (param_config_ == 0) {
									if (s > sMaxL) {
										sMaxL = s;
										sMaxR = s;
									}
								}
								else {
									//Loop on buffer for the max volume detection
									if (i % ((param_config_ == 1 ? 1 : 2) * 2) == 0) { // Left
										// For config 1 the test is i % 2, which every even i
										// passes, so all samples go to left. Otherwise i % 4 puts
										// bytes 0–1 of each frame in left and bytes 2–3 in right.
										// Only positive values raise a peak.
										if (s > sMaxL)
											sMaxL = s;
									}
									else { // Right
										if (s > sMaxR)
											sMaxR = s;
									}
								}
							}
							
							//Fill recorder view 
							if(param_config_ == 1){
								// Math.log10 gives decibels. A peak of 16384 gives
								// 20·log10(0.5) ≈ -6.0; a zero peak is pinned to -120.
								float dMaxValueL = sMaxL > 0 ? (float) (20 * Math.log10((float) (sMaxL / 32767.0))) : -120.0F;
								//set UI from db value
								setDb(dMaxValueL);
								// Compound assignment truncates the float into the long: -6.02
								// becomes -6. lNbDb is always 1 here, so the pushed average is
								// this buffer's peak and the division below never divides by zero.
								lAvgDb += dMaxValueL;
								lNbDb++;
							}
							else {
								// Stereo meters each channel. The buffer level is their average,
								// truncated into the long sum.
								float dMaxValueL = (sMaxL > 0 ? (float) (20 * Math.log10((float) (sMaxL / 32767.0))) : -120.0F);
								float dMaxValueR = sMaxR > 0 ? (float) (20 * Math.log10((float) (sMaxR / 32767.0))) : -120.0F;
								//set UI from db value
								setDb(dMaxValueL,dMaxValueR);
								// With both channels at -6.02 dB the sum becomes -6.
								lAvgDb += (dMaxValueL + dMaxValueR) / 2;
								lNbDb++;
							}	
							
							//Fill playing buffer
							if(iEndIndex != tempBuffer.length) {
								// A short read is copied into an exact-length array. A full read
								// is cloned, so the queued buffer never shares tempBuffer with the
								// next read.
								byte[] bTmp = new byte[iEndIndex];
								for (int i = 0; i < iEndIndex; i++) {
									bTmp[i] = tempBuffer[i];
								}
								// The queued gain is this buffer's level (lNbDb is 1), which
								// BufferEncode compares with the skip-silence threshold.
								audioBufferQueue.put(new GainBuffer(bTmp,lAvgDb / lNbDb));
							}else
								audioBufferQueue.put(new GainBuffer(tempBuffer.clone(),lAvgDb / lNbDb));
						}
			        }
		            
		            //Stop recording if recording
		            try {
			            // The recorder is stopped only if it is still recording. A pause may
			            // already have stopped it.
			            if (recordInstance != null && 
			        		recordInstance.getState() == AudioRecord.STATE_INITIALIZED && 
			        		recordInstance.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)
			            	recordInstance.stop();
						
			            // Effects are released before the recorder they are attached to.
			            if(audioEffects_ != null) {
			            	audioEffects_.releaseNoiseSuppressor();
			            	audioEffects_.releaseAcousticEchoCanceller();
			            	audioEffects_.releaseAutomaticGainControl();
			             }
			            
			            //Release recorder
						if (recordInstance != null)
			            	recordInstance.release();
					}
					catch(Exception e) {
						e.printStackTrace();
						waitError(10, e.getMessage());
				    }
		            
					//Stop playing
				    try {
					    // The track is flushed before stop so queued monitor audio is discarded.
					    if (playInstance != null && 
					    	playInstance.getState() == AudioTrack.STATE_INITIALIZED) {
					    	playInstance.flush();
					    	playInstance.stop();
					    }
					    
					    //Release player
						if (playInstance != null)
							playInstance.release();
					}
					catch(Exception e) {
						e.printStackTrace();
						waitError(17, e.getMessage());
				    }
					// The preview's waveform is destroyed here, and setPreviewing(false) deletes
					// its files.
					if(mSoundFile_ != null) {
						mSoundFile_.Destroy();
						mSoundFile_ = null;
					}
				}
					
				// Recording uses the same setup as preview, plus the native encoder. BufferEncode,
				// not this loop, writes the file.
				if (isRecording) {
					
					//Test settings
					if(!RecorderUtils.isConfigSupported(param_frequence_, param_config_, param_format_))
						waitError(6, "!isSettingsOk");
					
					//Compute the minimum buffer size required from the audio service
					bufferSize = AudioRecord.getMinBufferSize(
							 param_frequence_,
							 RecorderUtils.getChannelConfig(param_config_),
							 param_format_);
					//Test frequency compatibily
					if (bufferSize <= 1) {
						waitError(4, "getMinBufferSize("+param_frequence_+", "+RecorderUtils.getChannelConfig(param_config_)+", "+param_format_+") <= 1)");
						bufferSize = 10;
					}
									
					//Align the min buffer size to a power of 2
					bufferSize = RecorderUtils.nearestPowerOfTwo(bufferSize);
					if (bufferSize <= 1) {
						waitError(5, "nearestPowerOfTwo("+bufferSize+") <= 1");
						bufferSize = 10;
					}
					
					//Compute the minimum buffer size required from the audio service
					int minBufferSize_play = AudioTrack.getMinBufferSize(
							 param_frequence_,
							 RecorderUtils.getPlaybackChannelConfig(param_config_),
							 param_format_);
					//Play buffer x4 ? else x2
					if(minBufferSize_play > bufferSize)
						bufferSize = bufferSize * 4;
					else
						bufferSize = bufferSize * 2;
					
					//-- Instanciate audio recorder --//
					//Construct the audio recorder with bufferSize audio buffer
					try {
						recordInstance = new AudioRecord
						(
							 param_source_,					//Audio Source, see android.media.MediaRecorder
							 param_frequence_,				//Record Frequency (Hz)
							 RecorderUtils.getChannelConfig(param_config_),	//Channel/Mono configuration (MONO,STEREO)
							 param_format_,					//Format PCM (8/16bit)
							 (Build.CPU_ABI.compareTo("armeabi-v7a") == 0) ?
							 262144 : 524288	//Internal buffer size: 256 kB for armeabi-v7a and 512 kB for other
						);
					} catch(Exception e) {
						e.printStackTrace();
						waitError(6, e.getMessage());				
					}
					
					//Compute the minimum buffer size required from the audio service
					int tmpConfigForFfmpeg = RecorderUtils.getPlaybackChannelConfig(param_config_);
					if(param_config_ == 0)
						tmpConfigForFfmpeg = AudioFormat.CHANNEL_OUT_STEREO;
					int minBufferSize_play2 = AudioTrack.getMinBufferSize(
							 param_frequence_,
							 tmpConfigForFfmpeg,
							 param_format_);
					//Test frequency compatibily
					if (minBufferSize_play2 <= 1) {
						waitError(11, "getMinBufferSize("+param_frequence_+", "+tmpConfigForFfmpeg+", "+param_format_+") <= 1)");
						minBufferSize_play2 = 10;
					}
									
					//Align the min buffer size to a power of 2
					minBufferSize_play2 = RecorderUtils.nearestPowerOfTwo(minBufferSize_play2);
					if (minBufferSize_play2 <= 1) {
						waitError(12, "nearestPowerOfTwo("+minBufferSize_play2+") <= 1");
						minBufferSize_play2 = 10;
					}
					minBufferSize_play2 = minBufferSize_play2 * 2;
					
					//Instanciate player
					try {
						playInstance = new AudioTrack(
							 AudioManager.STREAM_MUSIC,	//Streaming music
							 param_frequence_,			//Play Frequency (Hz)
							 tmpConfigForFfmpeg,		//Channel/Mono configuration (MONO,STEREO)
							 param_format_,				//Format PCM (8/16bit)
							 minBufferSize_play2,	//Buffer size where buffersize is the internal array size
							 AudioTrack.MODE_STREAM		//Mode flow (for live playing)
						);
					} catch(Exception e) {
						e.printStackTrace();
						waitError(13, e.getMessage());
					}
					
					//Wait for playing and recording beginning 
					int iCountInitialization = 2500;
					try {
						while (recordInstance != null && recordInstance.getState() != AudioRecord.STATE_INITIALIZED && iCountInitialization > 0) {
							Thread.sleep(50);
							iCountInitialization -= 50;
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					iCountInitialization = 1000;
					try {
						while (playInstance != null && playInstance.getState() != AudioTrack.STATE_INITIALIZED && iCountInitialization > 0) {
							Thread.sleep(50);
							iCountInitialization -= 50;
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					//Have to wait completion because STATE_UNINITIALIZED = 0
									
					/////////////////////////////////////
					if (recordInstance != null && recordInstance.getState() == AudioRecord.STATE_INITIALIZED) {
						try {
							//Enable Voice Enhancer
							audioEffects_ = AudioEffectsFactory.getAudioEffects(new WeakReference<AudioRecord>(recordInstance));
							
							audioEffects_.setNoiseSuppressorState(param_record_effect_ns_);
				     		audioEffects_.setAcousticEchoCancellerState(param_record_effect_aec_);
				     		audioEffects_.setAutomaticGainControlState(param_record_effect_agc_);
				     		
							//Set notification for update volume indicator
				     		recordInstance.setPositionNotificationPeriod(param_notification_period_record_);
							recordInstance.setRecordPositionUpdateListener(new AudioRecord.OnRecordPositionUpdateListener() {
								public void onPeriodicNotification(AudioRecord recorder) {
									nbDoneSmooth_ += param_notification_period_record_;
								}

								public void onMarkerReached(AudioRecord recorder) {
								}
							});
						} catch(Exception e) {
							e.printStackTrace();
							waitError(6, e.getMessage());
						}
					}
					else
						waitError(7, "");
				
					if (playInstance != null && playInstance.getState() == AudioTrack.STATE_INITIALIZED) {
						try {
							//Enable track position update listener
							playInstance.setPositionNotificationPeriod(param_notification_period_play_);
							playInstance.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
								public void onPeriodicNotification(AudioTrack track) {
									nbDoneSmooth_ += param_notification_period_play_;	//Increment the number of frame read
								}
								@Override
								public void onMarkerReached(AudioTrack track) {
								}
							});
						} catch(Exception e) {
							e.printStackTrace();
							waitError(13, e.getMessage());
						}
					}
					else
						waitError(14, "");
					
					//New local buffer for at bufferSize allocated size
					tempBuffer = new byte[bufferSize];
					audioBufferQueue.setMaxInMemory(bufferSize);
					
					// The encoder is opened on the target path with the capture rate, the output
					// rate (the requested rate with compat on), the bitrate, and 1 channel only
					// for config 1.
					recforgeLib = new NativeLibRecForge();
					//Initialize encoder before encoding
					if(recforgeLib.FfmpegInitializeEncoder(param_filename_.getAbsolutePath(),
														param_frequence_,											//Hz
														param_record_force_hardware_frequence_compat_ ?
														param_record_frequence_ : 
														param_frequence_,
														param_bitrate_,												//bit/sec
														param_config_ == 1 ? 1 : 2) < 0)						//channels
						waitError(7, "Encoder initialization failed ("+
																param_frequence_+", "+
																param_record_force_hardware_frequence_compat_+", "+
																(param_record_force_hardware_frequence_compat_ ?
																param_record_frequence_ : 
																param_frequence_)+", "+
																param_bitrate_+", "+
																(param_config_ == 1 ? 1 : 2)+")");
					
					//Start recording
					try {
						if (recordInstance != null && 
							recordInstance.getState() == AudioRecord.STATE_INITIALIZED)
							recordInstance.startRecording();
						}
					catch(Exception e) {
						e.printStackTrace();
						waitError(8, e.getMessage());
				    }
					
					//Start playing
					try {
						if (playInstance != null && 
							playInstance.getState() == AudioRecord.STATE_INITIALIZED)
							playInstance.play();
					}
					catch(Exception e) {
						e.printStackTrace();
						waitError(15, e.getMessage());
				    }	
					
					//While thread was required
		            while(isRecording && 
						  !bIsInError_) {
		            	synchronized (mutex) {
				            if(isPaused) {
				              try {
				                mutex.wait(100);
				              } catch (InterruptedException e) {
				            	  e.printStackTrace();
				            	  throw new IllegalStateException("Wait() interrupted!", e);
				              }
				              continue;
				            }
				            //Release mutex
						}
						try{
							//Record from ADC
							iResult = recordInstance.read(tempBuffer, 
										 				  0, 
										 				  bufferSize);	//Read from ADC with buffersize (local temp buffer)
						} catch(Exception e) {
							e.printStackTrace();
							waitError(9, e.getMessage());
				        }			
						
						if(iResult != AudioRecord.ERROR_INVALID_OPERATION) {
							//Read no error
							if(iResult == AudioRecord.ERROR_BAD_VALUE)
								throw new IllegalStateException("read() record returned AudioRecord.ERROR_BAD_VALUE");
							
							iResult = Math.max(0, iResult);
							
							//Increment the number of record byte reads
							nbDone_ += (iResult * (param_config_ == 0 ? 2 : 1));
							nbDoneSmooth_ = 0;
							
							//Amplify the volume
							int iEndIndex = Math.min(iResult, tempBuffer.length);
							short sMaxL = 0, sMaxR = 0;
							long lAvgDb = 0;
							long lNbDb = 0;
							for (int i = 0; i < iEndIndex - 1; i += 2) {
								//Little endian 16 bits sample
								short s = (short)((tempBuffer[i+1] << 8) | (tempBuffer[i] & 0xff));
								if(dCoefGain != 1.0) {
									double dSample = s * dCoefGain;
									//Saturation
									if (dSample > 32767.0)
										dSample = 32767.0;
									else if (dSample < -32768.0)
										dSample = -32768.0;
									
									//Change the value
									s = (short) (int) dSample;
									
									//new amplified buffer to local buffer
									tempBuffer[i] = (byte) (s & 0xff);
								    tempBuffer[i+1] = (byte) ((s >> 8) & 0xff);
								}
								
								if (param_config_ == 0) {
									if (s > sMaxL) {
										sMaxL = s;
										sMaxR = s;
									}
								}
								else {
									//Loop on buffer for the max volume detection
									if (i % ((param_config_ == 1 ? 1 : 2) * 2) == 0) { // Left
										if (s > sMaxL)
											sMaxL = s;
									}
									else { // Right
										if (s > sMaxR)
											sMaxR = s;
									}
								}
							}
							
							//Fill recorder view 
							if(param_config_ == 1){
								float dMaxValueL = sMaxL > 0 ? (float) (20 * Math.log10((float) (sMaxL / 32767.0))) : -120.0F;
								//set UI from db value
								setDb(dMaxValueL);
								lAvgDb += dMaxValueL;
								lNbDb++;
							}
							else {
								float dMaxValueL = (sMaxL > 0 ? (float) (20 * Math.log10((float) (sMaxL / 32767.0))) : -120.0F);
								float dMaxValueR = sMaxR > 0 ? (float) (20 * Math.log10((float) (sMaxR / 32767.0))) : -120.0F;
								//set UI from db value
								setDb(dMaxValueL,dMaxValueR);
								lAvgDb += (dMaxValueL + dMaxValueR) / 2;
								lNbDb++;
							}	
							
							//Fill playing buffer
							if(iEndIndex != tempBuffer.length) {
								byte[] bTmp = new byte[iEndIndex];
								for (int i = 0; i < iEndIndex; i++) {
									bTmp[i] = tempBuffer[i];
								}
								audioBufferQueue.put(new GainBuffer(bTmp,lAvgDb / lNbDb));
							}else
								audioBufferQueue.put(new GainBuffer(tempBuffer.clone(),lAvgDb / lNbDb));
						}
			        }
					
		            //Stop recording if recording
		            try {
			            if (recordInstance != null && 
			        		recordInstance.getState() == AudioRecord.STATE_INITIALIZED && 
			        		recordInstance.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)
			            	recordInstance.stop();
						
			            if(audioEffects_ != null) {
			            	audioEffects_.releaseNoiseSuppressor();
			            	audioEffects_.releaseAcousticEchoCanceller();
			            	audioEffects_.releaseAutomaticGainControl();
			             }
			            
			            //Release recorder
						if (recordInstance != null)
			            	recordInstance.release();
					}
					catch(Exception e) {
						e.printStackTrace();
						waitError(10, e.getMessage());
				    }
		            
					//Stop playing
				    try {
					    if (playInstance != null && 
					    	playInstance.getState() == AudioTrack.STATE_INITIALIZED) {
					    	playInstance.flush();
					    	playInstance.stop();
					    }
					    
					    //Release player
						if (playInstance != null)
							playInstance.release();
					}
					catch(Exception e) {
						e.printStackTrace();
						waitError(17, e.getMessage());
				    }
					// In a normal stop this runs after FinalizeRecord has stopped BufferEncode and
					// cleared the flag, so no encode call is still running.
					recforgeLib.FfmpegUnInitializeEncoder();
					recforgeLib.Detach();
					// The recording's waveform is destroyed. FinalizeRecord then calls
					// initPlayFile on the new file, which opens a fresh one.
					if(mSoundFile_ != null) {
						mSoundFile_.Destroy();
						mSoundFile_ = null;
					}
				}
				
				// Play: decodes the file natively and writes it to a track, handling pause, seeks,
				// selection loops and end of file.
				if(isPlaying) {
					// A missing file ends play at once: the flag is cleared and the wake lock
					// released.
					if(!param_filename_.exists()) {
						isPlaying = false;
						stopWakeLock();
						return;
					}
					
					//Compute the minimum buffer size required from the audio service
					bufferSize = AudioTrack.getMinBufferSize(
							 param_frequence_,
							 RecorderUtils.getPlaybackChannelConfig(param_config_),
							 param_format_);
					//Test frequency compatibily
					if (bufferSize <= 1) {
						waitError(11, "getMinBufferSize("+param_frequence_+", "+RecorderUtils.getPlaybackChannelConfig(param_config_)+", "+param_format_+") <= 1)");
						bufferSize = 10;
					}
									
					//Align the min buffer size to a power of 2
					bufferSize = RecorderUtils.nearestPowerOfTwo(bufferSize);
					if (bufferSize <= 1) {
						waitError(12, "nearestPowerOfTwo("+bufferSize+") <= 1");
						bufferSize = 10;
					}
					// The track gets twice its rounded minimum, and the same size is asked from
					// each decode.
					bufferSize = bufferSize * 2;
					
					//Instanciate player
					try {
						playInstance = new AudioTrack(
							 AudioManager.STREAM_MUSIC,	//Streaming music
							 param_frequence_,			//Play Frequency (Hz)
							 RecorderUtils.getPlaybackChannelConfig(param_config_),		//Channel/Mono configuration (MONO,STEREO)
							 param_format_,				//Format PCM (8/16bit)
							 bufferSize,	//Buffer size where buffersize is the internal array size
							 AudioTrack.MODE_STREAM		//Mode flow (for live playing)
						);
					} catch(Exception e) {
						e.printStackTrace();
						waitError(13, e.getMessage());
					}
					
					//Wait for playing beginning 
					int iCountInitialization = 1000;
					try {
						while (playInstance != null && 
							   playInstance.getState() != AudioTrack.STATE_INITIALIZED && iCountInitialization > 0) {
								Thread.sleep(50);
								iCountInitialization -= 50;
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					//Have to wait completion because STATE_UNINITIALIZED = 0
					
					if (playInstance != null && playInstance.getState() == AudioTrack.STATE_INITIALIZED) {
						try {
							//Enable track position update listener
							playInstance.setPositionNotificationPeriod(param_notification_period_play_);
							playInstance.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
								public void onPeriodicNotification(AudioTrack track) {
									// Smoothing only grows while the projected time stays below
									// the duration. At the end it is cleared, so the shown time
									// does not pass the end.
									if (RecorderUtils.getTimeFromBytes(param_frequence_, 
														 param_format_, 
														 param_config_, 
														 nbDone_ + nbDoneSmooth_ + param_notification_period_play_) 
										< lTotalPlayingMsSize_)
										nbDoneSmooth_ += param_notification_period_play_;
									else
										nbDoneSmooth_ = 0;
								}
								@Override
								public void onMarkerReached(AudioTrack track) {
								}
							});
						} catch(Exception e) {
							e.printStackTrace();
							waitError(13, e.getMessage());
						}
					}
					else
						waitError(14, "");
				
					//New local buffer for at bufferSize allocated size
					tempBuffer = new byte[bufferSize];
					audioBufferQueue.setMaxInMemory(bufferSize);

					// Set before the decoder exists, so a seek arriving now goes to
					// setPlayingPosition2's decoder branch.
					isDecoderRunning = true;
					
					recforgeLib = new NativeLibRecForge();
					
					//Initialize decoder before decoding
					if(recforgeLib.FfmpegInitializeDecoder(param_filename_.getAbsolutePath()) < 0)
						waitError(14, "Decoder initialization failed");
					
					// Stored stretch settings are applied now that recforgeLib exists, since
					// earlier setter calls on the instance found none.
					setTempo(param_play_tempo_value_);
					setPitch(param_play_pitch_value_);
					setRate(param_play_rate_value_);
					setSpeech(param_play_speech_value_);

					//Start playing
					try {
						if (playInstance != null && 
							playInstance.getState() == AudioRecord.STATE_INITIALIZED)
							playInstance.play();
					}
					catch(Exception e) {
						e.printStackTrace();
						waitError(15, e.getMessage());
				    }	
					
					// A non-zero start position seeks the decoder and replaces the nbDone_ value
					// computed at the top of run().
					if(param_play_start_at_position_in_ms_ != 0)
						setPlayingPosition2(param_play_start_at_position_in_ms_);	
					
					// bLoopEof is local: each end of file is handled once, in the same pass that
					// decodes it.
					bIsEof_ = false;
					boolean bLoopEof = false;
					//While thread was required
		            while(isPlaying &&
						  !bIsInError_) {
		            	synchronized (mutex) {
				            // Paused or at end of file: wait in 100 ms steps until stop clears the
				            // flag.
				            if(isPaused ||
				               	  bIsEof_) {
				              try {
				                mutex.wait(100);
				              } catch (InterruptedException e) {
				            	  e.printStackTrace();
				            	  throw new IllegalStateException("Wait() interrupted!", e);
				              }
				              continue;
				            }
				            //Release mutex
						}
						// Each pass writes the buffer decoded in the previous pass. The first
						// write sends the zero-filled array from the allocation.
						try{
							iResult = playInstance.write(tempBuffer,
										 				 0,
										 				 tempBuffer.length);
						} catch(Exception e) {
							e.printStackTrace();
							waitError(16, e.getMessage());
						}
						// Invalid operation and bad value both end the thread with an exception.
						if(iResult == AudioTrack.ERROR_INVALID_OPERATION)
							throw new IllegalStateException("write() play returned AudioTrack.ERROR_INVALID_OPERATION");
						else if(iResult == AudioRecord.ERROR_BAD_VALUE)
							throw new IllegalStateException("write() play returned AudioRecord.ERROR_BAD_VALUE");
						
						iResult = Math.max(0, iResult);
							
						// The position is taken from the decoder's ms below, so smoothing starts
						// again from zero.
						nbDoneSmooth_ = 0;
						
						//Update the number of bytes played from the decoded time
						nbDone_ = getBytesFromTime(recforgeLib.FfmpegGetDecodedMs());
						
						// Normal loop: reaching the end, or being before begin, jumps to begin.
						// With selection 10000–20000, 20050 seeks to 10000 and posts 16.
						if(param_play_loop_){
							if(!param_invert_selection_){
								if(getEllapsedTime() >= param_end_selection_position_ms_ || getEllapsedTime() < param_begin_selection_position_ms_){
									setPlayingPosition2(param_begin_selection_position_ms_);
									Message msg = handler.obtainMessage();
									msg.what = 16;
									if(handler.hasMessages(16))
										handler.removeMessages(16);
									handler.sendMessage(msg);
								}
							}
							else{
								// Inverted loop skips the selection: at 12000 inside 10000–20000,
								// it seeks to 20000 and posts 16.
								if(getEllapsedTime() >= param_begin_selection_position_ms_ && getEllapsedTime() < param_end_selection_position_ms_){
									setPlayingPosition2(param_end_selection_position_ms_);
									Message msg = handler.obtainMessage();
									msg.what = 16;
									if(handler.hasMessages(16))
										handler.removeMessages(16);
									handler.sendMessage(msg);
								}
							}
						}
						
						//Decode from Ffmpeg
						tempBuffer = recforgeLib.FfmpegDecode(bufferSize);
						
						// At end of file, without loop eof() stops the job. With loop, play
						// restarts at begin, or at 0 when inverted, and posts 16.
						if(recforgeLib.FfmpegDecodeEof() != 0)	//End of file reached
							bLoopEof = true;
						if(bLoopEof) {
							bLoopEof = false;
							if(!param_play_loop_){
								eof();
							}
							else {
								if(!param_invert_selection_){
									setPlayingPosition2(param_begin_selection_position_ms_);
								}
								else{
									setPlayingPosition2(0);
								}
								Message msg = handler.obtainMessage();
								msg.what = 16;
								if(handler.hasMessages(16))
									handler.removeMessages(16);
								handler.sendMessage(msg);
							}
						}
						//Fill recorder view 
						int iEndIndex = Math.min(iResult, tempBuffer.length);
						// Meters the newly decoded buffer, with the byte limit taken from the last
						// write.
						short sMaxL = 0, sMaxR = 0;
						// The step is 4 bytes for config 1 (every second 16-bit value, all left)
						// and 2 otherwise, where i % 4 alternates left and right.
						for (int i = 0; i < iEndIndex - 1; i += 4 / (param_config_ == 1 ? 1 : 2)) {
							//Little endian 16 bits sample
							short s = (short)((tempBuffer[i+1] << 8) | (tempBuffer[i] & 0xff));
							//Loop on buffer for the max volume detection
							if (i % ((param_config_ == 1 ? 1 : 2) * 2) == 0) { // Left
								if (s > sMaxL)
									sMaxL = s;
							}
							else { // Right
								if (s > sMaxR)
									sMaxR = s;
							}
						}
						//Fill recorder view 
						if(param_config_ == 1){
							float dMaxValueL = sMaxL > 0 ? (float) (20 * Math.log10((float) (sMaxL / 32767.0))) : -120.0F;
							//set UI from db value
							setDb(dMaxValueL);
						}
						else {
							float dMaxValueL = (sMaxL > 0 ? (float) (20 * Math.log10((float) (sMaxL / 32767.0))) : -120.0F);
							float dMaxValueR = sMaxR > 0 ? (float) (20 * Math.log10((float) (sMaxR / 32767.0))) : -120.0F;
							//set UI from db value
							setDb(dMaxValueL,dMaxValueR);
						}	
			        }
		            
		            
					//Stop playing
				    try {
					    if (playInstance != null && 
					    	playInstance.getState() == AudioTrack.STATE_INITIALIZED) {
					    	playInstance.flush();
					    	playInstance.stop();
					    }
					    
					    //Release player
						if (playInstance != null)
							playInstance.release();
					}
					catch(Exception e) {
						e.printStackTrace();
						waitError(17, e.getMessage());
				    }
					// The decoder is released after the track, and the flag is cleared so seeks no
					// longer reach it.
					recforgeLib.FfmpegUnInitializeDecoder();
					recforgeLib.Detach();
					isDecoderRunning = false;
				}
				
				if(isConverting) {
					// Convert runs at default priority because it only polls the native converter.
					android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
					
					// A missing source ends convert at once: the flag is cleared and the wake lock
					// released.
					if(param_convert_filename_ != null &&
					   !param_convert_filename_.exists()) {
						isConverting = false;
						stopWakeLock();
						return;
					}
					
					String codec = "";
					// Only codes 1 to 10 are accepted; any other code leaves run() without
					// converting.
					switch(param_filename_encoding_) {
						case 1:
							codec = "pcm_s16le";
							break;
						case 2:
							codec = "libmp3lame";
							break;
						case 3:
							codec = "libvorbis";
							break;
						case 4:
							codec = "wmav2";
							break;
						case 5:
							codec = "flac";
							break;
						case 6:
							codec = "libopus";
							break;
						case 7:
						// Formats 7, 9 and 10 all encode with aac.
						case 9:
						case 10:
							codec = "aac";
							break;
						case 8:
							codec = "libspeex";
							break;
						default:
							isConverting = false;
							stopWakeLock();
							return;
					}
					
					//Convert from ffmpeg
					NativeLibRecForge conv = new NativeLibRecForge();
					// FfmpegConvert returns at once here; the loop below paces and polls its
					// thread through the Get/Set thread calls.
					conv.FfmpegConvert(param_convert_filename_.getAbsolutePath(),
										   param_filename_.getAbsolutePath(),
										   codec,
										   param_convert_frequence,	
										   param_convert_config,	
										   param_convert_bitrate);	
					
					// A toast names the output folder when it differs from the source's folder.
					if(!param_filename_.getParent().equalsIgnoreCase(param_convert_filename_.getParent()))
						sendToast(R.string.file_stored_in,
								  " : "+param_filename_.getParent());
					
					bIsEof_ = false;
					//While thread was required
		            while(isConverting &&
						  !bIsInError_) {
		            	synchronized (mutex) {
				            if(isPaused ||
				               	  bIsEof_) {
				              	// While paused or at the end, the native worker is told to stop
				              	// working without being stopped.
				              	if(conv.FfmpegGetIsThreadAlive() == 1 &&
					        	   conv.FfmpegGetIsThreadWorking() == 1)
									//Pause the native converting thread
									conv.FfmpegSetIsThreadWorking(0);
				              try {
				                mutex.wait(100);
				              } catch (InterruptedException e) {
				            	  e.printStackTrace();
				            	  throw new IllegalStateException("Wait() interrupted!", e);
				              }
				              continue;
				            }
				            //Release mutex
						}
						// The native worker is resumed once the pause is lifted.
						if(conv.FfmpegGetIsThreadAlive() == 1 &&
					       conv.FfmpegGetIsThreadWorking() == 0)
							//Resume the native converting thread
							conv.FfmpegSetIsThreadWorking(1);

						// When the native thread has ended, eof() marks the end and posts
						// stopFile.
						if(conv.FfmpegGetIsThreadAlive() != 1)
							eof();
						// Progress in ms is percent × (total / 100): 40% of 90000 gives 36000. The
						// integer division means a 150 ms file gives 40 × 1 = 40.
						nbDone_ = RecorderUtils.getBytesFromTime(param_frequence_,
																 param_format_,
																 param_config_,
																 conv.FfmpegGetPercentDone() * (getTotalPlayingTime() / 100));
						

						try {
							Thread.sleep(200); 
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
		            }
		            
		            // On stop or error the native thread is asked to stop, and this waits for it
		            // without limit in 200 ms steps.
		            if(conv.FfmpegGetIsThreadAlive() == 1) {
		            	conv.FfmpegSetStopThread(1);
		            	while(conv.FfmpegGetIsThreadAlive() == 1) {
				            try {
								Thread.sleep(200); 
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
		            	}
		            }
		            conv.Detach();
				}
				
				if(isEditing) {
					// Edit runs at default priority, like convert.
					android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
					
					// For modes 2 and 3 any missing listed file counts. Otherwise the single
					// source is checked.
					boolean bEditSourceMissing = param_edit_filename_ != null &&
					   !param_edit_filename_.exists();
					if((param_edit_mode == 2) || (param_edit_mode == 3)) {
						bEditSourceMissing = false;
						for(String sEditFile : param_edit_filename_array_)
							if(sEditFile != null && !new File(sEditFile).exists())
								bEditSourceMissing = true;
					}
					if(bEditSourceMissing) {
						isEditing = false;
						stopWakeLock();
						return;
					}
					
					String codec = "";
					switch(param_filename_encoding_) {
						case 1:
							codec = "pcm_s16le";
							break;
						case 2:
							codec = "libmp3lame";
							break;
						case 3:
							codec = "libvorbis";
							break;
						case 4:
							codec = "wmav2";
							break;
						case 5:
							codec = "flac";
							break;
						case 6:
							codec = "libopus";
							break;
						case 7:
						case 9:
						case 10:
							codec = "aac";
							break;
						case 8:
							codec = "libspeex";
							break;
						default:
							isEditing = false;
							stopWakeLock();
							return;
					}
					
					//Edit from ffmpeg
					NativeLibRecForge edit = new NativeLibRecForge();
					
					// Modes 0 to 4 select cut, crop, merge, concat and time stretch; any other mode leaves run()
					// without editing.
					switch(param_edit_mode){
						// Each mode starts its native job, then shows the folder toast when the
						// output lands elsewhere.
						case 0:
							//Cut
							edit.FfmpegCut(param_edit_filename_.getAbsolutePath(),
							        param_filename_.getAbsolutePath(),
							        param_edit_begin,
							        param_edit_end,
									codec,
									param_edit_frequence,	
									param_edit_config,	
									param_edit_bitrate);
							
							if(!param_filename_.getParent().equalsIgnoreCase(param_edit_filename_.getParent()))
								sendToast(R.string.file_stored_in,
										  " : "+param_filename_.getParent());
							break;
						case 1:
							//Crop
							edit.FfmpegCrop(param_edit_filename_.getAbsolutePath(),
							        param_filename_.getAbsolutePath(),
							        param_edit_begin,
							        param_edit_end,
									codec,
									param_edit_frequence,	
									param_edit_config,	
									param_edit_bitrate);	
								
							if(!param_filename_.getParent().equalsIgnoreCase(param_edit_filename_.getParent()))
								sendToast(R.string.file_stored_in,
										  " : "+param_filename_.getParent());			
							break;
						case 2:
							//Merge
							edit.FfmpegMerge(param_edit_filename_array_,
							        param_filename_.getAbsolutePath(),
									codec,
									param_edit_frequence,	
									param_edit_config,	
									param_edit_bitrate);	
								
							// Merge and concat compare with the first listed file's folder, and
							// only when the list is not empty.
							if(param_edit_filename_array_.length > 0 &&
							   !param_filename_.getParent().equalsIgnoreCase(new File(param_edit_filename_array_[0]).getParent()))
								sendToast(R.string.file_stored_in,
										  " : "+param_filename_.getParent());			
							break;
						case 3:
							//Concat
							edit.FfmpegConcat(param_edit_filename_array_,
							        param_filename_.getAbsolutePath(),
									codec,
									param_edit_frequence,	
									param_edit_config,	
									param_edit_bitrate);	

							if(param_edit_filename_array_.length > 0 &&
							   !param_filename_.getParent().equalsIgnoreCase(new File(param_edit_filename_array_[0]).getParent()))
								sendToast(R.string.file_stored_in,
										  " : "+param_filename_.getParent());			
							break;
						case 4:
							//Time stretch
							edit.FfmpegTimeStretch(param_edit_filename_.getAbsolutePath(),
							        param_filename_.getAbsolutePath(),
									param_edit_rate,
									param_edit_tempo,
									param_edit_pitch,
									param_edit_speech,
									param_edit_config,
									param_edit_frequence,
									param_edit_bitrate);

							if(!param_filename_.getParent().equalsIgnoreCase(param_edit_filename_.getParent()))
								sendToast(R.string.file_stored_in,
										  " : "+param_filename_.getParent());
							break;
						default:
							isEditing = false;
							stopWakeLock();
							return;
					}

					bIsEof_ = false;
					//While thread was required
		            while(isEditing &&
						  !bIsInError_) {
		            	synchronized (mutex) {
				            if(isPaused ||
				               	  bIsEof_) {
				            	if(edit.FfmpegGetIsThreadAlive() == 1 &&
						           edit.FfmpegGetIsThreadWorking() == 1)
									//Pause the native editing thread
									edit.FfmpegSetIsThreadWorking(0);
				              try {
				                mutex.wait(100);
				              } catch (InterruptedException e) {
				            	  e.printStackTrace();
				            	  throw new IllegalStateException("Wait() interrupted!", e);
				              }
				              continue;
				            }
				            //Release mutex
						}
						if(edit.FfmpegGetIsThreadAlive() == 1 &&
					       edit.FfmpegGetIsThreadWorking() == 0)
							//Resume the native editing thread
							edit.FfmpegSetIsThreadWorking(1);
						
						if(edit.FfmpegGetIsThreadAlive() != 1)
							eof();
						
						// The total is re-read from the native editor on every pass, and progress
						// is scaled against it like convert.
						lTotalPlayingMsSize_ = edit.FfmpegGetTotalMsSize();
						nbDone_ = RecorderUtils.getBytesFromTime(param_frequence_,
																   param_format_,
																   param_config_,
																   edit.FfmpegGetPercentDone() * (getTotalPlayingTime() / 100));

						try {
							Thread.sleep(200); 
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
		            }
		            
		            // On stop or error the native editor is asked to stop, and this waits for it
		            // without limit.
		            if(edit.FfmpegGetIsThreadAlive() == 1) {
		            	edit.FfmpegSetStopThread(1);
		            	while(edit.FfmpegGetIsThreadAlive() == 1) {
				            try {
								Thread.sleep(200); 
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
		            	}
		            }
		            edit.Detach();
				}
				//Release the wake lock
				stopWakeLock();
			}
		}
    	
        public boolean isPlaying() {
        	return isPlaying;
        }
        
        /**
         * The flag and wake lock change under the mutex, and notify wakes run(). Analytics and
         * message 5 follow outside the lock.
         */
        public void setPlaying(boolean play) {
			synchronized (mutex) {
				isPlaying = play;

				if (isPlaying) {
					startWakeLock();
				}
	            
				mutex.notify();
	        }
			
			if (isPlaying) {
				// Play is remembered as the last action so FinalizeRecord skips tagging and keeps
				// the position.
				last_action_ = 2;
				setPaused(false);
				((ApplicationAudio) getApplication()).trackEvent("Play", RecorderUtils.getExtensionFromFormatId(param_filename_encoding_), RecorderUtils.getFrequencyLabel(getFrequency()), 1L);
			} else {
				((ApplicationAudio) getApplication()).trackTiming("Play", getEllapsedTime(), RecorderUtils.getExtensionFromFormatId(param_filename_encoding_), RecorderUtils.getFrequencyLabel(getFrequency()));
			}
			
			Message msg = handler.obtainMessage();
			msg.what = 5;
			if (handler.hasMessages(msg.what)) {
				handler.removeMessages(msg.what);
			}
			handler.sendMessage(msg);
		}

		public boolean isRecording() {
        	return isRecording;
        }
        
        /**
         * Raising the flag wakes run() and adds a lyric with value 1d at the elapsed time.
         * Lowering it adds one with 0d.
         */
        public void setRecording(boolean record) {
			synchronized (mutex) {
				isRecording = record;

				if (isRecording) {
					startWakeLock();
				}
	            
				mutex.notify();
	        }
			
			if (isRecording) {
				// Record as last action makes FinalizeRecord tag the file, reopen it for play, and
				// possibly auto-convert it.
				last_action_ = 0;
				lyricsAdd(
						new Sentence(
								RecorderUtils.formatDateTime(new Date(System.currentTimeMillis())),
								getEllapsedTime(),
								1d,
								false
						)
				);
				setPaused(false);
				((ApplicationAudio) getApplication()).trackEvent("Record", RecorderUtils.getExtensionFromFormatId(param_filename_encoding_), RecorderUtils.getFrequencyLabel(getResampledFrequency()), 1L);
			} else {
				((ApplicationAudio) getApplication()).trackTiming("Record", getEllapsedTime(), RecorderUtils.getExtensionFromFormatId(param_filename_encoding_), RecorderUtils.getFrequencyLabel(getResampledFrequency()));
				lyricsAdd(
						new Sentence(
								RecorderUtils.formatDateTime(new Date(System.currentTimeMillis())),
								getEllapsedTime(),
								0d,
								false
						)
				);
			}
			
			Message msg = handler.obtainMessage();
			msg.what = 6;
			if (handler.hasMessages(msg.what) ) {
				handler.removeMessages(msg.what);
			}
			handler.sendMessage(msg);
		}
		
        public boolean isPreviewing() {
        	return isPreviewing;
        }
        
        /**
         * Lowering the flag also deletes the preview file and its side file, because a preview
         * keeps no result.
         */
        public void setPreviewing(boolean doPreview) {
			synchronized (mutex) {
				isPreviewing = doPreview;
	            
				if (isPreviewing) {
					startWakeLock();
				}
	            
				mutex.notify();
	        }
			
			if (isPreviewing) {
				last_action_ = 1;
				setPaused(false);
			} else {
				try {
					// The audio file is deleted through EditTasks.
					EditTasks.deleteFile(getApplicationContext(), getFileNameLong());
					// deleteFile takes the sidecar only with an audio file, and a preview writes none.
					new File(getFileNameLong() + ".recforge2").delete();
	            } catch (EditTasks.EditTaskException e) {
	            	e.printStackTrace();
	            }
			}
			
			Message msg = handler.obtainMessage();
			msg.what = 10;
			if (handler.hasMessages(msg.what)) {
				handler.removeMessages(msg.what);
			}
			handler.sendMessage(msg);
		}
		
        public boolean isConverting() {
        	return isConverting;
        }
        
        /**
         * Lowering the flag deletes the source when delete was requested and the conversion was
         * not interrupted.
         */
        public void setConverting(boolean bConvert) {
			synchronized (mutex) {
	            isConverting = bConvert;

				if (isConverting) {
					startWakeLock();
				}
	            
	            mutex.notify();
	        }

			if (isConverting) {
				last_action_ = 3;
				setPaused(false);
				((ApplicationAudio) getApplication()).trackEvent("Convert", RecorderUtils.getExtensionFromFormatId(param_convert_filename_encoding_) + " to " + RecorderUtils.getExtensionFromFormatId(param_filename_encoding_), RecorderUtils.getFrequencyLabel(getFrequency()), 1L);
			} else {
				((ApplicationAudio) getApplication()).trackTiming("Convert", getEllapsedTime(), RecorderUtils.getExtensionFromFormatId(param_convert_filename_encoding_) + " to " + RecorderUtils.getExtensionFromFormatId(param_filename_encoding_), RecorderUtils.getFrequencyLabel(getFrequency()));
	            if (param_convert_delete && !bIsConvertInterrupted_) {
					try {
						EditTasks.deleteFile(getApplicationContext(), getFileNameConvertLong());
					} catch (EditTasks.EditTaskException e) {
						e.printStackTrace();
					}
	            }
			}
			
			Message msg = handler.obtainMessage();
			msg.what = 7;
			if (handler.hasMessages(msg.what) ) {
				handler.removeMessages(msg.what);
			}
			handler.sendMessage(msg);
		}
		
        public boolean isEditing() {
        	return isEditing;
        }
        
        /**
         * Edit modes 0–3 are tracked by name, and mode 4 is not tracked. Lowering the flag deletes
         * the sources when asked and not interrupted.
         */
        public void setEditing(boolean bEditing) {
			synchronized (mutex) {
	            isEditing = bEditing;

				if (isEditing) {
					startWakeLock();
				}

	            mutex.notify();
	        }
			
			if (isEditing) {
				last_action_ = 4;
				setPaused(false);
	            switch (param_edit_mode) {
	                case 0: {
	    				((ApplicationAudio) getApplication()).trackEvent("Edit", "Cut", "", 1L);
	                	break;
	                }
	                case 1: {
	                	((ApplicationAudio) getApplication()).trackEvent("Edit", "Crop", "", 1L);
	                	break;
	                }
	                case 2: {
	                	((ApplicationAudio) getApplication()).trackEvent("Edit", "Merge", "", 1L);
	                	break;
	                }
	                case 3: {
	                	((ApplicationAudio) getApplication()).trackEvent("Edit", "Concat", "", 1L);
	                	break;
	                }
	            }
			} else {
				switch (param_edit_mode) {
	                case 0: {
	                	((ApplicationAudio) getApplication()).trackTiming("Edit", getEllapsedTime(), "Cut", "");
	                	break;
	                }
	                case 1: {
	                	((ApplicationAudio) getApplication()).trackTiming("Edit", getEllapsedTime(), "Crop", "");
	                	break;
					}
	                case 2: {
	                	((ApplicationAudio) getApplication()).trackTiming("Edit", getEllapsedTime(), "Merge", "");
	                	break;
					}
	                case 3: {
	                	((ApplicationAudio) getApplication()).trackTiming("Edit", getEllapsedTime(), "Concat", "");
	                	break;
					}
	            }
	            // For merge and concat every listed file is deleted. For the other modes only the
	            // single source.
	            if (param_edit_delete && !bIsEditInterrupted_) {
	            	try {
						if ((param_edit_mode == 2) || (param_edit_mode == 3)) {
							for (String sEditFile : param_edit_filename_array_)
								if (sEditFile != null)
									EditTasks.deleteFile(getApplicationContext(), sEditFile);
						} else
							EditTasks.deleteFile(getApplicationContext(), getFileNameEditLong());
					} catch (EditTasks.EditTaskException e) {
						e.printStackTrace();
					}
	            }
			}
			
			Message msg = handler.obtainMessage();
			msg.what = 8;
			if (handler.hasMessages(msg.what)) {
				handler.removeMessages(msg.what);
			}
			handler.sendMessage(msg);
		}
		


        public boolean isPaused() {
        	return isPaused;
        }
        
        /**
         * Pausing stops the device objects: the recorder for record, the track (flushed) for play,
         * and both for preview. Resuming restarts only objects that are in the stopped state.
         */
        public void setPaused(boolean pause) {
			synchronized (mutex) {
				isPaused = pause;
	            
				// The recorder is stopped only while it is recording, so repeated pauses are
				// no-ops.
				if (isRecording) {
					if (isPaused) {
						if (recordInstance != null) {
							if (recordInstance.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
								try {
									recordInstance.stop();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					} else {
						if (recordInstance != null) {
							if (recordInstance.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
								try {
									recordInstance.startRecording();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
	            
				// Stopping the track flushes it, so audio still queued when paused is discarded.
				if (isPlaying) {
					if (isPaused) {
						if (playInstance != null) {
							if (playInstance.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
								try {
									playInstance.flush();
									playInstance.stop();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					} else {
						if (playInstance != null) {
							if (playInstance.getPlayState() == AudioTrack.PLAYSTATE_STOPPED) {
								try {
									playInstance.play();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}

				// Preview pauses and resumes both capture and monitor.
				if (isPreviewing) {
					if (isPaused) {
						if (recordInstance != null) {
							if (recordInstance.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
								try {
									recordInstance.stop();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}

						if (playInstance != null) {
							if (playInstance.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
								try {
									playInstance.flush();
									playInstance.stop();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					} else {
						if (recordInstance != null) {
							if (recordInstance.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
								try {
									recordInstance.startRecording();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}

						if (playInstance != null) {
							if (playInstance.getPlayState() == AudioTrack.PLAYSTATE_STOPPED) {
								try {
									playInstance.play();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
	            
				// notify wakes run() from its paused wait on this change.
				mutex.notify();
	        }
	        
			Message msg = handler.obtainMessage();
			msg.what = 9;
			if (handler.hasMessages(msg.what)) {
				handler.removeMessages(msg.what);
			}
			handler.sendMessage(msg);
		}
  	  	
        /**
         * Only acts while playing: clamps into [0, total], flushes the track, clears smoothing,
         * and seeks the decoder when it is running. The position then comes from the decoder's own
         * ms.
         */
        public void setPlayingPosition2(long pos_ms) {
			if (isPlaying) {
                if (pos_ms < 0)
                	pos_ms = 0;
                if (pos_ms > getTotalPlayingTime())
                	pos_ms = getTotalPlayingTime();
                if (playInstance != null) {
        			if (playInstance.getState() == AudioTrack.STATE_INITIALIZED) {
        				playInstance.flush();
        				playInstance.setPositionNotificationPeriod(param_notification_period_play_);
        			}
                }
                nbDoneSmooth_ = 0;

                if (isDecoderRunning) {
                	recforgeLib.FfmpegSeekMs(pos_ms);
                	nbDone_ = getBytesFromTime(recforgeLib.FfmpegGetDecodedMs());
                }
			}
        }

        /**
         * Sets the position to the full duration, posts 12, then posts stopFile to the handler so
         * the stop runs off this worker thread.
         */
        public void eof() {
        	bIsEof_ = true;
        	nbDone_ = getBytesFromTime(lTotalPlayingMsSize_);
        	Message msg = handler.obtainMessage();
        	msg.what = 12;
        	if (handler.hasMessages(msg.what)) {
        		handler.removeMessages(msg.what);
        	}
        	handler.sendMessage(msg);
    		handler.post(new Runnable() {
				@Override
				public void run() {
					// Force stop    			
	            	stopFile();
				}
    		});
        }
        
        /**
         * Posts message 18 with a string id and a suffix. A still-pending toast is replaced.
         */
        public void sendToast(int iToast, String sToast) {
        	Message msg = handler.obtainMessage();
        	Bundle data = new Bundle();
        	data.putInt("iToast", iToast);
        	data.putString("sToast", sToast);
        	msg.setData(data);
        	msg.what = 18;
        	if (handler.hasMessages(msg.what)) {
        		handler.removeMessages(msg.what);
        	}
        	handler.sendMessage(msg);
        }

        /**
         * Only the first error is recorded. Progress is forced to 100 and message 13 posted.
         */
        public void setError(int iError, String sError) {
    		if (!bIsInError_) {
				iFinalizeProgress = 100;
        		iError_ = iError;
        		sLibError_ = sError;
        		bIsInError_ = true;
                Message msg = handler.obtainMessage();
                Bundle data = new Bundle();
                data.putInt("iFinalizeProgress", iFinalizeProgress);
                msg.setData(data);
                msg.what = 13;
                if (handler.hasMessages(msg.what)) {
                    handler.removeMessages(msg.what);
                }
                handler.sendMessage(msg);
    		}
        }

        /**
         * Like setError, then blocks the calling thread until stop clears every mode flag,
         * checking every 100 ms.
         */
        public void waitError(int iError, String sError) {
    		if (!bIsInError_) {
				iFinalizeProgress = 100;
    			iError_ = iError;
                sLibError_ = sError;
    			bIsInError_ = true;

                Message msg = handler.obtainMessage();
                Bundle data = new Bundle();
                data.putInt("iFinalizeProgress", iFinalizeProgress);
                msg.setData(data);
                msg.what = 13;
                if (handler.hasMessages(msg.what)) {
                    handler.removeMessages(msg.what);
                }
                handler.sendMessage(msg);

                // Wait until every running action has stopped
                while (isPlaying || isRecording || isPreviewing || isConverting || isEditing) {
                	synchronized (mutex) {
						try {
	                		mutex.wait(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
                	}
                }
    		}
        }

        /**
         * Changes playback speed by scaling the track rate: 44100 × 1.5 gives 66150 Hz. It only
         * acts while the track is playing.
         */
        public void setPitchOld(float pitch) {
			if (playInstance != null) {
				if (playInstance.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
					try {
						playInstance.setPlaybackRate((int)(param_frequence_*pitch));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
        }

        /**
         * Forwards to the native decoder. Without one the call does nothing.
         */
        public void setTempo(float tempo) {
        	if (recforgeLib != null) {
        		recforgeLib.FfmpegSetSoundTouchTempo(tempo);
        	}
        }

        public void setPitch(float pitch) {
        	if (recforgeLib != null) {
        		recforgeLib.FfmpegSetSoundTouchPitch(pitch);
        	}
        }

        public void setRate(float rate) {
        	if (recforgeLib != null) {
        		recforgeLib.FfmpegSetSoundTouchRate(rate);
        	}
        }

        public void setSpeech(boolean ban) {
        	if (recforgeLib != null) {
        		recforgeLib.FfmpegSetSoundTouchSpeech(ban);
        	}
        }

        /**
         * The partial wake lock is created once and acquired only if not already held.
         */
        public void startWakeLock() {
			if (wakeLock == null) {
				PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
				wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AudioInstance wakelock");
			}
			if (wakeLock != null) {
				try {
					if (!wakeLock.isHeld()) {
						wakeLock.acquire();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		/**
		 * The lock is kept while a next action is pending, so the device stays awake into the next
		 * recording. Otherwise it is released and dropped.
		 */
		public void stopWakeLock() {
			if (wakeLock != null) {
				if (next_action_ == -1) {
					// Stop 
					try {
						if (wakeLock.isHeld()) {
							wakeLock.release();
							wakeLock = null;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}			
			}
		}
	}

    /**
     * Each run measures the CPU share since the previous run: 100 × process CPU ms / uptime ms,
     * clamped to 0..100. 250 ms of CPU over 1000 ms gives 25.
     */
    class GetCpu implements Runnable {

        @Override
        public void run() {
            // Heap figures in KiB (shifted by 10).
            long new_alloc = Runtime.getRuntime().totalMemory() >> 10;
            iHeapSizeFree_ = Runtime.getRuntime().freeMemory() >> 10;
            iHeapSizeAllocated_ = new_alloc - iHeapSizeFree_;
            // The first run has no previous start, so it only records the start points.
            if (mStart_ != 0) {
                long total = SystemClock.uptimeMillis() - mStart_;
                long cpu = android.os.Process.getElapsedCpuTime()
                        - mProcessStart_;
                long lTotal;
                if (total != 0) {
                    lTotal = (100 * cpu) / total;
                } else {
                    lTotal = 0;
                }
                if (lTotal < 0) {
                    lTotal = 0;
                }
                if (lTotal > 100) {
                    lTotal = 100;
                }

                setCpu(lTotal, new_alloc);
            }
            mStart_ = SystemClock.uptimeMillis();
            mProcessStart_ = android.os.Process.getElapsedCpuTime();
        }

    }

	/**
	 * Decodes the backing track and plays it on an output of its own while the given record
	 * runs: it waits while the record is paused and ends with the record or the file.
	 */
	class BackingTrack implements Runnable {
		/**
		 * The recording whose state controls this track: it plays while that is recording and
		 * pauses with it.
		 */
		private final AudioInstance audioInstance;
		private final String fileName;

		BackingTrack(AudioInstance audioInstance, String fileName) {
			this.audioInstance = audioInstance;
			this.fileName = fileName;
		}

		@Override
		public void run() {
			NativeLibRecForge recforgeLib = new NativeLibRecForge();
			AudioTrack playInstance = null;
			try {
				// Both the probe and the decoder must succeed. Otherwise the thread ends after
				// logging, and the finally block still releases the native object.
				if (recforgeLib.FfmpegFileInfoGetFileInfo(fileName) < 0
						|| recforgeLib.FfmpegInitializeDecoder(fileName) < 0) {
					Log.e("AudioService:BackingTrack", "Decoder initialization failed (" + fileName + ")");
					return;
				}
				int frequence = recforgeLib.FfmpegFileInfoGetSamplerate();
				// One channel maps to config 1, and every other count to 2.
				int config = RecorderUtils.getPlaybackChannelConfig(recforgeLib.FfmpegFileInfoGetNbChannels() == 1 ? 1 : 2);
				// Twice the rounded track minimum, also used as the decode size.
				int bufferSize = RecorderUtils.nearestPowerOfTwo(
						AudioTrack.getMinBufferSize(frequence, config, AudioFormat.ENCODING_PCM_16BIT)) * 2;
				playInstance = new AudioTrack(AudioManager.STREAM_MUSIC, frequence, config,
						AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
				playInstance.play();
				// Ends when the recording stops, an error is set, or the backing file reaches its
				// end.
				while (audioInstance.isRecording() && !bIsInError_
						&& recforgeLib.FfmpegDecodeEof() == 0) {
					// Uses pause rather than stop, so the track resumes where it was when the
					// recording resumes.
					if (audioInstance.isPaused()) {
						if (playInstance.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
							playInstance.pause();
						Thread.sleep(100);
						continue;
					}
					if (playInstance.getPlayState() != AudioTrack.PLAYSTATE_PLAYING)
						playInstance.play();
					byte[] tempBuffer = recforgeLib.FfmpegDecode(bufferSize);
					playInstance.write(tempBuffer, 0, tempBuffer.length);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The track is flushed, stopped and released, then the decoder is released,
				// whether the loop ended normally or threw.
				if (playInstance != null && playInstance.getState() == AudioTrack.STATE_INITIALIZED) {
					playInstance.flush();
					playInstance.stop();
				}
				if (playInstance != null)
					playInstance.release();
				recforgeLib.FfmpegUnInitializeDecoder();
				recforgeLib.Detach();
			}
		}
	}

	/**
	 * Ends a record, convert, edit or play off the caller's thread: drains and stops the encoder,
	 * clears the flags, waits for run(), tags the result, then clears the instance and starts any
	 * follow-up job.
	 */
	class FinalizeRecord implements Runnable {
		
		/**
		 * Posts message 17 with 0 before tagging and 1 after. A pending one is replaced.
		 */
		public void sendMetaDataProgress(int iMetadataProgress) {
			Message msg = handler.obtainMessage();
			Bundle b = new Bundle();
			b.putInt("iMetadataProgress", iMetadataProgress);
			msg.setData(b);
			msg.what = 17;
			// make sure only one message of this type is sending
			if (handler.hasMessages(17))
				handler.removeMessages(17);
			handler.sendMessage(msg);
		} 

		@Override
		public void run() {
			// Pausing stops capture, so the queue only shrinks from here. total is the backlog to
			// drain.
			myAudioInstance.setPaused(true);
			// wait for remove all recorder queue
			int total
                    = myAudioInstance.audioBufferQueue.size();
			iFinalizeProgress = 0;
			// The loop runs while the encoder thread lives. Setting the field to null after the
			// final message ends it.
			while (thBufferEncode != null && thBufferEncode.isAlive()) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// An empty queue stops the encoder, waits up to 50 × 100 ms, and reports 100.
				if (myAudioInstance.audioBufferQueue.size() == 0) {
					myBufferEncode.setState(BufferEncode.STATE_DONE);
					thBufferEncode.interrupt();

					int cpt = 0;
					while (thBufferEncode != null && thBufferEncode.isAlive()
							&& cpt < 50) {
						cpt++;
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					iFinalizeProgress = 100;
					Message msg = handler.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("iFinalizeProgress", iFinalizeProgress);
					msg.setData(b);
					msg.what = 4;
					// make sure only one message of this type is sending
					if (handler.hasMessages(4))
						handler.removeMessages(4);
					handler.sendMessage(msg);
					// Clearing the field ends the drain loop.
					thBufferEncode = null;
				} else {
					// The message carries the value from the previous pass, so the UI lags one 200
					// ms step behind.
					Message msg = handler.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("iFinalizeProgress", iFinalizeProgress);
					msg.setData(b);
					msg.what = 4;
					// make sure only one message of this type is sending
					if (handler.hasMessages(4))
						handler.removeMessages(4);
					handler.sendMessage(msg);
					// Progress is the share of the backlog drained, clamped to 1..99: with total
					// 40 and 10 left it is 100 − 25 = 75. An empty starting queue reports 99.
					if (total != 0) {
						iFinalizeProgress = 100
								- ((myAudioInstance.audioBufferQueue.size() * 100) / total);
						iFinalizeProgress = Math.min(Math.max(
								iFinalizeProgress, 1), 99);
					} else
						iFinalizeProgress = 99;
				}
			}
			// Drops the encoder object once its thread is gone or abandoned.
			myBufferEncode = null;
			// Clearing the flags ends run()'s loops. Preview is not cleared here because stopFile
			// handles it.
			try {
				// make sure all states are reset
				if (myAudioInstance.isPlaying())
					myAudioInstance.setPlaying(false);
				if (myAudioInstance.isRecording())
					myAudioInstance.setRecording(false);
				if (myAudioInstance.isConverting())
					myAudioInstance.setConverting(false);
                if (myAudioInstance.isEditing())
                    myAudioInstance.setEditing(false);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// Waits without limit for run() to finish releasing the device and native objects.
			while (thAudioInstance != null && thAudioInstance.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			// manage metadata
			if (last_action_ != 1)
				if (last_action_ != 2) {
					// edit tags of file when finished
					Thread tMetadata = new Thread(new Runnable() {
						@Override
						public void run() {
							// Tags only an existing file, when write-metadata is on. The media
							// scan runs for any path.
							String path = Uri.fromFile(param_filename_).getPath();
							File fFile = new File(path);
							if (fFile.exists()) {
								if (param_write_metadata_) {
									sendMetaDataProgress(0);
									NativeLibRecForge mMetadata
                                            = new NativeLibRecForge();
									mMetadata.TaglibInitialize(path);
									mMetadata.TaglibSetTitle(fFile
											.getName());
									mMetadata
											.TaglibSetArtist(param_metadata_artist_);
									mMetadata.TaglibSetAlbum(param_metadata_album_);
									mMetadata.TaglibSetComment(param_metadata_comment_);
									// A cover path that no longer exists falls back to the cached
									// artwork path. An empty path is kept as it is.
									if (param_metadata_cover_ != null
											&& !param_metadata_cover_
													.isEmpty()) {
										if (!new File(param_metadata_cover_)
												.exists()) {
											param_metadata_cover_ = getCacheDir()
                                                    + "/artwork.jpg";
										}
									}
									// save default artwork if needed
									if (param_metadata_cover_
                                            .equalsIgnoreCase(getCacheDir()
                                                    + "/artwork.jpg"))
										RecorderUtils
												.copyRawResourceToFile(
                                                        AudioService.this,
                                                        param_metadata_cover_,
														R.raw.artwork);
									mMetadata.TaglibAddArtwork(3,
											param_metadata_cover_);
									mMetadata.TaglibCommit();
									mMetadata.TaglibUnInitialize();
									mMetadata.Detach();

									sendMetaDataProgress(1);
								}
							}
							EditTasks.scanFile(getApplicationContext(), path,
									"null");
						}
					});
					// Joined at once, so finalizing continues only after tagging and the scan are
					// done.
					tMetadata.start();
					try {
						tMetadata.join();
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}

			// Runs under the service lock, like the start methods, so no new job starts while the
			// instance is cleared.
			synchronized (AudioService.this) {
				// force to clean right here now
				thAudioInstance = null;
				myAudioInstance = null;
				// update timeline and notification / widget (needed to update
				// time duration or refresh after stop)
				showNotification();
				// update position
				if (last_action_ != 2)
					setPlayingPosition2(getTotalPlayingTime());
				// Message 11 is posted after the notification update and the position move.
				Message msg = handler.obtainMessage();
				msg.what = 11;
				if (handler.hasMessages(11)) {
					handler.removeMessages(11);
				}
				handler.sendMessage(msg);

				// Any error from this job is cleared before a follow-up job starts.
				resetIsInError();

				boolean bResetNextOrder = true;
				switch (last_action_) {
				// Record: the file is reopened for play unless a record is pending. Auto convert
				// starts unless an end was requested, and then bResetNextOrder stays false.
				case 0:
					if (next_action_ == -1)
						initPlayFile(param_filename_.getAbsolutePath());
					if (!bRequestEnd_ && param_convert_auto) {
						// perform convert on the recorded file
						new Thread(new Runnable() {
							@Override
							public void run() {
								startConvertFile(param_filename_
										.getAbsolutePath());
							}
						}).start();
						bResetNextOrder = false;
					}
					break;
				case 1:
					break;
				case 2:
					break;
				// Convert and edit reopen their output for play unless a record is pending.
				case 3:
					if (next_action_ == -1)
						initPlayFile(param_filename_.getAbsolutePath());
					break;
				case 4:
					if (next_action_ == -1)
						initPlayFile(param_filename_.getAbsolutePath());
					break;
				default:

					break;
				}
				// A pending record starts here, on a new thread with a new time-based name, unless
				// auto convert took over.
				if (bResetNextOrder) {
					// start the pending record action
					if (next_action_ == 0) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								// generate new record name
								String sFile = next_action_intent_
										.getStringExtra("lastfile");
								// The name is rebuilt only when it has both a slash and a dot.
								if (sFile != null && sFile.lastIndexOf("/") != -1
										&& sFile.lastIndexOf(".") != -1) {
									next_action_intent_.removeExtra("lastfile");
									next_action_intent_.putExtra(
                                            "lastfile",
                                            sFile.substring(0,
                                                    sFile.lastIndexOf("/"))
                                                    + "/"
                                                    + RecorderUtils
                                                            .buildRecordFileName(
                                                                    AudioService.this,
                                                                    RecorderUtils
                                                                            .getFormatIdFromExtension(sFile
                                                                                    .substring(sFile
                                                                                            .lastIndexOf(
                                                                                                    ".") + 1))));
								}
								startRecordFile(next_action_intent_);
								next_action_ = -1;
								next_action_intent_ = null;
							}
						}).start();
					}
				}
			}
		}

	}

	/**
	 * Consumer for record and preview: takes read buffers, optionally holds back silence,
	 * duplicates config 0 to stereo, encodes (recording only), monitors, feeds the waveform, and
	 * enforces the time and lite limits.
	 */
	class BufferEncode implements Runnable {
		/**
		 * setState(STATE_DONE) ends the loop at its next check. stopFile passes the literal 0 for
		 * the same value.
		 */
		final static int STATE_DONE = 0;

		final static int STATE_RUNNING = 1;

		int mState;

		public void setState(int state) {
			mState = state;
		}

		/**
		 * Runs until stopped or until the instance is gone. Each pass takes at most one buffer and
		 * sleeps 20 ms.
		 */
		@Override
		public void run() {
			byte[] tempBuffer;
			byte[] tempBuffer2;
			// The stereo buffer is reused across passes while the input length stays the same.
			byte[] tempBufferStereo = new byte[0];
			// Counts encoded buffers of formats that are checked for the lite limit.
			int iCpt = 0;
			int iCptTimeLimit = 0;
			android.os.Process
					.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
			mState = STATE_RUNNING;

			// Skip-silence state starts empty for each encoder run.
			param_record_skip_silence_last_audio_detection_ = -1;
			param_record_skip_silence_start_buffer_ = new LinkedList<>();
			param_record_skip_silence_start_buffer_process_ = false;
			param_record_skip_silence_start_buffer_length_ = 0;
			GainBuffer audioBuffer;
			while (mState == STATE_RUNNING && myAudioInstance != null) {
				tempBuffer = null;
				try {
					// Without skip silence, every queued buffer is sent as it is.
					if (!param_record_skip_silence_) {
                        audioBuffer = myAudioInstance
								.audioBufferQueue.take();
						tempBuffer = audioBuffer.data;
					} else {
						// While the process flag is set, held-back buffers go out one per pass
						// before anything new is taken.
						if (param_record_skip_silence_start_buffer_process_) {
							// send the buffered part before the detected audio
							if (param_record_skip_silence_start_buffer_
									.size() > 0) {
								GainBuffer bufferedAudio = param_record_skip_silence_start_buffer_
										.pop();
								tempBuffer = bufferedAudio.data;
                                // A sent held-back buffer counts again in the elapsed bytes and
                                // moves the last-detection mark with it.
                                nbDone_ += (param_config_ == 0 ? 2
                                        : 1) * bufferedAudio.data.length;
                                param_record_skip_silence_last_audio_detection_ += bufferedAudio.data.length;
								param_record_skip_silence_start_buffer_length_ -= bufferedAudio.data.length;
							} else
								// buffered part fully sent
								param_record_skip_silence_start_buffer_process_ = false;
						} else {
							audioBuffer = myAudioInstance.audioBufferQueue.take();
							// A buffer whose level is above the threshold counts as audio.
							if (audioBuffer.gain > param_record_skip_silence_threshold_) {
								// Remembers where the audio was detected, on the nbDone_ scale.
								param_record_skip_silence_last_audio_detection_ = nbDone_;
                                // is there silence before current buffer
								if (param_record_skip_silence_start_buffer_
										.size() > 0) {
									// add a lyrics marker where the sent part begins
                                    lyricsAdd(new Sentence(RecorderUtils.formatDateTime(
											new Date(System.currentTimeMillis() - Math.min(RecorderUtils.getTimeFromBytes(param_frequence_, param_format_, param_config_, param_record_skip_silence_start_buffer_length_), param_record_skip_silence_time_before_))),
											RecorderUtils.getTimeFromBytes(param_frequence_, param_format_, param_config_, nbDone_),
											0.5, false));
									// The loud buffer is queued behind the held silence and
									// removed from the count until sent, so the held part goes out
									// first.
									param_record_skip_silence_start_buffer_.add(audioBuffer);
                                    nbDone_ -= (param_config_ == 0 ? 2
											: 1) * audioBuffer.data.length;
                                    param_record_skip_silence_last_audio_detection_ -= audioBuffer.data.length;
									param_record_skip_silence_start_buffer_length_ += audioBuffer.data.length;
                                    param_record_skip_silence_start_buffer_process_ = true;
                                }
							}
							// The process flag was just set, so the oldest held buffer is sent
							// now.
							if (param_record_skip_silence_start_buffer_process_) {
								GainBuffer bufferedAudio = param_record_skip_silence_start_buffer_
										.pop();
								tempBuffer = bufferedAudio.data;
                                nbDone_ += (param_config_ == 0 ? 2
                                        : 1) * bufferedAudio.data.length;
                                param_record_skip_silence_last_audio_detection_ += bufferedAudio.data.length;
								param_record_skip_silence_start_buffer_length_ -= bufferedAudio.data.length;
							} else {
								// still within the time after the last detected audio
								if (param_record_skip_silence_last_audio_detection_ > 0
										&& getEllapsedTime()
												- RecorderUtils.getTimeFromBytes(
                                                        param_frequence_,
                                                        param_format_,
                                                        param_config_,
                                                        param_record_skip_silence_last_audio_detection_
                                                                + nbDoneSmooth_) < param_record_skip_silence_time_after_) {
									// Within the time after the last audio the buffer is still
									// sent: with 2000 ms after, audio last at 5000 and now 6500,
									// 1500 is below 2000.
									tempBuffer = audioBuffer.data;
								} else {
									// keep only the last part of silence, up to the time before
									while (param_record_skip_silence_start_buffer_
											.size() > 0
											&& RecorderUtils.getTimeFromBytes(
                                                    param_frequence_,
                                                    param_format_,
                                                    param_config_,
                                                    param_record_skip_silence_start_buffer_length_
                                                            + nbDoneSmooth_) > param_record_skip_silence_time_before_) {
										// Older held silence is dropped, oldest first, until at
										// most the time before remains. Dropped bytes are never
										// added back, so they leave no time in the recording.
										param_record_skip_silence_start_buffer_length_ -= param_record_skip_silence_start_buffer_
												.pop().data.length;
									}
									// This silent buffer is held back and its bytes taken off the
									// elapsed count until it is sent or dropped.
									param_record_skip_silence_start_buffer_
											.add(audioBuffer);
								    nbDone_ -= (param_config_ == 0 ? 2
                                            : 1) * audioBuffer.data.length;
                                    param_record_skip_silence_last_audio_detection_ -= audioBuffer.data.length;
                                    param_record_skip_silence_start_buffer_length_ += audioBuffer.data.length;
								}
							}
						}
					}
				} catch (InterruptedException e) {
					// A failed or interrupted take leaves tempBuffer null, so the pass sends
					// nothing.
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (tempBuffer != null) {
					// convert from mono to stereo
                    if (param_config_ == 0) {
						// The stereo buffer is twice the input: each 16-bit sample ab becomes
						// abab.
						if (tempBufferStereo.length != tempBuffer.length * 2)
							tempBufferStereo = new byte[tempBuffer.length * 2];
						for (int i = 0; i < tempBuffer.length; i += 2) {
							tempBufferStereo[i * 2 + 0] = tempBuffer[i];
							tempBufferStereo[i * 2 + 1] = tempBuffer[i + 1];
							tempBufferStereo[i * 2 + 2] = tempBuffer[i];
							tempBufferStereo[i * 2 + 3] = tempBuffer[i + 1];
						}
						tempBuffer = tempBufferStereo;
					}
					tempBuffer2 = tempBuffer;
					// Preview never encodes. Only recording writes to the file.
					if (!isPreviewing()) {
						/* encode data to choosen file */
                        myAudioInstance.recforgeLib
								.FfmpegEncode(tempBuffer2);
						// count encoded buffers for the lite version check
						switch (param_filename_encoding_) {
						// Formats 2–8 and 10 count. Formats 1 and 9 never raise the counter.
						case 2:
						case 3:
						case 4:
						case 5:
						case 6:
						case 7:
						case 8:
						case 10:
							iCpt++;
							break;
						default:
						}
					}
					// preview is possible exactly when recording but also
					// during record parameters definition
					if ((isPreviewing() || isRecording())
							&& param_preview_audio_out_) {
						// Monitoring writes to the instance's track during record or preview when
						// audio out is on.
						int iWrite = 0;
						try {
                            iWrite
                                    = myAudioInstance
											.playInstance.write(
													tempBuffer2, 0,
                                            tempBuffer2.length);
						} catch (Exception e) {
							// catch exception to transfer to notification
							e.printStackTrace();
                            myAudioInstance
                                    .waitError(
                                            16,
                                            e.getMessage());
						}
						// force to stop
						if (iWrite == AudioTrack.ERROR_INVALID_OPERATION) {
							// Invalid operation or bad value ends this thread, and the default
							// handler records the error.
							throw new IllegalStateException(
									"write() preview returned AudioTrack.ERROR_INVALID_OPERATION");
						} else if (iWrite == AudioTrack.ERROR_BAD_VALUE) {
							throw new IllegalStateException(
									"write() preview returned AudioRecord.ERROR_BAD_VALUE");
						}
					}

                    // The waveform gets the same bytes that were encoded, stereo when config is 0.
                    if (myAudioInstance != null
                            && mSoundFile_ != null) {
                        mSoundFile_
								.AddAudioVirtual(tempBuffer2);
					}
				}
				// The time limit is checked every 11th pass, and a recording past it is stopped.
				if (isRecording() && param_record_time_limit_ > 0) {
					iCptTimeLimit++;
					if (iCptTimeLimit > 10) {
						if (getEllapsedTime() > param_record_time_limit_) {
							stopFile();
						}
						iCptTimeLimit = 0;
					}
				}
				// After 11 counted buffers, a lite build recording a format other than 1 pauses
				// every 3 minutes of elapsed time: the first time after 180000 ms, the next after
				// 360000 ms. It also shows the cart notification and vibrates.
				if (iCpt > 10) {
					if (param_filename_encoding_ != 1
							&& param_is_lite_version_
                            && getEllapsedTime()
                            - lastSentLightVersionLimitation_ > 3 * 60 * 1000
                            && !isConverting()
							&& !isEditing()) {
						// The elapsed time is stored so the next alert comes only after another
						// 180000 ms.
						lastSentLightVersionLimitation_ = getEllapsedTime();
						// update UI for limited features
                        setPauseFile(true);
						showNotification(R.drawable.ic_shopping_cart_white_24dp,
								R.string.local_service_label,R.string.local_service_label);

						// Get instance of Vibrator from current Context
						Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);

						// Vibrate for 1 second
						v.vibrate(1000);
					}
					iCpt = 0;
				}
				// The 20 ms sleep paces the loop, including while the queue is empty or paused.
				try {
					// smooth for pause
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
}
