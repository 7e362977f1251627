/*
 * Returns the fixed, fully qualified name of ActivityMainViewModel, which ViewModelKeyProvider
 * hands out as a key.
 */
package app.android.modernrecforge;

public final class ActivityMainViewModelName {
    public static String getViewModelClassName() {
        return "app.android.modernrecforge.ActivityMainViewModel";
    }
} // class ActivityMainViewModelName
