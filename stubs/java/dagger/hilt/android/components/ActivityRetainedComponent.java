// Stand-in for dagger.hilt.android.components.ActivityRetainedComponent (hilt-android): component marker.
package dagger.hilt.android.components;

public interface ActivityRetainedComponent {
}
