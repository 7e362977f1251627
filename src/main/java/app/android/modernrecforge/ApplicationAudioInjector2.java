/*
 * Static setter that assigns an AdsUseCase to the recorder field of an ApplicationAudio instance.
 */
package app.android.modernrecforge;

import ads.AdsUseCase;

public final class ApplicationAudioInjector2 {
    public static void injectAudioListener(ApplicationAudio instance, AdsUseCase value) {
        instance.recorder = value;
    }
}
