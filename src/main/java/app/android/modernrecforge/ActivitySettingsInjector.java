/*
 * Declares one method taking an ActivitySettings; BaseActivityComponent extends this interface.
 */
package app.android.modernrecforge;

public interface ActivitySettingsInjector {
    void injectActivitySettings(ActivitySettings activity);
} // interface ActivitySettingsInjector
