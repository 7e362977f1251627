/*
 * An abstract class with no members that only joins Hilt interfaces into one type. It combines the
 * activity-retained component, the activity component builder entry point and the retained
 * lifecycle entry point.
 */
package app.android.modernrecforge;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.internal.GeneratedComponent;

public abstract class AppBaseActivity implements ActivityRetainedComponent,
        ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        dagger.hilt.android.internal.managers.ActivityRetainedComponentManager.ActivityRetainedLifecycleEntryPoint,
        GeneratedComponent {
}
