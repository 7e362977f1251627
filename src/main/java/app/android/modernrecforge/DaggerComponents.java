/*
 * Wires a dependency graph in four nested scopes: a singleton component built from an
 * ApplicationContextModule, activity-retained components it hands out, activity components built
 * from those, and view-model components built from an activity component's factory. Each scope
 * fills its Provider fields in initialize() with switching providers, which map an integer id to
 * one constructor or factory call. Most of these providers are wrapped in DoubleCheck.provider, so
 * the first get() creates the object and later calls return that same instance. Lower scopes read
 * the provider fields of higher scopes directly and lazily, so nothing is built until something
 * asks for it. Calls run in this order: builder(), applicationModule(...), build2(), then
 * retainedComponentBuilder().build(), then activityComponentBuilder().activity(a).build(), and for
 * view models a builder given both savedStateHandle and viewModelLifecycle.
 */
package app.android.modernrecforge;

import android.app.Activity;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.elvabex.AdsFactory;
import app.ads.consent.AdsConsent;
import app.ads.consent.AdsConsentFacade;
import app.ads.consent.AdsConsentFormHandler;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import app.myads.MyAds;
import app.myads.MyAdsConfigProvider;
import app.permission.ActivityPermissionRequester;
import app.permission.ContextPermissionChecker;
import permissionusecase.AudioControllerUseCase;
import permissionusecase.PlaybackUseCase;
import permissionusecase.RecordAudioPermissionGrantedUseCaseImpl;
import permissionusecase.WriteStoragePermissionGrantedUseCaseImpl;
import usecase.AdsDisplayUseCase;
import usecase.AdsUseCaseImpl;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger component graph behind {@link ApplicationAudio}.
 */
public final class DaggerComponents {
  /**
   * Entry point for the graph; HiltApplicationBase calls it with a fresh ApplicationContextModule built from the
   * application.
   */
  public static SingletonComponentBuilder builder() {
    // Returns a builder with no module set, so build2() on it fails until applicationModule(...)
    // has been called.
    return new SingletonComponentBuilder();
  }

  /**
   * Fluent builder for the top scope, whose only input is the application module.
   */
  public static final class SingletonComponentBuilder {
    private ApplicationContextModule applicationModule;

    private SingletonComponentBuilder() {
    }

    /**
     * Rejects null at once through checkNotNull instead of failing later in build2(). If it is
     * called twice, the later module replaces the earlier one.
     */
    public SingletonComponentBuilder applicationModule(ApplicationContextModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    /**
     * Each call constructs a new SingletonComponentImpl, so two build2() calls give two
     * independent sets of singletons. The result is typed as BaseFragmentComponent, which
     * SingletonComponentImpl extends.
     */
    public BaseFragmentComponent build2() {
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationContextModule.class);
      return new SingletonComponentImpl(applicationModule);
    }
  }

  /**
   * Each build() returns a new ActivityRetainedComponentImpl with its own lifecycle provider.
   * Every such component shares the one singleton passed in here.
   */
  private static final class ActivityRetainedComponentBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
    private final SingletonComponentImpl singletonComponent;

    private ActivityRetainedComponentBuilder(SingletonComponentImpl singletonComponent) {
      this.singletonComponent = singletonComponent;
    }

    @Override
    public AppBaseActivity build() {
      return new ActivityRetainedComponentImpl(singletonComponent);
    }
  }

  /**
   * Carries both parent scopes so that the activity component can reach singleton providers and
   * the retained component.
   */
  private static final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
    private final SingletonComponentImpl singletonComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    /**
     * Remains null until activity(...) is called, and build() checks for that.
     */
    private Activity activity;

    private ActivityComponentBuilder(SingletonComponentImpl singletonComponent,
        ActivityRetainedComponentImpl activityRetainedComponent) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public ActivityComponentBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public BaseActivityComponent build() {
      // The activity is required; a component built without calling activity(activity) first is not
      // constructed.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponentImpl(singletonComponent, activityRetainedComponent, activity);
    }
  }

  /**
   * Both savedStateOwner and viewModelLifecycle must be set before build(). Each setter rejects
   * null immediately.
   */
  private static final class ViewModelComponentBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
    private final SingletonComponentImpl singletonComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    private SavedStateHandle savedStateOwner;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelComponentBuilder(SingletonComponentImpl singletonComponent,
        ActivityRetainedComponentImpl activityRetainedComponent) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle savedStateOwner) {
      this.savedStateOwner = Preconditions.checkNotNull(savedStateOwner);
      return this;
    }

    @Override
    public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public BaseCallbacksActivity build() {
      Preconditions.checkBuilderRequirement(savedStateOwner, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelComponentImpl(singletonComponent, activityRetainedComponent, savedStateOwner, viewModelLifecycle);
    }
  }

  /**
   * Holds eight singleton-scoped providers. The view-model and activity switching providers read
   * these fields directly.
   */
  private static final class SingletonComponentImpl extends BaseFragmentComponent {
    private final ApplicationContextModule applicationModule;

    /**
     * Passed to each switching provider so that its get() can reach the other provider fields of
     * this component.
     */
    private final SingletonComponentImpl self = this;

    private Provider<MyAds> baseStoreProvider;

    private Provider<MyAdsConfigProvider> wrappedStoreProvider;

    private Provider<AdsConsent> cacheBackendProvider;

    private Provider<AdsConsentFacade> cacheClientProvider;

    private Provider<AdsUseCaseImpl> processorProvider;

    private Provider<ContextPermissionChecker> resolverProvider;

    private Provider<WriteStoragePermissionGrantedUseCaseImpl> playlistRepoProvider;

    private Provider<RecordAudioPermissionGrantedUseCaseImpl> libraryRepoProvider;

    private SingletonComponentImpl(ApplicationContextModule applicationModuleParam) {
      this.applicationModule = applicationModuleParam;
      initialize(applicationModuleParam);

    }

    /**
     * Assignment order does not matter: each switching provider reads the other fields only when
     * get() runs, and by then initialize has finished. For example, the first
     * processorProvider.get() runs case 0, which calls wrappedStoreProvider (case 1, then
     * baseStoreProvider, case 2) and cacheClientProvider (case 3, then cacheBackendProvider, case
     * 4).
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationModuleParam) {
      this.baseStoreProvider = DoubleCheck.provider(new SingletonSwitchingProvider<MyAds>(self, 2));
      this.wrappedStoreProvider = DoubleCheck.provider(new SingletonSwitchingProvider<MyAdsConfigProvider>(self, 1));
      this.cacheBackendProvider = DoubleCheck.provider(new SingletonSwitchingProvider<AdsConsent>(self, 4));
      this.cacheClientProvider = DoubleCheck.provider(new SingletonSwitchingProvider<AdsConsentFacade>(self, 3));
      // The ids are not in field order; each field's id must match the switch case that builds its
      // type.
      this.processorProvider = DoubleCheck.provider(new SingletonSwitchingProvider<AdsUseCaseImpl>(self, 0));
      this.resolverProvider = DoubleCheck.provider(new SingletonSwitchingProvider<ContextPermissionChecker>(self, 5));
      this.playlistRepoProvider = DoubleCheck.provider(new SingletonSwitchingProvider<WriteStoragePermissionGrantedUseCaseImpl>(self, 6));
      this.libraryRepoProvider = DoubleCheck.provider(new SingletonSwitchingProvider<RecordAudioPermissionGrantedUseCaseImpl>(self, 7));
    }

    /**
     * processorProvider is DoubleCheck-wrapped, so the application receives the same
     * AdsUseCaseImpl that ActivityMainViewModel later gets from this component.
     */
    private ApplicationAudio injectAudioFields(ApplicationAudio instance) {
      ApplicationAudioInjector2.injectAudioListener(instance, processorProvider.get());
      return instance;
    }

    /**
     * Each call returns a new builder, and so a new retained component on build(). No retained
     * component is cached here.
     */
    @Override
    public dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedComponentBuilder(self);
    }

    @Override
    public void injectApplicationAudio(ApplicationAudio applicationAudio) {
      // Delegates to injectAudioFields and discards the instance it returns.
      injectAudioFields(applicationAudio);
    }

    /**
     * One class serves all eight singleton bindings. switchId selects which object get() creates,
     * and DoubleCheck around each instance makes that creation happen once.
     */
    private static final class SingletonSwitchingProvider<T> implements Provider<T> {
      private final SingletonComponentImpl singletonComponent;

      private final int switchId;

      SingletonSwitchingProvider(SingletonComponentImpl singletonComponent, int switchId) {
        this.singletonComponent = singletonComponent;
        this.switchId = switchId;
      }

      @Override
      @SuppressWarnings("unchecked")
      public T get() {
        // The casts to T are unchecked. They hold only because each switchId is paired in
        // initialize with the type argument that its case creates.
        switch (switchId) {
          case 0: // usecase.AdsUseCaseImpl
          return (T) new AdsUseCaseImpl(singletonComponent.wrappedStoreProvider.get(), singletonComponent.cacheClientProvider.get());

          case 1: // app.myads.MyAdsConfigProvider
          return (T) new MyAdsConfigProvider(singletonComponent.baseStoreProvider.get());

          case 2: // app.elvabex.AdsFactory.getMyAds
          // Cases 2 and 4 both pass the application taken from the module to factory methods on
          // AdsFactory.Companion. Case 5 passes the module's context instead.
          return (T) AdsFactory.Companion.getMyAds(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponent.applicationModule));

          case 3: // app.ads.consent.AdsConsentFacade
          return (T) new AdsConsentFacade(singletonComponent.cacheBackendProvider.get());

          case 4: // app.elvabex.AdsFactory.createAdsHelper
          return (T) AdsFactory.Companion.createAdsHelper(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponent.applicationModule));

          case 5: // app.permission.ContextPermissionChecker
          return (T) new ContextPermissionChecker(ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponent.applicationModule));

          case 6: // permissionusecase.WriteStoragePermissionGrantedUseCaseImpl
          // Cases 6 and 7 both take resolverProvider.get(), so the two permission use cases share
          // one ContextPermissionChecker.
          return (T) new WriteStoragePermissionGrantedUseCaseImpl(singletonComponent.resolverProvider.get());

          case 7: // permissionusecase.RecordAudioPermissionGrantedUseCaseImpl
          return (T) new RecordAudioPermissionGrantedUseCaseImpl(singletonComponent.resolverProvider.get());

          // An id outside 0 to 7 reaches this branch only if initialize pairs a provider with an
          // id that has no case.
          default: throw new AssertionError(switchId);
        }
      }
    }
  }

  /**
   * A new instance is made per view-model builder build(). It exposes a name-to-provider map from
   * which view models are created.
   */
  private static final class ViewModelComponentImpl extends BaseCallbacksActivity {
    private final SingletonComponentImpl singletonComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    private final ViewModelComponentImpl self = this;

    /**
     * Wraps switch id 0 of ViewModelSwitchingProvider.
     */
    private Provider<ActivityMainViewModel> viewModelProvider;

    private ViewModelComponentImpl(SingletonComponentImpl singletonComponent,
        ActivityRetainedComponentImpl activityRetainedComponent,
        SavedStateHandle savedStateOwnerParam, ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedComponent = activityRetainedComponent;

      initialize(savedStateOwnerParam, viewModelLifecycleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateOwnerParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // Unlike the other providers this one is not passed through DoubleCheck.provider, and its get() builds a
      // new ActivityMainViewModel on every call.
      this.viewModelProvider = new ViewModelSwitchingProvider<ActivityMainViewModel>(singletonComponent, activityRetainedComponent, self, 0);
    }

    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // The map has one entry and cannot be modified. The raw Provider cast lets a Provider of
      // ActivityMainViewModel stand in as a Provider of ViewModel.
      return Collections.<String, Provider<ViewModel>>singletonMap("app.android.modernrecforge.ActivityMainViewModel", ((Provider) viewModelProvider));
    }

    private static final class ViewModelSwitchingProvider<T> implements Provider<T> {
      private final SingletonComponentImpl singletonComponent;

      private final ActivityRetainedComponentImpl activityRetainedComponent;

      private final ViewModelComponentImpl viewModelComponent;

      private final int switchId;

      ViewModelSwitchingProvider(SingletonComponentImpl singletonComponent,
          ActivityRetainedComponentImpl activityRetainedComponent,
          ViewModelComponentImpl viewModelComponent, int switchId) {
        this.singletonComponent = singletonComponent;
        this.activityRetainedComponent = activityRetainedComponent;
        this.viewModelComponent = viewModelComponent;
        this.switchId = switchId;
      }

      @Override
      @SuppressWarnings("unchecked")
      public T get() {
        switch (switchId) {
          case 0: // ActivityMainViewModel
          // The view model is new on each get(), but its three arguments come from
          // DoubleCheck-wrapped singleton providers. Every ActivityMainViewModel therefore shares
          // the same two permission use cases and the same AdsUseCaseImpl.
          return (T) new ActivityMainViewModel(singletonComponent.playlistRepoProvider.get(), singletonComponent.libraryRepoProvider.get(), singletonComponent.processorProvider.get());

          // Only id 0 is handled. Any other id throws AssertionError carrying that id.
          default: throw new AssertionError(switchId);
        }
      }
    }
  }

  /**
   * Shared by every activity component built from it through activityComponentBuilder(), so all of them see the same
   * lifecycleProvider.
   */
  private static final class ActivityRetainedComponentImpl extends AppBaseActivity {
    private final SingletonComponentImpl singletonComponent;

    private final ActivityRetainedComponentImpl self = this;

    /**
     * Set once in initialize(). Being DoubleCheck-wrapped, it gives getActivityRetainedLifecycle()
     * one object for the whole life of this component.
     */
    private Provider<ActivityRetainedLifecycle> lifecycleProvider;

    private ActivityRetainedComponentImpl(SingletonComponentImpl singletonComponent) {
      this.singletonComponent = singletonComponent;
      initialize();

    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      this.lifecycleProvider = DoubleCheck.provider(new ActivityRetainedSwitchingProvider<ActivityRetainedLifecycle>(singletonComponent, self, 0));
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return lifecycleProvider.get();
    }

    @Override
    public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder() {
      // Each call returns a new builder. The activity components it builds all point back to this
      // retained component through self.
      return new ActivityComponentBuilder(singletonComponent, self);
    }

    /**
     * Handles only the retained lifecycle binding, id 0. Its two component fields are stored but
     * not read in get().
     */
    private static final class ActivityRetainedSwitchingProvider<T> implements Provider<T> {
      private final SingletonComponentImpl singletonComponent;

      private final ActivityRetainedComponentImpl activityRetainedComponent;

      private final int switchId;

      ActivityRetainedSwitchingProvider(SingletonComponentImpl singletonComponent,
          ActivityRetainedComponentImpl activityRetainedComponent, int switchId) {
        this.singletonComponent = singletonComponent;
        this.activityRetainedComponent = activityRetainedComponent;
        this.switchId = switchId;
      }

      @Override
      @SuppressWarnings("unchecked")
      public T get() {
        switch (switchId) {
          case 0: // retained lifecycle
          // Obtains the lifecycle object from the ActivityRetainedLifecycle factory. It runs at
          // most once per component because of the DoubleCheck wrapper.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(switchId);
        }
      }
    }
  }

  /**
   * Holds five providers scoped to one activity, plus the activity itself. Cases 1 and 4 of the
   * switching provider pass that activity to the objects they build.
   */
  private static final class ActivityComponentImpl extends BaseActivityComponent {
    private final SingletonComponentImpl singletonComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    private final ActivityComponentImpl self = this;

    private final Activity activity;

    private Provider<ActivityPermissionRequester> audioHolderProvider;

    private Provider<AudioControllerUseCase> audioControllerProvider;

    private Provider<PlaybackUseCase> playbackProvider;

    private Provider<AdsConsentFormHandler> cacheHandlerProvider;

    private Provider<AdsDisplayUseCase> cacheDisplayProvider;

    private ActivityComponentImpl(SingletonComponentImpl singletonComponent,
        ActivityRetainedComponentImpl activityRetainedComponent, Activity activityParam) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      this.activity = activityParam;
      initialize(activityParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final Activity activityParam) {
      // Cases 0 and 2 both pull from audioHolderProvider (case 1), so within one activity
      // component AudioControllerUseCase and PlaybackUseCase share one
      // ActivityPermissionRequester. Case 3 pulls from cacheHandlerProvider (case 4), which in
      // turn uses the singleton cacheBackendProvider.
      this.audioHolderProvider = DoubleCheck.provider(new ActivitySwitchingProvider<ActivityPermissionRequester>(singletonComponent, activityRetainedComponent, self, 1));
      this.audioControllerProvider = DoubleCheck.provider(new ActivitySwitchingProvider<AudioControllerUseCase>(singletonComponent, activityRetainedComponent, self, 0));
      this.playbackProvider = DoubleCheck.provider(new ActivitySwitchingProvider<PlaybackUseCase>(singletonComponent, activityRetainedComponent, self, 2));
      this.cacheHandlerProvider = DoubleCheck.provider(new ActivitySwitchingProvider<AdsConsentFormHandler>(singletonComponent, activityRetainedComponent, self, 4));
      this.cacheDisplayProvider = DoubleCheck.provider(new ActivitySwitchingProvider<AdsDisplayUseCase>(singletonComponent, activityRetainedComponent, self, 3));
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Each call creates a new key set and a new ViewModelComponentBuilder bound to this
      // component's parent scopes. The builder is handed over unbuilt, with its savedStateHandle
      // and viewModelLifecycle still to be set.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(viewModelClassNames(), new ViewModelComponentBuilder(singletonComponent, activityRetainedComponent));
    }

    @Override
    public void injectActivityMain(ActivityMain activityMain) {
      injectActivityMain2(activityMain);
    }

    /**
     * The first get() on audioControllerProvider creates the shared ActivityPermissionRequester,
     * and playbackProvider then reuses it. cacheHandlerProvider is not injected directly; it is
     * reached through cacheDisplayProvider.
     */
    private ActivityMain injectActivityMain2(ActivityMain instance) {
      ActivityMainFieldSetter.setStorageCheck(instance, audioControllerProvider.get());
      ActivityMainFieldSetter.setPermissionCheck(instance, playbackProvider.get());
      ActivityMainFieldSetter.setInjectedService(instance, cacheDisplayProvider.get());
      return instance;
    }

    public Set<String> viewModelClassNames() {
      // This key set is handed to DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance together with the
      // view-model builder; getHiltViewModelMap() in
      // ViewModelComponentImpl supplies the matching provider map.
      return Collections.<String>singleton(ViewModelKeyProvider.getViewModelKey());
    }

    @Override
    public void injectActivitySettings(ActivitySettings activitySettings) {
    }

    /**
     * Dispatches on switchId like the singleton provider does. It reads both this activity
     * component's fields and singleton fields.
     */
    private static final class ActivitySwitchingProvider<T> implements Provider<T> {
      private final SingletonComponentImpl singletonComponent;

      private final ActivityRetainedComponentImpl activityRetainedComponent;

      private final ActivityComponentImpl activityComponent;

      private final int switchId;

      ActivitySwitchingProvider(SingletonComponentImpl singletonComponent,
          ActivityRetainedComponentImpl activityRetainedComponent,
          ActivityComponentImpl activityComponent, int switchId) {
        this.singletonComponent = singletonComponent;
        this.activityRetainedComponent = activityRetainedComponent;
        this.activityComponent = activityComponent;
        this.switchId = switchId;
      }

      @Override
      @SuppressWarnings("unchecked")
      public T get() {
        // For example, the first cacheDisplayProvider.get() runs case 3, which calls
        // cacheHandlerProvider.get() (case 4). That builds AdsConsentFormHandler from the activity
        // and the singleton AdsConsent, and later get() calls return the cached objects.
        switch (switchId) {
          case 0: // permissionusecase.AudioControllerUseCase
          return (T) new AudioControllerUseCase(activityComponent.audioHolderProvider.get());

          case 1: // app.permission.ActivityPermissionRequester
          // Combines this component's activity with the singleton ContextPermissionChecker, the
          // same instance that the two permission use cases in the singleton scope hold.
          return (T) new ActivityPermissionRequester(activityComponent.activity, singletonComponent.resolverProvider.get());

          case 2: // permissionusecase.PlaybackUseCase
          return (T) new PlaybackUseCase(activityComponent.audioHolderProvider.get());

          case 3: // usecase.AdsDisplayUseCase
          return (T) new AdsDisplayUseCase(activityComponent.cacheHandlerProvider.get());

          case 4: // app.ads.consent.AdsConsentFormHandler
          // cacheBackendProvider is the singleton AdsConsent, so every activity's form handler
          // wraps the same object that AdsConsentFacade uses.
          return (T) new AdsConsentFormHandler(activityComponent.activity, singletonComponent.cacheBackendProvider.get());

          default: throw new AssertionError(switchId);
        }
      }
    }
  }
}
