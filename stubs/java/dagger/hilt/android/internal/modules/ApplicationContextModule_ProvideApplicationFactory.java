// Stand-in for dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory (hilt-android).
package dagger.hilt.android.internal.modules;

import android.app.Application;

import dagger.internal.Preconditions;

/**
 * Unlike hilt-android's factory, offers no create() or Provider get() method.
 */
public final class ApplicationContextModule_ProvideApplicationFactory {
    private ApplicationContextModule_ProvideApplicationFactory() {
    }

    public static Application provideApplication(ApplicationContextModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideApplication());
    }
}
