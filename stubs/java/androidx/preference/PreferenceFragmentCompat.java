// Stand-in for androidx.preference.PreferenceFragmentCompat (androidx.preference): a Fragment showing its PreferenceScreen as a
// ListView of rows; a row click performs the preference's click.
package androidx.preference;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are shown in a ListView with id android.R.id.list rather than the RecyclerView the library
 * uses.
 */
public abstract class PreferenceFragmentCompat extends Fragment {
    private PreferenceManager preferenceManager;
    private PreferenceScreen preferenceScreen;
    private final List<Preference> rows = new ArrayList<>();
    private BaseAdapter adapter;

    public abstract void onCreatePreferences(Bundle savedInstanceState, String rootKey);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceManager = new PreferenceManager(requireContext());
        preferenceManager.setOnHierarchyChanged(new Runnable() {
            @Override
            public void run() {
                refreshRows();
            }
        });
        onCreatePreferences(savedInstanceState, getArguments() != null ? getArguments().getString("androidx.preference.PreferenceFragmentCompat.PREFERENCE_ROOT") : null);
    }

    public PreferenceManager getPreferenceManager() {
        return preferenceManager;
    }

    public PreferenceScreen getPreferenceScreen() {
        return preferenceScreen;
    }

    public void setPreferenceScreen(PreferenceScreen screen) {
        preferenceScreen = screen;
        refreshRows();
    }

    public void addPreferencesFromResource(int preferencesResId) {
        PreferenceScreen inflated = preferenceManager.inflateFromResource(preferencesResId);
        if (preferenceScreen == null) {
            setPreferenceScreen(inflated);
        } else {
            while (inflated.getPreferenceCount() > 0) {
                Preference p = inflated.getPreference(0);
                inflated.removePreference(p);
                preferenceScreen.addPreference(p);
            }
        }
    }

    public <T extends Preference> T findPreference(CharSequence key) {
        return preferenceScreen == null ? null : preferenceScreen.<T>findPreference(key);
    }

    private void collect(PreferenceGroup group, List<Preference> out) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference p = group.getPreference(i);
            if (!p.isVisible())
                continue;
            // Any nested group is flattened into this same list, including a nested
            // PreferenceScreen, whereas the library shows a nested PreferenceScreen as a single
            // row and leaves its children for their own screen.
            out.add(p);
            if (p instanceof PreferenceGroup)
                collect((PreferenceGroup) p, out);
        }
    }

    private void refreshRows() {
        rows.clear();
        if (preferenceScreen != null)
            collect(preferenceScreen, rows);
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(requireContext());
        list.setId(android.R.id.list);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return rows.size();
            }

            @Override
            public Object getItem(int position) {
                return rows.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public boolean isEnabled(int position) {
                Preference p = rows.get(position);
                return p.isEnabled() && p.isSelectable();
            }

            @Override
            public boolean areAllItemsEnabled() {
                return false;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Preference p = rows.get(position);
                // convertView is ignored, so each row view is built and bound anew on every
                // getView call rather than recycled.
                View row = p.createRowView(parent);
                p.onBindViewHolder(new PreferenceViewHolder(row));
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                rows.get(position).performClick();
            }
        });
        refreshRows();
        return list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter = null;
    }
}
