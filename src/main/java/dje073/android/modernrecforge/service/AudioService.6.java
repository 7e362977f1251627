package dje073.android.modernrecforge.service;

import android.app.Service;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;

import com.github.belvatec.lrcparser.parser.Sentence;

import dje073.android.audiorecorderlib.NativeLibRecForge;
import dje073.android.modernrecforge.ActivityPurchase;
import dje073.android.modernrecforge.ApplicationAudio;
import dje073.android.modernrecforge.utils.AudioConstant;
import dje073.android.modernrecforge.utils.EditTasks;
import java.util.Date;

public class AudioService extends Service implements ActivityPurchase.inAppPurchaseCallback {

	/**
	 * -1 means no action is chained after the current one.
	 */
	private int next_action_ = -1;
	
    private long nbDone_ = 0;
    private long nbDoneSmooth_ = 0;

    private int param_notification_period_play_ = 0;
	private long lTotalPlayingMsSize_ = 0;

	private ServiceInnerHandler handler;
	
	private boolean bIsInError_ = false;
	private int iError_ = -1;
	private String sLibError_ = "";
	private boolean bIsEof_ = false;
	private boolean bIsConvertInterrupted_ = false;
	private boolean bIsEditInterrupted_ = false;
	private int iFinalizeProgress = -1;
	
	private PowerManager.WakeLock wakeLock = null;
	  
	/**
	 * Holds the player, recorder and action flags. The flags are volatile for unlocked reads and
	 * are written under mutex, and each write is followed by a notify.
	 */
	public class AudioInstance implements Runnable {
	    private final Object mutex = new Object();
	    
	    private AudioTrack playInstance;

    	private AudioRecord recordInstance;

    	private volatile boolean isPaused = false;
    	private volatile boolean isPlaying = false;
    	private volatile boolean isRecording = false;
    	private volatile boolean isPreviewing = false;
    	private volatile boolean isConverting = false;
    	private volatile boolean isEditing = false;
    	private volatile boolean isDecoderRunning = false;

    	public NativeLibRecForge recforgeLib;
    	
        public boolean isPlaying() {
        	return isPlaying;
        }
        
        public void setPlaying(boolean play) {
			synchronized (mutex) {
				isPlaying = play;

				// The wake lock is taken inside the lock, before waiters are notified, so the CPU
				// stays awake once the action starts.
				if (isPlaying) {
					startWakeLock();
				}
	            
				mutex.notify();
	        }
			
			// Tracking and messaging run outside the lock, so the mutex is held only for the flag
			// change and wake lock.
			if (isPlaying) {
				// last_action_ codes: 0 record, 1 preview, 2 play, 3 convert, 4 edit.
				last_action_ = 2;
				setPaused(false);
				((ApplicationAudio) getApplication()).trackEvent("Play", AudioConstant.getEncoding(param_filename_encoding_), AudioConstant.getFreq(getFrequency()), 1L);
			} else {
				((ApplicationAudio) getApplication()).trackTiming("Play", getEllapsedTime(), AudioConstant.getEncoding(param_filename_encoding_), AudioConstant.getFreq(getFrequency()));
			}
			
			Message msg = handler.obtainMessage();
			msg.what = 5;
			// Any pending message of the same kind is dropped first, so rapid toggles leave one
			// state update in the queue.
			if (handler.hasMessages(msg.what)) {
				handler.removeMessages(msg.what);
			}
			handler.sendMessage(msg);
		}

		public boolean isRecording() {
        	return isRecording;
        }
        
        public void setRecording(boolean record) {
			synchronized (mutex) {
				isRecording = record;

				if (isRecording) {
					startWakeLock();
				}
	            
				mutex.notify();
	        }
			
			if (isRecording) {
				last_action_ = 0;
				// The start marker has value 1 and the stop marker value 0, both at the current
				// elapsed time.
				lyricsAdd(
						new Sentence(
								AudioConstant.formatTimeStamp(new Date(System.currentTimeMillis())),
								getEllapsedTime(),
								1d,
								false
						)
				);
				setPaused(false);
				((ApplicationAudio) getApplication()).trackEvent("Record", AudioConstant.getEncoding(param_filename_encoding_), AudioConstant.getFreq(getResampledFrequency()), 1L);
			} else {
				((ApplicationAudio) getApplication()).trackTiming("Record", getEllapsedTime(), AudioConstant.getEncoding(param_filename_encoding_), AudioConstant.getFreq(getResampledFrequency()));
				lyricsAdd(
						new Sentence(
								AudioConstant.formatTimeStamp(new Date(System.currentTimeMillis())),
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
					// The preview file is deleted whenever preview stops, so its output is never
					// kept.
					EditTasks.deleteRecforgeFile(getApplicationContext(), getFileNameLong());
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
				((ApplicationAudio) getApplication()).trackEvent("Convert", AudioConstant.getEncoding(param_convert_filename_encoding_) + " to " + AudioConstant.getEncoding(param_filename_encoding_), AudioConstant.getFreq(getFrequency()), 1L);
			} else {
				((ApplicationAudio) getApplication()).trackTiming("Convert", getEllapsedTime(), AudioConstant.getEncoding(param_convert_filename_encoding_) + " to " + AudioConstant.getEncoding(param_filename_encoding_), AudioConstant.getFreq(getFrequency()));
	            // The source file is deleted only on an uninterrupted convert with the option set,
	            // so an interrupted convert keeps its input.
	            if (param_convert_delete && !bIsConvertInterrupted_) {
					try {
						EditTasks.deleteRecforgeFile(getApplicationContext(), getFileNameConvertLong());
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
	            // Modes 0 to 3 map to Cut, Crop, Merge and Concat; any other value tracks nothing.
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
	            // Same rule as convert: the source is kept if the edit was interrupted or deletion
	            // is off.
	            if (param_edit_delete && !bIsEditInterrupted_) {
	            	try {
						EditTasks.deleteRecforgeFile(getApplicationContext(), getFileNameEditLong());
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
        
        public void setPaused(boolean pause) {
			synchronized (mutex) {
				isPaused = pause;
	            
				if (isRecording) {
					if (isPaused) {
						if (recordInstance != null) {
							// Stop and start are only called from the matching state, so a
							// repeated pause or resume does nothing.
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
	            
				if (isPlaying) {
					if (isPaused) {
						if (playInstance != null) {
							if (playInstance.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
								try {
									// Flushing before stop drops audio still queued, so resuming
									// does not replay stale buffered samples.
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

				// Preview drives both the recorder and the player, so both are paused or resumed
				// together.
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
	            
				mutex.notify();
	        }
	        
			Message msg = handler.obtainMessage();
			msg.what = 9;
			if (handler.hasMessages(msg.what)) {
				handler.removeMessages(msg.what);
			}
			handler.sendMessage(msg);
		}
  	  	
        public void setPlayingPosition2(long pos_ms) {
			if (isPlaying) {
                // pos_ms is clamped to 0..total playing time; calls made while not playing are
                // ignored.
                if (pos_ms < 0)
                	pos_ms = 0;
                if (pos_ms > getTotalPlayingTime())
                	pos_ms = getTotalPlayingTime();
                if (playInstance != null) {
        			if (playInstance.getState() == AudioTrack.STATE_INITIALIZED) {
        				// Discards buffered audio from the old position; the notification period
        				// is set again after the flush.
        				playInstance.flush();
        				playInstance.setPositionNotificationPeriod(param_notification_period_play_);
        			}
                }
                nbDoneSmooth_ = 0;

                if (isDecoderRunning) {
                	recforgeLib.FfmpegSeekMs(pos_ms);
                	// The counter follows the decoder's reported position rather than pos_ms,
                	// since the seek may land elsewhere.
                	nbDone_ = getBytesFromTime(recforgeLib.FfmpegGetDecodedMs());
                }
			}
        }

        public void eof() {
        	bIsEof_ = true;
        	// Progress jumps to the full length, so the display ends at 100% even if the decoder
        	// stopped a little short.
        	nbDone_ = getBytesFromTime(lTotalPlayingMsSize_);
        	Message msg = handler.obtainMessage();
        	msg.what = 12;
        	if (handler.hasMessages(msg.what)) {
        		handler.removeMessages(msg.what);
        	}
        	handler.sendMessage(msg);
    		// Posted after message 12 is queued, so on the handler's thread the EOF notification
    		// is handled before stopFile runs.
    		handler.post(new Runnable() {
				@Override
				public void run() {
					// Force stop    			
	            	stopFile();
				}
    		});
        }
        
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

        public void setError(int iError, String sError) {
    		// Only the first error is kept; later calls are ignored while bIsInError_ stays true.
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
							// An interrupt is swallowed and the wait goes on, so this cannot be
							// cut short from outside.
							e.printStackTrace();
						}
                	}
                }
    		}
        }

        public void setPitchOld(float pitch) {
			if (playInstance != null) {
				if (playInstance.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
					try {
						// The rate is the frequency scaled by pitch and truncated, e.g. 44100 ×
						// 1.5 = 66150 Hz; it applies only while playing.
						playInstance.setPlaybackRate((int)(param_frequence_*pitch));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
        }

        public void setTempo(float tempo) {
        	// Does nothing until recforgeLib is set.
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

        public void startWakeLock() {
			if (wakeLock == null) {
				PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
				wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AudioInstance wakelock");
			}
			if (wakeLock != null) {
				try {
					// Wake locks count acquisitions by default, so this check keeps repeated
					// starts from needing several releases.
					if (!wakeLock.isHeld()) {
						wakeLock.acquire();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		public void stopWakeLock() {
			if (wakeLock != null) {
				// The wake lock is released only when no next action is queued, so a chained
				// action keeps the CPU awake between steps.
				if (next_action_ == -1) {
					// Stop 
					try {
						if (wakeLock.isHeld()) {
							wakeLock.release();
							// Clearing the reference makes the next startWakeLock create a new
							// lock; an unheld lock stays in place and is reused.
							wakeLock = null;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}			
			}
		}
    }
	
	private int param_filename_encoding_ = -1;
	private int param_frequence_ = -1;

	private int param_convert_filename_encoding_ = -1;
	private boolean param_convert_delete = false;

	private int param_edit_mode = -1;
	private boolean param_edit_delete = false;

	private int last_action_ = -1;
		
}
