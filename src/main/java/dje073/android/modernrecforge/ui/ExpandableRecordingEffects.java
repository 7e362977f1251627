/*
 * Builds a collapsible panel of three recording effect checkboxes, for noise suppression, acoustic
 * echo cancellation and automatic gain control. Each box restores its saved state and is enabled
 * and shown only when AudioEffectsFactory reports its effect as available. On click, each box
 * forwards its new value to app.connector before saving it. The expanded state is restored at
 * construction and saved on later changes.
 */
package dje073.android.modernrecforge.ui;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import app.android.modernrecforge.ApplicationAudio;
import app.android.modernrecforge.R;

import dje073.android.modernrecforge.effects.AudioEffectsFactory;

import app.lyrics.cache.RecorderUtils;

public class ExpandableRecordingEffects extends ExpandableLayout {
    private final ApplicationAudio app;
    private final CheckBox echoCancelerCheckBox;
    private final CheckBox noiseSuppressorCheckBox;
    private final CheckBox gainControlCheckBox;

    public ExpandableRecordingEffects(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setTitle(R.string.effects);
        setIcon(R.drawable.ic_equalizer);
        addContentLayout(context, R.layout.expandable_recording_effects);

        app = (ApplicationAudio) context.getApplicationContext();

        noiseSuppressorCheckBox = findViewById(R.id.chkNoiseSuppressor);
        // Restoring the checked state does not call app.connector; the saved value reaches it only
        // through a click.
        noiseSuppressorCheckBox.setChecked(RecorderUtils.getBooleanPref(context, "effectsns", false));
        // Availability is queried afresh, with a null argument, for each use. An unavailable
        // effect still gets its saved checked state, but it is both disabled and hidden, so it
        // cannot be clicked.
        noiseSuppressorCheckBox.setEnabled(AudioEffectsFactory.getAudioEffects(null).isNoiseSuppressorAvailable());
        noiseSuppressorCheckBox.setVisibility(AudioEffectsFactory.getAudioEffects(null).isNoiseSuppressorAvailable() ? View.VISIBLE : View.GONE);
        // A click pushes the new state to app.connector and then saves it under the key read above.
        noiseSuppressorCheckBox.setOnClickListener(v -> {
            boolean checked = ((CheckBox) v).isChecked();
            app.connector.setNoiseSuppressor(checked);
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("effectsns", checked).apply();
        });

        echoCancelerCheckBox = findViewById(R.id.chkAcousticEchoCanceler);
        echoCancelerCheckBox.setChecked(RecorderUtils.getBooleanPref(context, "effectsaec", false));
        echoCancelerCheckBox.setEnabled(AudioEffectsFactory.getAudioEffects(null).isAcousticEchoCancellerAvailable());
        echoCancelerCheckBox.setVisibility(AudioEffectsFactory.getAudioEffects(null).isAcousticEchoCancellerAvailable() ? View.VISIBLE : View.GONE);
        echoCancelerCheckBox.setOnClickListener(v -> {
            boolean checked = ((CheckBox) v).isChecked();
            app.connector.setAcousticEchoCanceler(checked);
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("effectsaec", checked).apply();
        });

        gainControlCheckBox = findViewById(R.id.chkAutomaticGainControl);
        // All three boxes start unchecked when no preference has been saved.
        gainControlCheckBox.setChecked(RecorderUtils.getBooleanPref(context, "effectsagc", false));
        gainControlCheckBox.setEnabled(AudioEffectsFactory.getAudioEffects(null).isAutomaticGainControlAvailable());
        gainControlCheckBox.setVisibility(AudioEffectsFactory.getAudioEffects(null).isAutomaticGainControlAvailable() ? View.VISIBLE : View.GONE);
        gainControlCheckBox.setOnClickListener(v -> {
            boolean checked = ((CheckBox) v).isChecked();
            app.connector.setAutomaticGainControl(checked);
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("effectsagc", checked).apply();
        });

        boolean state = PreferenceManager
                .getDefaultSharedPreferences(context)
                .getBoolean("pref_option_effects_expanded", false);
        // The base method is used so that the override does not write the restored state back to
        // preferences.
        super.setState(state);
    }

    @Override
    protected void setState(Boolean state) {
        // Each later change is saved under pref_option_effects_expanded, the key read in the
        // constructor; state must not be null because putBoolean takes a primitive.
        super.setState(state);
        PreferenceManager
                .getDefaultSharedPreferences(contextRef.get())
                .edit()
                .putBoolean("pref_option_effects_expanded", state)
                .apply();
    }
}
