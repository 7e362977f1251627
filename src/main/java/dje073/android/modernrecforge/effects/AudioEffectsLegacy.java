/*
 * No-op effects for platforms older than API 16. Every effect reports unavailable and disabled,
 * the setters and release methods do nothing, and the constructor ignores the recorder. Callers
 * can run the same enable and release sequence on any platform without branching.
 */
package dje073.android.modernrecforge.effects;

import android.media.AudioRecord;

import java.lang.ref.WeakReference;

public class AudioEffectsLegacy extends AudioEffects {
    public AudioEffectsLegacy(WeakReference<AudioRecord> ar) {
    }

    public boolean isNoiseSuppressorAvailable() {
        return false;
    }

    /**
     * Doing nothing here keeps the matching getter consistently false.
     */
    public void setNoiseSuppressorState(boolean enable) {
    }

    public boolean getNoiseSuppressorState() {
        return false;
    }

    public void releaseNoiseSuppressor() {
    }

    public boolean isAcousticEchoCancellerAvailable() {
        return false;
    }

    public void setAcousticEchoCancellerState(boolean enable) {
    }

    public boolean getAcousticEchoCancellerState() {
        return false;
    }

    public void releaseAcousticEchoCanceller() {
    }

    public boolean isAutomaticGainControlAvailable() {
        return false;
    }

    public void setAutomaticGainControlState(boolean enable) {
    }

    public boolean getAutomaticGainControlState() {
        return false;
    }

    public void releaseAutomaticGainControl() {
    }
}
