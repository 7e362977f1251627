/*
 * Builds a collapsible panel whose two checkboxes set the invert and loop options for playback.
 * Each box restores its saved state from default shared preferences, and each click forwards the
 * new value to app.connector and saves it. The panel's expanded state is also restored at
 * construction and saved whenever it changes afterwards.
 */
package dje073.android.modernrecforge.ui;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.CheckBox;

import app.android.modernrecforge.ApplicationAudio;
import app.android.modernrecforge.R;

import app.lyrics.cache.RecorderUtils;

/**
 * Collapsible panel with two checkboxes. Each box's state is kept in default shared preferences
 * and pushed into app.connector on every click.
 */
public class ExpandablePlayingSelection extends ExpandableLayout {
    private final ApplicationAudio app;
    private final CheckBox invertCheckBox;
    private final CheckBox loopCheckBox;

    public ExpandablePlayingSelection(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setTitle(R.string.loop);
        setIcon(R.drawable.ic_repeat);
        addContentLayout(context, R.layout.expandable_playing_selection);

        app = (ApplicationAudio) context.getApplicationContext();

        invertCheckBox = findViewById(R.id.chkInvert);
        // Only the box is set here, because setChecked does not run the click listener;
        // app.connector receives a value only when the user clicks.
        invertCheckBox.setChecked(RecorderUtils.getBooleanPref(context, "invertvalue", false));
        invertCheckBox.setOnClickListener(v -> {
            boolean checked = ((CheckBox) v).isChecked();
            app.connector.setInvertSelection(checked);
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("invertvalue", checked).apply();
        });

        loopCheckBox = findViewById(R.id.chkLoop);
        loopCheckBox.setChecked(RecorderUtils.getBooleanPref(context, "loopvalue", false));
        loopCheckBox.setOnClickListener(v -> {
            boolean checked = ((CheckBox) v).isChecked();
            app.connector.setLoopSelection(checked);
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("loopvalue", checked).apply();
        });

        boolean state = PreferenceManager
                .getDefaultSharedPreferences(context)
                .getBoolean("pref_option_selection_expanded", false);
        // Calls the base method directly so that restoring the saved state does not write it
        // straight back through the override below.
        super.setState(state);
    }

    @Override
    protected void setState(Boolean state) {
        // Runs for every later expand or collapse; state must not be null, since unboxing it for
        // putBoolean would throw.
        super.setState(state);
        PreferenceManager
                .getDefaultSharedPreferences(contextRef.get())
                .edit()
                .putBoolean("pref_option_selection_expanded", state)
                .apply();
    }
}
