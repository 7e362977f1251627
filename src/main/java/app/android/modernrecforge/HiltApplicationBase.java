package app.android.modernrecforge;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;

import t7.a_2;

import v7.b_2;

abstract class HiltApplicationBase extends Application implements b_2 {
  /**
   * The supplier builds the component graph with a t7.a_2 wrapping this application.
   */
  private final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
          return DaggerComponents.builder()
              .applicationModule(new a_2(HiltApplicationBase.this)).build2();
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
      // not retry. The casts that follow require n() to return an ApplicationAudioInjector and
      // v7.d_2.a(this) to return an ApplicationAudio.
      injected = true;
      ((ApplicationAudioInjector) n()).injectApplicationAudio(((ApplicationAudio) v7.d_2.a(this)));
    }
  }

  @Override
  public final Object n() {
    return componentManager().n();
  }

  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }
}
