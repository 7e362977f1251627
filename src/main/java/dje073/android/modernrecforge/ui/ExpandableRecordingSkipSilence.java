/*
 * Builds a skip-silence panel. A switch shows or hides a group holding a threshold slider in
 * decibels and before and after sliders in whole steps. Values are restored from default shared
 * preferences before the listeners are attached, so nothing reaches app.connector at construction.
 * A switch click sends all four settings at once, using neutral values when off, while each slider
 * sends and saves only its own value. The expanded state is restored and saved as in the other
 * panels.
 */
package dje073.android.modernrecforge.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.android.modernrecforge.ApplicationAudio;
import app.android.modernrecforge.R;

import java.util.Locale;

import app.lyrics.cache.RecorderUtils;

/**
 * Skip-silence panel: a switch plus threshold, before and after sliders. Their values are applied
 * to app.connector and saved as they change.
 */
public class ExpandableRecordingSkipSilence extends ExpandableLayout {
    private final ApplicationAudio app;
    private final CheckBox skipSilenceCheckBox;
    private final TextView thresholdText;
    private final SeekBar thresholdSeekBar;
    private final TextView beforeText;
    private final LinearLayout silenceLayout;
    private final SeekBar beforeSeekBar;
    private final TextView afterText;
    private final SeekBar afterSeekBar;

    @SuppressLint("StringFormatInvalid")
    public ExpandableRecordingSkipSilence(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTitle(R.string.skip_silence);
        setIcon(R.drawable.ic_mic_off);
        addContentLayout(context, R.layout.expandable_recording_skip_silence);

        app = (ApplicationAudio) context.getApplicationContext();

        silenceLayout = findViewById(R.id.llSkipSilence);

        skipSilenceCheckBox = findViewById(R.id.chkSkipSilence);
        skipSilenceCheckBox.setChecked(RecorderUtils.getBooleanPref(context, "skipsilencevalue", false));
        // The slider group starts hidden unless the saved switch state is on.
        silenceLayout.setVisibility(skipSilenceCheckBox.isChecked() ? View.VISIBLE : View.GONE);
        skipSilenceCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the slider listeners, this click does nothing at all, not even saving,
                // when app or app.connector is null.
                if (app != null && app.connector != null) {
                    boolean checked = ((CheckBox) v).isChecked();
                    app.connector.setSkipSilence(checked);
                    // The other sliders are read only at click time, after the constructor has
                    // assigned them; for example, before at 3 sends 3000 ms when on and 0 when
                    // off.
                    app.connector.setSkipSilenceTimeBeforeMs(checked ? beforeSeekBar.getProgress() * 1000 : 0);
                    app.connector.setSkipSilenceTimeAfterMs(checked ? afterSeekBar.getProgress() * 1000 : 0);
                    // The subtraction applies in both cases, so switching off sends -120 dB, and
                    // switching on with the slider at 105 sends -15 dB.
                    app.connector.setSkipSilenceThreshold((checked ? (float) thresholdSeekBar.getProgress() : 0) - 120);
                    silenceLayout.setVisibility(checked ? View.VISIBLE : View.GONE);
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("skipsilencevalue", checked).apply();
                }
            }
        });

        // Defaults to 2, which is 2000 ms once scaled, when nothing is saved.
        int beforevalue = RecorderUtils.getIntPref(context, "skipsilencebeforevalue", 2);
        beforeText = findViewById(R.id.txtThresholdBefore);
        // The label shows the stored whole-step value, not the millisecond value sent to
        // app.connector.
        beforeText.setText(String.format(Locale.getDefault(), getResources().getString(R.string.threshold_before), beforevalue));
        beforeSeekBar = findViewById(R.id.sbThresholdBefore);
        // Whole steps 0..10, scaled by 1000 when passed to app.connector.
        beforeSeekBar.setMax(10);
        beforeSeekBar.setProgress(beforevalue);
        beforeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Applied to app.connector whatever the switch state is.
                app.connector.setSkipSilenceTimeBeforeMs(progress * 1000);
                beforeText.setText(String.format(Locale.getDefault(), getResources().getString(R.string.threshold_before), progress));
                PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("skipsilencebeforevalue", progress).apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        int aftervalue = RecorderUtils.getIntPref(context, "skipsilenceaftervalue", 2);
        afterText = findViewById(R.id.txtThresholdAfter);
        afterText.setText(String.format(Locale.getDefault(), getResources().getString(R.string.threshold_after), aftervalue));
        afterSeekBar = findViewById(R.id.sbThresholdAfter);
        // Same 0..10 range and 1000 ms scaling as the before slider.
        afterSeekBar.setMax(10);
        afterSeekBar.setProgress(aftervalue);
        afterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Like the before slider, this reaches app.connector even while the switch is off.
                app.connector.setSkipSilenceTimeAfterMs(progress * 1000);
                afterText.setText(String.format(Locale.getDefault(), getResources().getString(R.string.threshold_after), progress));
                PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("skipsilenceaftervalue", progress).apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The preference holds the threshold in dB, -120..0, and the slider position is that value
        // plus 120; the default -15 gives position 105.
        int thresholdValue = RecorderUtils.getIntPref(context, "skipsilencethresholdvalue", -15);
        thresholdText = findViewById(R.id.txtThreshold);
        thresholdText.setText(String.format(Locale.getDefault(), "%d dB", thresholdValue));
        thresholdSeekBar = findViewById(R.id.sbThreshold);
        thresholdSeekBar.setMax(120);
        thresholdSeekBar.setProgress(thresholdValue + 120);
        thresholdSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Position 0 gives -120 dB and position 120 gives 0 dB; the dB value, not the
                // position, is what gets saved.
                float value = progress - 120;
                // Sent whatever the switch state is, so moving this slider while the switch is off
                // replaces the -120 sent by the switch.
                app.connector.setSkipSilenceThreshold(value);
                thresholdText.setText(String.format(Locale.getDefault(), "%d dB", (int) value));
                PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("skipsilencethresholdvalue", (int) value).apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        boolean state = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_option_skip_silence_expanded", false);
        // The base call bypasses the override, so restoring the expanded state does not rewrite
        // the same preference.
        super.setState(state);
    }

    @Override
    protected void setState(Boolean state) {
        // Saving after the base call keeps pref_option_skip_silence_expanded equal to each later
        // expand or collapse; a null state would fail when unboxed for putBoolean.
        super.setState(state);

        PreferenceManager.getDefaultSharedPreferences(contextRef.get()).edit().putBoolean("pref_option_skip_silence_expanded", state).apply();
    }
}
