/*
 * Defines the events a remote audio service reports to a client, and the Binder plumbing that
 * carries them between processes. A sender wraps a remote IBinder with asInterface into a Proxy,
 * whose methods write the interface token and their arguments into a Parcel and call transact with
 * a fixed code. On the receiving side, the Stub's onTransact checks the token, reads the arguments
 * back in the same order and calls the concrete implementation. Codes, argument order and the
 * token string must agree on both sides for a call to be dispatched, and each call waits for its
 * reply.
 */
package app.android.modernrecforge.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * All of the methods return void, so a reply carries only the exception header; IInterface adds
 * asBinder, which both Stub and Proxy implement.
 */
public interface AudioServiceRemoteCallBack extends IInterface {

    /**
     * position and playURL cross as an int, then a String, in that order on both sides.
     */
    void onTrackChanged(int position, String playURL);
    void onStarted();
    /**
     * percent travels as a plain int; neither side checks its range.
     */
    void onProgress(int percent);
    void onPositionChanged(int position);
    void onPlay();
    void onPause();
    void onStop();
    /**
     * The four record events map to consecutive codes, +7 through +10.
     */
    void onRecordStart();
    void onRecordStop();
    void onRecordPause();
    void onRecordResume();
    void onError();
    void onCompleted();
    void onBuffering();
    void onReleased();
    void onFinished();

    /**
     * Receiving side: subclasses implement the callback methods, and onTransact routes each
     * incoming transaction to them.
     */
    abstract class AudioServiceRemoteCallBackStub extends Binder implements AudioServiceRemoteCallBack {

        public AudioServiceRemoteCallBackStub() {
            // Registering this object under the token lets queryLocalInterface in asInterface find
            // it when sender and receiver share a process.
            this.attachInterface(this, "dje073.android.modernrecforge.service.IAudioServiceRemoteCallBack");
        }

        /**
         * Returns the fallback the Proxy methods use when transact reports a code as unhandled; it
         * is null unless assigned elsewhere.
         */
        public static AudioServiceRemoteCallBack getDefaultImpl() {
            return AudioServiceRemoteCallBackStub.Proxy.defaultImpl;
        }

        /**
         * Cast an IBinder object into an
         * app.android.modernrecforge.service.IAudioServiceRemoteCallBack
         * interface, generating a proxy if needed.
         */
        public static AudioServiceRemoteCallBack asInterface(IBinder obj) {
            // A null binder yields null, not a proxy.
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj
                    .queryLocalInterface("dje073.android.modernrecforge.service.IAudioServiceRemoteCallBack");
            // Same-process case: the local object is returned as is, so calls on it involve no
            // parceling.
            if (((iin != null) && (iin instanceof AudioServiceRemoteCallBack))) {
                return ((AudioServiceRemoteCallBack) iin);
            }
            // Otherwise every call is marshalled through a Proxy around the binder.
            return new AudioServiceRemoteCallBackStub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches one incoming call by its code. Each case first runs enforceInterface, which
         * rejects a Parcel whose token differs, then reads the arguments in the order the Proxy
         * wrote them, calls this implementation and writes the no-exception header that the
         * Proxy's readException expects. Returning true tells the binder the code was handled.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            String descriptor = "dje073.android.modernrecforge.service.IAudioServiceRemoteCallBack";
            try {
                switch (code) {
                    // Answers the binder's interface query with the token string instead of
                    // dispatching an event.
                    case INTERFACE_TRANSACTION: {
                        reply.writeString(descriptor);
                        return true;
                    }
                    case TRANSACTION_onTrackChanged: {
                        data.enforceInterface(descriptor);
                        // The int is read before the String because Proxy.onTrackChanged writes
                        // position first; swapping the reads would misparse the Parcel.
                        int arg0 = data.readInt();
                        String arg1 = data.readString();
                        this.onTrackChanged(arg0, arg1);
                        reply.writeNoException();
                        return true;
                    }
                    // Cases without arguments, here and from onPlay to onFinished, only check the
                    // token before calling the implementation.
                    case TRANSACTION_onStarted: {
                        data.enforceInterface(descriptor);
                        this.onStarted();
                        reply.writeNoException();
                        return true;
                    }
                    case TRANSACTION_onProgress: {
                        data.enforceInterface(descriptor);
                        // The single int is the percent written by Proxy.onProgress.
                        int arg0 = data.readInt();
                        this.onProgress(arg0);
                        reply.writeNoException();
                        return true;
                    }
                    case TRANSACTION_onPositionChanged: {
                        data.enforceInterface(descriptor);
                        // The int written as currentPos by the Proxy arrives here as the position.
                        int arg0 = data.readInt();
                        this.onPositionChanged(arg0);
                        reply.writeNoException();
                        return true;
                    }
                    case TRANSACTION_onPlay: {
                        data.enforceInterface(descriptor);
                        this.onPlay();
                        reply.writeNoException();
                        return true;
                    }
                    case TRANSACTION_onPause: {
                        data.enforceInterface(descriptor);
                        this.onPause();
                        reply.writeNoException();
                        return true;
                    }
                    case TRANSACTION_onStop: {
                        data.enforceInterface(descriptor);
                        this.onStop();
                        reply.writeNoException();
                        return true;
                    }
                    case TRANSACTION_onRecordStart: {
                        data.enforceInterface(descriptor);
                        this.onRecordStart();
                        reply.writeNoException();
                        return true;
                    }
                    case TRANSACTION_onRecordStop: {
                        data.enforceInterface(descriptor);
                        this.onRecordStop();
                        reply.writeNoException();
                        return true;
                    }
                    case TRANSACTION_onRecordPause: {
                        data.enforceInterface(descriptor);
                        this.onRecordPause();
                        reply.writeNoException();
                        return true;
                    }
                    case TRANSACTION_onRecordResume: {
                        data.enforceInterface(descriptor);
                        this.onRecordResume();
                        reply.writeNoException();
                        return true;
                    }
                    case TRANSACTION_onError: {
                        data.enforceInterface(descriptor);
                        this.onError();
                        reply.writeNoException();
                        return true;
                    }
                    case TRANSACTION_onCompleted: {
                        data.enforceInterface(descriptor);
                        this.onCompleted();
                        reply.writeNoException();
                        return true;
                    }
                    case TRANSACTION_onBuffering: {
                        data.enforceInterface(descriptor);
                        this.onBuffering();
                        reply.writeNoException();
                        return true;
                    }
                    case TRANSACTION_onReleased: {
                        data.enforceInterface(descriptor);
                        this.onReleased();
                        reply.writeNoException();
                        return true;
                    }
                    case TRANSACTION_onFinished: {
                        data.enforceInterface(descriptor);
                        this.onFinished();
                        reply.writeNoException();
                        return true;
                    }
                    // Unknown codes go to Binder's own handling, which returns false for codes it
                    // doesn't know; the sender's transact then returns false, and the Proxy may
                    // turn to the default implementation.
                    default: {
                        return super.onTransact(code, data, reply, flags);
                    }
                }
            } catch (RemoteException e) {
                // super.onTransact declares RemoteException but this override declares none, so it
                // leaves as an unchecked throw.
                throw rethrow(e);
            }
        }

        /**
         * Rethrows a checked exception without declaring it.
         */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The cast is erased at run time, so the original exception object is what propagates;
            // the return type only lets callers write throw rethrow(e).
            throw (T) thrown;
        }

        /**
         * Sending side: each method packs its arguments into a Parcel and sends them to remote
         * under that method's transaction code.
         */
        private static class Proxy implements AudioServiceRemoteCallBack {

            /**
             * Fallback for calls the receiver reports as unhandled; because it is public and
             * static, one assignment affects every Proxy.
             */
            public static AudioServiceRemoteCallBack defaultImpl;
            /**
             * Binder of the receiving object, returned by asBinder so the proxy can be passed on.
             */
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            /**
             * onReleased, code +14, shows the sequence all the calls below repeat: obtain parcels,
             * write the token, transact, then fall back or read the status, and recycle.
             */
            @Override
            public void onReleased() {
                // Parcels come from a pool and are handed back in finally on every path, including
                // the fallback return and exceptions.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("dje073.android.modernrecforge.service.IAudioServiceRemoteCallBack");
                    // Flags 0 makes the call synchronous: transact blocks until the receiver's
                    // onTransact has returned and filled _reply.
                    boolean _status = remote.transact(TRANSACTION_onReleased,
                            _data, _reply, 0);
                    // false means the receiver didn't recognise the code; the call then goes to
                    // the default implementation if one is set, and otherwise falls through to
                    // readException.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onReleased();
                        return;
                    }
                    // Reads the status header written by writeNoException; if the receiver wrote
                    // an exception there instead, it is thrown here.
                    _reply.readException();
                } catch (RemoteException e) {
                    // transact declares RemoteException, raised for instance as
                    // DeadObjectException when the receiving process has died; rethrow lets it
                    // escape unchanged.
                    throw rethrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * onError, code +11, carries no details; the receiver learns only that the event
             * happened.
             */
            @Override
            public void onError() {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("dje073.android.modernrecforge.service.IAudioServiceRemoteCallBack");
                    boolean _status = remote.transact(TRANSACTION_onError, _data,
                            _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onError();
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException e) {
                    throw rethrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends the record-stop event under code +8.
             */
            @Override
            public void onRecordStop() {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("dje073.android.modernrecforge.service.IAudioServiceRemoteCallBack");
                    boolean _status = remote.transact(TRANSACTION_onRecordStop,
                            _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onRecordStop();
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException e) {
                    throw rethrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * onProgress adds one int after the token, and the fallback gets the same percent
             * value.
             */
            @Override
            public void onProgress(int percent) {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("dje073.android.modernrecforge.service.IAudioServiceRemoteCallBack");
                    // Written after the token, matching the read order in onTransact.
                    _data.writeInt(percent);
                    boolean _status = remote.transact(TRANSACTION_onProgress,
                            _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onProgress(percent);
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException e) {
                    throw rethrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The only call with two arguments and the only one carrying text.
             */
            @Override
            public void onTrackChanged(int position, String playURL) {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("dje073.android.modernrecforge.service.IAudioServiceRemoteCallBack");
                    _data.writeInt(position);
                    // writeString accepts null, and readString on the receiving side returns null
                    // for it.
                    _data.writeString(playURL);
                    boolean _status = remote.transact(TRANSACTION_onTrackChanged,
                            _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        // The fallback receives the original arguments, not the parcel.
                        getDefaultImpl().onTrackChanged(position, playURL);
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException e) {
                    throw rethrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * onFinished uses the highest code, +15.
             */
            @Override
            public void onFinished() {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("dje073.android.modernrecforge.service.IAudioServiceRemoteCallBack");
                    boolean _status = remote.transact(TRANSACTION_onFinished,
                            _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onFinished();
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException e) {
                    throw rethrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * onRecordStart, code +7; the receiver's case must test the same constant.
             */
            @Override
            public void onRecordStart() {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("dje073.android.modernrecforge.service.IAudioServiceRemoteCallBack");
                    boolean _status = remote.transact(TRANSACTION_onRecordStart,
                            _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onRecordStart();
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException e) {
                    throw rethrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * onStop uses code +6 and blocks until the receiver's handler returns.
             */
            @Override
            public void onStop() {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("dje073.android.modernrecforge.service.IAudioServiceRemoteCallBack");
                    boolean _status = remote.transact(TRANSACTION_onStop, _data,
                            _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onStop();
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException e) {
                    throw rethrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * onCompleted, code +12, follows the same send, fallback and status sequence as the
             * other calls without arguments.
             */
            @Override
            public void onCompleted() {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("dje073.android.modernrecforge.service.IAudioServiceRemoteCallBack");
                    boolean _status = remote.transact(TRANSACTION_onCompleted,
                            _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onCompleted();
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException e) {
                    throw rethrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Returns the remote binder, not this proxy, so asInterface on it yields a new proxy
             * or the local stub.
             */
            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * The parameter is named currentPos here and position in the interface; only the int
             * value crosses.
             */
            @Override
            public void onPositionChanged(int currentPos) {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("dje073.android.modernrecforge.service.IAudioServiceRemoteCallBack");
                    _data.writeInt(currentPos);
                    boolean _status = remote.transact(TRANSACTION_onPositionChanged,
                            _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onPositionChanged(currentPos);
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException e) {
                    throw rethrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * onBuffering, code +13.
             */
            @Override
            public void onBuffering() {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("dje073.android.modernrecforge.service.IAudioServiceRemoteCallBack");
                    boolean _status = remote.transact(TRANSACTION_onBuffering,
                            _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onBuffering();
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException e) {
                    throw rethrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * onRecordPause, code +9.
             */
            @Override
            public void onRecordPause() {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("dje073.android.modernrecforge.service.IAudioServiceRemoteCallBack");
                    boolean _status = remote.transact(TRANSACTION_onRecordPause,
                            _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onRecordPause();
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException e) {
                    throw rethrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * onStarted, code +1, the first code without arguments.
             */
            @Override
            public void onStarted() {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("dje073.android.modernrecforge.service.IAudioServiceRemoteCallBack");
                    boolean _status = remote.transact(TRANSACTION_onStarted,
                            _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onStarted();
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException e) {
                    throw rethrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * onPlay, code +4.
             */
            @Override
            public void onPlay() {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("dje073.android.modernrecforge.service.IAudioServiceRemoteCallBack");
                    boolean _status = remote.transact(TRANSACTION_onPlay, _data,
                            _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onPlay();
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException e) {
                    throw rethrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * onPause, code +5.
             */
            @Override
            public void onPause() {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("dje073.android.modernrecforge.service.IAudioServiceRemoteCallBack");
                    boolean _status = remote.transact(TRANSACTION_onPause, _data,
                            _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onPause();
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException e) {
                    throw rethrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * onRecordResume, code +10, the last of the four record events.
             */
            @Override
            public void onRecordResume() {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("dje073.android.modernrecforge.service.IAudioServiceRemoteCallBack");
                    boolean _status = remote.transact(TRANSACTION_onRecordResume,
                            _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onRecordResume();
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException e) {
                    throw rethrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Codes run consecutively from FIRST_CALL_TRANSACTION in the interface's declaration
         * order; inserting a method in the middle renumbers every later code, so sender and
         * receiver must be built from the same list.
         */
        static final int TRANSACTION_onTrackChanged = (IBinder.FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_onStarted = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onProgress = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onPositionChanged = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_onPlay = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_onPause = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_onStop = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_onRecordStart = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_onRecordStop = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_onRecordPause = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_onRecordResume = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_onError = (IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_onCompleted = (IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_onBuffering = (IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_onReleased = (IBinder.FIRST_CALL_TRANSACTION + 14);
        /**
         * onFinished is the sixteenth code, FIRST_CALL_TRANSACTION + 15.
         */
        static final int TRANSACTION_onFinished = (IBinder.FIRST_CALL_TRANSACTION + 15);

    }

}
