package dje073.android.modernrecforge.service;
import android.app.Service;
import android.content.Intent;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;

import com.github.belvatec.lrcparser.parser.Sentence;

import dje073.android.audiorecorderlib.NativeLibRecForge;
import dje073.android.modernrecforge.ActivityPurchase;
import dje073.android.modernrecforge.R;
import dje073.android.modernrecforge.utils.AudioConstant;
import dje073.android.modernrecforge.utils.CheapSoundFile;
import dje073.android.modernrecforge.utils.EditTasks;

import java.io.File;
import java.util.Date;
import java.util.LinkedList;

public class AudioService extends Service
		implements ActivityPurchase.inAppPurchaseCallback {

    private long iHeapSizeAllocated_;
    private long iHeapSizeFree_;
    private long mStart_;
    private long mProcessStart_;

	/* internal controls */
	private int iFinalizeProgress = -1; // progression in % (0-100)
	/*
	 * current record action to detect if we need to send message to notify
	 * player
	 */
	private int last_action_ = -1;
	/* next record action to prepare record -> update notification */
	private int next_action_ = -1;
	/*
	 * intent of next record action to prepare record -> update notification
	 */
	private Intent next_action_intent_ = null;

	/* filename of record parameters */
	private File param_filename_ = null;
	/* encoding of record parameters */
	private int param_filename_encoding_ = -1;
	/* frequence of record parameters */
	private int param_frequence_ = -1;
	/* configuration of record parameters */
	private int param_config_ = -1;
	/* format of record parameters */
	private int param_format_ = -1;
	/* convert file after recording */
	private boolean param_convert_auto = false;
	/* skip silence of record parameters */
	private boolean param_record_skip_silence_ = false;
	/**
	 * Silence settings: buffers at or below this dB count as silence. Time-before caps the kept
	 * pre-roll, and time-after keeps audio going after the last detection.
	 */
	private float param_record_skip_silence_threshold_ = 0.0f;
	private long param_record_skip_silence_time_before_ = 0;
	private long param_record_skip_silence_time_after_ = 0;
	/**
	 * Silent buffers held back as pre-roll, with their total byte length.
	 */
	private LinkedList<AudioBuffer> param_record_skip_silence_start_buffer_ = null;
	private long param_record_skip_silence_start_buffer_length_ = 0;
	/**
	 * True while held pre-roll is being sent ahead of newly detected audio.
	 */
	private boolean param_record_skip_silence_start_buffer_process_ = false;
	/**
	 * Byte count at the last detected audio, -1 before any detection.
	 */
	private long param_record_skip_silence_last_audio_detection_ = 0;
	/* time limit of record parameters */
	private long param_record_time_limit_ = 0;
	/* send the input audio to the audio output */
	private boolean param_preview_audio_out_ = false;
	/* version of application */
	private boolean param_is_lite_version_ = true;

	/**
	 * Tags written to the file after a record ends.
	 */
	private boolean param_write_metadata_ = true;
	private String param_metadata_artist_ = "";
	private String param_metadata_album_ = "";
	private String param_metadata_comment_ = "";
	private String param_metadata_cover_ = "";

	/* handler for thread notification between thread */
	private ServiceInnerHandler handler;

    /* sound file of record parameters */
    private CheapSoundFile mSoundFile_ = null;

	/*
	 * number of bytes read or write to file decoder or encoder (to recording or
	 * to play)
	 */
	private long nbDone_ = 0;
	/**
	 * Added to byte counts in the silence time checks.
	 */
	private long nbDoneSmooth_ = 0;

	private boolean bRequestEnd_ = false;

	/**
	 * Elapsed time when the lite notice was last shown.
	 */
	private long lastSentLightVersionLimitation_ = 0;

	/* record and/or play instance */
	private AudioInstance myAudioInstance;
	private BufferEncode myBufferEncode;
	private Thread thAudioInstance;
	private Thread thBufferEncode;

    class GetCpu implements Runnable {

        @Override
        public void run() {
            // Heap figures are in KiB (>> 10).
            long new_alloc = Runtime.getRuntime().totalMemory() >> 10;
            iHeapSizeFree_ = Runtime.getRuntime().freeMemory() >> 10;
            iHeapSizeAllocated_ = new_alloc - iHeapSizeFree_;
            // The first run only sets the baseline, so nothing is reported until an interval
            // exists.
            if (mStart_ != 0) {
                long total = SystemClock.uptimeMillis() - mStart_;
                long cpu = android.os.Process.getElapsedCpuTime()
                        - mProcessStart_;
                long lTotal;
                if (total != 0) {
                    // CPU share of the last interval in percent, held in 0..100: 250 ms of CPU
                    // over 1000 ms uptime gives 25.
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

	class FinalizeRecord implements Runnable {
		
		/**
		 * Any queued progress message of this type is dropped, so only the latest value is
		 * delivered.
		 */
		public void sendMetaDataProgress(int iMetadataProgress) {
			Message msg = handler.obtainMessage();
			Bundle b = new Bundle();
			b.putInt("iMetadataProgress", iMetadataProgress);
			msg.setData(b);
			// Metadata progress: 0 when tagging starts, 1 when done.
			msg.what = 17;
			// make sure only one message of this type is sending
			if (handler.hasMessages(17))
				handler.removeMessages(17);
			handler.sendMessage(msg);
		} 

		@Override
		public void run() {
			// Pausing stops new buffers from coming in, so the queue size read next is the total
			// left to drain.
			myAudioInstance.setPaused(true);
			// wait for remove all recorder queue
			int total
                    = myAudioInstance.audioBufferQueue.size();
			iFinalizeProgress = 0;
			while (thBufferEncode != null && thBufferEncode.isAlive()) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (myAudioInstance.audioBufferQueue.size() == 0) {
					// The encode thread is told to stop only once the queue is empty, so no queued
					// audio is lost. It then gets at most 50 x 100 ms = 5 s to end.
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
					// Code 4 carries finalize progress; 100 means the encode queue is drained.
					msg.what = 4;
					// make sure only one message of this type is sending
					if (handler.hasMessages(4))
						handler.removeMessages(4);
					handler.sendMessage(msg);
					thBufferEncode = null;
				} else {
					Message msg = handler.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("iFinalizeProgress", iFinalizeProgress);
					msg.setData(b);
					msg.what = 4;
					// make sure only one message of this type is sending
					if (handler.hasMessages(4))
						handler.removeMessages(4);
					handler.sendMessage(msg);
					// An empty queue at start would divide by zero, so it reports 99.
					if (total != 0) {
						// Progress is the drained share of the queue, held in 1..99 until the
						// final 100: 40 buffers at start with 10 left gives 75. It is sent on the
						// next poll, so each message carries the value from the previous pass.
						iFinalizeProgress = 100
								- ((myAudioInstance.audioBufferQueue.size() * 100) / total);
						iFinalizeProgress = Math.min(Math.max(
								iFinalizeProgress, 1), 99);
					} else
						iFinalizeProgress = 99;
				}
			}
			myBufferEncode = null;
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
									if (param_metadata_cover_ != null
											&& !param_metadata_cover_
													.isEmpty()) {
										// A cover path that no longer exists falls back to the
										// default artwork in the cache dir, which is then written
										// from the raw resource.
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
										AudioConstant
												.createTemporaryImageFile(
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
					tMetadata.start();
					try {
						// Joined so tags and the media scan are done before the file is reopened
						// for play or converting below.
						tMetadata.join();
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}

			// The instance is cleared under the service lock, so the next action starts from a
			// clean state.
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
				Message msg = handler.obtainMessage();
				msg.what = 11;
				if (handler.hasMessages(11)) {
					handler.removeMessages(11);
				}
				handler.sendMessage(msg);

				resetIsInError();

				boolean bResetNextOrder = true;
				switch (last_action_) {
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
						// While auto-converting, the pending record action is not started here.
						bResetNextOrder = false;
					}
					break;
				case 1:
					break;
				case 2:
					break;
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
				if (bResetNextOrder) {
					// start the pending record action
					if (next_action_ == 0) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								// generate new record name
								String sFile = next_action_intent_
										.getStringExtra("lastfile");
								// The new name keeps the folder and the encoding of the last
								// file's extension: "/sdcard/rec/a.wav" keeps "/sdcard/rec" and
								// "wav". Both a slash and a dot are needed, or the old name is
								// kept.
								if (sFile != null && sFile.lastIndexOf("/") != -1
										&& sFile.lastIndexOf(".") != -1) {
									next_action_intent_.removeExtra("lastfile");
									next_action_intent_.putExtra(
                                            "lastfile",
                                            sFile.substring(0,
                                                    sFile.lastIndexOf("/"))
                                                    + "/"
                                                    + AudioConstant
                                                            .getNewRecordingName(
                                                                    AudioService.this,
                                                                    AudioConstant
                                                                            .getEncoding(sFile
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
	 * Takes buffers from the record queue, applies silence skipping, encodes and previews them. It
	 * loops until the state is set to done or the instance is cleared.
	 */
	class BufferEncode implements Runnable {
		final static int STATE_DONE = 0;

		final static int STATE_RUNNING = 1;

		int mState;

		public void setState(int state) {
			mState = state;
		}

		@Override
		public void run() {
			byte[] tempBuffer;
			byte[] tempBuffer2;
			byte[] tempBufferStereo = new byte[0];
			int iCpt = 0;
			int iCptTimeLimit = 0;
			android.os.Process
					.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
			mState = STATE_RUNNING;

			// Silence state is reset on each start, so nothing held carries over from a former
			// record.
			param_record_skip_silence_last_audio_detection_ = -1;
			param_record_skip_silence_start_buffer_ = new LinkedList<>();
			param_record_skip_silence_start_buffer_process_ = false;
			param_record_skip_silence_start_buffer_length_ = 0;
			AudioBuffer audioBuffer;
			while (mState == STATE_RUNNING && myAudioInstance != null) {
				tempBuffer = null;
				try {
					if (!param_record_skip_silence_) {
                        audioBuffer = myAudioInstance
								.audioBufferQueue.pop();
						tempBuffer = audioBuffer.buffer;
					} else {
						// While the flag is set, each pass drains one held buffer and reads
						// nothing from the queue, until the held list is empty.
						if (param_record_skip_silence_start_buffer_process_) {
							// send the buffered part before the detected audio
							if (param_record_skip_silence_start_buffer_
									.size() > 0) {
								AudioBuffer bufferedAudio = param_record_skip_silence_start_buffer_
										.pop();
								tempBuffer = bufferedAudio.buffer;
                                // Held buffers are left out of nbDone_ and added back only when
                                // sent. Mono is counted twice, because it is written as stereo:
                                // 1024 bytes in adds 2048.
                                nbDone_ += (param_config_ == 0 ? 2
                                        : 1) * bufferedAudio.buffer.length;
                                param_record_skip_silence_last_audio_detection_ += bufferedAudio.buffer.length;
								param_record_skip_silence_start_buffer_length_ -= bufferedAudio.buffer.length;
							} else
								// buffered part fully sent
								param_record_skip_silence_start_buffer_process_ = false;
						} else {
							audioBuffer = myAudioInstance.audioBufferQueue.pop();
							if (audioBuffer.dB > param_record_skip_silence_threshold_) {
								param_record_skip_silence_last_audio_detection_ = nbDone_;
                                // is there silence before current buffer
								if (param_record_skip_silence_start_buffer_
										.size() > 0) {
									// add a lyrics marker where the sent part begins
                                    lyricsAdd(new Sentence(AudioConstant.formatTimeStamp(
											new Date(System.currentTimeMillis() - Math.min(AudioConstant.getTimeFromBytes(param_frequence_, param_format_, param_config_, param_record_skip_silence_start_buffer_length_), param_record_skip_silence_time_before_))),
											AudioConstant.getTimeFromBytes(param_frequence_, param_format_, param_config_, nbDone_),
											0.5, false));
									param_record_skip_silence_start_buffer_.add(audioBuffer);
                                    // Appending the loud buffer after the held silence keeps the
                                    // order, so the pre-roll is sent first and this buffer last.
                                    nbDone_ -= (param_config_ == 0 ? 2
											: 1) * audioBuffer.buffer.length;
                                    param_record_skip_silence_last_audio_detection_ -= audioBuffer.buffer.length;
									param_record_skip_silence_start_buffer_length_ += audioBuffer.buffer.length;
                                    param_record_skip_silence_start_buffer_process_ = true;
                                }
							}
							if (param_record_skip_silence_start_buffer_process_) {
								AudioBuffer bufferedAudio = param_record_skip_silence_start_buffer_
										.pop();
								tempBuffer = bufferedAudio.buffer;
                                nbDone_ += (param_config_ == 0 ? 2
                                        : 1) * bufferedAudio.buffer.length;
                                param_record_skip_silence_last_audio_detection_ += bufferedAudio.buffer.length;
								param_record_skip_silence_start_buffer_length_ -= bufferedAudio.buffer.length;
							} else {
								// still within the time after the last detected audio
								if (param_record_skip_silence_last_audio_detection_ > 0
										&& getEllapsedTime()
												- AudioConstant.getTimeFromBytes(
                                                        param_frequence_,
                                                        param_format_,
                                                        param_config_,
                                                        param_record_skip_silence_last_audio_detection_
                                                                + nbDoneSmooth_) < param_record_skip_silence_time_after_) {
									tempBuffer = audioBuffer.buffer;
								} else {
									// keep only the last part of silence, up to the time before
									while (param_record_skip_silence_start_buffer_
											.size() > 0
											&& AudioConstant.getTimeFromBytes(
                                                    param_frequence_,
                                                    param_format_,
                                                    param_config_,
                                                    param_record_skip_silence_start_buffer_length_
                                                            + nbDoneSmooth_) > param_record_skip_silence_time_before_) {
										param_record_skip_silence_start_buffer_length_ -= param_record_skip_silence_start_buffer_
												.pop().buffer.length;
									}
									param_record_skip_silence_start_buffer_
											.add(audioBuffer);
								    // A silent buffer is held back, so its bytes come off nbDone_
								    // until it is sent.
								    nbDone_ -= (param_config_ == 0 ? 2
                                            : 1) * audioBuffer.buffer.length;
                                    param_record_skip_silence_last_audio_detection_ -= audioBuffer.buffer.length;
                                    param_record_skip_silence_start_buffer_length_ += audioBuffer.buffer.length;
								}
							}
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (tempBuffer != null) {
					// convert from mono to stereo
                    if (param_config_ == 0) {
						// The stereo buffer is reused while the input size stays the same.
						if (tempBufferStereo.length != tempBuffer.length * 2)
							tempBufferStereo = new byte[tempBuffer.length * 2];
						// Each 16-bit mono sample is written twice, as left then right: bytes [a b
						// c d] become [a b a b c d c d].
						for (int i = 0; i < tempBuffer.length; i += 2) {
							tempBufferStereo[i * 2 + 0] = tempBuffer[i];
							tempBufferStereo[i * 2 + 1] = tempBuffer[i + 1];
							tempBufferStereo[i * 2 + 2] = tempBuffer[i];
							tempBufferStereo[i * 2 + 3] = tempBuffer[i + 1];
						}
						tempBuffer = tempBufferStereo;
					}
					tempBuffer2 = tempBuffer;
					// In preview nothing is encoded and the lite counter does not move.
					if (!isPreviewing()) {
						/* encode data to choosen file */
                        myAudioInstance.recforgeLib
								.FfmpegEncode(tempBuffer2);
						// count encoded buffers for the lite version check
						switch (param_filename_encoding_) {
						case 2:
						case 3:
						case 4:
						case 5:
						case 6:
							iCpt++;
							break;
						default:
						}
					}
					// preview is possible exactly when recording but also
					// during record parameters definition
					if ((isPreviewing() || isRecording())
							&& param_preview_audio_out_) {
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
							throw new IllegalStateException(
									"write() preview returned AudioTrack.ERROR_INVALID_OPERATION");
						} else if (iWrite == AudioTrack.ERROR_BAD_VALUE) {
							throw new IllegalStateException(
									"write() preview returned AudioRecord.ERROR_BAD_VALUE");
						}
					}

                    if (myAudioInstance != null
                            && mSoundFile_ != null) {
                        mSoundFile_
								.AddAudioVirtual(tempBuffer2);
					}
				}
				// The time limit is checked only every 11th pass, so a stop can come a few passes
				// late.
				if (isRecording() && param_record_time_limit_ > 0) {
					iCptTimeLimit++;
					if (iCptTimeLimit > 10) {
						if (getEllapsedTime() > param_record_time_limit_) {
							stopFile();
						}
						iCptTimeLimit = 0;
					}
				}
				// At most once per 3 x 60 x 1000 = 180000 ms of elapsed time, and never for
				// encoding 1, while converting or while editing, the lite version pauses the
				// record and shows the purchase notice.
				if (iCpt > 10) {
					if (param_filename_encoding_ != 1
							&& param_is_lite_version_
                            && getEllapsedTime()
                            - lastSentLightVersionLimitation_ > 3 * 60 * 1000
                            && !isConverting()
							&& !isEditing()) {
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
