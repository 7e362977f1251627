/*
 * Declares one shared API for three capture effects: noise suppression, echo cancellation and
 * automatic gain control. Each effect has an availability check, an enable setter, a state getter
 * and a release, so callers need not know which platform variant they hold.
 */
package dje073.android.modernrecforge.effects;

public abstract class AudioEffects {
    public abstract boolean isNoiseSuppressorAvailable();

    public abstract void setNoiseSuppressorState(boolean enable);

    public abstract boolean getNoiseSuppressorState();

    public abstract void releaseNoiseSuppressor();

    public abstract boolean isAcousticEchoCancellerAvailable();

    public abstract void setAcousticEchoCancellerState(boolean enable);

    public abstract boolean getAcousticEchoCancellerState();

    public abstract void releaseAcousticEchoCanceller();

    public abstract boolean isAutomaticGainControlAvailable();

    public abstract void setAutomaticGainControlState(boolean enable);

    public abstract boolean getAutomaticGainControlState();

    public abstract void releaseAutomaticGainControl();
}
