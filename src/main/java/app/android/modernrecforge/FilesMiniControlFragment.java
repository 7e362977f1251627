/*
 * A mini control for the file list, with home and add-folder buttons, a sort attribute spinner and
 * a sort direction button. The sort attribute index is stored through app.setChannelCount and the
 * direction, 0 or 1, through app.setSampleRate. Both values are saved to the default shared
 * preferences and then passed to callbacks.onSeekRange as attribute then direction. updateToolbar
 * pushes the stored values back into the spinner selection and the button icon, and refresh only
 * calls it. The listeners use app without null checks, so they rely on onCreate having set it
 * before onCreateView runs.
 */
package app.android.modernrecforge;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;
import java.util.List;

public class FilesMiniControlFragment extends MiniControlFragment {


    //////////////////////////////////////////////////////
    // Fields
    //////////////////////////////////////////////////////
    private ImageButton homeButton;
    private ImageButton addFolderButton;
    private AppCompatSpinner sortSpinner;
    private ImageButton sortButton;

    //////////////////////////////////////////////////////
    // Methods
    //////////////////////////////////////////////////////
    public FilesMiniControlFragment() {
    }

    /**
     * @return A new instance of fragment FilesMiniControlFragment.
     */
    public static FilesMiniControlFragment newInstance() {
        return new FilesMiniControlFragment();
    }

    /**
     * Replaces the base onCreateView without calling super, so no panel-based background is
     * applied here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_mini_control_files, container, false);
        rootView.setTag("fragment_mini_control_files");


        // Home Button
        homeButton = rootView.findViewById(R.id.btnHome);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The home button only forwards to onQuit; before attach and after detach,
                // callbacks is the empty listener.
                callbacks.onQuit();
            }
        });

        // Add Folder Button
        addFolderButton = rootView.findViewById(R.id.btnAddFolder);
        addFolderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbacks.onRefresh();
            }
        });

        // Order Button & Sort Spinner
        sortSpinner = rootView.findViewById(R.id.spinnerorderattr);
        // Positions 0, 1 and 2 stand for name, date and size. The position itself is what gets
        // stored, so this order must match the saved values.
        List<String> spinner_data = new ArrayList<String>();
        spinner_data.add(getString(R.string.sort_name));
        spinner_data.add(getString(R.string.sort_date));
        spinner_data.add(getString(R.string.sort_size));
        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireActivity(), R.layout.itemspinner, spinner_data);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        sortSpinner.setAdapter(adapter);
        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int p, long item) {
                // Selection events also come from the spinner's first layout and from setSelection
                // in updateToolbar. The save and the callback happen only when the position
                // differs from what app already holds.
                if (app.getChannelCount() != sortSpinner.getSelectedItemPosition()) {
                    app.setChannelCount(sortSpinner.getSelectedItemPosition());

                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
                    SharedPreferences.Editor prefsEditor = prefs.edit();
                    // The attribute index goes to the "audioorderattr" key; apply writes it in the
                    // background without blocking the click.
                    prefsEditor.putInt("audioorderattr", sortSpinner.getSelectedItemPosition());
                    prefsEditor.apply();

                    callbacks.onSeekRange(app.getChannelCount(), app.getSampleRate());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapter) {

            }
        });

        sortButton = rootView.findViewById(R.id.btnSort);
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the direction: 0 becomes 1 with the descending icon, and any other value
                // becomes 0 with the ascending icon.
                if (app.getSampleRate() == 0) {
                    app.setSampleRate(1);
                    sortButton.setImageResource(R.drawable.ic_big_sort_desc);
                } else {
                    app.setSampleRate(0);
                    sortButton.setImageResource(R.drawable.ic_big_sort_asc);
                }

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
                SharedPreferences.Editor prefsEditor = prefs.edit();
                // The direction goes to the "audioorder" key, separate from the attribute key.
                prefsEditor.putInt("audioorder", app.getSampleRate());
                prefsEditor.apply();

                // For example, with date selected (1) and the direction flipped from 0 to 1, this
                // calls onSeekRange(1, 1).
                callbacks.onSeekRange(app.getChannelCount(), app.getSampleRate());
            }
        });

        // Syncs the spinner and icon with app's stored values before the view is returned.
        refresh();

        return rootView;
    }

    @Override
    public void refresh() {
        updateToolbar();
    }

    @Override
    public void updateToolbar() {
        try {
            // Passing true animates the change. A new position here triggers the listener above,
            // whose guard skips the save because app already holds that value.
            sortSpinner.setSelection(app.getChannelCount(), true);

            // Uses the same mapping as the click handler: 0 shows ascending, and anything else
            // shows descending.
            sortButton.setImageResource((app.getSampleRate() == 0) ?
                    R.drawable.ic_big_sort_asc :
                    R.drawable.ic_big_sort_desc);
        } catch (Exception x) {
            // Any failure, for example a null app, is printed, and the controls keep their
            // previous state.
            x.printStackTrace();
        }
    }

    @Override
    public void onPanelAnchored() {
        // not used
    }

    @Override
    public void onPanelCollapsed() {
        // not used
    }

    @Override
    public void onPanelHidden() {
        // not used
    }

    @Override
    public void applyBackgroundColor(int color) {
        if (rootView != null) {
            rootView.setBackgroundColor(color);
        }
    }

    @Override
    public void applyAlpha(float alpha) {
        // not used
    }

}
