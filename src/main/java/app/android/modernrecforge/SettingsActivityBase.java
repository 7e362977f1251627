package app.android.modernrecforge;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import v7.b_2;

// Base class that injects ActivitySettings through its Hilt component once a context is available.
abstract class SettingsActivityBase
        extends AppCompatActivity
        implements b_2 {
    /**
     * volatile is required by the double-checked locking in getComponentManager. Without it,
     * another thread could see a partly built manager.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();

    private boolean injected = false;

    SettingsActivityBase() {
        // The listener is registered in the constructor so it is in place before a context becomes
        // available.
        registerInjectionListener();
    }

    private void registerInjectionListener() {
        B0(new c.b_2() {
            @Override
            public void a(Context context) {
                inject();
            }
        });
    }

    @Override
    public ViewModelProvider.Factory A() {
        return s7.a_2.a(this, super.A());
    }

    @Override
    public final Object n() {
        return getComponentManager().n();
    }

    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    // Checked again under the lock, so only one manager is ever created per
                    // instance.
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
        // The flag makes injection run at most once. It is not guarded by a lock.
        if (!injected) {
            injected = true;
            ((SettingsActivityComponent) n()).injectActivitySettings(v7.d_2.a(this));
        }
    }
}
