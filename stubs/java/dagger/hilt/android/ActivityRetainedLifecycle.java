// Stand-in for dagger.hilt.android.ActivityRetainedLifecycle (hilt-android): the lifecycle handle bound in the activity-retained component.
package dagger.hilt.android;

public interface ActivityRetainedLifecycle {
}
