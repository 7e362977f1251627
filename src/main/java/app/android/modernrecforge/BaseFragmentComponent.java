/*
 * An abstract class with no members that joins the retained component builder entry point with
 * ApplicationAudioInjector, making both available on one generated type.
 */
package app.android.modernrecforge;

import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager;

import dagger.hilt.internal.GeneratedComponent;

public abstract class BaseFragmentComponent implements ActivityRetainedComponentManager.ActivityRetainedComponentBuilderEntryPoint,
        GeneratedComponent,
        ApplicationAudioInjector {
}
