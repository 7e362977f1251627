package app.android.modernrecforge;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;

import dagger.hilt.android.internal.modules.ApplicationContextModule;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class HiltApplicationBase extends Application implements GeneratedComponentManager<Object> {
  /**
   * The supplier builds the component graph with an ApplicationContextModule wrapping this application.
   */
  private final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
          return DaggerComponents.builder()
              .applicationModule(new ApplicationContextModule(HiltApplicationBase.this)).build2();
        }
      });
  private boolean injected = false;
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  // Injects the application's fields once, before super.onCreate().
  protected void inject() {
    if (!injected) {
      // The flag is set before the injection call, so if injection throws, a later inject() does
      // not retry. The casts that follow require generatedComponent() to return an ApplicationAudioInjector
      // and UnsafeCasts.unsafeCast(this) to return an ApplicationAudio.
      injected = true;
      ((ApplicationAudioInjector) generatedComponent()).injectApplicationAudio(((ApplicationAudio) UnsafeCasts.unsafeCast(this)));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }
}
