/*
 * Receives callback events from the service and relays each one to a RemoteCallbacks listener held
 * through a WeakReference. The constructor accepts any Object but throws IllegalStateException for
 * one that does not implement RemoteCallbacks. Each of the sixteen event overrides calls exactly
 * one listener method, and the names on the two sides differ: for example, onReleased invokes
 * onStart2 and onTrackChanged invokes onError. Every relay is wrapped in a try/catch that prints
 * and swallows any Exception, including the NullPointerException thrown once the listener has been
 * collected.
 */
package app.android.modernrecforge.service;

import java.lang.ref.WeakReference;

public class RemoteCallbackProxy extends AudioServiceRemoteCallBack.AudioServiceRemoteCallBackStub {
    /**
     * Each of these sixteen methods is invoked by exactly one override below, so adding or
     * removing one means changing the override that calls it.
     */
    public interface RemoteCallbacks{
        void onStart2();
        void onMute();
        void onUnmute();
        void onPositionChanged2(int pos);
        void onError(int code,String msg);
        void onPause3();
        void onResume3();
        void onRecordStart2();
        void onRecordStop();
        void onProgress(int pos);
        void onComplete();
        void onSeek();
        void onBufferStart();
        void onBufferEnd();
        void onRelease();
        void onReset2();
    }
    /**
     * Weak, so the proxy does not keep the listener reachable. After collection, get() yields
     * null, and the catch in each relay absorbs the resulting exception.
     */
    private WeakReference<RemoteCallbacks> callbacks;

    /**
     * The parameter is typed Object, so the RemoteCallbacks check happens at run time. A wrong
     * type fails here, at construction, rather than at the first event.
     */
    public RemoteCallbackProxy(Object o){
        if(!(o instanceof RemoteCallbacks)){
            throw new IllegalStateException("Object must implement AudioServiceRemoteCallBack's callbacks.");
        }
        callbacks=new WeakReference<RemoteCallbacks>((RemoteCallbacks) o);
    }

    @Override
    public void onReleased() {
        try {
            // Any exception from the listener, or from a cleared reference, is printed and goes no
            // further, so the caller of onReleased never sees it.
            callbacks.get().onStart2();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError() {
        try {
            callbacks.get().onMute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRecordStop() {
        try {
            callbacks.get().onUnmute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The percent value reaches onPositionChanged2. The separate onPositionChanged override below
     * passes its int to onProgress instead.
     */
    @Override
    public void onProgress(int percent) {
        try {
            callbacks.get().onPositionChanged2(percent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * newIndex and fileName arrive at the listener as onError's code and msg, unchanged.
     */
    @Override
    public void onTrackChanged(int newIndex, String fileName) {
        try {
            callbacks.get().onError(newIndex,fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinished() {
        try {
            callbacks.get().onPause3();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRecordStart() {
        try {
            callbacks.get().onResume3();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        try {
            callbacks.get().onRecordStart2();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCompleted() {
        try {
            callbacks.get().onRecordStop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * pos reaches the listener's onProgress, which is distinct from the onPositionChanged2 call
     * made by onProgress above.
     */
    @Override
    public void onPositionChanged(int pos) {
        try {
            callbacks.get().onProgress(pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onBuffering() {
        try {
            callbacks.get().onComplete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRecordPause() {
        try {
            callbacks.get().onSeek();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onStarted() {
        try {
            callbacks.get().onBufferStart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPlay() {
        try {
            callbacks.get().onBufferEnd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        try {
            callbacks.get().onRelease();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like every other relay, this makes a single listener call, here onReset2, and swallows any
     * failure.
     */
    @Override
    public void onRecordResume() {
        try {
            callbacks.get().onReset2();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
