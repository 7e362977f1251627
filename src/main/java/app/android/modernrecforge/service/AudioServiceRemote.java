/*
 * Carries every AudioServiceRemote call between processes over Android Binder. Stub.asInterface
 * returns the service's own Stub when caller and service share a process, and a Proxy otherwise.
 * For each call the Proxy writes the interface token and the arguments into a Parcel and sends
 * them with a code from the TRANSACTION_ constants, then reads back a status word and any result.
 * On the service side, Stub.onTransact switches on that code, checks the token, reads the
 * arguments in the order they were written, calls the abstract method and writes the reply. The
 * two sides share only the descriptor string, the codes and the static defaultImpl fallback, so
 * their read and write orders must match for every method.
 */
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

    /**
     * None of these methods declares RemoteException. A Proxy caller therefore sees a transport
     * failure only as an unchecked exception, while an in-process caller reaches the service
     * object directly and sees whatever it throws.
     */
    void setBitDepth(int bit);
    boolean getCheapSoundFileIsVirtual();
    void setSkipSilenceThreshold(float s);
    void setTimeStretchingPitch(int r);
    int getCheapSoundFileNumFrames();
    boolean isMuted();
    void setMuted(boolean m);
    float getVolume();
    void setVolume(float v);
    /**
     * Across processes the array travels with its length first. A null array is written as length
     * -1 and arrives as null, so callers must handle null as well as an empty array.
     */
    int[] getPeaks(int time, int num);
    /**
     * The result may be null: the reply writes a presence marker before the Sentence, so a missing
     * sentence crosses the Binder as null rather than as an empty object.
     */
    Sentence findPreviousSentence(long id);
    void lyricsMove(Sentence r, long time, double amp);
    boolean isPlaying();
    int getError();
    void setTimeStretchingTempo(float p);
    void setShowNotif(boolean l);
    void setTimeStretchingRate(float p);
    void startPreviewFile(Intent it);
    void resetIsInError();
    float getSkipSilenceThreshold();
    long getSkipSilenceTimeAfterMs();
    void startConvertFile(Intent in);
    void splitFile();
    boolean getConvertDelete();
    boolean getSkipSilence();
    void updateParamsRecord(Intent in);
    float getTimeStretchingTempo();
    boolean getTimeStretchingSpeech();
    /**
     * Across processes the result is a new ArrayList built with Sentence.CREATOR, and a null list
     * from the service arrives as null.
     */
    List<Sentence> lyricsGet(long from, long to);
    long getTotalPlayingByte();
    int getSampleRate();
    void setNoiseReduction(boolean n);
    void initPlayFile(Intent in);
    void setBeginSelectionPositionMs(long pos);
    void lyricsAdd(Sentence r);
    int getChannelCount();
    boolean isPreviewing();
    int getBitDepth();
    Sentence lyricGet(Sentence r);
    String getFileNameConvertLong();
    /**
     * The callback goes out as a strong binder and the service side rebuilds an
     * AudioServiceRemoteCallBack from it, so calls the service makes on it travel back into the
     * registering process.
     */
    void registerCallback(AudioServiceRemoteCallBack callBack);
    boolean getAcousticEchoCanceler();
    boolean getAudioOut();
    boolean getCheapSoundFileIsCreate();
    String getLibError();
    void setAudioOut(boolean ni);
    float getTimeStretchingPitch();
    int getAudioSource();
    boolean isInError();
    long getCpu();
    float getDbL();
    String getFileNameConvertShort();
    boolean getInvertSelection();
    void startPlayFile(Intent i);
    long getHeap();
    boolean getNoiseSuppressor();
    String getOutputFormat();
    void setAutoGain(boolean enabled);
    void setAutomaticGainControl(boolean mon);
    Sentence findNextSentence(long pos);
    boolean isEditing();
    void setEndSelectionPositionMs(long pos);
    String getFileNameEditLong();
    boolean isRecording();
    boolean getConvertAuto();
    String getDirectory();
    void setSkipSilenceTimeAfterMs(long dur);
    boolean isLiteVersion();
    void lyricsRemove(Sentence r);
    void togglePauseFile();
    void cancelRecording();
    /**
     * Arguments are marshalled strictly in declaration order: Sentence, String, long, double, the
     * boolean as an int, then the two ints. The stub reads them back in exactly that order.
     */
    void lyricsEdit(Sentence r, String f, long b, double d, boolean c, int bd, int s);
    int getFinalizeProgress();
    void setPauseFile(boolean e);
    long getEllapsedTime();
    String getFileNameEditShort();
    void setSkipSilenceTimeBeforeMs(long dur);
    void setRequestEnd(boolean skip);
    boolean getAutomaticGainControl();
    long getBeginSelectionPositionMs();
    void setEnabled(boolean enabled);
    void setInvertSelection(boolean c);
    String getFileNameShort();
    int getCheapSoundFileFrameIndex();
    void setFileSize(long bytes);
    void updateParamsRecordFolder(String fmt);
    boolean isBackingTrackEnabled();
    void setNotificationsLanguage(int count);
    void setRecordingTimeLimit(long l);
    long getSkipSilenceTimeBeforeMs();
    boolean getLoopSelection();
    boolean isPaused();
    void startEditFile(Intent in);
    int getFileEncoding();
    void stopFile();
    /**
     * The boolean goes on the wire before the four strings. Any of the strings may be null,
     * because a Parcel string carries a null marker.
     */
    void setMetadata(boolean recording, String t, String a, String al, String g);
    boolean getEditDelete();
    void unregisterCallback(AudioServiceRemoteCallBack callBack);
    long getTotalPlayingTime();
    void startRecordFile(Intent in);
    int getResampledFrequency();
    void setTimeStretchingSpeech(boolean ni);
    long getRecordingTimeLimit();
    float getDbR();
    int getFileConvertEncoding();
    float getTimeStretchingRate();
    long getEndSelectionPositionMs();
    void setAudioSource(int s);
    boolean isConverting();
    int getBitRate();
    String getFileNameLong();
    void setSkipSilence(boolean enabled);
    void setPlayingPosition2(long ms);
    void setLoopSelection(boolean enabled);
    void setAcousticEchoCanceler(boolean enabled);
    void setNotificationsTheme(int value);

    /**
     * Service-side base class. Extending Binder lets the platform deliver incoming transactions to
     * onTransact, and because it implements the interface, subclasses only have to supply the 116
     * declared methods. Registering itself under the descriptor lets queryLocalInterface find it
     * again for callers in the same process.
     */
    abstract class Stub extends Binder implements AudioServiceRemote {

        /**
         * attachInterface records this object together with the descriptor string. asInterface
         * later looks up exactly this string, so the constructor, asInterface, onTransact and
         * every Proxy token must use identical text.
         */
        public Stub() {
            this.attachInterface(this, "app.android.modernrecforge.service.AudioServiceRemote");
        }

        /**
         * Returns the process-wide fallback stored in Proxy.defaultImpl. A Proxy method consults
         * it only when transact returns false, which means the receiving side did not handle the
         * code. When it is null there is no fallback, and the proxy goes on to read the reply as
         * usual.
         */
        public static AudioServiceRemote getDefaultImpl() {
            return Stub.Proxy.defaultImpl;
        }

        /**
         * Cast an IBinder object into an AudioServiceRemote interface, generating a proxy if
         * needed. In the same process the binder is the stub itself, so calls go straight to it.
         */
        public static AudioServiceRemote asInterface(IBinder obj) {
            // A null binder yields null rather than a Proxy around nothing, so callers must check
            // the result before using it.
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface returns the attached stub only when the binder lives in this
            // process and was registered under this descriptor. For a binder from another process
            // it returns null.
            IInterface iin = obj.queryLocalInterface("app.android.modernrecforge.service.AudioServiceRemote");
            // In the local case calls become plain Java calls on the caller's thread. Nothing is
            // parceled, so Intent and Sentence arguments are shared by reference, and exceptions
            // from the service reach the caller unwrapped.
            if (((iin != null) && (iin instanceof AudioServiceRemote))) {
                return ((AudioServiceRemote) iin);
            }
            // Every other binder gets a Proxy. Each call to asInterface creates a new wrapper, so
            // two proxies for one service should not be compared by object identity.
            return new Stub.Proxy(obj);
        }

        /**
         * The stub is its own binder object, which is why queryLocalInterface on it in the same
         * process finds it again.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Runs in the service process for each incoming call, on a thread from the Binder pool, so
         * several calls may run at once and the service methods must tolerate that. For each
         * handled code the reply holds a zero status from writeNoException, followed by the result
         * if the method returns one. Returning true marks the code as handled.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // This is the same text the proxy writes with writeInterfaceToken; enforceInterface
            // compares the two.
            String descriptor = "app.android.modernrecforge.service.AudioServiceRemote";
            switch (code) {
                // Answers descriptor queries such as IBinder.getInterfaceDescriptor from the
                // caller's side. It writes only the string and skips enforceInterface, because
                // this query carries no interface token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                // Code 1 (FIRST_CALL_TRANSACTION, which is 1, plus offset 0). enforceInterface
                // throws SecurityException if the token at the head of data is not this
                // descriptor, before any argument is read. One int follows the token, and the
                // reply holds only the status word.
                case TRANSACTION_setBitDepth: {
                    data.enforceInterface(descriptor);
                    int arg0 = data.readInt();
                    this.setBitDepth(arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 2. Booleans have no wire type of their own here: true is written as int 1
                // and false as 0, and the proxy turns any non-zero int back into true.
                case TRANSACTION_getCheapSoundFileIsVirtual: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.getCheapSoundFileIsVirtual();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                // Code 3. The threshold travels as a 4-byte float. Reading it with readInt would
                // reinterpret the bits, so the read type must match the proxy's writeFloat.
                case TRANSACTION_setSkipSilenceThreshold: {
                    data.enforceInterface(descriptor);
                    float arg0 = data.readFloat();
                    this.setSkipSilenceThreshold(arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 4. This setter reads an int, while the matching getter at code 47 returns a
                // float, so each code keeps its own wire type.
                case TRANSACTION_setTimeStretchingPitch: {
                    data.enforceInterface(descriptor);
                    int arg0 = data.readInt();
                    this.setTimeStretchingPitch(arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 5. The frame count is written after writeNoException. The proxy reads the
                // status first and then this int, in that order.
                case TRANSACTION_getCheapSoundFileNumFrames: {
                    data.enforceInterface(descriptor);
                    int _result = this.getCheapSoundFileNumFrames();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Code 6. The muted state goes back as int 1 or 0, after the status word.
                case TRANSACTION_isMuted: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.isMuted();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                // Code 7. The expression data.readInt() != 0 makes any non-zero int true, so the 1
                // the proxy writes for true, or any other non-zero value, passes true.
                case TRANSACTION_setMuted: {
                    data.enforceInterface(descriptor);
                    boolean arg0 = (data.readInt() != 0);
                    this.setMuted(arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 8. The volume goes back with writeFloat, which the proxy matches with
                // readFloat.
                case TRANSACTION_getVolume: {
                    data.enforceInterface(descriptor);
                    float _result = this.getVolume();
                    reply.writeNoException();
                    reply.writeFloat(_result);
                    return true;
                }
                // Code 9. The volume arrives as a float and is passed on unchanged. Any limits on
                // its range are left to the implementation.
                case TRANSACTION_setVolume: {
                    data.enforceInterface(descriptor);
                    float arg0 = data.readFloat();
                    this.setVolume(arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 10. The two ints are read in the order the proxy wrote them, time first and
                // then num; swapping the reads would silently swap their meanings. writeIntArray
                // writes the length and then the elements, or -1 for a null array.
                case TRANSACTION_getPeaks: {
                    data.enforceInterface(descriptor);
                    int arg0 = data.readInt();
                    int arg1 = data.readInt();
                    int[] _result = this.getPeaks(arg0, arg1);
                    reply.writeNoException();
                    reply.writeIntArray(_result);
                    return true;
                }
                // Code 11. writeTypedObject with flags 0 writes a presence int (0 for null, 1
                // otherwise) before the Sentence's own fields, so a null result is allowed and
                // arrives as null.
                case TRANSACTION_findPreviousSentence: {
                    data.enforceInterface(descriptor);
                    long arg0 = data.readLong();
                    Sentence _result = this.findPreviousSentence(arg0);
                    reply.writeNoException();
                    reply.writeTypedObject(_result, 0);
                    return true;
                }
                // Code 12. readTypedObject uses Sentence.CREATOR to build a new Sentence in this
                // process. The implementation therefore works on a copy, and the remote caller
                // does not see changes made to it. The long and then the double follow the
                // Sentence.
                case TRANSACTION_lyricsMove: {
                    data.enforceInterface(descriptor);
                    Sentence arg0 = data.readTypedObject(Sentence.CREATOR);
                    long arg1 = data.readLong();
                    double arg2 = data.readDouble();
                    this.lyricsMove(arg0, arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                // Code 13. The playing state goes back as int 1 or 0.
                case TRANSACTION_isPlaying: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.isPlaying();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                // Code 14. The int from getError is written unchanged after the status word;
                // writeInt is a signed 32-bit write, so negative values cross as they are.
                case TRANSACTION_getError: {
                    data.enforceInterface(descriptor);
                    int _result = this.getError();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Code 15. The tempo arrives as a float and is handed straight to the
                // implementation.
                case TRANSACTION_setTimeStretchingTempo: {
                    data.enforceInterface(descriptor);
                    float arg0 = data.readFloat();
                    this.setTimeStretchingTempo(arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 16. The flag is decoded from an int: 0 means false and any other value
                // means true.
                case TRANSACTION_setShowNotif: {
                    data.enforceInterface(descriptor);
                    boolean arg0 = (data.readInt() != 0);
                    this.setShowNotif(arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 17. The data have the same layout as the tempo at code 15, but the separate
                // code keeps the two setters apart even though their payloads look alike.
                case TRANSACTION_setTimeStretchingRate: {
                    data.enforceInterface(descriptor);
                    float arg0 = data.readFloat();
                    this.setTimeStretchingRate(arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 18. The Intent, extras included, is rebuilt as a new object through
                // Intent.CREATOR. A null Intent sent by the proxy arrives as null, so the
                // implementation must cope with null.
                case TRANSACTION_startPreviewFile: {
                    data.enforceInterface(descriptor);
                    Intent arg0 = data.readTypedObject(Intent.CREATOR);
                    this.startPreviewFile(arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 19. There are no arguments: data holds only the token, and the reply holds
                // only the status word.
                case TRANSACTION_resetIsInError: {
                    data.enforceInterface(descriptor);
                    this.resetIsInError();
                    reply.writeNoException();
                    return true;
                }
                // Code 20. The threshold goes back as a float, the counterpart of the float read
                // at code 3.
                case TRANSACTION_getSkipSilenceThreshold: {
                    data.enforceInterface(descriptor);
                    float _result = this.getSkipSilenceThreshold();
                    reply.writeNoException();
                    reply.writeFloat(_result);
                    return true;
                }
                // Code 21. The value goes back as a 64-bit long. The proxy must read it with
                // readLong, because readInt would take only half of it.
                case TRANSACTION_getSkipSilenceTimeAfterMs: {
                    data.enforceInterface(descriptor);
                    long _result = this.getSkipSilenceTimeAfterMs();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                // Code 22. The Intent is rebuilt with Intent.CREATOR and may be null, as at code
                // 18; the implementation receives its own copy.
                case TRANSACTION_startConvertFile: {
                    data.enforceInterface(descriptor);
                    Intent arg0 = data.readTypedObject(Intent.CREATOR);
                    this.startConvertFile(arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 23. There are no arguments and no result. Because the proxy sends with
                // flags 0, the caller stays blocked until splitFile returns here.
                case TRANSACTION_splitFile: {
                    data.enforceInterface(descriptor);
                    this.splitFile();
                    reply.writeNoException();
                    return true;
                }
                // Code 24. The flag goes back as int 1 or 0 after the status word.
                case TRANSACTION_getConvertDelete: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.getConvertDelete();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                // Code 25. The flag goes back as int 1 or 0. It is read by a different code from
                // the setter at code 112, so both must keep their own numbers.
                case TRANSACTION_getSkipSilence: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.getSkipSilence();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                // Code 26. The Intent is rebuilt as a copy and may be null, so anything the
                // implementation reads from it must allow for a missing Intent.
                case TRANSACTION_updateParamsRecord: {
                    data.enforceInterface(descriptor);
                    Intent arg0 = data.readTypedObject(Intent.CREATOR);
                    this.updateParamsRecord(arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 27. The tempo goes back as a float, the counterpart of code 15.
                case TRANSACTION_getTimeStretchingTempo: {
                    data.enforceInterface(descriptor);
                    float _result = this.getTimeStretchingTempo();
                    reply.writeNoException();
                    reply.writeFloat(_result);
                    return true;
                }
                // Code 28. The flag goes back as int 1 or 0, the counterpart of the setter at code
                // 102.
                case TRANSACTION_getTimeStretchingSpeech: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.getTimeStretchingSpeech();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                // Code 29. Two longs arrive in order, from and then to. writeTypedList writes the
                // element count (or -1 for a null list) and then each Sentence, which the proxy
                // reads back with createTypedArrayList.
                case TRANSACTION_lyricsGet: {
                    data.enforceInterface(descriptor);
                    long arg0 = data.readLong();
                    long arg1 = data.readLong();
                    List<Sentence> _result = this.lyricsGet(arg0, arg1);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                // Code 30. The value goes back as a 64-bit long, so large counts do not get cut to
                // 32 bits on the way.
                case TRANSACTION_getTotalPlayingByte: {
                    data.enforceInterface(descriptor);
                    long _result = this.getTotalPlayingByte();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                // Code 31. The sample rate goes back as an int.
                case TRANSACTION_getSampleRate: {
                    data.enforceInterface(descriptor);
                    int _result = this.getSampleRate();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Code 32. The flag is decoded from an int, where non-zero means true.
                case TRANSACTION_setNoiseReduction: {
                    data.enforceInterface(descriptor);
                    boolean arg0 = (data.readInt() != 0);
                    this.setNoiseReduction(arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 33. The Intent is rebuilt as a copy and may be null, as at the other Intent
                // codes.
                case TRANSACTION_initPlayFile: {
                    data.enforceInterface(descriptor);
                    Intent arg0 = data.readTypedObject(Intent.CREATOR);
                    this.initPlayFile(arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 34. The position arrives as a long; the matching getter is code 80.
                case TRANSACTION_setBeginSelectionPositionMs: {
                    data.enforceInterface(descriptor);
                    long arg0 = data.readLong();
                    this.setBeginSelectionPositionMs(arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 35. The Sentence is rebuilt through Sentence.CREATOR, so for a remote
                // caller the implementation stores or inspects a copy, not the caller's instance.
                case TRANSACTION_lyricsAdd: {
                    data.enforceInterface(descriptor);
                    Sentence arg0 = data.readTypedObject(Sentence.CREATOR);
                    this.lyricsAdd(arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 36. The channel count goes back as an int.
                case TRANSACTION_getChannelCount: {
                    data.enforceInterface(descriptor);
                    int _result = this.getChannelCount();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Code 37. The flag goes back as int 1 or 0.
                case TRANSACTION_isPreviewing: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.isPreviewing();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                // Code 38. The bit depth goes back as an int, the counterpart of the setter at
                // code 1.
                case TRANSACTION_getBitDepth: {
                    data.enforceInterface(descriptor);
                    int _result = this.getBitDepth();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Code 39. A Sentence comes in and a Sentence goes out, and across processes both
                // are copies. So the object the remote caller receives is never its own argument,
                // even if the implementation returns what it was given.
                case TRANSACTION_lyricGet: {
                    data.enforceInterface(descriptor);
                    Sentence arg0 = data.readTypedObject(Sentence.CREATOR);
                    Sentence _result = this.lyricGet(arg0);
                    reply.writeNoException();
                    reply.writeTypedObject(_result, 0);
                    return true;
                }
                // Code 40. writeString writes a length and the characters, or -1 for null, so a
                // null name reaches the proxy as null.
                case TRANSACTION_getFileNameConvertLong: {
                    data.enforceInterface(descriptor);
                    String _result = this.getFileNameConvertLong();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Code 41. readStrongBinder yields the binder the proxy wrote, and the callback
                // stub's asInterface turns it into an AudioServiceRemoteCallBack whose calls reach
                // the registering side.
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(descriptor);
                    AudioServiceRemoteCallBack arg0 = AudioServiceRemoteCallBack.AudioServiceRemoteCallBackStub.asInterface(data.readStrongBinder());
                    this.registerCallback(arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 42. The flag goes back as int 1 or 0, the counterpart of the setter at code
                // 115.
                case TRANSACTION_getAcousticEchoCanceler: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.getAcousticEchoCanceler();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                // Code 43. The flag goes back as int 1 or 0, the counterpart of the setter at code
                // 46.
                case TRANSACTION_getAudioOut: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.getAudioOut();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                // Code 44. The flag goes back as int 1 or 0.
                case TRANSACTION_getCheapSoundFileIsCreate: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.getCheapSoundFileIsCreate();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                // Code 45. The error text goes back through writeString, so a null value travels
                // as null rather than as an empty string.
                case TRANSACTION_getLibError: {
                    data.enforceInterface(descriptor);
                    String _result = this.getLibError();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Code 46. The flag is decoded from an int, where non-zero means true.
                case TRANSACTION_setAudioOut: {
                    data.enforceInterface(descriptor);
                    boolean arg0 = (data.readInt() != 0);
                    this.setAudioOut(arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 47. The pitch goes back as a float, even though its setter at code 4 takes
                // an int. The proxy must read it with readFloat.
                case TRANSACTION_getTimeStretchingPitch: {
                    data.enforceInterface(descriptor);
                    float _result = this.getTimeStretchingPitch();
                    reply.writeNoException();
                    reply.writeFloat(_result);
                    return true;
                }
                // Code 48. The source value goes back as an int, the counterpart of the setter at
                // code 108.
                case TRANSACTION_getAudioSource: {
                    data.enforceInterface(descriptor);
                    int _result = this.getAudioSource();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Code 49. The error state goes back as int 1 or 0; code 19 is the call that
                // resets it.
                case TRANSACTION_isInError: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.isInError();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                // Code 50. The value goes back as a 64-bit long.
                case TRANSACTION_getCpu: {
                    data.enforceInterface(descriptor);
                    long _result = this.getCpu();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                // Code 51. The level goes back as a float; code 104 carries the other one in the
                // same way.
                case TRANSACTION_getDbL: {
                    data.enforceInterface(descriptor);
                    float _result = this.getDbL();
                    reply.writeNoException();
                    reply.writeFloat(_result);
                    return true;
                }
                // Code 52. The name goes back through writeString, where null is allowed.
                case TRANSACTION_getFileNameConvertShort: {
                    data.enforceInterface(descriptor);
                    String _result = this.getFileNameConvertShort();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Code 53. The flag goes back as int 1 or 0, the counterpart of code 82.
                case TRANSACTION_getInvertSelection: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.getInvertSelection();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                // Code 54. The Intent is rebuilt as a copy and may be null.
                case TRANSACTION_startPlayFile: {
                    data.enforceInterface(descriptor);
                    Intent arg0 = data.readTypedObject(Intent.CREATOR);
                    this.startPlayFile(arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 55. The value goes back as a 64-bit long.
                case TRANSACTION_getHeap: {
                    data.enforceInterface(descriptor);
                    long _result = this.getHeap();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                // Code 56. The flag goes back as int 1 or 0.
                case TRANSACTION_getNoiseSuppressor: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.getNoiseSuppressor();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                // Code 57. The format goes back through writeString, where null is allowed.
                case TRANSACTION_getOutputFormat: {
                    data.enforceInterface(descriptor);
                    String _result = this.getOutputFormat();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Code 58. The flag is decoded from an int. Its code is separate from
                // setAutomaticGainControl at code 59, and each reaches its own method.
                case TRANSACTION_setAutoGain: {
                    data.enforceInterface(descriptor);
                    boolean arg0 = (data.readInt() != 0);
                    this.setAutoGain(arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 59. The flag is decoded from an int; the matching getter is code 79.
                case TRANSACTION_setAutomaticGainControl: {
                    data.enforceInterface(descriptor);
                    boolean arg0 = (data.readInt() != 0);
                    this.setAutomaticGainControl(arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 60. A long position comes in, and the result goes out with a presence
                // marker, so no match can come back as null.
                case TRANSACTION_findNextSentence: {
                    data.enforceInterface(descriptor);
                    long arg0 = data.readLong();
                    Sentence _result = this.findNextSentence(arg0);
                    reply.writeNoException();
                    reply.writeTypedObject(_result, 0);
                    return true;
                }
                // Code 61. The flag goes back as int 1 or 0.
                case TRANSACTION_isEditing: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.isEditing();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                // Code 62. The position arrives as a long; the matching getter is code 107.
                case TRANSACTION_setEndSelectionPositionMs: {
                    data.enforceInterface(descriptor);
                    long arg0 = data.readLong();
                    this.setEndSelectionPositionMs(arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 63. The name goes back through writeString, where null is allowed.
                case TRANSACTION_getFileNameEditLong: {
                    data.enforceInterface(descriptor);
                    String _result = this.getFileNameEditLong();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Code 64. The recording state goes back as int 1 or 0.
                case TRANSACTION_isRecording: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.isRecording();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                // Code 65. The flag goes back as int 1 or 0.
                case TRANSACTION_getConvertAuto: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.getConvertAuto();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                // Code 66. The directory goes back through writeString, where null is allowed.
                case TRANSACTION_getDirectory: {
                    data.enforceInterface(descriptor);
                    String _result = this.getDirectory();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Code 67. The duration arrives as a long; the matching getter is code 21.
                case TRANSACTION_setSkipSilenceTimeAfterMs: {
                    data.enforceInterface(descriptor);
                    long arg0 = data.readLong();
                    this.setSkipSilenceTimeAfterMs(arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 68. The flag goes back as int 1 or 0.
                case TRANSACTION_isLiteVersion: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.isLiteVersion();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                // Code 69. The implementation receives a fresh Sentence built by Sentence.CREATOR,
                // not the caller's instance. A lookup that compares by object identity against
                // stored sentences would therefore not find it for a remote caller.
                case TRANSACTION_lyricsRemove: {
                    data.enforceInterface(descriptor);
                    Sentence arg0 = data.readTypedObject(Sentence.CREATOR);
                    this.lyricsRemove(arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 70. There are no arguments and no result; the toggle happens entirely in
                // the implementation.
                case TRANSACTION_togglePauseFile: {
                    data.enforceInterface(descriptor);
                    this.togglePauseFile();
                    reply.writeNoException();
                    return true;
                }
                // Code 71. There are no arguments and no result, and the caller waits until
                // cancelRecording returns.
                case TRANSACTION_cancelRecording: {
                    data.enforceInterface(descriptor);
                    this.cancelRecording();
                    reply.writeNoException();
                    return true;
                }
                // Code 72. Seven values are read in the order the proxy wrote them: Sentence,
                // String, long, double, boolean as an int, int, int. Each read advances the parcel
                // position, so a single wrong type here would shift every later argument.
                case TRANSACTION_lyricsEdit: {
                    data.enforceInterface(descriptor);
                    Sentence arg0 = data.readTypedObject(Sentence.CREATOR);
                    String arg1 = data.readString();
                    long arg2 = data.readLong();
                    double arg3 = data.readDouble();
                    boolean arg4 = (data.readInt() != 0);
                    int arg5 = data.readInt();
                    int arg6 = data.readInt();
                    this.lyricsEdit(arg0, arg1, arg2, arg3, arg4, arg5, arg6);
                    reply.writeNoException();
                    return true;
                }
                // Code 73. The progress goes back as an int.
                case TRANSACTION_getFinalizeProgress: {
                    data.enforceInterface(descriptor);
                    int _result = this.getFinalizeProgress();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Code 74. The flag is decoded from an int, where non-zero means true. Code 70 is
                // the separate argument-free toggle.
                case TRANSACTION_setPauseFile: {
                    data.enforceInterface(descriptor);
                    boolean arg0 = (data.readInt() != 0);
                    this.setPauseFile(arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 75. The elapsed value goes back as a 64-bit long.
                case TRANSACTION_getEllapsedTime: {
                    data.enforceInterface(descriptor);
                    long _result = this.getEllapsedTime();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                // Code 76. The name goes back through writeString, where null is allowed.
                case TRANSACTION_getFileNameEditShort: {
                    data.enforceInterface(descriptor);
                    String _result = this.getFileNameEditShort();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Code 77. The duration arrives as a long; the matching getter is code 90.
                case TRANSACTION_setSkipSilenceTimeBeforeMs: {
                    data.enforceInterface(descriptor);
                    long arg0 = data.readLong();
                    this.setSkipSilenceTimeBeforeMs(arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 78. The flag is decoded from an int, where non-zero means true.
                case TRANSACTION_setRequestEnd: {
                    data.enforceInterface(descriptor);
                    boolean arg0 = (data.readInt() != 0);
                    this.setRequestEnd(arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 79. The flag goes back as int 1 or 0.
                case TRANSACTION_getAutomaticGainControl: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.getAutomaticGainControl();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                // Code 80. The position goes back as a 64-bit long.
                case TRANSACTION_getBeginSelectionPositionMs: {
                    data.enforceInterface(descriptor);
                    long _result = this.getBeginSelectionPositionMs();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                // Code 81. The flag is decoded from an int, where non-zero means true.
                case TRANSACTION_setEnabled: {
                    data.enforceInterface(descriptor);
                    boolean arg0 = (data.readInt() != 0);
                    this.setEnabled(arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 82. The flag is decoded from an int; the matching getter is code 53.
                case TRANSACTION_setInvertSelection: {
                    data.enforceInterface(descriptor);
                    boolean arg0 = (data.readInt() != 0);
                    this.setInvertSelection(arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 83. The name goes back through writeString, where null is allowed.
                case TRANSACTION_getFileNameShort: {
                    data.enforceInterface(descriptor);
                    String _result = this.getFileNameShort();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Code 84. The index goes back as an int.
                case TRANSACTION_getCheapSoundFileFrameIndex: {
                    data.enforceInterface(descriptor);
                    int _result = this.getCheapSoundFileFrameIndex();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Code 85. The size arrives as a 64-bit long, so values above 2^31 - 1 bytes are
                // not cut off.
                case TRANSACTION_setFileSize: {
                    data.enforceInterface(descriptor);
                    long arg0 = data.readLong();
                    this.setFileSize(arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 86. The string arrives through readString and may be null.
                case TRANSACTION_updateParamsRecordFolder: {
                    data.enforceInterface(descriptor);
                    String arg0 = data.readString();
                    this.updateParamsRecordFolder(arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 87. The flag goes back as int 1 or 0.
                case TRANSACTION_isBackingTrackEnabled: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.isBackingTrackEnabled();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                // Code 88. One int arrives and is passed on unchanged.
                case TRANSACTION_setNotificationsLanguage: {
                    data.enforceInterface(descriptor);
                    int arg0 = data.readInt();
                    this.setNotificationsLanguage(arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 89. The limit arrives as a long; the matching getter is code 103.
                case TRANSACTION_setRecordingTimeLimit: {
                    data.enforceInterface(descriptor);
                    long arg0 = data.readLong();
                    this.setRecordingTimeLimit(arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 90. The duration goes back as a 64-bit long.
                case TRANSACTION_getSkipSilenceTimeBeforeMs: {
                    data.enforceInterface(descriptor);
                    long _result = this.getSkipSilenceTimeBeforeMs();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                // Code 91. The flag goes back as int 1 or 0, the counterpart of the setter at code
                // 114.
                case TRANSACTION_getLoopSelection: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.getLoopSelection();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                // Code 92. The paused state goes back as int 1 or 0.
                case TRANSACTION_isPaused: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.isPaused();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                // Code 93. The Intent is rebuilt as a copy and may be null.
                case TRANSACTION_startEditFile: {
                    data.enforceInterface(descriptor);
                    Intent arg0 = data.readTypedObject(Intent.CREATOR);
                    this.startEditFile(arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 94. The encoding value goes back as an int.
                case TRANSACTION_getFileEncoding: {
                    data.enforceInterface(descriptor);
                    int _result = this.getFileEncoding();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Code 95. There are no arguments and no result.
                case TRANSACTION_stopFile: {
                    data.enforceInterface(descriptor);
                    this.stopFile();
                    reply.writeNoException();
                    return true;
                }
                // Code 96. The boolean is read first and then four strings in order. Any string
                // may be null, because readString returns null for the -1 length marker.
                case TRANSACTION_setMetadata: {
                    data.enforceInterface(descriptor);
                    boolean arg0 = (data.readInt() != 0);
                    String arg1 = data.readString();
                    String arg2 = data.readString();
                    String arg3 = data.readString();
                    String arg4 = data.readString();
                    this.setMetadata(arg0, arg1, arg2, arg3, arg4);
                    reply.writeNoException();
                    return true;
                }
                // Code 97. The flag goes back as int 1 or 0.
                case TRANSACTION_getEditDelete: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.getEditDelete();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                // Code 98. The binder is read and wrapped as at code 41. Across processes the
                // implementation gets an object rebuilt from that binder, not the caller's own
                // callback instance.
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(descriptor);
                    AudioServiceRemoteCallBack arg0 = AudioServiceRemoteCallBack.AudioServiceRemoteCallBackStub.asInterface(data.readStrongBinder());
                    this.unregisterCallback(arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 99. The value goes back as a 64-bit long.
                case TRANSACTION_getTotalPlayingTime: {
                    data.enforceInterface(descriptor);
                    long _result = this.getTotalPlayingTime();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                // Code 100. The Intent is rebuilt as a copy and may be null.
                case TRANSACTION_startRecordFile: {
                    data.enforceInterface(descriptor);
                    Intent arg0 = data.readTypedObject(Intent.CREATOR);
                    this.startRecordFile(arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 101. The frequency goes back as an int.
                case TRANSACTION_getResampledFrequency: {
                    data.enforceInterface(descriptor);
                    int _result = this.getResampledFrequency();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Code 102. The flag is decoded from an int; the matching getter is code 28.
                case TRANSACTION_setTimeStretchingSpeech: {
                    data.enforceInterface(descriptor);
                    boolean arg0 = (data.readInt() != 0);
                    this.setTimeStretchingSpeech(arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 103. The limit goes back as a 64-bit long.
                case TRANSACTION_getRecordingTimeLimit: {
                    data.enforceInterface(descriptor);
                    long _result = this.getRecordingTimeLimit();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                // Code 104. The level goes back as a float, in the same way as code 51.
                case TRANSACTION_getDbR: {
                    data.enforceInterface(descriptor);
                    float _result = this.getDbR();
                    reply.writeNoException();
                    reply.writeFloat(_result);
                    return true;
                }
                // Code 105. The encoding value goes back as an int.
                case TRANSACTION_getFileConvertEncoding: {
                    data.enforceInterface(descriptor);
                    int _result = this.getFileConvertEncoding();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Code 106. The rate goes back as a float, the counterpart of code 17.
                case TRANSACTION_getTimeStretchingRate: {
                    data.enforceInterface(descriptor);
                    float _result = this.getTimeStretchingRate();
                    reply.writeNoException();
                    reply.writeFloat(_result);
                    return true;
                }
                // Code 107. The position goes back as a 64-bit long.
                case TRANSACTION_getEndSelectionPositionMs: {
                    data.enforceInterface(descriptor);
                    long _result = this.getEndSelectionPositionMs();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                // Code 108. One int arrives and is passed on unchanged.
                case TRANSACTION_setAudioSource: {
                    data.enforceInterface(descriptor);
                    int arg0 = data.readInt();
                    this.setAudioSource(arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 109. The converting state goes back as int 1 or 0.
                case TRANSACTION_isConverting: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.isConverting();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                // Code 110. The bit rate goes back as an int.
                case TRANSACTION_getBitRate: {
                    data.enforceInterface(descriptor);
                    int _result = this.getBitRate();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Code 111. The name goes back through writeString, where null is allowed.
                case TRANSACTION_getFileNameLong: {
                    data.enforceInterface(descriptor);
                    String _result = this.getFileNameLong();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Code 112. The flag is decoded from an int, where non-zero means true.
                case TRANSACTION_setSkipSilence: {
                    data.enforceInterface(descriptor);
                    boolean arg0 = (data.readInt() != 0);
                    this.setSkipSilence(arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 113. The position arrives as a long in milliseconds, going by the parameter
                // name on the proxy side.
                case TRANSACTION_setPlayingPosition2: {
                    data.enforceInterface(descriptor);
                    long arg0 = data.readLong();
                    this.setPlayingPosition2(arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 114. The flag is decoded from an int, where non-zero means true.
                case TRANSACTION_setLoopSelection: {
                    data.enforceInterface(descriptor);
                    boolean arg0 = (data.readInt() != 0);
                    this.setLoopSelection(arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 115. The flag is decoded from an int; the matching getter is code 42.
                case TRANSACTION_setAcousticEchoCanceler: {
                    data.enforceInterface(descriptor);
                    boolean arg0 = (data.readInt() != 0);
                    this.setAcousticEchoCanceler(arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 116, the last one. One int arrives and is passed on unchanged.
                case TRANSACTION_setNotificationsTheme: {
                    data.enforceInterface(descriptor);
                    int arg0 = data.readInt();
                    this.setNotificationsTheme(arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not matched above, including any above 116, fall through to Binder.onTransact.
            // It handles the platform's own reserved codes and returns false for the rest, and
            // that false reaches the caller as the return value of transact.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation used when the service lives in another process. Each method
         * obtains two pooled Parcels, writes the token and its arguments, and makes a blocking
         * transact with flags 0. It then reads the status and any result, and recycles both
         * parcels in finally, whether or not the call failed.
         */
        private static class Proxy implements AudioServiceRemote {

            /**
             * Shared by every Proxy in the process and read through Stub.getDefaultImpl. A method
             * forwards to it only when transact returns false. Because it is public and static,
             * whatever sets it affects all proxies at once.
             */
            public static AudioServiceRemote defaultImpl;
            /**
             * The remote binder received from asInterface. Every call goes through it, and
             * asBinder hands it back.
             */
            private IBinder remote;

            /**
             * Package-private: proxies are created by Stub.asInterface, which has already ruled
             * out null and local binders.
             */
            Proxy(IBinder remote) {
                this.remote = remote;
            }

            /**
             * Returns the remote binder rather than the proxy itself, so that writing this
             * interface into a Parcel sends the underlying binder.
             */
            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Code 1. Writes the token and then the int, sends them, and expects a reply
             * containing only the status word. The steps inside are the same in every proxy method
             * below; only the arguments and the result read differ.
             */
            @Override
            public void setBitDepth(int bit) {
                // Parcel.obtain takes a parcel from the platform's pool. The recycle in finally
                // returns it, so neither parcel may be used after the method ends.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must come first, because the stub's enforceInterface reads it
                    // before any argument and stops a mismatched call with a SecurityException.
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeInt(bit);
                    // Flags 0 make this a two-way call, so the thread blocks until the stub has
                    // run and written the reply. A dead or unreachable service shows up here as a
                    // RemoteException.
                    boolean _status = remote.transact(Stub.TRANSACTION_setBitDepth, _data, _reply, 0);
                    // A false status means the receiving side did not handle code 1. The call is
                    // then sent to defaultImpl, if one is set, and the reply is not read.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setBitDepth(bit);
                        return;
                    }
                    // readException consumes the status word written by writeNoException, and
                    // rethrows in this thread any exception recorded in its place. A void method
                    // has nothing further to read.
                    _reply.readException();
                } catch (RemoteException ex) {
                    // RemoteException is checked, but the interface methods declare none.
                    // rethrowFromSystemServer therefore throws it wrapped in a RuntimeException,
                    // and callers that must survive a dead service have to catch that. The outer
                    // throw only ends this path.
                    throw ex.rethrowFromSystemServer();
                } finally {
                    // Both parcels are recycled on every exit, including the early defaultImpl
                    // return and the exception path.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 2. Sends only the token. After the status word the reply holds an int, and != 0
             * turns it back into a boolean.
             */
            @Override
            public boolean getCheapSoundFileIsVirtual() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getCheapSoundFileIsVirtual, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getCheapSoundFileIsVirtual();
                    }
                    _reply.readException();
                    // The return expression is evaluated before the finally block runs, so
                    // recycling the reply cannot change the value returned.
                    return (_reply.readInt() != 0);
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 3. The float is written with writeFloat, which matches the stub's readFloat;
             * the reply carries only the status.
             */
            @Override
            public void setSkipSilenceThreshold(float s) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeFloat(s);
                    boolean _status = remote.transact(Stub.TRANSACTION_setSkipSilenceThreshold, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setSkipSilenceThreshold(s);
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

            /**
             * Code 4. The pitch is sent as an int. The getter at code 47 reads a float back, so
             * the two directions use different wire types.
             */
            @Override
            public void setTimeStretchingPitch(int r) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeInt(r);
                    boolean _status = remote.transact(Stub.TRANSACTION_setTimeStretchingPitch, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setTimeStretchingPitch(r);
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

            /**
             * Code 5. Sends the token only, then reads the status and one int from the reply, in
             * that order.
             */
            @Override
            public int getCheapSoundFileNumFrames() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getCheapSoundFileNumFrames, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getCheapSoundFileNumFrames();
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

            /**
             * Code 6. Reads the status and then an int; 0 gives false, and any other value gives
             * true.
             */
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

            /**
             * Code 7. true is written as 1 and false as 0. The stub treats any non-zero value as
             * true.
             */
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

            /**
             * Code 8. Reads a float after the status word. A readInt here would return the float's
             * raw bits instead of its value.
             */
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

            /**
             * Code 9. Sends the volume as a float and reads only the status back.
             */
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

            /**
             * Code 10. The two ints are written as time and then num, the order the stub reads
             * them.
             */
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
                    // createIntArray reads the length and then that many ints into a new array. A
                    // length of -1 gives null, so a null array from the service comes back as
                    // null.
                    return _reply.createIntArray();
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 11. Sends a long and reads back a Sentence through Sentence.CREATOR. A zero
             * presence marker in the reply yields null.
             */
            @Override
            public Sentence findPreviousSentence(long id) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeLong(id);
                    boolean _status = remote.transact(Stub.TRANSACTION_findPreviousSentence, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().findPreviousSentence(id);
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

            /**
             * Code 12. writeTypedObject writes a presence marker before the Sentence, so r may be
             * null. The long and the double follow in the order the stub reads them.
             */
            @Override
            public void lyricsMove(Sentence r, long time, double amp) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeTypedObject(r, 0);
                    _data.writeLong(time);
                    _data.writeDouble(amp);
                    boolean _status = remote.transact(Stub.TRANSACTION_lyricsMove, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().lyricsMove(r, time, amp);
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

            /**
             * Code 13. Reads an int after the status word and converts it to a boolean with != 0.
             */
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

            /**
             * Code 14. Reads the int result after the status word and returns it unchanged, sign
             * included.
             */
            @Override
            public int getError() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getError, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getError();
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

            /**
             * Code 15. Sends the tempo as a float and reads only the status back.
             */
            @Override
            public void setTimeStretchingTempo(float p) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeFloat(p);
                    boolean _status = remote.transact(Stub.TRANSACTION_setTimeStretchingTempo, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setTimeStretchingTempo(p);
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

            /**
             * Code 16. The flag is written as 1 for true or 0 for false.
             */
            @Override
            public void setShowNotif(boolean l) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeInt(l ? 1 : 0);
                    boolean _status = remote.transact(Stub.TRANSACTION_setShowNotif, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setShowNotif(l);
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

            /**
             * Code 17. Sends the rate as a float. Its layout matches code 15, so only the code
             * tells the two calls apart.
             */
            @Override
            public void setTimeStretchingRate(float p) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeFloat(p);
                    boolean _status = remote.transact(Stub.TRANSACTION_setTimeStretchingRate, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setTimeStretchingRate(p);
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

            /**
             * Code 18. writeTypedObject writes a presence marker and then the Intent, so a null
             * Intent is allowed and reaches the stub as null. The service gets a copy, not this
             * object.
             */
            @Override
            public void startPreviewFile(Intent it) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeTypedObject(it, 0);
                    boolean _status = remote.transact(Stub.TRANSACTION_startPreviewFile, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().startPreviewFile(it);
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

            /**
             * Code 19. Sends only the token and reads only the status.
             */
            @Override
            public void resetIsInError() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_resetIsInError, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().resetIsInError();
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

            /**
             * Code 20. Reads a float after the status word.
             */
            @Override
            public float getSkipSilenceThreshold() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getSkipSilenceThreshold, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getSkipSilenceThreshold();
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

            /**
             * Code 21. Reads a 64-bit long after the status word.
             */
            @Override
            public long getSkipSilenceTimeAfterMs() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getSkipSilenceTimeAfterMs, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getSkipSilenceTimeAfterMs();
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

            /**
             * Code 22. Sends the Intent with a presence marker, which allows null. The service
             * receives a rebuilt copy.
             */
            @Override
            public void startConvertFile(Intent in) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeTypedObject(in, 0);
                    boolean _status = remote.transact(Stub.TRANSACTION_startConvertFile, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().startConvertFile(in);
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

            /**
             * Code 23. Sends only the token. The call still waits for the reply, so it returns
             * only after the service has finished splitFile.
             */
            @Override
            public void splitFile() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_splitFile, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().splitFile();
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

            /**
             * Code 24. Reads an int after the status word and turns it into a boolean.
             */
            @Override
            public boolean getConvertDelete() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getConvertDelete, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getConvertDelete();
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

            /**
             * Code 25. Reads an int after the status word and turns it into a boolean.
             */
            @Override
            public boolean getSkipSilence() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getSkipSilence, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getSkipSilence();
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

            /**
             * Code 26. Sends the Intent with a presence marker, so it may be null. The service
             * works on its own copy.
             */
            @Override
            public void updateParamsRecord(Intent in) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeTypedObject(in, 0);
                    boolean _status = remote.transact(Stub.TRANSACTION_updateParamsRecord, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().updateParamsRecord(in);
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

            /**
             * Code 27. Reads a float after the status word.
             */
            @Override
            public float getTimeStretchingTempo() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getTimeStretchingTempo, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getTimeStretchingTempo();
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

            /**
             * Code 28. Reads an int after the status word and turns it into a boolean.
             */
            @Override
            public boolean getTimeStretchingSpeech() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getTimeStretchingSpeech, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getTimeStretchingSpeech();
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

            /**
             * Code 29. Writes from and then to as longs, the order the stub reads them.
             */
            @Override
            public List<Sentence> lyricsGet(long from, long to) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeLong(from);
                    _data.writeLong(to);
                    boolean _status = remote.transact(Stub.TRANSACTION_lyricsGet, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().lyricsGet(from, to);
                    }
                    _reply.readException();
                    // createTypedArrayList reads the element count and builds each Sentence with
                    // Sentence.CREATOR. A count of -1 yields null, and an empty list yields an
                    // empty ArrayList.
                    return _reply.createTypedArrayList(Sentence.CREATOR);
                } catch (RemoteException ex) {
                    throw ex.rethrowFromSystemServer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 30. Reads a 64-bit long after the status word.
             */
            @Override
            public long getTotalPlayingByte() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getTotalPlayingByte, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getTotalPlayingByte();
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

            /**
             * Code 31. Reads an int after the status word.
             */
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

            /**
             * Code 32. The flag is written as 1 or 0.
             */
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

            /**
             * Code 33. Sends the Intent with a presence marker, so null is allowed.
             */
            @Override
            public void initPlayFile(Intent in) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeTypedObject(in, 0);
                    boolean _status = remote.transact(Stub.TRANSACTION_initPlayFile, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().initPlayFile(in);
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

            /**
             * Code 34. Sends the position as a long; code 80 reads it back.
             */
            @Override
            public void setBeginSelectionPositionMs(long pos) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeLong(pos);
                    boolean _status = remote.transact(Stub.TRANSACTION_setBeginSelectionPositionMs, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setBeginSelectionPositionMs(pos);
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

            /**
             * Code 35. Sends the Sentence with a presence marker. The service stores or uses the
             * copy it rebuilds, and later changes to r in this process do not reach it.
             */
            @Override
            public void lyricsAdd(Sentence r) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeTypedObject(r, 0);
                    boolean _status = remote.transact(Stub.TRANSACTION_lyricsAdd, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().lyricsAdd(r);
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

            /**
             * Code 36. Reads an int after the status word.
             */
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

            /**
             * Code 37. Reads an int after the status word and turns it into a boolean.
             */
            @Override
            public boolean isPreviewing() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_isPreviewing, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isPreviewing();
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

            /**
             * Code 38. Reads the int bit depth after the status word.
             */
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

            /**
             * Code 39. Sends one Sentence and reads back another through Sentence.CREATOR. The
             * result is always a new object or null, never r itself.
             */
            @Override
            public Sentence lyricGet(Sentence r) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeTypedObject(r, 0);
                    boolean _status = remote.transact(Stub.TRANSACTION_lyricGet, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().lyricGet(r);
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

            /**
             * Code 40. readString returns null when the service wrote a null name.
             */
            @Override
            public String getFileNameConvertLong() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getFileNameConvertLong, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getFileNameConvertLong();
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

            /**
             * Code 41. Sends the callback's binder rather than its fields, so the service can call
             * back into this process for as long as it holds the binder.
             */
            @Override
            public void registerCallback(AudioServiceRemoteCallBack callBack) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    // writeStrongInterface writes callBack.asBinder(), or a null binder if
                    // callBack is null.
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

            /**
             * Code 42. Reads an int after the status word and turns it into a boolean.
             */
            @Override
            public boolean getAcousticEchoCanceler() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getAcousticEchoCanceler, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getAcousticEchoCanceler();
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

            /**
             * Code 43. Reads an int after the status word and turns it into a boolean.
             */
            @Override
            public boolean getAudioOut() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getAudioOut, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getAudioOut();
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

            /**
             * Code 44. Reads an int after the status word and turns it into a boolean.
             */
            @Override
            public boolean getCheapSoundFileIsCreate() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getCheapSoundFileIsCreate, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getCheapSoundFileIsCreate();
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

            /**
             * Code 45. Reads a string that may be null.
             */
            @Override
            public String getLibError() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getLibError, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getLibError();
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

            /**
             * Code 46. The flag is written as 1 or 0.
             */
            @Override
            public void setAudioOut(boolean ni) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeInt(ni ? 1 : 0);
                    boolean _status = remote.transact(Stub.TRANSACTION_setAudioOut, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setAudioOut(ni);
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

            /**
             * Code 47. Reads a float, although the setter at code 4 sends an int.
             */
            @Override
            public float getTimeStretchingPitch() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getTimeStretchingPitch, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getTimeStretchingPitch();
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

            /**
             * Code 48. Reads an int after the status word.
             */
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

            /**
             * Code 49. Reads an int after the status word and turns it into a boolean.
             */
            @Override
            public boolean isInError() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_isInError, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isInError();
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

            /**
             * Code 50. Reads a 64-bit long after the status word.
             */
            @Override
            public long getCpu() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getCpu, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getCpu();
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

            /**
             * Code 51. Reads a float after the status word.
             */
            @Override
            public float getDbL() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getDbL, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getDbL();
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

            /**
             * Code 52. Reads a string that may be null.
             */
            @Override
            public String getFileNameConvertShort() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getFileNameConvertShort, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getFileNameConvertShort();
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

            /**
             * Code 53. Reads an int after the status word and turns it into a boolean.
             */
            @Override
            public boolean getInvertSelection() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getInvertSelection, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getInvertSelection();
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

            /**
             * Code 54. Sends the Intent with a presence marker, so null is allowed.
             */
            @Override
            public void startPlayFile(Intent i) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeTypedObject(i, 0);
                    boolean _status = remote.transact(Stub.TRANSACTION_startPlayFile, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().startPlayFile(i);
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

            /**
             * Code 55. Reads a 64-bit long after the status word.
             */
            @Override
            public long getHeap() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getHeap, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getHeap();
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

            /**
             * Code 56. Reads an int after the status word and turns it into a boolean.
             */
            @Override
            public boolean getNoiseSuppressor() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getNoiseSuppressor, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getNoiseSuppressor();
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

            /**
             * Code 57. Reads a string that may be null.
             */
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

            /**
             * Code 58. The flag is written as 1 or 0. setAutomaticGainControl uses the separate
             * code 59.
             */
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

            /**
             * Code 59. The flag is written as 1 or 0.
             */
            @Override
            public void setAutomaticGainControl(boolean mon) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeInt(mon ? 1 : 0);
                    boolean _status = remote.transact(Stub.TRANSACTION_setAutomaticGainControl, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setAutomaticGainControl(mon);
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

            /**
             * Code 60. Sends a long and reads back a Sentence, which may be null.
             */
            @Override
            public Sentence findNextSentence(long pos) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeLong(pos);
                    boolean _status = remote.transact(Stub.TRANSACTION_findNextSentence, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().findNextSentence(pos);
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

            /**
             * Code 61. Reads an int after the status word and turns it into a boolean.
             */
            @Override
            public boolean isEditing() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_isEditing, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isEditing();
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

            /**
             * Code 62. Sends the position as a long; code 107 reads it back.
             */
            @Override
            public void setEndSelectionPositionMs(long pos) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeLong(pos);
                    boolean _status = remote.transact(Stub.TRANSACTION_setEndSelectionPositionMs, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setEndSelectionPositionMs(pos);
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

            /**
             * Code 63. Reads a string that may be null.
             */
            @Override
            public String getFileNameEditLong() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getFileNameEditLong, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getFileNameEditLong();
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

            /**
             * Code 64. Reads an int after the status word and turns it into a boolean.
             */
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

            /**
             * Code 65. Reads an int after the status word and turns it into a boolean.
             */
            @Override
            public boolean getConvertAuto() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getConvertAuto, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getConvertAuto();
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

            /**
             * Code 66. Reads a string that may be null.
             */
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

            /**
             * Code 67. Sends the duration as a long.
             */
            @Override
            public void setSkipSilenceTimeAfterMs(long dur) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeLong(dur);
                    boolean _status = remote.transact(Stub.TRANSACTION_setSkipSilenceTimeAfterMs, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setSkipSilenceTimeAfterMs(dur);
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

            /**
             * Code 68. Reads an int after the status word and turns it into a boolean.
             */
            @Override
            public boolean isLiteVersion() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_isLiteVersion, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isLiteVersion();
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

            /**
             * Code 69. Sends the Sentence with a presence marker. The service receives a rebuilt
             * copy, not r.
             */
            @Override
            public void lyricsRemove(Sentence r) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeTypedObject(r, 0);
                    boolean _status = remote.transact(Stub.TRANSACTION_lyricsRemove, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().lyricsRemove(r);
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

            /**
             * Code 70. Sends only the token and reads only the status.
             */
            @Override
            public void togglePauseFile() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_togglePauseFile, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().togglePauseFile();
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

            /**
             * Code 71. Sends only the token and waits for the service to finish cancelRecording.
             */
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

            /**
             * Code 72. Writes seven values in declaration order. The stub reads them in the same
             * sequence, so the order of these writes must not change.
             */
            @Override
            public void lyricsEdit(Sentence r, String f, long b, double d, boolean c, int bd, int s) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    // The Sentence goes first, behind its presence marker, so r may be null.
                    _data.writeTypedObject(r, 0);
                    _data.writeString(f);
                    _data.writeLong(b);
                    _data.writeDouble(d);
                    // The boolean is written as 1 or 0, between the double and the two ints.
                    _data.writeInt(c ? 1 : 0);
                    _data.writeInt(bd);
                    _data.writeInt(s);
                    boolean _status = remote.transact(Stub.TRANSACTION_lyricsEdit, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().lyricsEdit(r, f, b, d, c, bd, s);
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

            /**
             * Code 73. Reads an int after the status word.
             */
            @Override
            public int getFinalizeProgress() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getFinalizeProgress, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getFinalizeProgress();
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

            /**
             * Code 74. The flag is written as 1 or 0.
             */
            @Override
            public void setPauseFile(boolean e) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeInt(e ? 1 : 0);
                    boolean _status = remote.transact(Stub.TRANSACTION_setPauseFile, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setPauseFile(e);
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

            /**
             * Code 75. Reads a 64-bit long after the status word.
             */
            @Override
            public long getEllapsedTime() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getEllapsedTime, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getEllapsedTime();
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

            /**
             * Code 76. Reads a string that may be null.
             */
            @Override
            public String getFileNameEditShort() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getFileNameEditShort, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getFileNameEditShort();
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

            /**
             * Code 77. Sends the duration as a long.
             */
            @Override
            public void setSkipSilenceTimeBeforeMs(long dur) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeLong(dur);
                    boolean _status = remote.transact(Stub.TRANSACTION_setSkipSilenceTimeBeforeMs, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setSkipSilenceTimeBeforeMs(dur);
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

            /**
             * Code 78. The flag is written as 1 or 0.
             */
            @Override
            public void setRequestEnd(boolean skip) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeInt(skip ? 1 : 0);
                    boolean _status = remote.transact(Stub.TRANSACTION_setRequestEnd, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setRequestEnd(skip);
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

            /**
             * Code 79. Reads an int after the status word and turns it into a boolean.
             */
            @Override
            public boolean getAutomaticGainControl() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getAutomaticGainControl, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getAutomaticGainControl();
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

            /**
             * Code 80. Reads a 64-bit long after the status word.
             */
            @Override
            public long getBeginSelectionPositionMs() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getBeginSelectionPositionMs, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getBeginSelectionPositionMs();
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

            /**
             * Code 81. The flag is written as 1 or 0.
             */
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

            /**
             * Code 82. The flag is written as 1 or 0.
             */
            @Override
            public void setInvertSelection(boolean c) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeInt(c ? 1 : 0);
                    boolean _status = remote.transact(Stub.TRANSACTION_setInvertSelection, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setInvertSelection(c);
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

            /**
             * Code 83. Reads a string that may be null.
             */
            @Override
            public String getFileNameShort() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getFileNameShort, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getFileNameShort();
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

            /**
             * Code 84. Reads an int after the status word.
             */
            @Override
            public int getCheapSoundFileFrameIndex() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getCheapSoundFileFrameIndex, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getCheapSoundFileFrameIndex();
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

            /**
             * Code 85. Sends the size as a 64-bit long.
             */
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

            /**
             * Code 86. writeString allows null, and the stub's readString gives it back as null.
             */
            @Override
            public void updateParamsRecordFolder(String fmt) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeString(fmt);
                    boolean _status = remote.transact(Stub.TRANSACTION_updateParamsRecordFolder, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().updateParamsRecordFolder(fmt);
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

            /**
             * Code 87. Reads an int after the status word and turns it into a boolean.
             */
            @Override
            public boolean isBackingTrackEnabled() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_isBackingTrackEnabled, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isBackingTrackEnabled();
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

            /**
             * Code 88. Sends one int unchanged.
             */
            @Override
            public void setNotificationsLanguage(int count) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeInt(count);
                    boolean _status = remote.transact(Stub.TRANSACTION_setNotificationsLanguage, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setNotificationsLanguage(count);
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

            /**
             * Code 89. Sends the limit as a long.
             */
            @Override
            public void setRecordingTimeLimit(long l) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeLong(l);
                    boolean _status = remote.transact(Stub.TRANSACTION_setRecordingTimeLimit, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setRecordingTimeLimit(l);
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

            /**
             * Code 90. Reads a 64-bit long after the status word.
             */
            @Override
            public long getSkipSilenceTimeBeforeMs() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getSkipSilenceTimeBeforeMs, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getSkipSilenceTimeBeforeMs();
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

            /**
             * Code 91. Reads an int after the status word and turns it into a boolean.
             */
            @Override
            public boolean getLoopSelection() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getLoopSelection, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getLoopSelection();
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

            /**
             * Code 92. Reads an int after the status word and turns it into a boolean.
             */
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

            /**
             * Code 93. Sends the Intent with a presence marker, so null is allowed.
             */
            @Override
            public void startEditFile(Intent in) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeTypedObject(in, 0);
                    boolean _status = remote.transact(Stub.TRANSACTION_startEditFile, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().startEditFile(in);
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

            /**
             * Code 94. Reads an int after the status word.
             */
            @Override
            public int getFileEncoding() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getFileEncoding, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getFileEncoding();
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

            /**
             * Code 95. Sends only the token and reads only the status.
             */
            @Override
            public void stopFile() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_stopFile, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().stopFile();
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

            /**
             * Code 96. Writes the boolean as 1 or 0, then the four strings. Each string may be
             * null.
             */
            @Override
            public void setMetadata(boolean recording, String t, String a, String al, String g) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    // The boolean must come before the strings, because the stub reads it first.
                    _data.writeInt(recording ? 1 : 0);
                    _data.writeString(t);
                    _data.writeString(a);
                    _data.writeString(al);
                    _data.writeString(g);
                    boolean _status = remote.transact(Stub.TRANSACTION_setMetadata, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setMetadata(recording, t, a, al, g);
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

            /**
             * Code 97. Reads an int after the status word and turns it into a boolean.
             */
            @Override
            public boolean getEditDelete() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getEditDelete, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getEditDelete();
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

            /**
             * Code 98. Sends the same callback binder that registerCallback sent, so the service
             * can identify the callback only through that binder.
             */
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

            /**
             * Code 99. Reads a 64-bit long after the status word.
             */
            @Override
            public long getTotalPlayingTime() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getTotalPlayingTime, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getTotalPlayingTime();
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

            /**
             * Code 100. Sends the Intent with a presence marker, so null is allowed.
             */
            @Override
            public void startRecordFile(Intent in) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeTypedObject(in, 0);
                    boolean _status = remote.transact(Stub.TRANSACTION_startRecordFile, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().startRecordFile(in);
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

            /**
             * Code 101. Reads an int after the status word.
             */
            @Override
            public int getResampledFrequency() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getResampledFrequency, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getResampledFrequency();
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

            /**
             * Code 102. The flag is written as 1 or 0.
             */
            @Override
            public void setTimeStretchingSpeech(boolean ni) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeInt(ni ? 1 : 0);
                    boolean _status = remote.transact(Stub.TRANSACTION_setTimeStretchingSpeech, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setTimeStretchingSpeech(ni);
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

            /**
             * Code 103. Reads a 64-bit long after the status word.
             */
            @Override
            public long getRecordingTimeLimit() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getRecordingTimeLimit, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getRecordingTimeLimit();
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

            /**
             * Code 104. Reads a float after the status word.
             */
            @Override
            public float getDbR() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getDbR, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getDbR();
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

            /**
             * Code 105. Reads an int after the status word.
             */
            @Override
            public int getFileConvertEncoding() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getFileConvertEncoding, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getFileConvertEncoding();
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

            /**
             * Code 106. Reads a float after the status word.
             */
            @Override
            public float getTimeStretchingRate() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getTimeStretchingRate, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getTimeStretchingRate();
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

            /**
             * Code 107. Reads a 64-bit long after the status word.
             */
            @Override
            public long getEndSelectionPositionMs() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getEndSelectionPositionMs, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getEndSelectionPositionMs();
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

            /**
             * Code 108. Sends one int unchanged.
             */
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

            /**
             * Code 109. Reads an int after the status word and turns it into a boolean.
             */
            @Override
            public boolean isConverting() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_isConverting, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isConverting();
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

            /**
             * Code 110. Reads an int after the status word.
             */
            @Override
            public int getBitRate() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getBitRate, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getBitRate();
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

            /**
             * Code 111. Reads a string that may be null.
             */
            @Override
            public String getFileNameLong() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    boolean _status = remote.transact(Stub.TRANSACTION_getFileNameLong, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getFileNameLong();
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

            /**
             * Code 112. The flag is written as 1 or 0.
             */
            @Override
            public void setSkipSilence(boolean enabled) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeInt(enabled ? 1 : 0);
                    boolean _status = remote.transact(Stub.TRANSACTION_setSkipSilence, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setSkipSilence(enabled);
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

            /**
             * Code 113. Sends the position as a long.
             */
            @Override
            public void setPlayingPosition2(long ms) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeLong(ms);
                    boolean _status = remote.transact(Stub.TRANSACTION_setPlayingPosition2, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setPlayingPosition2(ms);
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

            /**
             * Code 114. The flag is written as 1 or 0.
             */
            @Override
            public void setLoopSelection(boolean enabled) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeInt(enabled ? 1 : 0);
                    boolean _status = remote.transact(Stub.TRANSACTION_setLoopSelection, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setLoopSelection(enabled);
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

            /**
             * Code 115. The flag is written as 1 or 0.
             */
            @Override
            public void setAcousticEchoCanceler(boolean enabled) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeInt(enabled ? 1 : 0);
                    boolean _status = remote.transact(Stub.TRANSACTION_setAcousticEchoCanceler, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setAcousticEchoCanceler(enabled);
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

            /**
             * Code 116, the highest code. Sends one int unchanged.
             */
            @Override
            public void setNotificationsTheme(int value) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("app.android.modernrecforge.service.AudioServiceRemote");
                    _data.writeInt(value);
                    boolean _status = remote.transact(Stub.TRANSACTION_setNotificationsTheme, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setNotificationsTheme(value);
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

        /**
         * FIRST_CALL_TRANSACTION is 1, so the codes run from 1 for setBitDepth to 116 for
         * setNotificationsTheme, one for each interface method. The offsets are consecutive from 0
         * to 115 with no gaps or repeats, so each of the 116 cases in onTransact is reached by
         * exactly one code. A repeated value would be a duplicate case label, which Java rejects.
         */
        static final int TRANSACTION_setBitDepth = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getCheapSoundFileIsVirtual = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_setSkipSilenceThreshold = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_setTimeStretchingPitch = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getCheapSoundFileNumFrames = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_isMuted = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_setMuted = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_getVolume = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_setVolume = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_getPeaks = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_findPreviousSentence = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_lyricsMove = (IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_isPlaying = (IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_getError = (IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_setTimeStretchingTempo = (IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_setShowNotif = (IBinder.FIRST_CALL_TRANSACTION + 15);
        static final int TRANSACTION_setTimeStretchingRate = (IBinder.FIRST_CALL_TRANSACTION + 16);
        static final int TRANSACTION_startPreviewFile = (IBinder.FIRST_CALL_TRANSACTION + 17);
        static final int TRANSACTION_resetIsInError = (IBinder.FIRST_CALL_TRANSACTION + 18);
        static final int TRANSACTION_getSkipSilenceThreshold = (IBinder.FIRST_CALL_TRANSACTION + 19);
        static final int TRANSACTION_getSkipSilenceTimeAfterMs = (IBinder.FIRST_CALL_TRANSACTION + 20);
        static final int TRANSACTION_startConvertFile = (IBinder.FIRST_CALL_TRANSACTION + 21);
        static final int TRANSACTION_splitFile = (IBinder.FIRST_CALL_TRANSACTION + 22);
        static final int TRANSACTION_getConvertDelete = (IBinder.FIRST_CALL_TRANSACTION + 23);
        static final int TRANSACTION_getSkipSilence = (IBinder.FIRST_CALL_TRANSACTION + 24);
        static final int TRANSACTION_updateParamsRecord = (IBinder.FIRST_CALL_TRANSACTION + 25);
        static final int TRANSACTION_getTimeStretchingTempo = (IBinder.FIRST_CALL_TRANSACTION + 26);
        static final int TRANSACTION_getTimeStretchingSpeech = (IBinder.FIRST_CALL_TRANSACTION + 27);
        static final int TRANSACTION_lyricsGet = (IBinder.FIRST_CALL_TRANSACTION + 28);
        static final int TRANSACTION_getTotalPlayingByte = (IBinder.FIRST_CALL_TRANSACTION + 29);
        static final int TRANSACTION_getSampleRate = (IBinder.FIRST_CALL_TRANSACTION + 30);
        static final int TRANSACTION_setNoiseReduction = (IBinder.FIRST_CALL_TRANSACTION + 31);
        static final int TRANSACTION_initPlayFile = (IBinder.FIRST_CALL_TRANSACTION + 32);
        static final int TRANSACTION_setBeginSelectionPositionMs = (IBinder.FIRST_CALL_TRANSACTION + 33);
        static final int TRANSACTION_lyricsAdd = (IBinder.FIRST_CALL_TRANSACTION + 34);
        static final int TRANSACTION_getChannelCount = (IBinder.FIRST_CALL_TRANSACTION + 35);
        static final int TRANSACTION_isPreviewing = (IBinder.FIRST_CALL_TRANSACTION + 36);
        static final int TRANSACTION_getBitDepth = (IBinder.FIRST_CALL_TRANSACTION + 37);
        static final int TRANSACTION_lyricGet = (IBinder.FIRST_CALL_TRANSACTION + 38);
        static final int TRANSACTION_getFileNameConvertLong = (IBinder.FIRST_CALL_TRANSACTION + 39);
        static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 40);
        static final int TRANSACTION_getAcousticEchoCanceler = (IBinder.FIRST_CALL_TRANSACTION + 41);
        static final int TRANSACTION_getAudioOut = (IBinder.FIRST_CALL_TRANSACTION + 42);
        static final int TRANSACTION_getCheapSoundFileIsCreate = (IBinder.FIRST_CALL_TRANSACTION + 43);
        static final int TRANSACTION_getLibError = (IBinder.FIRST_CALL_TRANSACTION + 44);
        static final int TRANSACTION_setAudioOut = (IBinder.FIRST_CALL_TRANSACTION + 45);
        static final int TRANSACTION_getTimeStretchingPitch = (IBinder.FIRST_CALL_TRANSACTION + 46);
        static final int TRANSACTION_getAudioSource = (IBinder.FIRST_CALL_TRANSACTION + 47);
        static final int TRANSACTION_isInError = (IBinder.FIRST_CALL_TRANSACTION + 48);
        static final int TRANSACTION_getCpu = (IBinder.FIRST_CALL_TRANSACTION + 49);
        static final int TRANSACTION_getDbL = (IBinder.FIRST_CALL_TRANSACTION + 50);
        static final int TRANSACTION_getFileNameConvertShort = (IBinder.FIRST_CALL_TRANSACTION + 51);
        static final int TRANSACTION_getInvertSelection = (IBinder.FIRST_CALL_TRANSACTION + 52);
        static final int TRANSACTION_startPlayFile = (IBinder.FIRST_CALL_TRANSACTION + 53);
        static final int TRANSACTION_getHeap = (IBinder.FIRST_CALL_TRANSACTION + 54);
        static final int TRANSACTION_getNoiseSuppressor = (IBinder.FIRST_CALL_TRANSACTION + 55);
        static final int TRANSACTION_getOutputFormat = (IBinder.FIRST_CALL_TRANSACTION + 56);
        static final int TRANSACTION_setAutoGain = (IBinder.FIRST_CALL_TRANSACTION + 57);
        static final int TRANSACTION_setAutomaticGainControl = (IBinder.FIRST_CALL_TRANSACTION + 58);
        static final int TRANSACTION_findNextSentence = (IBinder.FIRST_CALL_TRANSACTION + 59);
        static final int TRANSACTION_isEditing = (IBinder.FIRST_CALL_TRANSACTION + 60);
        static final int TRANSACTION_setEndSelectionPositionMs = (IBinder.FIRST_CALL_TRANSACTION + 61);
        static final int TRANSACTION_getFileNameEditLong = (IBinder.FIRST_CALL_TRANSACTION + 62);
        static final int TRANSACTION_isRecording = (IBinder.FIRST_CALL_TRANSACTION + 63);
        static final int TRANSACTION_getConvertAuto = (IBinder.FIRST_CALL_TRANSACTION + 64);
        static final int TRANSACTION_getDirectory = (IBinder.FIRST_CALL_TRANSACTION + 65);
        static final int TRANSACTION_setSkipSilenceTimeAfterMs = (IBinder.FIRST_CALL_TRANSACTION + 66);
        static final int TRANSACTION_isLiteVersion = (IBinder.FIRST_CALL_TRANSACTION + 67);
        static final int TRANSACTION_lyricsRemove = (IBinder.FIRST_CALL_TRANSACTION + 68);
        static final int TRANSACTION_togglePauseFile = (IBinder.FIRST_CALL_TRANSACTION + 69);
        static final int TRANSACTION_cancelRecording = (IBinder.FIRST_CALL_TRANSACTION + 70);
        static final int TRANSACTION_lyricsEdit = (IBinder.FIRST_CALL_TRANSACTION + 71);
        static final int TRANSACTION_getFinalizeProgress = (IBinder.FIRST_CALL_TRANSACTION + 72);
        static final int TRANSACTION_setPauseFile = (IBinder.FIRST_CALL_TRANSACTION + 73);
        static final int TRANSACTION_getEllapsedTime = (IBinder.FIRST_CALL_TRANSACTION + 74);
        static final int TRANSACTION_getFileNameEditShort = (IBinder.FIRST_CALL_TRANSACTION + 75);
        static final int TRANSACTION_setSkipSilenceTimeBeforeMs = (IBinder.FIRST_CALL_TRANSACTION + 76);
        static final int TRANSACTION_setRequestEnd = (IBinder.FIRST_CALL_TRANSACTION + 77);
        static final int TRANSACTION_getAutomaticGainControl = (IBinder.FIRST_CALL_TRANSACTION + 78);
        static final int TRANSACTION_getBeginSelectionPositionMs = (IBinder.FIRST_CALL_TRANSACTION + 79);
        static final int TRANSACTION_setEnabled = (IBinder.FIRST_CALL_TRANSACTION + 80);
        static final int TRANSACTION_setInvertSelection = (IBinder.FIRST_CALL_TRANSACTION + 81);
        static final int TRANSACTION_getFileNameShort = (IBinder.FIRST_CALL_TRANSACTION + 82);
        static final int TRANSACTION_getCheapSoundFileFrameIndex = (IBinder.FIRST_CALL_TRANSACTION + 83);
        static final int TRANSACTION_setFileSize = (IBinder.FIRST_CALL_TRANSACTION + 84);
        static final int TRANSACTION_updateParamsRecordFolder = (IBinder.FIRST_CALL_TRANSACTION + 85);
        static final int TRANSACTION_isBackingTrackEnabled = (IBinder.FIRST_CALL_TRANSACTION + 86);
        static final int TRANSACTION_setNotificationsLanguage = (IBinder.FIRST_CALL_TRANSACTION + 87);
        static final int TRANSACTION_setRecordingTimeLimit = (IBinder.FIRST_CALL_TRANSACTION + 88);
        static final int TRANSACTION_getSkipSilenceTimeBeforeMs = (IBinder.FIRST_CALL_TRANSACTION + 89);
        static final int TRANSACTION_getLoopSelection = (IBinder.FIRST_CALL_TRANSACTION + 90);
        static final int TRANSACTION_isPaused = (IBinder.FIRST_CALL_TRANSACTION + 91);
        static final int TRANSACTION_startEditFile = (IBinder.FIRST_CALL_TRANSACTION + 92);
        static final int TRANSACTION_getFileEncoding = (IBinder.FIRST_CALL_TRANSACTION + 93);
        static final int TRANSACTION_stopFile = (IBinder.FIRST_CALL_TRANSACTION + 94);
        static final int TRANSACTION_setMetadata = (IBinder.FIRST_CALL_TRANSACTION + 95);
        static final int TRANSACTION_getEditDelete = (IBinder.FIRST_CALL_TRANSACTION + 96);
        static final int TRANSACTION_unregisterCallback = (IBinder.FIRST_CALL_TRANSACTION + 97);
        static final int TRANSACTION_getTotalPlayingTime = (IBinder.FIRST_CALL_TRANSACTION + 98);
        static final int TRANSACTION_startRecordFile = (IBinder.FIRST_CALL_TRANSACTION + 99);
        static final int TRANSACTION_getResampledFrequency = (IBinder.FIRST_CALL_TRANSACTION + 100);
        static final int TRANSACTION_setTimeStretchingSpeech = (IBinder.FIRST_CALL_TRANSACTION + 101);
        static final int TRANSACTION_getRecordingTimeLimit = (IBinder.FIRST_CALL_TRANSACTION + 102);
        static final int TRANSACTION_getDbR = (IBinder.FIRST_CALL_TRANSACTION + 103);
        static final int TRANSACTION_getFileConvertEncoding = (IBinder.FIRST_CALL_TRANSACTION + 104);
        static final int TRANSACTION_getTimeStretchingRate = (IBinder.FIRST_CALL_TRANSACTION + 105);
        static final int TRANSACTION_getEndSelectionPositionMs = (IBinder.FIRST_CALL_TRANSACTION + 106);
        static final int TRANSACTION_setAudioSource = (IBinder.FIRST_CALL_TRANSACTION + 107);
        static final int TRANSACTION_isConverting = (IBinder.FIRST_CALL_TRANSACTION + 108);
        static final int TRANSACTION_getBitRate = (IBinder.FIRST_CALL_TRANSACTION + 109);
        static final int TRANSACTION_getFileNameLong = (IBinder.FIRST_CALL_TRANSACTION + 110);
        static final int TRANSACTION_setSkipSilence = (IBinder.FIRST_CALL_TRANSACTION + 111);
        static final int TRANSACTION_setPlayingPosition2 = (IBinder.FIRST_CALL_TRANSACTION + 112);
        static final int TRANSACTION_setLoopSelection = (IBinder.FIRST_CALL_TRANSACTION + 113);
        static final int TRANSACTION_setAcousticEchoCanceler = (IBinder.FIRST_CALL_TRANSACTION + 114);
        /**
         * The highest code, 116, is far below IBinder.LAST_CALL_TRANSACTION, so there is ample
         * room for more codes after it.
         */
        static final int TRANSACTION_setNotificationsTheme = (IBinder.FIRST_CALL_TRANSACTION + 115);
    }
}
