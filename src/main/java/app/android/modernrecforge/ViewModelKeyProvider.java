/*
 * A javax.inject Provider that always returns the ActivityMainViewModel class name. The name is
 * passed through Dagger's not-null check for provided values, and get delegates to the static
 * method.
 */
package app.android.modernrecforge;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class ViewModelKeyProvider implements Provider<String> {
    public static String getViewModelKey() {
        return Preconditions.checkNotNullFromProvides(ActivityMainViewModelName.getViewModelClassName());
    }

    @Override
    public String get() {
        return getViewModelKey();
    }
} // class ViewModelKeyProvider
