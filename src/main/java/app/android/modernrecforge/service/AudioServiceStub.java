/*
 * Implements the remote AudioServiceRemote interface by forwarding each call to an AudioService
 * that it holds through a WeakReference. Most methods pass their arguments and return values
 * straight through. Several map to differently named service members: volume maps to gain, sample
 * rate to frequency, bit depth to audio format, channel count to channel configuration, and peaks
 * to frame gains. A few methods have no service counterpart, so they either do nothing or return a
 * constant. The weak reference is the only state held here, so every value a caller sees comes
 * from the service at call time.
 */
package app.android.modernrecforge.service;

import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.List;

import com.github.belvatec.lrcparser.parser.Sentence;

/**
 * Stub implementation for AudioServiceRemote.Stub.
 * Forwards the calls to AudioService implementation.
 */
class AudioServiceStub extends AudioServiceRemote.Stub {

    /**
     * Weak, so this stub does not by itself keep AudioService reachable. get() returns null once
     * the service has been collected, and each forwarding method below calls straight through that
     * result.
     */
    private final WeakReference<AudioService> service;

    /**
     * The field is final, so every call made over the stub's lifetime reaches this one service
     * instance.
     */
    AudioServiceStub(AudioService service) {
        this.service = new WeakReference<>(service);
    }

    /**
     * The bit argument is discarded. getBitDepth below reads getAudioFormat, which this setter
     * never changes.
     */
    @Override
    public void setBitDepth(int bit) {
        // No counterpart among AudioService's members.
    }

    @Override
    public boolean getCheapSoundFileIsVirtual() {
        return service.get().getCheapSoundFileIsVirtual();
    }

    @Override
    public void setSkipSilenceThreshold(float s) {
        service.get().setSkipSilenceThreshold(s);
    }

    @Override
    public void setTimeStretchingPitch(int r) {
        service.get().setTimeStretchingPitch(r);
    }

    @Override
    public int getCheapSoundFileNumFrames() {
        return service.get().getCheapSoundFileNumFrames();
    }

    /**
     * Answers the constant false without calling service.get(), so it returns normally even after
     * the service has been collected.
     */
    @Override
    public boolean isMuted() {
        // No counterpart among AudioService's members.
        return false;
    }

    /**
     * The flag is dropped and the service is never touched, so isMuted keeps answering false
     * whatever is passed here.
     */
    @Override
    public void setMuted(boolean m) {
        // No counterpart among AudioService's members.
    }

    /**
     * On the remote side, volume is the service's gain. The float passes through unscaled, in
     * whatever range getGain uses.
     */
    @Override
    public float getVolume() {
        return service.get().getGain();
    }

    /**
     * Writes the same gain value that getVolume reads back through getGain.
     */
    @Override
    public void setVolume(float v) {
        service.get().setGain(v);
    }

    /**
     * time and num go to getCheapSoundFileFrameGains in the same order, and the array that method
     * returns is the result.
     */
    @Override
    public int[] getPeaks(int time, int num) {
        return service.get().getCheapSoundFileFrameGains(time, num);
    }

    /**
     * The id is passed unchanged. Any null or not-found handling belongs to
     * AudioService.findPreviousSentence.
     */
    @Override
    public Sentence findPreviousSentence(long id) {
        return service.get().findPreviousSentence(id);
    }

    /**
     * The sentence, time and amp values are forwarded in declared order to
     * AudioService.lyricsMove.
     */
    @Override
    public void lyricsMove(Sentence r,long time,double amp) {
        service.get().lyricsMove(r, time, amp);
    }

    @Override
    public boolean isPlaying() {
        return service.get().isPlaying();
    }

    @Override
    public int getError() {
        return service.get().getError();
    }

    @Override
    public void setTimeStretchingTempo(float p) {
        service.get().setTimeStretchingTempo(p);
    }

    @Override
    public void setShowNotif(boolean l) {
        service.get().setShowNotif(l);
    }

    @Override
    public void setTimeStretchingRate(float p) {
        service.get().setTimeStretchingRate(p);
    }

    /**
     * Like the other Intent-taking methods here, it forwards the Intent untouched. Reading its
     * extras is left to the service.
     */
    @Override
    public void startPreviewFile(Intent it) {
        service.get().startPreviewFile(it);
    }

    @Override
    public void resetIsInError() {
        service.get().resetIsInError();
    }

    @Override
    public float getSkipSilenceThreshold() {
        return service.get().getSkipSilenceThreshold();
    }

    @Override
    public long getSkipSilenceTimeAfterMs() {
        return service.get().getSkipSilenceTimeAfterMs();
    }

    /**
     * Forwards the Intent to startConvertFile. getFileNameConvertLong and getFileNameConvertShort
     * read the names this job works on.
     */
    @Override
    public void startConvertFile(Intent in) {
        service.get().startConvertFile(in);
    }

    @Override
    public void splitFile() {
        service.get().splitFile();
    }

    @Override
    public boolean getConvertDelete() {
        return service.get().getConvertDelete();
    }

    @Override
    public boolean getSkipSilence() {
        return service.get().getSkipSilence();
    }

    @Override
    public void updateParamsRecord(Intent in){
        service.get().updateParamsRecord(in);
    }

    @Override
    public float getTimeStretchingTempo() {
        return service.get().getTimeStretchingTempo();
    }

    @Override
    public boolean getTimeStretchingSpeech() {
        return service.get().getTimeStretchingSpeech();
    }

    /**
     * from and to are forwarded in that order, and the service's list is returned as the result.
     */
    @Override
    public List<Sentence> lyricsGet(long from, long to) {
        return service.get().lyricsGet(from, to);
    }

    @Override
    public long getTotalPlayingByte() {
        return service.get().getTotalPlayingByte();
    }

    /**
     * Sample rate on the remote side is the service's frequency, returned without conversion.
     */
    @Override
    public int getSampleRate() {
        return service.get().getFrequency();
    }

    /**
     * The remote name says noise reduction, but the call goes to setNoiseSuppressor, the same
     * setting getNoiseSuppressor reads.
     */
    @Override
    public void setNoiseReduction(boolean n) {
        service.get().setNoiseSuppressor(n);
    }

    /**
     * Forwards the Intent to initPlayFile; startPlayFile is a separate call that also takes an
     * Intent.
     */
    @Override
    public void initPlayFile(Intent in){
        service.get().initPlayFile(in);
    }

    /**
     * Stores the selection start in milliseconds; getBeginSelectionPositionMs reads it back from
     * the service.
     */
    @Override
    public void setBeginSelectionPositionMs(long pos) {
        service.get().setBeginSelectionPositionMs(pos);
    }

    @Override
    public void lyricsAdd(Sentence r) {
        service.get().lyricsAdd(r);
    }

    /**
     * Returns the service's getChannelConfiguration value unchanged.
     */
    @Override
    public int getChannelCount() {
        return service.get().getChannelConfiguration();
    }

    @Override
    public boolean isPreviewing() {
        return service.get().isPreviewing();
    }

    /**
     * Bit depth on the remote side is the service's getAudioFormat value, returned as is.
     */
    @Override
    public int getBitDepth() {
        return service.get().getAudioFormat();
    }

    @Override
    public Sentence lyricGet(Sentence r) {
        return service.get().lyricGet(r);
    }

    @Override
    public String getFileNameConvertLong() {
        return service.get().getFileNameConvertLong();
    }

    /**
     * A null callBack is dropped before service.get() is called, so passing null does nothing.
     * Non-null callbacks go into the collection that getCallbacks returns.
     */
    @Override
    public void registerCallback(AudioServiceRemoteCallBack callBack) {
        if (callBack != null) {
            service.get().getCallbacks().register(callBack);
        }
    }

    @Override
    public boolean getAcousticEchoCanceler() {
        return service.get().getAcousticEchoCanceler();
    }

    @Override
    public boolean getAudioOut() {
        return service.get().getAudioOut();
    }

    @Override
    public boolean getCheapSoundFileIsCreate() {
        return service.get().getCheapSoundFileIsCreate();
    }

    @Override
    public String getLibError() {
        return service.get().getLibError();
    }

    /**
     * Sets the flag that getAudioOut reads back.
     */
    @Override
    public void setAudioOut(boolean ni) {
        service.get().setAudioOut(ni);
    }

    @Override
    public float getTimeStretchingPitch() {
        return service.get().getTimeStretchingPitch();
    }

    /**
     * Reads the source from the service, while setAudioSource further down ignores its argument,
     * so remote callers cannot change this value.
     */
    @Override
    public int getAudioSource() {
        return service.get().getAudioSource();
    }

    @Override
    public boolean isInError() {
        return service.get().isInError();
    }

    @Override
    public long getCpu() {
        return service.get().getCpu();
    }

    @Override
    public float getDbL() {
        return service.get().getDbL();
    }

    @Override
    public String getFileNameConvertShort() {
        return service.get().getFileNameConvertShort();
    }

    @Override
    public boolean getInvertSelection() {
        return service.get().getInvertSelection();
    }

    @Override
    public void startPlayFile(Intent i) {
        service.get().startPlayFile(i);
    }

    @Override
    public long getHeap() {
        return service.get().getHeap();
    }

    @Override
    public boolean getNoiseSuppressor() {
        return service.get().getNoiseSuppressor();
    }

    /**
     * Returns an empty string constant without calling the service.
     */
    @Override
    public String getOutputFormat() {
        // No counterpart among AudioService's members.
        return "";
    }

    /**
     * The enabled flag is ignored. Automatic gain is switched only through
     * setAutomaticGainControl, next.
     */
    @Override
    public void setAutoGain(boolean enabled) {
        // No counterpart among AudioService's members.
}

    @Override
    public void setAutomaticGainControl(boolean mon) {
        service.get().setAutomaticGainControl(mon);
    }

    /**
     * pos is passed unchanged to findNextSentence, the counterpart of findPreviousSentence above.
     */
    @Override
    public Sentence findNextSentence(long pos) {
        return service.get().findNextSentence(pos);
    }

    @Override
    public boolean isEditing() {
        return service.get().isEditing();
    }

    /**
     * Stores the selection end in milliseconds; getEndSelectionPositionMs reads it back.
     */
    @Override
    public void setEndSelectionPositionMs(long pos) {
        service.get().setEndSelectionPositionMs(pos);
    }

    @Override
    public String getFileNameEditLong() {
        return service.get().getFileNameEditLong();
    }

    @Override
    public boolean isRecording() {
        return service.get().isRecording();
    }

    @Override
    public boolean getConvertAuto() {
        return service.get().getConvertAuto();
    }

    /**
     * Returns an empty string constant without calling the service.
     */
    @Override
    public String getDirectory() {
        // No counterpart among AudioService's members.
        return "";
    }

    /**
     * Stores the skip-silence interval that getSkipSilenceTimeAfterMs returns; the Before variant
     * is set separately.
     */
    @Override
    public void setSkipSilenceTimeAfterMs(long dur) {
        service.get().setSkipSilenceTimeAfterMs(dur);
    }

    @Override
    public boolean isLiteVersion() {
        return service.get().isLiteVersion();
    }
    @Override
    public void lyricsRemove(Sentence r) {
        service.get().lyricsRemove(r);
    }

    @Override
    public void togglePauseFile() {
        service.get().togglePauseFile();
    }

    @Override
    public void cancelRecording() {
        service.get().CheckInAppPurchase();
    }

    /**
     * Arguments pass through in declared order. bd and s are both int, so swapping them still
     * compiles. Keep this order matched with AudioService.lyricsEdit.
     */
    @Override
    public void lyricsEdit(Sentence r, String f, long b, double d, boolean c, int bd, int s) {
        service.get().lyricsEdit(r, f, b, d, c, bd, s);
    }

    @Override
    public int getFinalizeProgress() {
        return service.get().getFinalizeProgress();
    }

    /**
     * Sets the pause state directly, whereas togglePauseFile flips it; isPaused reports the
     * result.
     */
    @Override
    public void setPauseFile(boolean e) {
        service.get().setPauseFile(e);
    }

    @Override
    public long getEllapsedTime() {
        return service.get().getEllapsedTime();
    }

    @Override
    public String getFileNameEditShort() {
        return service.get().getFileNameEditShort();
    }

    @Override
    public void setSkipSilenceTimeBeforeMs(long dur) {
        service.get().setSkipSilenceTimeBeforeMs(dur);
    }

    @Override
    public void setRequestEnd(boolean skip) {
        service.get().setRequestEnd(skip);
    }

    @Override
    public boolean getAutomaticGainControl() {
        return service.get().getAutomaticGainControl();
    }

    @Override
    public long getBeginSelectionPositionMs() {
        return service.get().getBeginSelectionPositionMs();
    }

    /**
     * The flag is ignored and the service is never touched.
     */
    @Override
    public void setEnabled(boolean enabled) {
        // No counterpart among AudioService's members.
    }

    /**
     * Sets the flag that getInvertSelection reads back.
     */
    @Override
    public void setInvertSelection(boolean c) {
        service.get().setInvertSelection(c);
    }

    @Override
    public String getFileNameShort() {
        return service.get().getFileNameShort();
    }

    @Override
    public int getCheapSoundFileFrameIndex() {
        return service.get().getCheapSoundFileFrameIndex();
    }

    /**
     * The byte count is discarded without calling the service.
     */
    @Override
    public void setFileSize(long bytes) {
        // No counterpart among AudioService's members.
    }

    /**
     * Forwards the String to updateParamsRecordFolder; updateParamsRecord takes an Intent instead.
     */
    @Override
    public void updateParamsRecordFolder(String fmt) {
        service.get().updateParamsRecordFolder(fmt);
    }

    @Override
    public boolean isBackingTrackEnabled() {
        return service.get().isBackingTrackEnabled();
    }

    @Override
    public void setNotificationsLanguage(int count) {
        service.get().setNotificationsLanguage(count);
    }

    /**
     * The limit passes through unchanged; getRecordingTimeLimit returns the service's current
     * value.
     */
    @Override
    public void setRecordingTimeLimit(long l) {
        service.get().setRecordingTimeLimit(l);
    }

    @Override
    public long getSkipSilenceTimeBeforeMs() {
        return service.get().getSkipSilenceTimeBeforeMs();
    }



    @Override
    public boolean getLoopSelection() {
        return service.get().getLoopSelection();
    }

    @Override
    public boolean isPaused() {
        return service.get().isPaused();
    }

    @Override
    public void startEditFile(Intent in) {
        service.get().startEditFile(in);
    }

    @Override
    public int getFileEncoding() {
        return service.get().getFileEncoding();
    }


    @Override
    public void stopFile() {
        service.get().stopFile();
    }

    /**
     * The four String arguments pass through positionally. A reordering on either side still
     * compiles, so t, a, al and g must stay aligned with AudioService.setMetadata.
     */
    @Override
    public void setMetadata(boolean recording, String t, String a, String al, String g) {
        service.get().setMetadata(recording, t, a, al, g);
    }

    @Override
    public boolean getEditDelete() {
        return service.get().getEditDelete();
    }

    /**
     * Mirrors registerCallback: a null callBack is ignored before the service is dereferenced.
     */
    @Override
    public void unregisterCallback(AudioServiceRemoteCallBack callBack) {
        if (callBack != null) {
            service.get().getCallbacks().unregister(callBack);
        }
    }

    @Override
    public long getTotalPlayingTime() {
        return service.get().getTotalPlayingTime();
    }

    /**
     * Forwards the Intent to startRecordFile; isRecording reports the state afterwards.
     */
    @Override
    public void startRecordFile(Intent in) {
        service.get().startRecordFile(in);
    }

    @Override
    public int getResampledFrequency() {
        return service.get().getResampledFrequency();
    }

    @Override
    public void setTimeStretchingSpeech(boolean ni) {
        service.get().setTimeStretchingSpeech(ni);
    }

    @Override
    public long getRecordingTimeLimit() {
        return service.get().getRecordingTimeLimit();
    }




    @Override
    public float getDbR() {
        return service.get().getDbR();
    }

    @Override
    public int getFileConvertEncoding() {
        return service.get().getFileConvertEncoding();
    }

    @Override
    public float getTimeStretchingRate() {
        return service.get().getTimeStretchingRate();
    }

    @Override
    public long getEndSelectionPositionMs() {
        return service.get().getEndSelectionPositionMs();
    }

    /**
     * Argument discarded; getAudioSource keeps reporting whatever the service already holds.
     */
    @Override
    public void setAudioSource(int s) {
        // No counterpart among AudioService's members.
    }

    @Override
    public boolean isConverting() {
        return service.get().isConverting();
    }

    @Override
    public int getBitRate() {
        return service.get().getBitRate();
    }

    @Override
    public String getFileNameLong() {
        return service.get().getFileNameLong();
    }

    @Override
    public void setSkipSilence(boolean enabled) {
        service.get().setSkipSilence(enabled);
    }

    /**
     * The millisecond position goes to the service's setPlayingPosition2 unchanged.
     */
    @Override
    public void setPlayingPosition2(long ms) {
        service.get().setPlayingPosition2(ms);
    }

    /**
     * Sets the flag that getLoopSelection reads back.
     */
    @Override
    public void setLoopSelection(boolean enabled) {
        service.get().setLoopSelection(enabled);
    }

    @Override
    public void setAcousticEchoCanceler(boolean enabled) {
        service.get().setAcousticEchoCanceler(enabled);
    }

    /**
     * The int passes through unchanged, as it does for setNotificationsLanguage.
     */
    @Override
    public void setNotificationsTheme(int value) {
        service.get().setNotificationsTheme(value);
    }
}
