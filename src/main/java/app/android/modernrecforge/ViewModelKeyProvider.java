package app.android.modernrecforge;

import a8.a_2;

import w7.b_2;

public final class ViewModelKeyProvider implements a_2 {
    /**
     * The key comes from the fixed class name string, so it changes whenever that string changes.
     */
    public static String getViewModelKey() {
        return b_2.d(ActivityMainViewModelName.getViewModelClassName());
    }
} // class ViewModelKeyProvider
