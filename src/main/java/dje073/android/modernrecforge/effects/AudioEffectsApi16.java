/*
 * Binds the platform noise suppressor, echo canceller and gain control to a recorder's audio
 * session. Each effect is created once in the constructor, and only if the platform reports it
 * available and the weak reference still holds a recorder. The setters and getters then act only
 * on effects that exist and are still reported available; otherwise the getters return false.
 * Callers toggle states while recording and call the release methods when done.
 */
package dje073.android.modernrecforge.effects;

import android.annotation.TargetApi;
import android.media.AudioRecord;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.util.Log;

import java.lang.ref.WeakReference;

@TargetApi(16)
public class AudioEffectsApi16 extends AudioEffects {
    /**
     * Stays null when the effect is unavailable or the recorder reference is empty; every method
     * checks for null before use.
     */
    NoiseSuppressor ns = null;
    AcousticEchoCanceler aec = null;
    AutomaticGainControl agc = null;

    public AudioEffectsApi16(WeakReference<AudioRecord> ar) {
        if (ar != null && ar.get() != null) {
            if (isNoiseSuppressorAvailable()) {
                // The audio session id attaches the effect to this recorder's input stream.
                ns = NoiseSuppressor.create(ar.get().getAudioSessionId());
            }
            if (isAcousticEchoCancellerAvailable()) {
                aec = AcousticEchoCanceler.create(ar.get().getAudioSessionId());
            }
            if (isAutomaticGainControlAvailable()) {
                agc = AutomaticGainControl.create(ar.get().getAudioSessionId());
            }
        }
    }

    @Override
    public boolean isNoiseSuppressorAvailable() {
        return NoiseSuppressor.isAvailable();
    }

    @Override
    public void setNoiseSuppressorState(boolean enable) {
        if (ns != null && isNoiseSuppressorAvailable()) {
            ns.setEnabled(enable);
            // Reads back the enabled flag and hasControl, which shows whether this instance
            // actually controls the effect engine.
            Log.e("DEBUG", "EFFECT : NS enabled : " + ns.getEnabled() + " has control " + ns.hasControl());
        }
    }

    @Override
    public boolean getNoiseSuppressorState() {
        // False covers both a disabled effect and one that was never created.
        if (ns != null && isNoiseSuppressorAvailable()) {
            return ns.getEnabled();
        } else {
            return false;
        }
    }

    @Override
    public void releaseNoiseSuppressor() {
        if (ns != null) {
            // Frees the effect's resources; the other methods still see the field as non-null
            // afterwards.
            ns.release();
        }
    }

    @Override
    public boolean isAcousticEchoCancellerAvailable() {
        return AcousticEchoCanceler.isAvailable();
    }

    @Override
    public void setAcousticEchoCancellerState(boolean enable) {
        if (aec != null && isAcousticEchoCancellerAvailable()) {
            aec.setEnabled(enable);
            Log.e("DEBUG", "EFFECT : AEC enabled : " + aec.getEnabled() + " has control " + aec.hasControl());
        }
    }

    @Override
    public boolean getAcousticEchoCancellerState() {
        if (aec != null && isAcousticEchoCancellerAvailable()) {
            return aec.getEnabled();
        } else {
            return false;
        }
    }

    @Override
    public void releaseAcousticEchoCanceller() {
        if (aec != null) {
            aec.release();
        }
    }

    @Override
    public boolean isAutomaticGainControlAvailable() {
        return AutomaticGainControl.isAvailable();
    }

    @Override
    public void setAutomaticGainControlState(boolean enable) {
        if (agc != null && isAutomaticGainControlAvailable()) {
            agc.setEnabled(enable);
            Log.e("DEBUG", "EFFECT : AGC enabled : " + agc.getEnabled() + " has control " + agc.hasControl());
        }
    }

    @Override
    public boolean getAutomaticGainControlState() {
        if (agc != null && isAutomaticGainControlAvailable()) {
            return agc.getEnabled();
        } else {
            return false;
        }
    }

    @Override
    public void releaseAutomaticGainControl() {
        if (agc != null) {
            agc.release();
        }
    }
}
