package dje073.android.modernrecforge.effects;

import android.media.AudioRecord;
import android.os.Build;

import java.lang.ref.WeakReference;

public class AudioEffectsFactory {
    /**
     * Picks the implementation by API level, since the audiofx capture effects are available from
     * API 16.
     */
    public static AudioEffects getAudioEffects(WeakReference<AudioRecord> ar) {
        if (Build.VERSION.SDK_INT >= 16) {
            return new AudioEffectsApi16(ar);
        }
        else {
            // Below API 16 every effect reports unavailable and does nothing.
            return new AudioEffectsLegacy(ar);
        }
    }
}
