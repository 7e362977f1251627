// Stand-in for dagger.hilt.android.internal.managers.ActivityComponentManager (hilt-android): builds the activity component from the application's singleton component.
package dagger.hilt.android.internal.managers;

import android.app.Activity;

import dagger.hilt.EntryPoints;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.internal.GeneratedComponentManager;

public class ActivityComponentManager implements GeneratedComponentManager<Object> {
    private volatile Object component;
    private final Object componentLock = new Object();
    protected final Activity activity;

    public ActivityComponentManager(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Object generatedComponent() {
        if (component == null) {
            synchronized (componentLock) {
                if (component == null) {
                    component = createComponent();
                }
            }
        }
        return component;
    }

    /**
     * Builds a fresh retained component each time, unlike hilt-android, which keeps one in a
     * ViewModel across configuration changes and checks the application type first.
     */
    protected Object createComponent() {
        Object retained = EntryPoints.get(activity.getApplication(),
                ActivityRetainedComponentManager.ActivityRetainedComponentBuilderEntryPoint.class)
                .retainedComponentBuilder().build();
        return EntryPoints.get(retained, ActivityComponentBuilderEntryPoint.class)
                .activityComponentBuilder().activity(activity).build();
    }

    public interface ActivityComponentBuilderEntryPoint {
        ActivityComponentBuilder activityComponentBuilder();
    }
}
