// Stand-in for androidx.activity.contextaware.OnContextAvailableListener (androidx.activity).
package androidx.activity.contextaware;

import android.content.Context;

public interface OnContextAvailableListener {
    void onContextAvailable(Context context);
}
