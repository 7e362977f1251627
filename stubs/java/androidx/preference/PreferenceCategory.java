// Stand-in for androidx.preference.PreferenceCategory (androidx.preference): a titled group, shown as a header row.
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;

public class PreferenceCategory extends PreferenceGroup {
    public PreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isSelectable() {
        return false;
    }
}
