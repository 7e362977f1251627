// Stand-in for dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder (hilt-android).
package dagger.hilt.android.internal.builders;

import dagger.hilt.android.components.ActivityRetainedComponent;

public interface ActivityRetainedComponentBuilder {
    ActivityRetainedComponent build();
}
