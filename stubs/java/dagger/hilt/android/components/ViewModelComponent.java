// Stand-in for dagger.hilt.android.components.ViewModelComponent (hilt-android): component marker.
package dagger.hilt.android.components;

public interface ViewModelComponent {
}
