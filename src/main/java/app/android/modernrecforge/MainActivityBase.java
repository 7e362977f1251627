/*
 * Sets up Hilt injection for ActivityMain: the constructor registers a context-available listener,
 * and its first callback gets the activity's component and calls injectActivityMain on it. The
 * component manager is created lazily and shared by generatedComponent and the injection step, and
 * the default ViewModel factory is wrapped so view models come from the same component.
 */
package app.android.modernrecforge;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

// Base class that injects ActivityMain through its Hilt component once a context is available.
abstract class MainActivityBase
        extends AppCompatActivity
        implements GeneratedComponentManager<Object> {
    /**
     * Volatile so the double-checked locking in getComponentManager publishes a fully built
     * manager, with componentLock guarding creation.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();

    /**
     * Guards inject so that repeated context callbacks inject only once.
     */
    private boolean injected = false;

    MainActivityBase() {
        // Registered in the constructor so it is in place before onCreate signals that a context
        // is available.
        registerInjectionListener();
    }

    private void registerInjectionListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    // Can be overridden to provide a custom component manager.
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void inject() {
        if (!injected) {
            // Set before the injector call, so a re-entrant inject skips it.
            injected = true;
            ((ActivityMainInjector) generatedComponent()).injectActivityMain(UnsafeCasts.unsafeCast(this));
        }
    }
}
