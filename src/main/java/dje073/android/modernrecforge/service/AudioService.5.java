package dje073.android.modernrecforge.service;
import android.app.Service;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Message;

import dje073.android.audiorecorderlib.NativeLibRecForge;
import dje073.android.modernrecforge.ActivityPurchase;
import dje073.android.modernrecforge.R;
import dje073.android.modernrecforge.effects.AudioEffects;
import dje073.android.modernrecforge.effects.AudioEffectsFactory;
import dje073.android.modernrecforge.utils.AudioConstant;
import dje073.android.modernrecforge.utils.CheapSoundFile;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Runs audio work on one thread per AudioInstance: preview, record, play, convert or edit.
 */
public class AudioService extends Service implements
		ActivityPurchase.inAppPurchaseCallback {

	
	/***********************************************
	 ****************  Attributes ******************
	 **********************************************/
	
	//Options
	private File param_filename_ = null;					
	private int param_filename_encoding_ = -1;
	private int param_frequence_ = -1;
	private int param_config_ = -1;
	private int param_bitrate_ = -1;
	private int param_source_ = -1;
	private int param_format_ = -1;
	
	//Convert Options
	private File param_convert_filename_ = null;					
	private int param_convert_frequence = -1;
	private int param_convert_config = -1;
	private int param_convert_bitrate = -1;
	
	//Edit Options
	private int param_edit_mode = -1;					
	private File param_edit_filename_ = null;		
	private String[] param_edit_filename_array_ = null;
	private long param_edit_begin = -1;
	private long param_edit_end = -1;
	private int param_edit_frequence = -1;
	private int param_edit_config = -1;
	private int param_edit_bitrate = -1;
	
	//Record options
	private int param_record_frequence_ = -1;							//Real frequency
	private boolean param_record_force_hardware_frequence_compat_ = true;
	private double dCoefGain = 0.0;									//Volume gain applied to the record
	private boolean param_record_effect_ns_ = false;				
	private boolean param_record_effect_aec_ = false;		
	private boolean param_record_effect_agc_ = false;
			
	//Play options
	private long param_play_start_at_position_in_ms_ = 0;
	private float param_play_tempo_value_= 0;
	private float param_play_pitch_value_= 0;
	private float param_play_rate_value_ = 0;
	private boolean param_play_speech_value_ = false;
	private boolean param_play_loop_ = false;
	private boolean param_invert_selection_ = false;
	private long param_begin_selection_position_ms_ = 0;
	private long param_end_selection_position_ms_ = 0;
	
	//Sound file used to zoom the record view
	private CheapSoundFile mSoundFile_ = null;
	
	//Rendering value
	private long nbDone_ = 0;
	private long nbDoneSmooth_ = 0;
	
	//Options
	private int param_notification_period_play_ = 0;
	private int param_notification_period_record_ = 0;		
	private long lTotalPlayingMsSize_ = 0;
	
	
	//Error management
	private boolean bIsInError_ = false;
	private boolean bIsEof_ = false;
	private boolean bIsConvertInterrupted_ = false;
	private boolean bIsEditInterrupted_ = false;
	private boolean bRequestEnd_ = false;
	
	private ServiceInnerHandler handler;
	
	//Playing and preview thread
	public class AudioInstance implements Runnable {
 
		/**
		 * Guards the pause flag and the start wait; run() blocks on it until a mode flag is set.
		 */
		private final Object mutex = new Object();						//Class conditional to pause / resume the thread
		public ServiceBlockingQueue audioBufferQueue;
		public int bufferSize = 0;
		private AudioEffects audioEffects_;
		
		public NativeLibRecForge recforgeLib;							//JNI manager
		
		//Paused or ready to play
		private volatile boolean isPaused = false;						//Is the thread in pause
		/**
		 * Volatile because these flags are written outside this thread and re-read on every loop
		 * pass.
		 */
		private volatile boolean isPlaying = false;                     //Is playing
	    private volatile boolean isRecording = false;
	    private volatile boolean isPreviewing = false;			        //Is Previewing
	    private volatile boolean isConverting = false;
	    private volatile boolean isEditing = false;
	    private volatile boolean isDecoderRunning = false;
	    
	    //Player / recorder objects
	    private AudioRecord recordInstance;
        private AudioTrack playInstance;
		
		//Thread body: waits for a request then runs it
		@Override
		public void run() {		
			
			// Reset at the start of each run so flags left by a previous run cannot stop this one
			// early.
			bRequestEnd_ = false;

			bIsConvertInterrupted_ = false;
			bIsEditInterrupted_ = false;
			
			//while wait to launch a record or a play
			synchronized (mutex) {
	          //while nothing was requested
	          while(!isPlaying && !isRecording && !isPreviewing && !isConverting && !isEditing) {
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
			// The early returns in the play, convert and edit branches leave run() before
			// stopWakeLock.
			if(param_filename_ != null) {
				int iResult = 0;	//Number of byte read for the audio streaming
				byte[] tempBuffer;
				
				//Construct audio buffer queue
				audioBufferQueue = new ServiceBlockingQueue(param_filename_.getAbsolutePath().substring(0, param_filename_.getAbsolutePath().lastIndexOf("/")));
				
				//In play when a time offset was requested
				if(isPlaying && 
					param_play_start_at_position_in_ms_ != 0) 
					nbDone_ = (long)getBytesFromTime(param_play_start_at_position_in_ms_);
				else
					nbDone_ = 0;
				nbDoneSmooth_ = 0;
				
				// The mode flags are not exclusive: branches are tried in the order preview,
				// record, play, convert, edit. Each one runs in turn while its flag is set.
				if(isPreviewing) {
					//Test settings
					if(!AudioConstant.isSettingsOk(param_frequence_, param_config_, param_format_))
						waitError(6, "!isSettingsOk");
					
					//Compute the minimum buffer size required from the audio service
					bufferSize = AudioRecord.getMinBufferSize(
							 param_frequence_,
							 AudioConstant.getConfAudioRecord(param_config_),
							 param_format_);
					//Test frequency compatibily
					if (bufferSize <= 1) {
						// getMinBufferSize returns a negative error code for unsupported
						// parameters. Execution continues after waitError with the placeholder
						// size 10.
						waitError(4, "getMinBufferSize("+param_frequence_+", "+AudioConstant.getConfAudioRecord(param_config_)+", "+param_format_+") <= 1)");
						bufferSize = 10;
					}
									
					//Align the min buffer size to a power of 2
					bufferSize = AudioConstant.nearestPowerOfTwo(bufferSize);
					if (bufferSize <= 1) {
						waitError(5, "nearestPowerOfTwo("+bufferSize+") <= 1");
						bufferSize = 10;
					}
					
					//Compute the minimum buffer size required from the audio service
					int minBufferSize_play = AudioTrack.getMinBufferSize(
							 param_frequence_,
							 AudioConstant.getConfAudioTrack(param_config_),
							 param_format_);
					//Play buffer x4 ? else x2
					if(minBufferSize_play > bufferSize)
						bufferSize = bufferSize * 4;
					else
						bufferSize = bufferSize * 2;
					
					//-- Instanciate audio recorder --//
					//Construct the audio recorder with bufferSize audio buffer
					
					try {
						// The internal buffer is fixed (256 KiB or 512 KiB by ABI) and independent
						// of bufferSize, which only sizes each read.
						recordInstance = new AudioRecord
						(
							 param_source_,					//Audio Source, see android.media.MediaRecorder
							 param_frequence_,				//Record Frequency (Hz)
							 AudioConstant.getConfAudioRecord(param_config_),	//Channel/Mono configuration (MONO,STEREO)
							 param_format_,					//Format PCM (8/16bit)
							 (Build.CPU_ABI.compareTo("armeabi-v7a") == 0) ?
							 262144 : 524288	//Internal buffer size: 256 kB for armeabi-v7a and 512 kB for other
						);
					} catch(Exception e) {
						e.printStackTrace();
						waitError(6, e.getMessage());				
					}
					
					//Compute the minimum buffer size required from the audio service
					int tmpConfigForFfmpeg = AudioConstant.getConfAudioTrack(param_config_);
					// When param_config_ is 0 the monitoring track is always opened as stereo. The
					// same case counts read bytes twice and feeds one peak to both meters.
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
					minBufferSize_play2 = AudioConstant.nearestPowerOfTwo(minBufferSize_play2);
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
						// Polls every 50 ms, up to 2500 ms for the recorder and 1000 ms for the
						// track. A null instance, left by a failed constructor, skips the wait. An
						// interrupt only cuts the wait short.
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
									// nbDoneSmooth_ moves the indicator between reads; it is reset
									// to 0 after each read, so it never piles up across buffers.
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
					audioBufferQueue.setBufferSize(bufferSize);
					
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
		            while(isPreviewing && 
						  !bIsInError_) {
		            	// Paused state polls every 100 ms instead of waiting indefinitely, so
		            	// clearing isPreviewing is seen within that time. continue re-tests the
		            	// loop condition.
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
						
						// ERROR_INVALID_OPERATION skips the buffer entirely; ERROR_BAD_VALUE ends
						// the thread. Any other negative count is treated as 0 bytes.
						if(iResult != AudioRecord.ERROR_INVALID_OPERATION) {
							//Read no error
							if(iResult == AudioRecord.ERROR_BAD_VALUE)
								throw new IllegalStateException("read() preview returned AudioRecord.ERROR_BAD_VALUE");
							
							iResult = Math.max(0, iResult);
							
							//Increment the number of record byte reads
							nbDone_ += (iResult * (param_config_ == 0 ? 2 : 1));
							nbDoneSmooth_ = 0;
							
							//Amplify the volume
							int iEndIndex = Math.min(iResult, tempBuffer.length);
							short sMaxL = 0, sMaxR = 0;
							long lAvgDb = 0;
							long lNbDb = 0;
							// Samples are 16-bit little-endian; the bound iEndIndex - 1 keeps i+1
							// in range, so a trailing odd byte is neither scaled nor measured.
							// Example: bytes 0x34, 0x12 give 0x1234 = 4660. With dCoefGain 2.0, a
							// sample of 20000 becomes 40000 and is clamped to 32767.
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
									// Only positive peaks are tracked, starting from 0. A buffer
									// with no positive sample leaves the max at 0 and the meter
									// shows the -120 floor.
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
								// Math.log is the natural logarithm. A peak of 16384 gives
								// 20·ln(0.5) ≈ -13.9; a zero peak is pinned to -120.
								float dMaxValueL = sMaxL > 0 ? (float) (20 * Math.log((float) (sMaxL / 32767.0))) : -120.0F;
								//set UI from db value
								setDb(dMaxValueL);
								// Compound assignment truncates the float into the long: -13.9
								// becomes -13. lNbDb is always 1 here, so the pushed average is
								// this buffer's peak and the division below never divides by zero.
								lAvgDb += dMaxValueL;
								lNbDb++;
							}
							else {
								float dMaxValueL = (sMaxL > 0 ? (float) (20 * Math.log((float) (sMaxL / 32767.0))) : -120.0F);
								float dMaxValueR = sMaxR > 0 ? (float) (20 * Math.log((float) (sMaxR / 32767.0))) : -120.0F;
								//set UI from db value
								setDb(dMaxValueL,dMaxValueR);
								lAvgDb += (dMaxValueL + dMaxValueR) / 2;
								lNbDb++;
							}	
							
							//Fill playing buffer
							if(iEndIndex != tempBuffer.length) {
								// A copy is pushed every time so the next read into tempBuffer
								// cannot overwrite queued data. A short read is trimmed to its
								// real length.
								byte[] bTmp = new byte[iEndIndex];
								for (int i = 0; i < iEndIndex; i++) {
									bTmp[i] = tempBuffer[i];
								}
								audioBufferQueue.push(new AudioBuffer(bTmp,lAvgDb / lNbDb));
							}else
								audioBufferQueue.push(new AudioBuffer(tempBuffer.clone(),lAvgDb / lNbDb));
						}
			        }
		            
		            //Stop recording if recording
		            try {
			            if (recordInstance != null && 
			        		recordInstance.getState() == AudioRecord.STATE_INITIALIZED && 
			        		recordInstance.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)
			            	recordInstance.stop();
						
			            // Order matters: stop capture, release effects, then release the recorder
			            // they were attached to.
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
					    	// flush() drops queued audio so stop() returns without playing the
					    	// rest of the buffer.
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
					// The zoom sound file is dropped once capture ends.
					if(mSoundFile_ != null) {
						mSoundFile_.Destroy();
						mSoundFile_ = null;
					}
				}
					
				if (isRecording) {
					
					//Test settings
					if(!AudioConstant.isSettingsOk(param_frequence_, param_config_, param_format_))
						waitError(6, "!isSettingsOk");
					
					//Compute the minimum buffer size required from the audio service
					bufferSize = AudioRecord.getMinBufferSize(
							 param_frequence_,
							 AudioConstant.getConfAudioRecord(param_config_),
							 param_format_);
					//Test frequency compatibily
					if (bufferSize <= 1) {
						waitError(4, "getMinBufferSize("+param_frequence_+", "+AudioConstant.getConfAudioRecord(param_config_)+", "+param_format_+") <= 1)");
						bufferSize = 10;
					}
									
					//Align the min buffer size to a power of 2
					bufferSize = AudioConstant.nearestPowerOfTwo(bufferSize);
					if (bufferSize <= 1) {
						waitError(5, "nearestPowerOfTwo("+bufferSize+") <= 1");
						bufferSize = 10;
					}
					
					//Compute the minimum buffer size required from the audio service
					int minBufferSize_play = AudioTrack.getMinBufferSize(
							 param_frequence_,
							 AudioConstant.getConfAudioTrack(param_config_),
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
							 AudioConstant.getConfAudioRecord(param_config_),	//Channel/Mono configuration (MONO,STEREO)
							 param_format_,					//Format PCM (8/16bit)
							 (Build.CPU_ABI.compareTo("armeabi-v7a") == 0) ?
							 262144 : 524288	//Internal buffer size: 256 kB for armeabi-v7a and 512 kB for other
						);
					} catch(Exception e) {
						e.printStackTrace();
						waitError(6, e.getMessage());				
					}
					
					//Compute the minimum buffer size required from the audio service
					int tmpConfigForFfmpeg = AudioConstant.getConfAudioTrack(param_config_);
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
					minBufferSize_play2 = AudioConstant.nearestPowerOfTwo(minBufferSize_play2);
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
					audioBufferQueue.setBufferSize(bufferSize);
					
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
								float dMaxValueL = sMaxL > 0 ? (float) (20 * Math.log((float) (sMaxL / 32767.0))) : -120.0F;
								//set UI from db value
								setDb(dMaxValueL);
								lAvgDb += dMaxValueL;
								lNbDb++;
							}
							else {
								float dMaxValueL = (sMaxL > 0 ? (float) (20 * Math.log((float) (sMaxL / 32767.0))) : -120.0F);
								float dMaxValueR = sMaxR > 0 ? (float) (20 * Math.log((float) (sMaxR / 32767.0))) : -120.0F;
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
								audioBufferQueue.push(new AudioBuffer(bTmp,lAvgDb / lNbDb));
							}else
								audioBufferQueue.push(new AudioBuffer(tempBuffer.clone(),lAvgDb / lNbDb));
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
					// Encoder is closed only after the recorder and track are released.
					recforgeLib.FfmpegUnInitializeEncoder();
					if(mSoundFile_ != null) {
						mSoundFile_.Destroy();
						mSoundFile_ = null;
					}
				}
				
				if(isPlaying) {
					// A missing file clears isPlaying and leaves run() without creating any
					// player.
					if(!param_filename_.exists()) {
						isPlaying = false;
						return;
					}
					
					//Compute the minimum buffer size required from the audio service
					bufferSize = AudioTrack.getMinBufferSize(
							 param_frequence_,
							 AudioConstant.getConfAudioTrack(param_config_),
							 param_format_);
					//Test frequency compatibily
					if (bufferSize <= 1) {
						waitError(11, "getMinBufferSize("+param_frequence_+", "+AudioConstant.getConfAudioTrack(param_config_)+", "+param_format_+") <= 1)");
						bufferSize = 10;
					}
									
					//Align the min buffer size to a power of 2
					bufferSize = AudioConstant.nearestPowerOfTwo(bufferSize);
					if (bufferSize <= 1) {
						waitError(12, "nearestPowerOfTwo("+bufferSize+") <= 1");
						bufferSize = 10;
					}
					// The same size is used for the track buffer, for each write, and for each
					// FfmpegDecode request.
					bufferSize = bufferSize * 2;
					
					//Instanciate player
					try {
						playInstance = new AudioTrack(
							 AudioManager.STREAM_MUSIC,	//Streaming music
							 param_frequence_,			//Play Frequency (Hz)
							 AudioConstant.getConfAudioTrack(param_config_),		//Channel/Mono configuration (MONO,STEREO)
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
									// Smooth position grows between writes only while it stays
									// short of the total length. Otherwise it resets to 0, so the
									// displayed time never runs past the end.
									if (AudioConstant.getTimeFromBytes(param_frequence_, 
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
					audioBufferQueue.setBufferSize(bufferSize);

					// Set before the decoder exists and cleared only after Detach.
					isDecoderRunning = true;
					
					recforgeLib = new NativeLibRecForge();
					
					//Initialize decoder before decoding
					if(recforgeLib.FfmpegInitializeDecoder(param_filename_.getAbsolutePath()) < 0)
						waitError(14, "Decoder initialization failed");
					
					// Tempo, pitch, rate and speech are applied after the decoder is opened and
					// before playback starts.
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
					
					// The seek happens after play(), once the decoder is ready.
					if(param_play_start_at_position_in_ms_ != 0)
						setPlayingPosition2(param_play_start_at_position_in_ms_);	
					
					bIsEof_ = false;
					boolean bLoopEof = false;
					//While thread was required
		            while(isPlaying &&
						  !bIsInError_) {
		            	synchronized (mutex) {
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
						try{
							// Each pass writes the buffer decoded on the previous pass and decodes
							// the next one further down. On the first pass tempBuffer is still the
							// zero-filled array from above, so one buffer of silence reaches the
							// track before any decoded audio.
							iResult = playInstance.write(tempBuffer,
										 				 0,
										 				 tempBuffer.length);
						} catch(Exception e) {
							e.printStackTrace();
							waitError(16, e.getMessage());
						}
						// Write errors end the thread; any other negative result counts as 0
						// bytes.
						if(iResult == AudioTrack.ERROR_INVALID_OPERATION)
							throw new IllegalStateException("write() play returned AudioTrack.ERROR_INVALID_OPERATION");
						else if(iResult == AudioRecord.ERROR_BAD_VALUE)
							throw new IllegalStateException("write() play returned AudioRecord.ERROR_BAD_VALUE");
						
						iResult = Math.max(0, iResult);
							
						// Cleared after every write, so nbDoneSmooth_ only holds the notification
						// progress since the last write.
						nbDoneSmooth_ = 0;
						
						//Update the number of bytes played from the decoded time
						nbDone_ = getBytesFromTime(recforgeLib.FfmpegGetDecodedMs());
						
						if(param_play_loop_){
							if(!param_invert_selection_){
								// Normal loop keeps playback inside [begin, end): any time outside
								// that range jumps back to begin. Message 16 is first removed from
								// the queue if still pending, so at most one copy waits in the
								// handler.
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
								// Inverted selection plays everything except [begin, end):
								// entering that range jumps straight to its end.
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
						
						if(recforgeLib.FfmpegDecodeEof() != 0)	//End of file reached
							bLoopEof = true;
						if(bLoopEof) {
							bLoopEof = false;
							if(!param_play_loop_){
								eof();
							}
							else {
								// On end of file, a normal loop restarts at the selection start.
								// An inverted loop restarts at 0, because the part before the
								// selection is also played.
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
						short sMaxL = 0, sMaxR = 0;
						// Meter step is 4 bytes when param_config_ is 1 and 2 bytes otherwise.
						// With config 1 only every second 16-bit sample is checked (i = 0, 4, 8…).
						// With any other config every sample is visited, and i % 4 decides between
						// left (0) and right (2).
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
							float dMaxValueL = sMaxL > 0 ? (float) (20 * Math.log((float) (sMaxL / 32767.0))) : -120.0F;
							//set UI from db value
							setDb(dMaxValueL);
						}
						else {
							float dMaxValueL = (sMaxL > 0 ? (float) (20 * Math.log((float) (sMaxL / 32767.0))) : -120.0F);
							float dMaxValueR = sMaxR > 0 ? (float) (20 * Math.log((float) (sMaxR / 32767.0))) : -120.0F;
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
					recforgeLib.FfmpegUnInitializeDecoder();
					recforgeLib.Detach();
					isDecoderRunning = false;
				}
				
				if(isConverting) {
					// Conversion is not real-time, so the thread drops back from urgent audio
					// priority.
					android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
					
					if(param_convert_filename_ != null &&
					   !param_convert_filename_.exists()) {
						isConverting = false;
						return;
					}
					
					String codec = "";
					// Only codes 1 to 6 are accepted; any other code leaves run() without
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
						default:
							isConverting = false;
							return;
					}
					
					//Convert from ffmpeg
					NativeLibRecForge conv = new NativeLibRecForge();
					// The native work continues on its own thread; the loop below drives and
					// watches it through the FfmpegGet/SetIsThread* calls.
					conv.FfmpegConvert(param_convert_filename_.getAbsolutePath(),
										   param_filename_.getAbsolutePath(),
										   codec,
										   param_convert_frequence,	
										   param_convert_config,	
										   param_convert_bitrate);	
					
					// A toast is shown only when output and source directories differ, compared
					// without case.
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
				              	// Pausing flips the native worker to idle before waiting; the next
				              	// active pass below flips it back.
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
						if(conv.FfmpegGetIsThreadAlive() == 1 &&
					       conv.FfmpegGetIsThreadWorking() == 0)
							//Resume the native converting thread
							conv.FfmpegSetIsThreadWorking(1);

						// eof() is reached once the native worker has exited, whether it finished
						// or failed.
						if(conv.FfmpegGetIsThreadAlive() != 1)
							eof();
						// Example: at 40 % of a 90000 ms file, the time is 40 × 900 = 36000 ms,
						// converted to bytes with the current format.
						nbDone_ = AudioConstant.getBytesFromTime(param_frequence_,
																 param_format_,
																 param_config_,
																 conv.FfmpegGetPercentDone() * (getTotalPlayingTime() / 100));
						

						try {
							Thread.sleep(200); 
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
		            }
		            
		            // Reached after a stop or an error while the worker still runs: the worker is
		            // asked to stop and the loop spins until it exits. Detach only happens once no
		            // native thread is left.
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
					android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
					
					if(param_edit_filename_ != null &&
					   !param_edit_filename_.exists()) {
						isEditing = false;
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
						default:
							isConverting = false;
							return;
					}
					
					//Edit from ffmpeg
					NativeLibRecForge edit = new NativeLibRecForge();
					
					// Modes 0 to 3 select cut, crop, merge and concat; any other mode leaves run()
					// without editing.
					switch(param_edit_mode){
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
								
							// Merge and concat read from the array. The toast compares against the
							// first input's directory and is skipped for an empty array.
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
						default:
							isEditing = false;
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
						
						// Total length is re-read from the editor on every poll, before progress
						// is converted to bytes.
						lTotalPlayingMsSize_ = edit.FfmpegGetTotalMsSize();
						nbDone_ = AudioConstant.getBytesFromTime(param_frequence_,
																   param_format_,
																   param_config_,
																   edit.FfmpegGetPercentDone() * (getTotalPlayingTime() / 100));

						try {
							Thread.sleep(200); 
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
		            }
		            
		            // Same shutdown as conversion: the native editor must have exited before
		            // Detach.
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
	}
}
