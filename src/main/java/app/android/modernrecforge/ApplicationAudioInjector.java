/*
 * Declares one method taking an ApplicationAudio; BaseFragmentComponent extends this interface.
 */
package app.android.modernrecforge;

public interface ApplicationAudioInjector {
    void injectApplicationAudio(ApplicationAudio app);
} // interface ApplicationAudioInjector
