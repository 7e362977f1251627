package app.android.modernrecforge.service;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.github.belvatec.lrcparser.parser.Sentence;

import java.util.List;

/**
 * Calls from AudioServiceConnector to AudioService across a Binder. AudioServiceStub implements
 * the Stub and forwards each call to the service. Each method is bound to a fixed transaction code
 * in the stub, so both processes must agree on the method set and on its numbering.
 */
public interface AudioServiceRemote extends IInterface {

    void setBitDepth(int bit);
    boolean isPaused();
    void setPlaybackSpeed(float s);
    void setRepeatMode(int r);
    int getRepeatMode();
    boolean isMuted();
    void setMuted(boolean m);
    float getVolume();
    void setVolume(float v);
    int[] getPeaks(int time, int num);
    Sentence getRecordingById(long id);
    void setRecordingMarker(Sentence r, long time, double amp);
    boolean isPlaying();
    int getState();
    void setPitch(float p);
    void setLooping(boolean l);
    void setPan(float p);
    void processIntent(Intent it);
    void clearQueue();
    float getPlaybackSpeed();
    long getDuration();
    void resumeRecording(Intent in);
    void release();
    boolean isRecording();
    boolean isPrepared();
    void shareRecording(Intent in);
    float getPitch();
    boolean isLooping();
    List<Sentence> getRecordingsBetween(long from, long to);
    long getPosition();
    int getSampleRate();
    void setNoiseReduction(boolean n);
    void startRecording(Intent in);
    void seekTo(long pos);
    void setCurrentRecording(Sentence r);
    int getChannelCount();
    boolean isNoiseReduction();
    int getBitDepth();
    Sentence saveRecording(Sentence r);
    String getFilePath();
    void registerCallback(AudioServiceRemoteCallBack callBack);
    boolean isMonitoring();
    boolean isStopped();
    boolean isMetronomeOn();
    String getCurrentTitle();
    void setMetronomeOn(boolean ni);
    float getGain();
    int getBufferSize();
    boolean isSilenceSkipping();
    long getElapsedTime();
    float getNormalizedLevel();
    String getRecordingName();
    boolean isEchoCancel();
    void stopRecording(Intent i);
    long getTotalLength();
    boolean isCompressed();
    String getOutputFormat();
    void setAutoGain(boolean enabled);
    void setMonitoring(boolean mon);
    Sentence getRecordingAt(long pos);
    boolean isBluetoothActive();
    void setPosition(long pos);
    String getStatusText();
    boolean isHeadsetConnected();
    boolean isInitialized();
    String getDirectory();
    void setDuration(long dur);
    boolean isStarted();
    void deleteRecording(Sentence r);
    void stopPlayback();
    void cancelRecording();
    void addRecording(Sentence r, String f, long b, double d, boolean c, int bd, int s);
    int getErrorCode();
    void setEchoCancel(boolean e);
    long getMaxDuration();
    String getFileName();
    void setMaxDuration(long dur);
    void setSilenceSkipping(boolean skip);
    boolean isAutoGain();
    long getFileSize();
    void setEnabled(boolean enabled);
    void setCompressed(boolean c);
    String getSourceName();
    int getAudioSource();
    void setFileSize(long bytes);
    void setOutputFormat(String fmt);
    boolean isEnabled();
    void setChannelCount(int count);
    void setTotalLength(long l);
    long getStartTime();
    boolean isPlayingBack();
    boolean isCancelled();
    void sendIntent(Intent in);
    int getEncoder();
    void finish();
    void updateMetadata(boolean recording, String t, String a, String al, String g);
    boolean isCompleted();
    void unregisterCallback(AudioServiceRemoteCallBack callBack);
    long getBitRate();
    void pauseRecording(Intent in);
    int getPriority();
    void setStarted(boolean ni);
    long getTimestamp();
    float getAmplitude();
    int getSessionId();
    float getPeakLevel();
    long getRemainingTime();
    void setAudioSource(int s);
    boolean isBound();
    int getEncodingBitrate();
    String getLastError();
    void setBluetoothActive(boolean enabled);
    void setSelectionPosition(long ms);
    void setPreviewEnabled(boolean enabled);
    void setInvert(boolean enabled);
    void setEncoder(int value);

    abstract class Stub extends Binder implements AudioServiceRemote {

        public Stub() {
            this.attachInterface(this, "app.android.modernrecforge.service.AudioServiceRemote");
        }

        public static AudioServiceRemote getDefaultImpl() {
            return Stub.Proxy.defaultImpl;
        }

        /**
         * Cast an IBinder object into an AudioServiceRemote interface, generating a proxy if
         * needed. In the same process the binder is the stub itself, so calls go straight to it.
         */
        public static AudioServiceRemote asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("app.android.modernrecforge.service.AudioServiceRemote");
            if (((iin != null) && (iin instanceof AudioServiceRemote))) {
                return ((AudioServiceRemote) iin);
            }
            return new Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = "app.android.modernrecforge.service.AudioServiceRemote";
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_setBitDepth: {
                    data.enforceInterface(descriptor);
                    int arg0 = data.readInt();
                    this.setBitDepth(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isPaused: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.isPaused();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setPlaybackSpeed: {
                    data.enforceInterface(descriptor);
                    float arg0 = data.readFloat();
                    this.setPlaybackSpeed(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setRepeatMode: {
                    data.enforceInterface(descriptor);
                    int arg0 = data.readInt();
                    this.setRepeatMode(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getRepeatMode: {
                    data.enforceInterface(descriptor);
                    int _result = this.getRepeatMode();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_isMuted: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.isMuted();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setMuted: {
                    data.enforceInterface(descriptor);
                    boolean arg0 = (data.readInt() != 0);
                    this.setMuted(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getVolume: {
                    data.enforceInterface(descriptor);
                    float _result = this.getVolume();
                    reply.writeNoException();
                    reply.writeFloat(_result);
                    return true;
                }
                case TRANSACTION_setVolume: {
                    data.enforceInterface(descriptor);
                    float arg0 = data.readFloat();
                    this.setVolume(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getPeaks: {
                    data.enforceInterface(descriptor);
                    int arg0 = data.readInt();
                    int arg1 = data.readInt();
                    int[] _result = this.getPeaks(arg0, arg1);
                    reply.writeNoException();
                    reply.writeIntArray(_result);
                    return true;
                }
                case TRANSACTION_getRecordingById: {
                    data.enforceInterface(descriptor);
                    long arg0 = data.readLong();
                    Sentence _result = this.getRecordingById(arg0);
                    reply.writeNoException();
                    reply.writeTypedObject(_result, 0);
                    return true;
                }
                case TRANSACTION_setRecordingMarker: {
                    data.enforceInterface(descriptor);
                    Sentence arg0 = data.readTypedObject(Sentence.CREATOR);
                    long arg1 = data.readLong();
                    double arg2 = data.readDouble();
                    this.setRecordingMarker(arg0, arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isPlaying: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.isPlaying();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getState: {
                    data.enforceInterface(descriptor);
                    int _result = this.getState();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setPitch: {
                    data.enforceInterface(descriptor);
                    float arg0 = data.readFloat();
                    this.setPitch(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setLooping: {
                    data.enforceInterface(descriptor);
                    boolean arg0 = (data.readInt() != 0);
                    this.setLooping(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPan: {
                    data.enforceInterface(descriptor);
                    float arg0 = data.readFloat();
                    this.setPan(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_processIntent: {
                    data.enforceInterface(descriptor);
                    Intent arg0 = data.readTypedObject(Intent.CREATOR);
                    this.processIntent(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_clearQueue: {
                    data.enforceInterface(descriptor);
                    this.clearQueue();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getPlaybackSpeed: {
                    data.enforceInterface(descriptor);
                    float _result = this.getPlaybackSpeed();
                    reply.writeNoException();
                    reply.writeFloat(_result);
                    return true;
                }
                case TRANSACTION_getDuration: {
                    data.enforceInterface(descriptor);
                    long _result = this.getDuration();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_resumeRecording: {
                    data.enforceInterface(descriptor);
                    Intent arg0 = data.readTypedObject(Intent.CREATOR);
                    this.resumeRecording(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_release: {
                    data.enforceInterface(descriptor);
                    this.release();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isRecording: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.isRecording();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isPrepared: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.isPrepared();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_shareRecording: {
                    data.enforceInterface(descriptor);
                    Intent arg0 = data.readTypedObject(Intent.CREATOR);
                    this.shareRecording(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getPitch: {
                    data.enforceInterface(descriptor);
                    float _result = this.getPitch();
                    reply.writeNoException();
                    reply.writeFloat(_result);
                    return true;
                }
                case TRANSACTION_isLooping: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.isLooping();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getRecordingsBetween: {
                    data.enforceInterface(descriptor);
                    long arg0 = data.readLong();
                    long arg1 = data.readLong();
                    List<Sentence> _result = this.getRecordingsBetween(arg0, arg1);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getPosition: {
                    data.enforceInterface(descriptor);
                    long _result = this.getPosition();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_getSampleRate: {
                    data.enforceInterface(descriptor);
                    int _result = this.getSampleRate();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setNoiseReduction: {
                    data.enforceInterface(descriptor);
                    boolean arg0 = (data.readInt() != 0);
                    this.setNoiseReduction(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startRecording: {
                    data.enforceInterface(descriptor);
                    Intent arg0 = data.readTypedObject(Intent.CREATOR);
                    this.startRecording(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_seekTo: {
                    data.enforceInterface(descriptor);
                    long arg0 = data.readLong();
                    this.seekTo(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setCurrentRecording: {
                    data.enforceInterface(descriptor);
                    Sentence arg0 = data.readTypedObject(Sentence.CREATOR);
                    this.setCurrentRecording(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getChannelCount: {
                    data.enforceInterface(descriptor);
                    int _result = this.getChannelCount();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_isNoiseReduction: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.isNoiseReduction();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getBitDepth: {
                    data.enforceInterface(descriptor);
                    int _result = this.getBitDepth();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_saveRecording: {
                    data.enforceInterface(descriptor);
                    Sentence arg0 = data.readTypedObject(Sentence.CREATOR);
                    Sentence _result = this.saveRecording(arg0);
                    reply.writeNoException();
                    reply.writeTypedObject(_result, 0);
                    return true;
                }
                case TRANSACTION_getFilePath: {
                    data.enforceInterface(descriptor);
                    String _result = this.getFilePath();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(descriptor);
                    AudioServiceRemoteCallBack arg0 = AudioServiceRemoteCallBack.AudioServiceRemoteCallBackStub.asInterface(data.readStrongBinder());
                    this.registerCallback(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isMonitoring: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.isMonitoring();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isStopped: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.isStopped();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isMetronomeOn: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.isMetronomeOn();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getCurrentTitle: {
                    data.enforceInterface(descriptor);
                    String _result = this.getCurrentTitle();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setMetronomeOn: {
                    data.enforceInterface(descriptor);
                    boolean arg0 = (data.readInt() != 0);
                    this.setMetronomeOn(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getGain: {
                    data.enforceInterface(descriptor);
                    float _result = this.getGain();
                    reply.writeNoException();
                    reply.writeFloat(_result);
                    return true;
                }
                case TRANSACTION_getBufferSize: {
                    data.enforceInterface(descriptor);
                    int _result = this.getBufferSize();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_isSilenceSkipping: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.isSilenceSkipping();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getElapsedTime: {
                    data.enforceInterface(descriptor);
                    long _result = this.getElapsedTime();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_getNormalizedLevel: {
                    data.enforceInterface(descriptor);
                    float _result = this.getNormalizedLevel();
                    reply.writeNoException();
                    reply.writeFloat(_result);
                    return true;
                }
                case TRANSACTION_getRecordingName: {
                    data.enforceInterface(descriptor);
                    String _result = this.getRecordingName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_isEchoCancel: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.isEchoCancel();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_stopRecording: {
                    data.enforceInterface(descriptor);
                    Intent arg0 = data.readTypedObject(Intent.CREATOR);
                    this.stopRecording(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getTotalLength: {
                    data.enforceInterface(descriptor);
                    long _result = this.getTotalLength();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_isCompressed: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.isCompressed();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getOutputFormat: {
                    data.enforceInterface(descriptor);
                    String _result = this.getOutputFormat();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setAutoGain: {
                    data.enforceInterface(descriptor);
                    boolean arg0 = (data.readInt() != 0);
                    this.setAutoGain(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setMonitoring: {
                    data.enforceInterface(descriptor);
                    boolean arg0 = (data.readInt() != 0);
                    this.setMonitoring(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getRecordingAt: {
                    data.enforceInterface(descriptor);
                    long arg0 = data.readLong();
                    Sentence _result = this.getRecordingAt(arg0);
                    reply.writeNoException();
                    reply.writeTypedObject(_result, 0);
                    return true;
                }
                case TRANSACTION_isBluetoothActive: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.isBluetoothActive();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setPosition: {
                    data.enforceInterface(descriptor);
                    long arg0 = data.readLong();
                    this.setPosition(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getStatusText: {
                    data.enforceInterface(descriptor);
                    String _result = this.getStatusText();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_isHeadsetConnected: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.isHeadsetConnected();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isInitialized: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.isInitialized();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getDirectory: {
                    data.enforceInterface(descriptor);
                    String _result = this.getDirectory();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setDuration: {
                    data.enforceInterface(descriptor);
                    long arg0 = data.readLong();
                    this.setDuration(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isStarted: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.isStarted();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_deleteRecording: {
                    data.enforceInterface(descriptor);
                    Sentence arg0 = data.readTypedObject(Sentence.CREATOR);
                    this.deleteRecording(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopPlayback: {
                    data.enforceInterface(descriptor);
                    this.stopPlayback();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cancelRecording: {
                    data.enforceInterface(descriptor);
                    this.cancelRecording();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addRecording: {
                    data.enforceInterface(descriptor);
                    Sentence arg0 = data.readTypedObject(Sentence.CREATOR);
                    String arg1 = data.readString();
                    long arg2 = data.readLong();
                    double arg3 = data.readDouble();
                    boolean arg4 = (data.readInt() != 0);
                    int arg5 = data.readInt();
                    int arg6 = data.readInt();
                    this.addRecording(arg0, arg1, arg2, arg3, arg4, arg5, arg6);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getErrorCode: {
                    data.enforceInterface(descriptor);
                    int _result = this.getErrorCode();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setEchoCancel: {
                    data.enforceInterface(descriptor);
                    boolean arg0 = (data.readInt() != 0);
                    this.setEchoCancel(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getMaxDuration: {
                    data.enforceInterface(descriptor);
                    long _result = this.getMaxDuration();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_getFileName: {
                    data.enforceInterface(descriptor);
                    String _result = this.getFileName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setMaxDuration: {
                    data.enforceInterface(descriptor);
                    long arg0 = data.readLong();
                    this.setMaxDuration(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSilenceSkipping: {
                    data.enforceInterface(descriptor);
                    boolean arg0 = (data.readInt() != 0);
                    this.setSilenceSkipping(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isAutoGain: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.isAutoGain();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getFileSize: {
                    data.enforceInterface(descriptor);
                    long _result = this.getFileSize();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_setEnabled: {
                    data.enforceInterface(descriptor);
                    boolean arg0 = (data.readInt() != 0);
                    this.setEnabled(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setCompressed: {
                    data.enforceInterface(descriptor);
                    boolean arg0 = (data.readInt() != 0);
                    this.setCompressed(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getSourceName: {
                    data.enforceInterface(descriptor);
                    String _result = this.getSourceName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getAudioSource: {
                    data.enforceInterface(descriptor);
                    int _result = this.getAudioSource();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setFileSize: {
                    data.enforceInterface(descriptor);
                    long arg0 = data.readLong();
                    this.setFileSize(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setOutputFormat: {
                    data.enforceInterface(descriptor);
                    String arg0 = data.readString();
                    this.setOutputFormat(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isEnabled: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.isEnabled();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setChannelCount: {
                    data.enforceInterface(descriptor);
                    int arg0 = data.readInt();
                    this.setChannelCount(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setTotalLength: {
                    data.enforceInterface(descriptor);
                    long arg0 = data.readLong();
                    this.setTotalLength(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getStartTime: {
                    data.enforceInterface(descriptor);
                    long _result = this.getStartTime();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_isPlayingBack: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.isPlayingBack();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isCancelled: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.isCancelled();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_sendIntent: {
                    data.enforceInterface(descriptor);
                    Intent arg0 = data.readTypedObject(Intent.CREATOR);
                    this.sendIntent(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getEncoder: {
                    data.enforceInterface(descriptor);
                    int _result = this.getEncoder();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_finish: {
                    data.enforceInterface(descriptor);
                    this.finish();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateMetadata: {
                    data.enforceInterface(descriptor);
                    boolean arg0 = (data.readInt() != 0);
                    String arg1 = data.readString();
                    String arg2 = data.readString();
                    String arg3 = data.readString();
                    String arg4 = data.readString();
                    this.updateMetadata(arg0, arg1, arg2, arg3, arg4);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isCompleted: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.isCompleted();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(descriptor);
                    AudioServiceRemoteCallBack arg0 = AudioServiceRemoteCallBack.AudioServiceRemoteCallBackStub.asInterface(data.readStrongBinder());
                    this.unregisterCallback(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getBitRate: {
                    data.enforceInterface(descriptor);
                    long _result = this.getBitRate();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_pauseRecording: {
                    data.enforceInterface(descriptor);
                    Intent arg0 = data.readTypedObject(Intent.CREATOR);
                    this.pauseRecording(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getPriority: {
                    data.enforceInterface(descriptor);
                    int _result = this.getPriority();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setStarted: {
                    data.enforceInterface(descriptor);
                    boolean arg0 = (data.readInt() != 0);
                    this.setStarted(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getTimestamp: {
                    data.enforceInterface(descriptor);
                    long _result = this.getTimestamp();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_getAmplitude: {
                    data.enforceInterface(descriptor);
                    float _result = this.getAmplitude();
                    reply.writeNoException();
                    reply.writeFloat(_result);
                    return true;
                }
                case TRANSACTION_getSessionId: {
                    data.enforceInterface(descriptor);
                    int _result = this.getSessionId();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getPeakLevel: {
                    data.enforceInterface(descriptor);
                    float _result = this.getPeakLevel();
                    reply.writeNoException();
                    reply.writeFloat(_result);
                    return true;
                }
                case TRANSACTION_getRemainingTime: {
                    data.enforceInterface(descriptor);
                    long _result = this.getRemainingTime();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_setAudioSource: {
                    data.enforceInterface(descriptor);
                    int arg0 = data.readInt();
                    this.setAudioSource(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isBound: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.isBound();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getEncodingBitrate: {
                    data.enforceInterface(descriptor);
                    int _result = this.getEncodingBitrate();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getLastError: {
                    data.enforceInterface(descriptor);
                    String _result = this.getLastError();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setBluetoothActive: {
                    data.enforceInterface(descriptor);
                    boolean arg0 = (data.readInt() != 0);
                    this.setBluetoothActive(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSelectionPosition: {
                    data.enforceInterface(descriptor);
                    long arg0 = data.readLong();
                    this.setSelectionPosition(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPreviewEnabled: {
                    data.enforceInterface(descriptor);
                    boolean arg0 = (data.readInt() != 0);
                    this.setPreviewEnabled(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setInvert: {
                    data.enforceInterface(descriptor);
                    boolean arg0 = (data.readInt() != 0);
                    this.setInvert(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setEncoder: {
                    data.enforceInterface(descriptor);
                    int arg0 = data.readInt();
                    this.setEncoder(arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements AudioServiceRemote {

            public static AudioServiceRemote defaultImpl;
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void setBitDepth(int bit) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeInt(bit);
                    boolean _status = remote.transact(Stub.TRANSACTION_setBitDepth, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setBitDepth(bit);
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isPaused() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_isPaused, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isPaused();
                    }
                    _reply.readException();
                    return (_reply.readInt() != 0);
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setPlaybackSpeed(float s) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeFloat(s);
                    boolean _status = remote.transact(Stub.TRANSACTION_setPlaybackSpeed, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setPlaybackSpeed(s);
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setRepeatMode(int r) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeInt(r);
                    boolean _status = remote.transact(Stub.TRANSACTION_setRepeatMode, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setRepeatMode(r);
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getRepeatMode() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getRepeatMode, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getRepeatMode();
                    }
                    _reply.readException();
                    return _reply.readInt();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isMuted() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_isMuted, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isMuted();
                    }
                    _reply.readException();
                    return (_reply.readInt() != 0);
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setMuted(boolean m) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeInt(m ? 1 : 0);
                    boolean _status = remote.transact(Stub.TRANSACTION_setMuted, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setMuted(m);
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public float getVolume() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getVolume, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getVolume();
                    }
                    _reply.readException();
                    return _reply.readFloat();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setVolume(float v) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeFloat(v);
                    boolean _status = remote.transact(Stub.TRANSACTION_setVolume, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setVolume(v);
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int[] getPeaks(int time, int num) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeInt(time);
                    _data.writeInt(num);
                    boolean _status = remote.transact(Stub.TRANSACTION_getPeaks, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getPeaks(time, num);
                    }
                    _reply.readException();
                    return _reply.createIntArray();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Sentence getRecordingById(long id) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeLong(id);
                    boolean _status = remote.transact(Stub.TRANSACTION_getRecordingById, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getRecordingById(id);
                    }
                    _reply.readException();
                    return _reply.readTypedObject(Sentence.CREATOR);
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setRecordingMarker(Sentence r, long time, double amp) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeTypedObject(r, 0);
                    _data.writeLong(time);
                    _data.writeDouble(amp);
                    boolean _status = remote.transact(Stub.TRANSACTION_setRecordingMarker, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setRecordingMarker(r, time, amp);
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isPlaying() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_isPlaying, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isPlaying();
                    }
                    _reply.readException();
                    return (_reply.readInt() != 0);
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getState() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getState, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getState();
                    }
                    _reply.readException();
                    return _reply.readInt();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setPitch(float p) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeFloat(p);
                    boolean _status = remote.transact(Stub.TRANSACTION_setPitch, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setPitch(p);
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setLooping(boolean l) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeInt(l ? 1 : 0);
                    boolean _status = remote.transact(Stub.TRANSACTION_setLooping, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setLooping(l);
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setPan(float p) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeFloat(p);
                    boolean _status = remote.transact(Stub.TRANSACTION_setPan, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setPan(p);
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void processIntent(Intent it) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeTypedObject(it, 0);
                    boolean _status = remote.transact(Stub.TRANSACTION_processIntent, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().processIntent(it);
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void clearQueue() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_clearQueue, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().clearQueue();
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public float getPlaybackSpeed() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getPlaybackSpeed, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getPlaybackSpeed();
                    }
                    _reply.readException();
                    return _reply.readFloat();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long getDuration() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getDuration, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getDuration();
                    }
                    _reply.readException();
                    return _reply.readLong();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void resumeRecording(Intent in) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeTypedObject(in, 0);
                    boolean _status = remote.transact(Stub.TRANSACTION_resumeRecording, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().resumeRecording(in);
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void release() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_release, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().release();
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isRecording() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_isRecording, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isRecording();
                    }
                    _reply.readException();
                    return (_reply.readInt() != 0);
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isPrepared() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_isPrepared, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isPrepared();
                    }
                    _reply.readException();
                    return (_reply.readInt() != 0);
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void shareRecording(Intent in) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeTypedObject(in, 0);
                    boolean _status = remote.transact(Stub.TRANSACTION_shareRecording, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().shareRecording(in);
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public float getPitch() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getPitch, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getPitch();
                    }
                    _reply.readException();
                    return _reply.readFloat();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isLooping() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_isLooping, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isLooping();
                    }
                    _reply.readException();
                    return (_reply.readInt() != 0);
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<Sentence> getRecordingsBetween(long from, long to) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeLong(from);
                    _data.writeLong(to);
                    boolean _status = remote.transact(Stub.TRANSACTION_getRecordingsBetween, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getRecordingsBetween(from, to);
                    }
                    _reply.readException();
                    return _reply.createTypedArrayList(Sentence.CREATOR);
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long getPosition() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getPosition, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getPosition();
                    }
                    _reply.readException();
                    return _reply.readLong();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getSampleRate() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getSampleRate, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getSampleRate();
                    }
                    _reply.readException();
                    return _reply.readInt();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setNoiseReduction(boolean n) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeInt(n ? 1 : 0);
                    boolean _status = remote.transact(Stub.TRANSACTION_setNoiseReduction, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setNoiseReduction(n);
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startRecording(Intent in) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeTypedObject(in, 0);
                    boolean _status = remote.transact(Stub.TRANSACTION_startRecording, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().startRecording(in);
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void seekTo(long pos) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeLong(pos);
                    boolean _status = remote.transact(Stub.TRANSACTION_seekTo, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().seekTo(pos);
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setCurrentRecording(Sentence r) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeTypedObject(r, 0);
                    boolean _status = remote.transact(Stub.TRANSACTION_setCurrentRecording, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setCurrentRecording(r);
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getChannelCount() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getChannelCount, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getChannelCount();
                    }
                    _reply.readException();
                    return _reply.readInt();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isNoiseReduction() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_isNoiseReduction, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isNoiseReduction();
                    }
                    _reply.readException();
                    return (_reply.readInt() != 0);
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getBitDepth() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getBitDepth, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getBitDepth();
                    }
                    _reply.readException();
                    return _reply.readInt();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Sentence saveRecording(Sentence r) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeTypedObject(r, 0);
                    boolean _status = remote.transact(Stub.TRANSACTION_saveRecording, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().saveRecording(r);
                    }
                    _reply.readException();
                    return _reply.readTypedObject(Sentence.CREATOR);
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getFilePath() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getFilePath, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getFilePath();
                    }
                    _reply.readException();
                    return _reply.readString();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerCallback(AudioServiceRemoteCallBack callBack) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeStrongInterface(callBack);
                    boolean _status = remote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().registerCallback(callBack);
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isMonitoring() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_isMonitoring, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isMonitoring();
                    }
                    _reply.readException();
                    return (_reply.readInt() != 0);
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isStopped() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_isStopped, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isStopped();
                    }
                    _reply.readException();
                    return (_reply.readInt() != 0);
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isMetronomeOn() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_isMetronomeOn, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isMetronomeOn();
                    }
                    _reply.readException();
                    return (_reply.readInt() != 0);
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getCurrentTitle() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getCurrentTitle, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getCurrentTitle();
                    }
                    _reply.readException();
                    return _reply.readString();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setMetronomeOn(boolean ni) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeInt(ni ? 1 : 0);
                    boolean _status = remote.transact(Stub.TRANSACTION_setMetronomeOn, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setMetronomeOn(ni);
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public float getGain() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getGain, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getGain();
                    }
                    _reply.readException();
                    return _reply.readFloat();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getBufferSize() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getBufferSize, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getBufferSize();
                    }
                    _reply.readException();
                    return _reply.readInt();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isSilenceSkipping() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_isSilenceSkipping, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isSilenceSkipping();
                    }
                    _reply.readException();
                    return (_reply.readInt() != 0);
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long getElapsedTime() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getElapsedTime, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getElapsedTime();
                    }
                    _reply.readException();
                    return _reply.readLong();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public float getNormalizedLevel() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getNormalizedLevel, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getNormalizedLevel();
                    }
                    _reply.readException();
                    return _reply.readFloat();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getRecordingName() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getRecordingName, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getRecordingName();
                    }
                    _reply.readException();
                    return _reply.readString();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isEchoCancel() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_isEchoCancel, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isEchoCancel();
                    }
                    _reply.readException();
                    return (_reply.readInt() != 0);
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopRecording(Intent i) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeTypedObject(i, 0);
                    boolean _status = remote.transact(Stub.TRANSACTION_stopRecording, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().stopRecording(i);
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long getTotalLength() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getTotalLength, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getTotalLength();
                    }
                    _reply.readException();
                    return _reply.readLong();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isCompressed() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_isCompressed, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isCompressed();
                    }
                    _reply.readException();
                    return (_reply.readInt() != 0);
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getOutputFormat() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getOutputFormat, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getOutputFormat();
                    }
                    _reply.readException();
                    return _reply.readString();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setAutoGain(boolean enabled) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeInt(enabled ? 1 : 0);
                    boolean _status = remote.transact(Stub.TRANSACTION_setAutoGain, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setAutoGain(enabled);
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setMonitoring(boolean mon) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeInt(mon ? 1 : 0);
                    boolean _status = remote.transact(Stub.TRANSACTION_setMonitoring, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setMonitoring(mon);
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Sentence getRecordingAt(long pos) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeLong(pos);
                    boolean _status = remote.transact(Stub.TRANSACTION_getRecordingAt, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getRecordingAt(pos);
                    }
                    _reply.readException();
                    return _reply.readTypedObject(Sentence.CREATOR);
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isBluetoothActive() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_isBluetoothActive, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isBluetoothActive();
                    }
                    _reply.readException();
                    return (_reply.readInt() != 0);
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setPosition(long pos) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeLong(pos);
                    boolean _status = remote.transact(Stub.TRANSACTION_setPosition, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setPosition(pos);
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getStatusText() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getStatusText, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getStatusText();
                    }
                    _reply.readException();
                    return _reply.readString();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isHeadsetConnected() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_isHeadsetConnected, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isHeadsetConnected();
                    }
                    _reply.readException();
                    return (_reply.readInt() != 0);
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isInitialized() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_isInitialized, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isInitialized();
                    }
                    _reply.readException();
                    return (_reply.readInt() != 0);
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getDirectory() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getDirectory, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getDirectory();
                    }
                    _reply.readException();
                    return _reply.readString();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setDuration(long dur) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeLong(dur);
                    boolean _status = remote.transact(Stub.TRANSACTION_setDuration, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setDuration(dur);
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isStarted() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_isStarted, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isStarted();
                    }
                    _reply.readException();
                    return (_reply.readInt() != 0);
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void deleteRecording(Sentence r) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeTypedObject(r, 0);
                    boolean _status = remote.transact(Stub.TRANSACTION_deleteRecording, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().deleteRecording(r);
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopPlayback() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_stopPlayback, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().stopPlayback();
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cancelRecording() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_cancelRecording, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().cancelRecording();
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addRecording(Sentence r, String f, long b, double d, boolean c, int bd, int s) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeTypedObject(r, 0);
                    _data.writeString(f);
                    _data.writeLong(b);
                    _data.writeDouble(d);
                    _data.writeInt(c ? 1 : 0);
                    _data.writeInt(bd);
                    _data.writeInt(s);
                    boolean _status = remote.transact(Stub.TRANSACTION_addRecording, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().addRecording(r, f, b, d, c, bd, s);
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getErrorCode() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getErrorCode, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getErrorCode();
                    }
                    _reply.readException();
                    return _reply.readInt();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setEchoCancel(boolean e) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeInt(e ? 1 : 0);
                    boolean _status = remote.transact(Stub.TRANSACTION_setEchoCancel, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setEchoCancel(e);
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long getMaxDuration() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getMaxDuration, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getMaxDuration();
                    }
                    _reply.readException();
                    return _reply.readLong();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getFileName() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getFileName, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getFileName();
                    }
                    _reply.readException();
                    return _reply.readString();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setMaxDuration(long dur) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeLong(dur);
                    boolean _status = remote.transact(Stub.TRANSACTION_setMaxDuration, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setMaxDuration(dur);
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setSilenceSkipping(boolean skip) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeInt(skip ? 1 : 0);
                    boolean _status = remote.transact(Stub.TRANSACTION_setSilenceSkipping, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setSilenceSkipping(skip);
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isAutoGain() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_isAutoGain, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isAutoGain();
                    }
                    _reply.readException();
                    return (_reply.readInt() != 0);
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long getFileSize() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getFileSize, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getFileSize();
                    }
                    _reply.readException();
                    return _reply.readLong();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setEnabled(boolean enabled) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeInt(enabled ? 1 : 0);
                    boolean _status = remote.transact(Stub.TRANSACTION_setEnabled, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setEnabled(enabled);
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setCompressed(boolean c) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeInt(c ? 1 : 0);
                    boolean _status = remote.transact(Stub.TRANSACTION_setCompressed, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setCompressed(c);
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getSourceName() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getSourceName, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getSourceName();
                    }
                    _reply.readException();
                    return _reply.readString();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getAudioSource() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getAudioSource, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getAudioSource();
                    }
                    _reply.readException();
                    return _reply.readInt();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setFileSize(long bytes) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeLong(bytes);
                    boolean _status = remote.transact(Stub.TRANSACTION_setFileSize, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setFileSize(bytes);
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setOutputFormat(String fmt) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeString(fmt);
                    boolean _status = remote.transact(Stub.TRANSACTION_setOutputFormat, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setOutputFormat(fmt);
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isEnabled() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_isEnabled, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isEnabled();
                    }
                    _reply.readException();
                    return (_reply.readInt() != 0);
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setChannelCount(int count) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeInt(count);
                    boolean _status = remote.transact(Stub.TRANSACTION_setChannelCount, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setChannelCount(count);
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setTotalLength(long l) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeLong(l);
                    boolean _status = remote.transact(Stub.TRANSACTION_setTotalLength, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setTotalLength(l);
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long getStartTime() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getStartTime, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getStartTime();
                    }
                    _reply.readException();
                    return _reply.readLong();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isPlayingBack() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_isPlayingBack, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isPlayingBack();
                    }
                    _reply.readException();
                    return (_reply.readInt() != 0);
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isCancelled() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_isCancelled, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isCancelled();
                    }
                    _reply.readException();
                    return (_reply.readInt() != 0);
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendIntent(Intent in) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeTypedObject(in, 0);
                    boolean _status = remote.transact(Stub.TRANSACTION_sendIntent, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().sendIntent(in);
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getEncoder() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getEncoder, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getEncoder();
                    }
                    _reply.readException();
                    return _reply.readInt();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void finish() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_finish, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().finish();
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateMetadata(boolean recording, String t, String a, String al, String g) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeInt(recording ? 1 : 0);
                    _data.writeString(t);
                    _data.writeString(a);
                    _data.writeString(al);
                    _data.writeString(g);
                    boolean _status = remote.transact(Stub.TRANSACTION_updateMetadata, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().updateMetadata(recording, t, a, al, g);
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isCompleted() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_isCompleted, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isCompleted();
                    }
                    _reply.readException();
                    return (_reply.readInt() != 0);
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterCallback(AudioServiceRemoteCallBack callBack) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeStrongInterface(callBack);
                    boolean _status = remote.transact(Stub.TRANSACTION_unregisterCallback, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().unregisterCallback(callBack);
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long getBitRate() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getBitRate, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getBitRate();
                    }
                    _reply.readException();
                    return _reply.readLong();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void pauseRecording(Intent in) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeTypedObject(in, 0);
                    boolean _status = remote.transact(Stub.TRANSACTION_pauseRecording, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().pauseRecording(in);
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getPriority() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getPriority, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getPriority();
                    }
                    _reply.readException();
                    return _reply.readInt();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setStarted(boolean ni) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeInt(ni ? 1 : 0);
                    boolean _status = remote.transact(Stub.TRANSACTION_setStarted, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setStarted(ni);
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long getTimestamp() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getTimestamp, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getTimestamp();
                    }
                    _reply.readException();
                    return _reply.readLong();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public float getAmplitude() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getAmplitude, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getAmplitude();
                    }
                    _reply.readException();
                    return _reply.readFloat();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getSessionId() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getSessionId, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getSessionId();
                    }
                    _reply.readException();
                    return _reply.readInt();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public float getPeakLevel() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getPeakLevel, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getPeakLevel();
                    }
                    _reply.readException();
                    return _reply.readFloat();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long getRemainingTime() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getRemainingTime, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getRemainingTime();
                    }
                    _reply.readException();
                    return _reply.readLong();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setAudioSource(int s) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeInt(s);
                    boolean _status = remote.transact(Stub.TRANSACTION_setAudioSource, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setAudioSource(s);
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isBound() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_isBound, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isBound();
                    }
                    _reply.readException();
                    return (_reply.readInt() != 0);
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getEncodingBitrate() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getEncodingBitrate, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getEncodingBitrate();
                    }
                    _reply.readException();
                    return _reply.readInt();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getLastError() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getLastError, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getLastError();
                    }
                    _reply.readException();
                    return _reply.readString();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setBluetoothActive(boolean enabled) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeInt(enabled ? 1 : 0);
                    boolean _status = remote.transact(Stub.TRANSACTION_setBluetoothActive, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setBluetoothActive(enabled);
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setSelectionPosition(long ms) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeLong(ms);
                    boolean _status = remote.transact(Stub.TRANSACTION_setSelectionPosition, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setSelectionPosition(ms);
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setPreviewEnabled(boolean enabled) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeInt(enabled ? 1 : 0);
                    boolean _status = remote.transact(Stub.TRANSACTION_setPreviewEnabled, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setPreviewEnabled(enabled);
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setInvert(boolean enabled) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeInt(enabled ? 1 : 0);
                    boolean _status = remote.transact(Stub.TRANSACTION_setInvert, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setInvert(enabled);
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setEncoder(int value) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeInt(value);
                    boolean _status = remote.transact(Stub.TRANSACTION_setEncoder, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setEncoder(value);
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

        static final int TRANSACTION_setBitDepth = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_isPaused = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_setPlaybackSpeed = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_setRepeatMode = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getRepeatMode = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_isMuted = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_setMuted = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_getVolume = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_setVolume = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_getPeaks = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_getRecordingById = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_setRecordingMarker = (IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_isPlaying = (IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_getState = (IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_setPitch = (IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_setLooping = (IBinder.FIRST_CALL_TRANSACTION + 15);
        static final int TRANSACTION_setPan = (IBinder.FIRST_CALL_TRANSACTION + 16);
        static final int TRANSACTION_processIntent = (IBinder.FIRST_CALL_TRANSACTION + 17);
        static final int TRANSACTION_clearQueue = (IBinder.FIRST_CALL_TRANSACTION + 18);
        static final int TRANSACTION_getPlaybackSpeed = (IBinder.FIRST_CALL_TRANSACTION + 19);
        static final int TRANSACTION_getDuration = (IBinder.FIRST_CALL_TRANSACTION + 20);
        static final int TRANSACTION_resumeRecording = (IBinder.FIRST_CALL_TRANSACTION + 21);
        static final int TRANSACTION_release = (IBinder.FIRST_CALL_TRANSACTION + 22);
        static final int TRANSACTION_isRecording = (IBinder.FIRST_CALL_TRANSACTION + 23);
        static final int TRANSACTION_isPrepared = (IBinder.FIRST_CALL_TRANSACTION + 24);
        static final int TRANSACTION_shareRecording = (IBinder.FIRST_CALL_TRANSACTION + 25);
        static final int TRANSACTION_getPitch = (IBinder.FIRST_CALL_TRANSACTION + 26);
        static final int TRANSACTION_isLooping = (IBinder.FIRST_CALL_TRANSACTION + 27);
        static final int TRANSACTION_getRecordingsBetween = (IBinder.FIRST_CALL_TRANSACTION + 28);
        static final int TRANSACTION_getPosition = (IBinder.FIRST_CALL_TRANSACTION + 29);
        static final int TRANSACTION_getSampleRate = (IBinder.FIRST_CALL_TRANSACTION + 30);
        static final int TRANSACTION_setNoiseReduction = (IBinder.FIRST_CALL_TRANSACTION + 31);
        static final int TRANSACTION_startRecording = (IBinder.FIRST_CALL_TRANSACTION + 32);
        static final int TRANSACTION_seekTo = (IBinder.FIRST_CALL_TRANSACTION + 33);
        static final int TRANSACTION_setCurrentRecording = (IBinder.FIRST_CALL_TRANSACTION + 34);
        static final int TRANSACTION_getChannelCount = (IBinder.FIRST_CALL_TRANSACTION + 35);
        static final int TRANSACTION_isNoiseReduction = (IBinder.FIRST_CALL_TRANSACTION + 36);
        static final int TRANSACTION_getBitDepth = (IBinder.FIRST_CALL_TRANSACTION + 37);
        static final int TRANSACTION_saveRecording = (IBinder.FIRST_CALL_TRANSACTION + 38);
        static final int TRANSACTION_getFilePath = (IBinder.FIRST_CALL_TRANSACTION + 39);
        static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 40);
        static final int TRANSACTION_isMonitoring = (IBinder.FIRST_CALL_TRANSACTION + 41);
        static final int TRANSACTION_isStopped = (IBinder.FIRST_CALL_TRANSACTION + 42);
        static final int TRANSACTION_isMetronomeOn = (IBinder.FIRST_CALL_TRANSACTION + 43);
        static final int TRANSACTION_getCurrentTitle = (IBinder.FIRST_CALL_TRANSACTION + 44);
        static final int TRANSACTION_setMetronomeOn = (IBinder.FIRST_CALL_TRANSACTION + 45);
        static final int TRANSACTION_getGain = (IBinder.FIRST_CALL_TRANSACTION + 46);
        static final int TRANSACTION_getBufferSize = (IBinder.FIRST_CALL_TRANSACTION + 47);
        static final int TRANSACTION_isSilenceSkipping = (IBinder.FIRST_CALL_TRANSACTION + 48);
        static final int TRANSACTION_getElapsedTime = (IBinder.FIRST_CALL_TRANSACTION + 49);
        static final int TRANSACTION_getNormalizedLevel = (IBinder.FIRST_CALL_TRANSACTION + 50);
        static final int TRANSACTION_getRecordingName = (IBinder.FIRST_CALL_TRANSACTION + 51);
        static final int TRANSACTION_isEchoCancel = (IBinder.FIRST_CALL_TRANSACTION + 52);
        static final int TRANSACTION_stopRecording = (IBinder.FIRST_CALL_TRANSACTION + 53);
        static final int TRANSACTION_getTotalLength = (IBinder.FIRST_CALL_TRANSACTION + 54);
        static final int TRANSACTION_isCompressed = (IBinder.FIRST_CALL_TRANSACTION + 55);
        static final int TRANSACTION_getOutputFormat = (IBinder.FIRST_CALL_TRANSACTION + 56);
        static final int TRANSACTION_setAutoGain = (IBinder.FIRST_CALL_TRANSACTION + 57);
        static final int TRANSACTION_setMonitoring = (IBinder.FIRST_CALL_TRANSACTION + 58);
        static final int TRANSACTION_getRecordingAt = (IBinder.FIRST_CALL_TRANSACTION + 59);
        static final int TRANSACTION_isBluetoothActive = (IBinder.FIRST_CALL_TRANSACTION + 60);
        static final int TRANSACTION_setPosition = (IBinder.FIRST_CALL_TRANSACTION + 61);
        static final int TRANSACTION_getStatusText = (IBinder.FIRST_CALL_TRANSACTION + 62);
        static final int TRANSACTION_isHeadsetConnected = (IBinder.FIRST_CALL_TRANSACTION + 63);
        static final int TRANSACTION_isInitialized = (IBinder.FIRST_CALL_TRANSACTION + 64);
        static final int TRANSACTION_getDirectory = (IBinder.FIRST_CALL_TRANSACTION + 65);
        static final int TRANSACTION_setDuration = (IBinder.FIRST_CALL_TRANSACTION + 66);
        static final int TRANSACTION_isStarted = (IBinder.FIRST_CALL_TRANSACTION + 67);
        static final int TRANSACTION_deleteRecording = (IBinder.FIRST_CALL_TRANSACTION + 68);
        static final int TRANSACTION_stopPlayback = (IBinder.FIRST_CALL_TRANSACTION + 69);
        static final int TRANSACTION_cancelRecording = (IBinder.FIRST_CALL_TRANSACTION + 70);
        static final int TRANSACTION_addRecording = (IBinder.FIRST_CALL_TRANSACTION + 71);
        static final int TRANSACTION_getErrorCode = (IBinder.FIRST_CALL_TRANSACTION + 72);
        static final int TRANSACTION_setEchoCancel = (IBinder.FIRST_CALL_TRANSACTION + 73);
        static final int TRANSACTION_getMaxDuration = (IBinder.FIRST_CALL_TRANSACTION + 74);
        static final int TRANSACTION_getFileName = (IBinder.FIRST_CALL_TRANSACTION + 75);
        static final int TRANSACTION_setMaxDuration = (IBinder.FIRST_CALL_TRANSACTION + 76);
        static final int TRANSACTION_setSilenceSkipping = (IBinder.FIRST_CALL_TRANSACTION + 77);
        static final int TRANSACTION_isAutoGain = (IBinder.FIRST_CALL_TRANSACTION + 78);
        static final int TRANSACTION_getFileSize = (IBinder.FIRST_CALL_TRANSACTION + 79);
        static final int TRANSACTION_setEnabled = (IBinder.FIRST_CALL_TRANSACTION + 80);
        static final int TRANSACTION_setCompressed = (IBinder.FIRST_CALL_TRANSACTION + 81);
        static final int TRANSACTION_getSourceName = (IBinder.FIRST_CALL_TRANSACTION + 82);
        static final int TRANSACTION_getAudioSource = (IBinder.FIRST_CALL_TRANSACTION + 83);
        static final int TRANSACTION_setFileSize = (IBinder.FIRST_CALL_TRANSACTION + 84);
        static final int TRANSACTION_setOutputFormat = (IBinder.FIRST_CALL_TRANSACTION + 85);
        static final int TRANSACTION_isEnabled = (IBinder.FIRST_CALL_TRANSACTION + 86);
        static final int TRANSACTION_setChannelCount = (IBinder.FIRST_CALL_TRANSACTION + 87);
        static final int TRANSACTION_setTotalLength = (IBinder.FIRST_CALL_TRANSACTION + 88);
        static final int TRANSACTION_getStartTime = (IBinder.FIRST_CALL_TRANSACTION + 89);
        static final int TRANSACTION_isPlayingBack = (IBinder.FIRST_CALL_TRANSACTION + 90);
        static final int TRANSACTION_isCancelled = (IBinder.FIRST_CALL_TRANSACTION + 91);
        static final int TRANSACTION_sendIntent = (IBinder.FIRST_CALL_TRANSACTION + 92);
        static final int TRANSACTION_getEncoder = (IBinder.FIRST_CALL_TRANSACTION + 93);
        static final int TRANSACTION_finish = (IBinder.FIRST_CALL_TRANSACTION + 94);
        static final int TRANSACTION_updateMetadata = (IBinder.FIRST_CALL_TRANSACTION + 95);
        static final int TRANSACTION_isCompleted = (IBinder.FIRST_CALL_TRANSACTION + 96);
        static final int TRANSACTION_unregisterCallback = (IBinder.FIRST_CALL_TRANSACTION + 97);
        static final int TRANSACTION_getBitRate = (IBinder.FIRST_CALL_TRANSACTION + 98);
        static final int TRANSACTION_pauseRecording = (IBinder.FIRST_CALL_TRANSACTION + 99);
        static final int TRANSACTION_getPriority = (IBinder.FIRST_CALL_TRANSACTION + 100);
        static final int TRANSACTION_setStarted = (IBinder.FIRST_CALL_TRANSACTION + 101);
        static final int TRANSACTION_getTimestamp = (IBinder.FIRST_CALL_TRANSACTION + 102);
        static final int TRANSACTION_getAmplitude = (IBinder.FIRST_CALL_TRANSACTION + 103);
        static final int TRANSACTION_getSessionId = (IBinder.FIRST_CALL_TRANSACTION + 104);
        static final int TRANSACTION_getPeakLevel = (IBinder.FIRST_CALL_TRANSACTION + 105);
        static final int TRANSACTION_getRemainingTime = (IBinder.FIRST_CALL_TRANSACTION + 106);
        static final int TRANSACTION_setAudioSource = (IBinder.FIRST_CALL_TRANSACTION + 107);
        static final int TRANSACTION_isBound = (IBinder.FIRST_CALL_TRANSACTION + 108);
        static final int TRANSACTION_getEncodingBitrate = (IBinder.FIRST_CALL_TRANSACTION + 109);
        static final int TRANSACTION_getLastError = (IBinder.FIRST_CALL_TRANSACTION + 110);
        static final int TRANSACTION_setBluetoothActive = (IBinder.FIRST_CALL_TRANSACTION + 111);
        static final int TRANSACTION_setSelectionPosition = (IBinder.FIRST_CALL_TRANSACTION + 112);
        static final int TRANSACTION_setPreviewEnabled = (IBinder.FIRST_CALL_TRANSACTION + 113);
        static final int TRANSACTION_setInvert = (IBinder.FIRST_CALL_TRANSACTION + 114);
        static final int TRANSACTION_setEncoder = (IBinder.FIRST_CALL_TRANSACTION + 115);
    }
}
