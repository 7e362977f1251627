package app.android.modernrecforge.service;

import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.List;

import model.Recording;

/**
 * Stub implementation for AudioServiceRemote.Stub.
 * Forwards the calls to AudioService implementation.
 */
class AudioServiceStub extends AudioServiceRemote.Stub {

    /**
     * A weak reference does not keep the service reachable. Once the service is collected, get()
     * returns null, and every forwarding method below then throws NullPointerException instead of
     * reaching the service.
     */
    private final WeakReference<AudioService> service;

    /**
     * Only this weak reference is kept; the stub never holds the service strongly.
     */
    AudioServiceStub(AudioService service) {
        this.service = new WeakReference<>(service);
    }

    /**
     * Incoming calls from another process run on binder pool threads, not the main thread. Each
     * method here forwards straight to the same-named AudioService method with its arguments
     * unchanged and adds no locking or thread hop. Any thread confinement therefore has to live in
     * AudioService.
     */
    @Override
    public void setBitDepth(int bit) {
        service.get().setBitDepth(bit);
    }

    @Override
    public boolean isPaused() {
        return service.get().isPaused();
    }

    @Override
    public void setPlaybackSpeed(float s) {
        service.get().setPlaybackSpeed(s);
    }

    @Override
    public void setRepeatMode(int r) {
        service.get().setRepeatMode(r);
    }

    @Override
    public int getRepeatMode() {
        return service.get().getRepeatMode();
    }

    @Override
    public boolean isMuted() {
        return service.get().isMuted();
    }

    @Override
    public void setMuted(boolean m) {
        service.get().setMuted(m);
    }

    @Override
    public float getVolume() {
        return service.get().getVolume();
    }

    @Override
    public void setVolume(float v) {
        service.get().setVolume(v);
    }

    @Override
    public int[] getPeaks(int time, int num) {
        return service.get().getPeaks(time,num);
    }

    @Override
    public Recording getRecordingById(long id) {
        return service.get().getRecordingById(id);
    }

    @Override
    public void setRecordingMarker(Recording r,long time,double amp) {
        service.get().setRecordingMarker(r,time,amp);
    }

    @Override
    public boolean isPlaying() {
        return service.get().isPlaying();
    }

    @Override
    public int getState() {
        return service.get().getState();
    }

    @Override
    public void setPitch(float p) {
        service.get().setPitch(p);
    }

    @Override
    public void setLooping(boolean l) {
        service.get().setLooping(l);
    }

    @Override
    public void setPan(float p) {
        service.get().setPan(p);
    }

    @Override
    public void processIntent(Intent it) {
        service.get().processIntent(it);
    }

    @Override
    public void clearQueue() {
        service.get().clearQueue();
    }

    @Override
    public float getPlaybackSpeed() {
        return service.get().getPlaybackSpeed();
    }

    @Override
    public long getDuration() {
        return service.get().getDuration();
    }

    @Override
    public void resumeRecording(Intent in) {
        service.get().resumeRecording(in);
    }

    @Override
    public void release() {
        service.get().release();
    }

    @Override
    public boolean isRecording() {
        return service.get().isRecording();
    }

    @Override
    public boolean isPrepared() {
        return service.get().isPrepared();
    }

    @Override
    public void shareRecording(Intent in){
        service.get().shareRecording(in);
    }

    @Override
    public float getPitch() {
        return service.get().getPitch();
    }

    @Override
    public boolean isLooping() {
        return service.get().isLooping();
    }

    @Override
    public List<Recording> getRecordingsBetween(long from, long to) {
        return service.get().getRecordingsBetween(from,to);
    }

    @Override
    public long getPosition() {
        return service.get().getPosition();
    }

    @Override
    public int getSampleRate() {
        return service.get().getSampleRate();
    }

    @Override
    public void setNoiseReduction(boolean n) {
        service.get().setNoiseReduction(n);
    }

    @Override
    public void startRecording(Intent in){
        service.get().startRecording(in);
    }

    @Override
    public void seekTo(long pos) {
        service.get().seekTo(pos);
    }

    @Override
    public void setCurrentRecording(Recording r) {
        service.get().setCurrentRecording(r);
    }

    @Override
    public int getChannelCount() {
        return service.get().getChannelCount();
    }

    @Override
    public boolean isNoiseReduction() {
        return service.get().isNoiseReduction();
    }

    @Override
    public int getBitDepth() {
        return service.get().getBitDepth();
    }

    @Override
    public Recording saveRecording(Recording r) {
        return service.get().saveRecording(r);
    }

    @Override
    public String getFilePath() {
        return service.get().getFilePath();
    }

    @Override
    public void registerCallback(AudioServiceRemoteCallBack callBack) {
        // A null callback is dropped here, so registering null is a silent no-op rather than
        // reaching the list from getCallbacks().
        if (callBack != null) {
            service.get().getCallbacks().register(callBack);
        }
    }

    @Override
    public boolean isMonitoring() {
        return service.get().isMonitoring();
    }

    @Override
    public boolean isStopped() {
        return service.get().isStopped();
    }

    @Override
    public boolean isMetronomeOn() {
        return service.get().isMetronomeOn();
    }

    @Override
    public String getCurrentTitle() {
        return service.get().getCurrentTitle();
    }

    @Override
    public void setMetronomeOn(boolean ni) {
        service.get().setMetronomeOn(ni);
    }

    @Override
    public float getGain() {
        return service.get().getGain();
    }

    @Override
    public int getBufferSize() {
        return service.get().getBufferSize();
    }

    @Override
    public boolean isSilenceSkipping() {
        return service.get().isSilenceSkipping();
    }

    @Override
    public long getElapsedTime() {
        return service.get().getElapsedTime();
    }

    @Override
    public float getNormalizedLevel() {
        return service.get().getNormalizedLevel();
    }

    @Override
    public String getRecordingName() {
        return service.get().getRecordingName();
    }

    @Override
    public boolean isEchoCancel() {
        return service.get().isEchoCancel();
    }

    @Override
    public void stopRecording(Intent i) {
        service.get().stopRecording(i);
    }

    @Override
    public long getTotalLength() {
        return service.get().getTotalLength();
    }

    @Override
    public boolean isCompressed() {
        return service.get().isCompressed();
    }

    @Override
    public String getOutputFormat() {
        return service.get().getOutputFormat();
    }

    @Override
    public void setAutoGain(boolean enabled) {
service.get().setAutoGain(enabled);
}

    @Override
    public void setMonitoring(boolean mon) {
        service.get().setMonitoring(mon);
    }

    @Override
    public Recording getRecordingAt(long pos) {
        return service.get().getRecordingAt(pos);
    }

    @Override
    public boolean isBluetoothActive() {
        return service.get().isBluetoothActive();
    }

    @Override
    public void setPosition(long pos) {
        service.get().setPosition(pos);
    }

    @Override
    public String getStatusText() {
        return service.get().getStatusText();
    }

    @Override
    public boolean isHeadsetConnected() {
        return service.get().isHeadsetConnected();
    }

    @Override
    public boolean isInitialized() {
        return service.get().isInitialized();
    }

    @Override
    public String getDirectory() {
        return service.get().getDirectory();
    }

    @Override
    public void setDuration(long dur) {
        service.get().setDuration(dur);
    }

    @Override
    public boolean isStarted() {
        return service.get().isStarted();
    }
    @Override
    public void deleteRecording(Recording r) {
        service.get().deleteRecording(r);
    }

    @Override
    public void stopPlayback() {
        service.get().stopPlayback();
    }

    @Override
    public void cancelRecording() {
        service.get().cancelRecording();
    }

    /**
     * Arguments pass through in declared order. bd and s are both int, so swapping them still
     * compiles. Keep this order matched with AudioService.addRecording.
     */
    @Override
    public void addRecording(Recording r, String f, long b, double d, boolean c, int bd, int s) {
        service.get().addRecording(r,f,b,d,c,bd,s);
    }

    @Override
    public int getErrorCode() {
        return service.get().getErrorCode();
    }

    @Override
    public void setEchoCancel(boolean e) {
        service.get().setEchoCancel(e);
    }

    @Override
    public long getMaxDuration() {
        return service.get().getMaxDuration();
    }

    @Override
    public String getFileName() {
        return service.get().getFileName();
    }

    @Override
    public void setMaxDuration(long dur) {
        service.get().setMaxDuration(dur);
    }

    @Override
    public void setSilenceSkipping(boolean skip) {
        service.get().setSilenceSkipping(skip);
    }

    @Override
    public boolean isAutoGain() {
        return service.get().isAutoGain();
    }

    @Override
    public long getFileSize() {
        return service.get().getFileSize();
    }

    @Override
    public void setEnabled(boolean enabled) {
        service.get().setEnabled(enabled);
    }

    @Override
    public void setCompressed(boolean c) {
        service.get().setCompressed(c);
    }

    @Override
    public String getSourceName() {
        return service.get().getSourceName();
    }

    @Override
    public int getAudioSource() {
        return service.get().getAudioSource();
    }

    @Override
    public void setFileSize(long bytes) {
        service.get().setFileSize(bytes);
    }

    @Override
    public void setOutputFormat(String fmt) {
        service.get().setOutputFormat(fmt);
    }

    @Override
    public boolean isEnabled() {
        return service.get().isEnabled();
    }

    @Override
    public void setChannelCount(int count) {
        service.get().setChannelCount(count);
    }

    @Override
    public void setTotalLength(long l) {
        service.get().setTotalLength(l);
    }

    @Override
    public long getStartTime() {
        return service.get().getStartTime();
    }



    @Override
    public boolean isPlayingBack() {
        return service.get().isPlayingBack();
    }

    @Override
    public boolean isCancelled() {
        return service.get().isCancelled();
    }

    @Override
    public void sendIntent(Intent in) {
        service.get().sendIntent(in);
    }

    @Override
    public int getEncoder() {
        return service.get().getEncoder();
    }


    @Override
    public void finish() {
        service.get().finish();
    }

    /**
     * The four String arguments pass through positionally. A reordering on either side still
     * compiles, so t, a, al and g must stay aligned with AudioService.updateMetadata.
     */
    @Override
    public void updateMetadata(boolean recording, String t, String a, String al, String g) {
        service.get().updateMetadata(recording,t,a,al,g);
    }

    @Override
    public boolean isCompleted() {
        return service.get().isCompleted();
    }

    @Override
    public void unregisterCallback(AudioServiceRemoteCallBack callBack) {
        // Mirrors registerCallback: null is ignored, and a non-null callback is removed from the
        // list returned by getCallbacks().
        if (callBack != null) {
            service.get().getCallbacks().unregister(callBack);
        }
    }

    @Override
    public long getBitRate() {
        return service.get().getBitRate();
    }

    @Override
    public void pauseRecording(Intent in) {
        service.get().pauseRecording(in);
    }

    @Override
    public int getPriority() {
        return service.get().getPriority();
    }

    @Override
    public void setStarted(boolean ni) {
        service.get().setStarted(ni);
    }

    @Override
    public long getTimestamp() {
        return service.get().getTimestamp();
    }




    @Override
    public float getAmplitude() {
        return service.get().getAmplitude();
    }

    @Override
    public int getSessionId() {
        return service.get().getSessionId();
    }

    @Override
    public float getPeakLevel() {
        return service.get().getPeakLevel();
    }

    @Override
    public long getRemainingTime() {
        return service.get().getRemainingTime();
    }

    @Override
    public void setAudioSource(int s) {
        service.get().setAudioSource(s);
    }

}
