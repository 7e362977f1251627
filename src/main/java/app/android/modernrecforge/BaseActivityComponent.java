/*
 * An abstract class with no members that joins the Hilt activity component and its view-model
 * factory entry point with both activity injector interfaces. One component type therefore exposes
 * both injection methods.
 */
package app.android.modernrecforge;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

public abstract class BaseActivityComponent implements ActivityComponent,
        DefaultViewModelFactories.ActivityEntryPoint,
        GeneratedComponent,
        ActivityMainInjector,
        ActivitySettingsInjector {
}
