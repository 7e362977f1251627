/*
 * Declares one method taking an ActivityMain; BaseActivityComponent extends this interface.
 */
package app.android.modernrecforge;

public interface ActivityMainInjector {
    void injectActivityMain(ActivityMain activity);
} // interface ActivityMainInjector
