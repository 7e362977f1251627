// Stand-in for dagger.hilt.android.components.ActivityComponent (hilt-android): component marker.
package dagger.hilt.android.components;

public interface ActivityComponent {
}
