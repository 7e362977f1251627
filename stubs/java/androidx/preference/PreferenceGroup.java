// Stand-in for androidx.preference.PreferenceGroup (androidx.preference): an ordered list of child preferences.
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class PreferenceGroup extends Preference {
    private final List<Preference> children = new ArrayList<>();

    public PreferenceGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean addPreference(Preference preference) {
        if (children.contains(preference))
            return true;
        // Unlike the library, a preference that already sits in another group is not removed from
        // that group first, so both lists can hold it while its parent points here.
        children.add(preference);
        preference.parent = this;
        if (getPreferenceManager() != null)
            preference.attach(getPreferenceManager());
        notifyChanged();
        return true;
    }

    public boolean removePreference(Preference preference) {
        boolean removed = children.remove(preference);
        if (removed) {
            preference.parent = null;
            notifyChanged();
        }
        return removed;
    }

    public int getPreferenceCount() {
        return children.size();
    }

    public Preference getPreference(int index) {
        return children.get(index);
    }

    @SuppressWarnings("unchecked")
    public <T extends Preference> T findPreference(CharSequence key) {
        // A null key gives null here, whereas the library throws IllegalArgumentException.
        if (key == null)
            return null;
        if (key.toString().equals(getKey()))
            return (T) this;
        for (Preference p : children) {
            if (key.toString().equals(p.getKey()))
                return (T) p;
            if (p instanceof PreferenceGroup) {
                Preference found = ((PreferenceGroup) p).findPreference(key);
                if (found != null)
                    return (T) found;
            }
        }
        return null;
    }

    @Override
    void attach(PreferenceManager manager) {
        super.attach(manager);
        for (Preference p : children)
            p.attach(manager);
    }
}
