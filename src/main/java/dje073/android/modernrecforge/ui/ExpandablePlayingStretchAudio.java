/*
 * Builds a time-stretching panel with tempo, pitch and rate sliders, a speech checkbox, a reset
 * button and an export button. Each slider keeps a signed value in default shared preferences and
 * converts it to and from a seek bar position through the paired conversion methods below; every
 * change is forwarded to app.connector, shown in its label and saved. Export reads the saved
 * values back and opens a TimeStretchDialog. On confirmation it saves the conversion settings and
 * asks app.connector to process the current output file. The panel's expanded state is saved like
 * the other expandable panels.
 */
package dje073.android.modernrecforge.ui;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import app.android.modernrecforge.ApplicationAudio;
import app.android.modernrecforge.R;
import app.android.modernrecforge.TimeStretchDialog;

import java.util.Locale;

import app.lyrics.cache.RecorderUtils;

public class ExpandablePlayingStretchAudio extends ExpandableLayout {
    private final ApplicationAudio app;
    private final Button exportButton;
    private final TextView tempoText;
    private final SeekBar tempoSeekBar;
    private final TextView rateText;
    private final SeekBar rateSeekBar;
    private final TextView pitchText;
    private final SeekBar pitchSeekBar;
    private final CheckBox speechCheckBox;
    private final Button resetButton;

    public ExpandablePlayingStretchAudio(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTitle(R.string.time_stretching);
        setIcon(R.drawable.ic_forward);
        addContentLayout(context, R.layout.expandable_playing_stretch_audio);

        app = (ApplicationAudio) context.getApplicationContext();

        float tlf = RecorderUtils.getFloatPref(context, "tempovalue", 0.f);
        tempoText = findViewById(R.id.txttempo);
        tempoText.setText(String.format(Locale.getDefault(), "%.0f %%", tlf));
        tempoSeekBar = findViewById(R.id.sbtempo);
        // Zero takes both positions 90 and 91, so positions 0..291 cover tempo -90..200: position
        // 0 gives -90, 92 gives 1 and 291 gives 200.
        int tlm = 291;
        tempoSeekBar.setMax(tlm);
        // The position is set before the listener is attached, so restoring the saved value
        // neither calls app.connector nor saves the preference again.
        tempoSeekBar.setProgress(tempoToProgress(tlf));
        tempoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float value = progressToTempo(progress);
                app.connector.setTimeStretchingTempo(value);
                tempoText.setText(String.format(Locale.getDefault(), "%.0f %%", value));
                PreferenceManager.getDefaultSharedPreferences(context).edit().putFloat("tempovalue", value).apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        float pf = RecorderUtils.getFloatPref(context, "pitchvalue", 0.f);
        pitchText = findViewById(R.id.txtpitch);
        pitchText.setText(String.format(Locale.getDefault(), "%.0f Semi-tones", pf));
        pitchSeekBar = findViewById(R.id.sbpitch);
        // Positions 0..61 cover pitch -30..30 semitones, with zero again taking two positions, 30
        // and 31; position 0 gives -30 and position 61 gives 30.
        int pm = 30 * 2 + 1;
        pitchSeekBar.setMax(pm);
        pitchSeekBar.setProgress(pitchToProgress(pf));
        pitchSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int value = progressToPitch(progress);
                app.connector.setTimeStretchingPitch(value);
                pitchText.setText(String.format(Locale.getDefault(), "%d Semi-tones", value));
                // The whole number of semitones is stored as a float, the type that the
                // constructor and export read back with getFloatPref.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putFloat("pitchvalue", value).apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        float rlf = RecorderUtils.getFloatPref(context, "ratevalue", 0.f);
        rateText = findViewById(R.id.txtrate);
        rateText.setText(String.format(Locale.getDefault(), "%.0f %%", rlf));
        rateSeekBar = findViewById(R.id.sbrate);
        // Positions 0..281 cover rate -80..200, with zero at positions 80 and 81; for example
        // position 100 gives 19.
        int rm = 281;
        rateSeekBar.setMax(rm);
        rateSeekBar.setProgress(rateToProgress(rlf));
        rateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float value = progressToRate(progress);

                app.connector.setTimeStretchingRate(value);
                rateText.setText(String.format(Locale.getDefault(), "%.0f %%", value));
                PreferenceManager.getDefaultSharedPreferences(context).edit().putFloat("ratevalue", value).apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        speechCheckBox = findViewById(R.id.chkspeech);
        speechCheckBox.setChecked(RecorderUtils.getBooleanPref(context, "speechvalue", false));
        speechCheckBox.setOnClickListener(v -> {
            boolean checked = ((CheckBox) v).isChecked();
            app.connector.setTimeStretchingSpeech(checked);
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("speechvalue", checked).apply();
        });

        resetButton = findViewById(R.id.btnreset);
        resetButton.setOnClickListener(v -> {
            speechCheckBox.setChecked(false);
            // Moving the sliders here goes through their listeners, which write the zeros to
            // preferences and app.connector.
            tempoSeekBar.setProgress(tempoToProgress(0.0f));
            pitchSeekBar.setProgress(pitchToProgress(0));
            rateSeekBar.setProgress(rateToProgress(0));
        });

        exportButton = findViewById(R.id.btnexport);
        exportButton.setOnClickListener(v -> {
            // Conversion settings come from the same keys that onConfirmed writes, so the dialog
            // opens with the choices last confirmed, or with these defaults the first time.
            int codec = RecorderUtils.getIntPref(context, "pref_convert_tool_codec", 2);
            int frequency = RecorderUtils.getIntPref(context, "pref_convert_tool_frequence", 44100);
            int configuration = RecorderUtils.getIntPref(context, "pref_convert_tool_configuration", 1);
            int bitrate = RecorderUtils.getIntPref(context, "pref_convert_tool_bitrate", 128);
            int skipSilenceQuality = RecorderUtils.getIntPref(context, "pref_convert_tool_quality", 7);
            boolean delete = RecorderUtils.getBooleanPref(context, "pref_convert_tool_delete", false);

            // Stretch values are read from preferences rather than from the sliders; the slider
            // listeners keep the two equal.
            float tempo = RecorderUtils.getFloatPref(context, "tempovalue", 0.f);
            float pitch = RecorderUtils.getFloatPref(context, "pitchvalue", 0.f);
            float rate = RecorderUtils.getFloatPref(context, "ratevalue", 0.f);
            boolean speech = RecorderUtils.getBooleanPref(context, "speechvalue", false);

            TimeStretchDialog d = TimeStretchDialog.newInstance(app.getOutputPath(), codec, frequency, configuration, bitrate, skipSilenceQuality, delete, tempo, pitch, rate, speech);

            d.setListener(new TimeStretchDialog.StretchListener() {
                @Override
                public void onConfirmed(String targetPath, int codec, int frequency, int configuration, int bitrate, int quality, boolean delete, float tempo, float pitch, float rate, boolean speech) {
                    PreferenceManager.getDefaultSharedPreferences(context).edit()
                            .putInt("pref_convert_tool_codec", codec)
                            .putInt("pref_convert_tool_frequence", frequency)
                            .putInt("pref_convert_tool_configuration", configuration)
                            .putInt("pref_convert_tool_bitrate", bitrate)
                            .putInt("pref_convert_tool_quality", quality)
                            .putBoolean("pref_convert_tool_delete", delete)
                            .apply();

                    // The source is always the current output path. The target and the other
                    // settings come from the dialog, and the tempo, pitch, rate and speech values
                    // it returns are used without being saved.
                    app.connector.startEffect(app.getOutputPath(), targetPath, frequency, configuration, bitrate, quality, delete, tempo, pitch, rate, speech);
                }

                @Override
                public void onCancelled() {

                }
            });
            d.show(fragmentActivityRef.get().getSupportFragmentManager(), context.getResources().getString(R.string.time_stretching));
        });
        // Evaluated once while the panel is built. Export is shown only if app.connector exists
        // and reports no playing, recording, converting, editing or previewing at that moment;
        // this class does not change the visibility again.
        boolean canStretch = app != null && app.connector != null
                && !app.connector.isPlaying()
                && !app.connector.isRecording()
                && !app.connector.isConverting()
                && !app.connector.isEditing()
                && !app.connector.isPreviewing();
        exportButton.setVisibility(canStretch ? View.VISIBLE : View.GONE);

        boolean state = PreferenceManager
                .getDefaultSharedPreferences(context)
                .getBoolean("pref_option_audio_stretch_expanded", false);
        // The base call bypasses the override, so restoring does not save the same value again.
        super.setState(state);
    }

    @Override
    protected void setState(Boolean state) {
        super.setState(state);
        PreferenceManager
                .getDefaultSharedPreferences(contextRef.get())
                .edit()
                .putBoolean("pref_option_audio_stretch_expanded", state)
                .apply();
    }

    // Seek bar position for a rate value; zero sits at position 81.
    private int rateToProgress(float p) {
        // Negative values shift by 80 and positive ones by 81, so position 80 is never produced.
        // Fractions are truncated by the int cast: -2.5 becomes 77 and 3.7 becomes 84.
        if (p < 0)
            p += 80;
        else if (p > 0)
            p += 81;
        else
            p = 80 + 1;
        return (int) p;
    }

    // Seek bar position for a pitch value; zero sits at position 31.
    private int pitchToProgress(float p) {
        // Pitch -30 lands on position 0 and pitch 30 on position 61, the seek bar maximum.
        if (p < 0)
            p += 30;
        else if (p > 0)
            p += 31;
        else
            p = 30 + 1;
        return (int) p;
    }

    // Seek bar position for a tempo value; zero sits at position 91.
    private int tempoToProgress(float t) {
        // This is the inverse of progressToTempo, except that position 90, which also decodes to
        // zero, is never produced: -1 maps to 89, 0 to 91 and 1 to 92.
        if (t < 0)
            t += 90;
        else if (t > 0)
            t += 91;
        else
            t = 90 + 1;
        return (int) t;
    }

    private float progressToTempo(int t) {
        // Positions below 91 give negative tempos, but position 90 gives zero, so both 90 and 91
        // mean no change; position 291 gives 200.
        if (t < 91)
            t -= 90;
        else if (t > 91)
            t -= 91;
        else
            t = 0;
        return t;
    }

    private int progressToPitch(int p) {
        // Same shape as progressToTempo, with the break at 31: position 10 gives -20 and position
        // 40 gives 9.
        if (p < 31)
            p -= 30;
        else if (p > 31)
            p -= 31;
        else
            p = 0;
        return p;
    }

    private float progressToRate(int p) {
        // Break at 81: position 0 gives -80, positions 80 and 81 give zero, and position 281 gives
        // 200.
        if (p < 81)
            p -= 80;
        else if (p > 81)
            p -= 81;
        else
            p = 0;
        return (float) p;
    }
}
