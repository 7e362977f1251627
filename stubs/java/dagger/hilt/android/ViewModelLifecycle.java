// Stand-in for dagger.hilt.android.ViewModelLifecycle (hilt-android): the lifecycle handle bound in the view-model component.
package dagger.hilt.android;

public interface ViewModelLifecycle {
}
