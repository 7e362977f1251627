/*
 * Shows a dialog for converting an audio file. The user picks an output name, format, sample rate,
 * channel setting, bitrate or quality, tempo, pitch and rate offsets, and a speech option, and the
 * choice is reported through a listener. newInstance packs the starting values into the fragment
 * arguments. onCreateDialog reads them back, builds the views and wires listeners that keep the
 * controls consistent with the selected format. Format ids, value arrays and labels come from
 * RecorderUtils, and each spinner or seek bar position is mapped through those parallel arrays, so
 * positions and arrays must stay aligned. Pressing OK or Cancel reaches onClick, which forwards
 * either the current control values or a cancellation to the listener.
 */
package app.android.modernrecforge;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Objects;

import app.lyrics.cache.RecorderUtils;

/**
 * Serves as the click listener for both dialog buttons, so one onClick handles confirm and cancel.
 */
public class TimeStretchDialog extends DialogFragment implements DialogInterface.OnClickListener {
    /**
     * Default listener that ignores each callback, so listener holds a usable object unless
     * setListener is given null; onDetach restores it.
     */
    private static final StretchListener NO_OP_LISTENER = new StretchListener() {
        @Override // app.android.modernrecforge.TimeStretchDialog.StretchListener
        public void onCancelled() {
        }

        @Override // app.android.modernrecforge.TimeStretchDialog.StretchListener
        public void onConfirmed(String filename, int format, int sampleRate, int channels,
                                int bitrate, int quality, boolean deleteOriginal, float tempo,
                                float pitch, float rate, boolean isSpeech) {
        }
    };
    /**
     * Source path from the arguments, "" when none was given; an empty value switches off the name
     * checks in isFilenameValid.
     */
    private String sourceFilename;
    /**
     * Directory, ending in "/", that the typed file name is joined to; it is replaced whenever the
     * format changes and a new output name is built.
     */
    private String outputFolder;
    /**
     * The fields from encoding to speech hold the values passed in the arguments. Only
     * configuration is updated live, by the channel spinner, while bitrate and quality also act as
     * fallbacks in onClick for formats that do not show those controls.
     */
    private int encoding;
    private int frequency;
    private int bitrate;
    private int quality;
    private int configuration;
    private boolean deleteSource;
    private float tempo;
    private float pitch;
    private float rate;
    private boolean speech;
    private StretchListener listener = NO_OP_LISTENER;
    private View rootView;
    private EditText editFilename;
    private Spinner spinnerCodec;
    private Spinner spinnerFrequency;
    private Spinner spinnerConfig;
    private SeekBar seekBarBitrate;
    private SeekBar seekBarQuality;
    private TextView textBitrate;
    private CheckBox checkDelete;
    private SeekBar seekBarTempo;
    private SeekBar seekBarPitch;
    private SeekBar seekBarRate;
    private TextView textTempo;
    private TextView textPitch;
    private TextView textRate;
    private CheckBox checkSpeech;
    /**
     * Three lists for the frequency spinner; the codec listener swaps between them for format 6,
     * format 8 and the rest, and a position must be read with the value array of the list
     * currently shown.
     */
    private ArrayAdapter<String> frequencyAdapter;
    private ArrayAdapter<String> singleFrequencyAdapter;
    private ArrayAdapter<String> lowFrequencyAdapter;
    private Button buttonReset;

    /**
     * Receives the outcome; onConfirmed gets the full output path and raw values, with tempo,
     * pitch and rate as signed offsets where zero means unchanged.
     */
    public interface StretchListener {
        void onCancelled();

        void onConfirmed(String filename, int format, int sampleRate, int channels, int bitrate,
                         int quality, boolean deleteOriginal, float tempo, float pitch, float rate,
                         boolean isSpeech);
    }

    /**
     * Decides whether OK may be enabled. With a source path, the name fails if a file of that name
     * already exists in outputFolder; otherwise it must end with the selected format's suffix and
     * be longer than four characters. Only the name is lower-cased before that comparison, not the
     * suffix. With no source path every name passes.
     */
    private boolean isFilenameValid() {
        if (!this.sourceFilename.isEmpty() &&
                new File(this.outputFolder + this.editFilename.getText().toString()).exists()) {
            return false;
        }
        return (this.sourceFilename.isEmpty() || this.editFilename.getText().toString().toLowerCase().endsWith(
                RecorderUtils.getFileSuffix(RecorderUtils.formatIds[this.spinnerCodec.getSelectedItemPosition()])))
                && (this.sourceFilename.isEmpty() || this.editFilename.getText().toString().length() > 4);
    }

    /**
     * Packs every starting value into the fragment arguments; the key strings must match those
     * read back in onCreateDialog, including "param_frequence".
     */
    public static TimeStretchDialog newInstance(String filename, int format, int sampleRate,
            int channels, int bitrate, int quality, boolean deleteOriginal, float tempo,
            float pitch, float rate, boolean isSpeech) {
        TimeStretchDialog timeStretchDialog = new TimeStretchDialog();
        Bundle bundle = new Bundle();
        bundle.putString("param_filename_src", filename);
        bundle.putInt("param_encoding", format);
        bundle.putInt("param_frequence", sampleRate);
        bundle.putInt("param_configuration", channels);
        bundle.putInt("param_bitrate", bitrate);
        bundle.putInt("param_quality", quality);
        bundle.putBoolean("param_delete", deleteOriginal);
        bundle.putFloat("param_tempo", tempo);
        bundle.putFloat("param_pitch", pitch);
        bundle.putFloat("param_rate", rate);
        bundle.putBoolean("param_speech", isSpeech);
        timeStretchDialog.setArguments(bundle);
        return timeStretchDialog;
    }

    /**
     * Fills the channel spinner from labels and selects the entry whose value in values equals
     * configuration. The listener maps positions back through RecorderUtils.channelValues, not
     * values, so the labels passed in must line up with that array.
     */
    private void setupConfigSpinner(String[] labels, int[] values) {
        ArrayList arrayList = new ArrayList();
        Collections.addAll(arrayList, labels);
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        ArrayAdapter arrayAdapter = new ArrayAdapter(activity, R.layout.itemspinner, arrayList);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The listener is removed while the adapter and selection are replaced, then attached
        // again.
        this.spinnerConfig.setOnItemSelectedListener(null);
        this.spinnerConfig.setAdapter(arrayAdapter);
        this.spinnerConfig.setSelection(RecorderUtils.indexOfValue(values, this.configuration));
        this.spinnerConfig.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override // android.widget.AdapterView.OnItemSelectedListener
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                TimeStretchDialog timeStretchDialog = TimeStretchDialog.this;
                // Keeps configuration in step with the spinner before the bitrate rule below is
                // checked.
                timeStretchDialog.configuration = RecorderUtils.channelValues[timeStretchDialog.spinnerConfig.getSelectedItemPosition()];
                // Codec 6 does not keep 320 kbps unless the configuration is 2
                if (RecorderUtils.formatIds[TimeStretchDialog.this.spinnerCodec.getSelectedItemPosition()] == 6 && RecorderUtils.channelValues[TimeStretchDialog.this.spinnerConfig.getSelectedItemPosition()] != 2 && RecorderUtils.bitrateValues[TimeStretchDialog.this.seekBarBitrate.getProgress()] == 320) {
                    // Steps one position down, e.g. from the 320 entry at position p to p-1. The
                    // label is refreshed here because the bitrate listener ignores progress set
                    // from code.
                    TimeStretchDialog.this.seekBarBitrate.setProgress(TimeStretchDialog.this.seekBarBitrate.getProgress() - 1);
                    TimeStretchDialog.this.textBitrate.setText(RecorderUtils.bitrateLabels[TimeStretchDialog.this.seekBarBitrate.getProgress()]);
                }
            }

            @Override // android.widget.AdapterView.OnItemSelectedListener
            public void onNothingSelected(AdapterView<?> adapterView) {
                // With no selection, falls back to the last channel entry.
                TimeStretchDialog.this.spinnerConfig.setSelection(TimeStretchDialog.this.spinnerConfig.getCount() - 1);
            }
        });
    }

    @Override // androidx.fragment.app.DialogFragment, androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the reference to the inflated layout once the view is gone.
        this.rootView = null;
    }

    @Override // androidx.fragment.app.DialogFragment, androidx.fragment.app.Fragment
    public void onDetach() {
        // Resets to the no-op listener, so a button click after detach reaches nothing from the
        // old host.
        this.listener = NO_OP_LISTENER;
        super.onDetach();
    }

    /**
     * A later onAttach with a host that implements StretchListener replaces this value, and
     * onDetach resets it.
     */
    public void setListener(StretchListener stretchListener) {
        this.listener = stretchListener;
    }

    @SuppressLint({"InflateParams"})
    @Override // androidx.fragment.app.DialogFragment
    public Dialog onCreateDialog(Bundle bundle) {
        // Arguments are required; the dialog fails at once without them.
        Bundle arguments = Objects.requireNonNull(getArguments());
        this.sourceFilename = arguments.getString("param_filename_src", "");
        // A non-empty source must contain "/", since lastIndexOf would return -1 and substring
        // would throw. This folder is overwritten below by the folder of the suggested output
        // name.
        if (!this.sourceFilename.isEmpty()) {
            this.outputFolder = this.sourceFilename.substring(0, this.sourceFilename.lastIndexOf("/")) + "/";
        } else {
            this.outputFolder = "";
        }
        // Missing keys fall back to 0 or false.
        this.encoding = getArguments().getInt("param_encoding");
        this.frequency = getArguments().getInt("param_frequence");
        this.configuration = getArguments().getInt("param_configuration");
        this.bitrate = getArguments().getInt("param_bitrate");
        this.quality = getArguments().getInt("param_quality");
        this.deleteSource = getArguments().getBoolean("param_delete");
        this.tempo = getArguments().getFloat("param_tempo");
        this.pitch = getArguments().getFloat("param_pitch");
        this.rate = getArguments().getFloat("param_rate");
        this.speech = getArguments().getBoolean("param_speech");
        // This is the Context service name for LayoutInflater.
        LayoutInflater layoutInflater = (LayoutInflater) Objects.requireNonNull(getActivity()).getSystemService("layout_inflater");
        Objects.requireNonNull(layoutInflater);
        // Inflated without a parent because the AlertDialog supplies the container through
        // setView, hence the InflateParams suppression.
        this.rootView = layoutInflater.inflate(R.layout.dialog_time_stretch, null);
        final FragmentActivity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setIcon(RecorderUtils.getTintedDrawable(getActivity(), R.drawable.ic_forward, R.attr.ColorDialogIconTint));
        builder.setTitle(R.string.time_stretching);
        builder.setView(this.rootView);
        // Both buttons route to this fragment's onClick.
        builder.setPositiveButton(R.string.ok, this);
        builder.setNegativeButton(R.string.cancel, this);
        final AlertDialog dialog = builder.create();
        // The OK button exists only once the dialog is shown, so its first enabled state is set
        // here.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override // android.content.DialogInterface.OnShowListener
            public void onShow(DialogInterface dialogInterface) {
                // -1 is DialogInterface.BUTTON_POSITIVE.
                dialog.getButton(-1).setEnabled(TimeStretchDialog.this.isFilenameValid());
            }
        });
        this.editFilename = (EditText) this.rootView.findViewById(R.id.edttxtfilename);
        this.editFilename.setVisibility(0);
        // The suggested name comes from RecorderUtils for the source and its format; its folder
        // becomes outputFolder and only the bare name is editable.
        String buildOutputFileName = RecorderUtils.buildOutputFileName(getActivity(),
                this.sourceFilename, this.encoding);
        File file = new File(buildOutputFileName);
        this.outputFolder = file.getParent() + "/";
        this.editFilename.setText(file.getName());
        // Added after the first setText, so the initial name does not trigger it. Later edits,
        // including names written by the codec listener, re-check validity.
        this.editFilename.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                // Any exception is swallowed, so re-checking the name never ends the dialog.
                try {
                    dialog.getButton(-1).setEnabled(TimeStretchDialog.this.isFilenameValid());
                } catch (Exception ignored) {
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
        this.seekBarQuality = (SeekBar) this.rootView.findViewById(R.id.seekbarquality);
        // Starts at the position whose value in qualityValues equals the passed quality.
        this.seekBarQuality.setProgress(RecorderUtils.indexOfValue(RecorderUtils.qualityValues, this.quality));
        this.seekBarQuality.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the label, so progress set from code leaves textBitrate
                // alone.
                if (fromUser) {
                    TimeStretchDialog.this.textBitrate.setText(RecorderUtils.qualityLabels[progress]);
                }
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.seekBarBitrate = (SeekBar) this.rootView.findViewById(R.id.seekbarkbps);
        // Positioned to the passed bitrate before its listener is attached and before textBitrate
        // is looked up.
        this.seekBarBitrate.setProgress(RecorderUtils.indexOfValue(RecorderUtils.bitrateValues, this.bitrate));
        this.seekBarBitrate.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Same rule as in the channel listener: with format 6 and a channel value
                    // other than 2, a drag onto the 320 entry is pushed back one step, e.g.
                    // position p lands on p-1 with the label of p-1.
                    if (RecorderUtils.formatIds[TimeStretchDialog.this.spinnerCodec.getSelectedItemPosition()] == 6 && RecorderUtils.channelValues[TimeStretchDialog.this.spinnerConfig.getSelectedItemPosition()] != 2 && RecorderUtils.bitrateValues[progress] == 320) {
                        // The nested callback this triggers reports fromUser as false, so it does
                        // not loop.
                        TimeStretchDialog.this.seekBarBitrate.setProgress(progress - 1);
                        TimeStretchDialog.this.textBitrate.setText(RecorderUtils.bitrateLabels[progress - 1]);
                        return;
                    }
                    TimeStretchDialog.this.textBitrate.setText(RecorderUtils.bitrateLabels[progress]);
                }
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.textBitrate = (TextView) this.rootView.findViewById(R.id.txtkbps);
        // Visibility values 0, 4 and 8 are VISIBLE, INVISIBLE and GONE. Formats 1 and 5 hide the
        // bitrate row but keep its space. Format 3 shows the quality bar in place of the bitrate
        // bar. Any other format shows the bitrate bar, and textBitrate shows the label that fits.
        int i = this.encoding;
        if (i == 1) {
            this.textBitrate.setVisibility(4);
            this.seekBarBitrate.setVisibility(4);
            this.seekBarQuality.setVisibility(8);
        } else if (i == 3) {
            this.textBitrate.setVisibility(0);
            this.textBitrate.setText(RecorderUtils.qualityLabels[this.seekBarQuality.getProgress()]);
            this.seekBarQuality.setVisibility(0);
            this.seekBarBitrate.setVisibility(8);
        } else if (i != 5) {
            this.textBitrate.setVisibility(0);
            this.textBitrate.setText(RecorderUtils.bitrateLabels[this.seekBarBitrate.getProgress()]);
            this.seekBarBitrate.setVisibility(0);
            this.seekBarQuality.setVisibility(8);
        } else {
            this.textBitrate.setVisibility(4);
            this.seekBarBitrate.setVisibility(4);
            this.seekBarQuality.setVisibility(8);
        }
        // Applies the 320 rule to the starting values. It tests the passed bitrate rather than the
        // bar, then moves the bar one position down.
        if (this.encoding == 6 && this.configuration != 2 && this.bitrate == 320) {
            this.seekBarBitrate.setProgress(this.seekBarBitrate.getProgress() - 1);
            this.textBitrate.setText(RecorderUtils.bitrateLabels[this.seekBarBitrate.getProgress()]);
        }
        this.checkDelete = (CheckBox) this.rootView.findViewById(R.id.chkdelete);
        this.checkDelete.setVisibility(0);
        this.spinnerCodec = (Spinner) this.rootView.findViewById(R.id.spinnercodec);
        ArrayList arrayList = new ArrayList();
        // Entries follow RecorderUtils.formatExtensions, so a spinner position indexes formatIds
        // directly.
        Collections.addAll(arrayList, RecorderUtils.formatExtensions);
        FragmentActivity codecContext = getActivity();
        ArrayAdapter arrayAdapter = new ArrayAdapter(codecContext, R.layout.itemspinner, arrayList);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.spinnerCodec.setAdapter(arrayAdapter);
        // Selects the position whose format id equals encoding.
        this.spinnerCodec.setSelection(RecorderUtils.indexOfValue(RecorderUtils.formatIds, this.encoding));
        this.spinnerCodec.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Captured when the listener is created, after the initial selection, so it starts as
            // the id of the starting format.
            int codecIdPrevious = RecorderUtils.formatIds[TimeStretchDialog.this.spinnerCodec.getSelectedItemPosition()];

            @Override // android.widget.AdapterView.OnItemSelectedListener
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Switch the frequency list when moving to or from codecs 6 and 8, keeping the chosen frequency
                if (RecorderUtils.formatIds[TimeStretchDialog.this.spinnerCodec.getSelectedItemPosition()] == 6) {
                    if (this.codecIdPrevious != 6) {
                        // The current position is still read against the previous format's list
                        // before the adapter is swapped. For example, coming from format 8 it is
                        // looked up in lowFrequencyValues, then that rate is selected in
                        // singleFrequencyValues.
                        int previousFrequency = (this.codecIdPrevious == 8 ? RecorderUtils.lowFrequencyValues : RecorderUtils.frequencyValues)[TimeStretchDialog.this.spinnerFrequency.getSelectedItemPosition()];
                        TimeStretchDialog.this.spinnerFrequency.setAdapter(TimeStretchDialog.this.singleFrequencyAdapter);
                        TimeStretchDialog.this.spinnerFrequency.setSelection(RecorderUtils.indexOfValue(RecorderUtils.singleFrequencyValues, previousFrequency));
                    }
                } else if (RecorderUtils.formatIds[TimeStretchDialog.this.spinnerCodec.getSelectedItemPosition()] == 8) {
                    if (this.codecIdPrevious != 8) {
                        int previousFrequency = (this.codecIdPrevious == 6 ? RecorderUtils.singleFrequencyValues : RecorderUtils.frequencyValues)[TimeStretchDialog.this.spinnerFrequency.getSelectedItemPosition()];
                        TimeStretchDialog.this.spinnerFrequency.setAdapter(TimeStretchDialog.this.lowFrequencyAdapter);
                        TimeStretchDialog.this.spinnerFrequency.setSelection(RecorderUtils.indexOfValue(RecorderUtils.lowFrequencyValues, previousFrequency));
                    }
                } else if (this.codecIdPrevious == 6) {
                    int previousFrequency = RecorderUtils.singleFrequencyValues[TimeStretchDialog.this.spinnerFrequency.getSelectedItemPosition()];
                    TimeStretchDialog.this.spinnerFrequency.setAdapter(TimeStretchDialog.this.frequencyAdapter);
                    TimeStretchDialog.this.spinnerFrequency.setSelection(RecorderUtils.indexOfValue(RecorderUtils.frequencyValues, previousFrequency));
                } else if (this.codecIdPrevious == 8) {
                    int previousFrequency = RecorderUtils.lowFrequencyValues[TimeStretchDialog.this.spinnerFrequency.getSelectedItemPosition()];
                    TimeStretchDialog.this.spinnerFrequency.setAdapter(TimeStretchDialog.this.frequencyAdapter);
                    TimeStretchDialog.this.spinnerFrequency.setSelection(RecorderUtils.indexOfValue(RecorderUtils.frequencyValues, previousFrequency));
                }
                // Updated before the name is rebuilt, so the suggested file name and the next
                // comparison both use the new format.
                this.codecIdPrevious = RecorderUtils.formatIds[TimeStretchDialog.this.spinnerCodec.getSelectedItemPosition()];
                // Each format change overwrites the typed name with a fresh suggestion and may
                // move outputFolder; the text watcher then re-checks validity.
                File file = new File(RecorderUtils.buildOutputFileName(TimeStretchDialog.this.getActivity(), TimeStretchDialog.this.sourceFilename, this.codecIdPrevious));
                TimeStretchDialog.this.outputFolder = file.getParent() + "/";
                TimeStretchDialog.this.editFilename.setText(file.getName());
                // Same visibility layout as the initial setup, so the two branches must be kept in
                // step.
                int codecId = RecorderUtils.formatIds[TimeStretchDialog.this.spinnerCodec.getSelectedItemPosition()];
                if (codecId == 1) {
                    TimeStretchDialog.this.textBitrate.setVisibility(4);
                    TimeStretchDialog.this.seekBarBitrate.setVisibility(4);
                    TimeStretchDialog.this.seekBarQuality.setVisibility(8);
                } else if (codecId == 3) {
                    TimeStretchDialog.this.textBitrate.setVisibility(0);
                    TimeStretchDialog.this.textBitrate.setText(RecorderUtils.qualityLabels[TimeStretchDialog.this.seekBarQuality.getProgress()]);
                    TimeStretchDialog.this.seekBarQuality.setVisibility(0);
                    TimeStretchDialog.this.seekBarBitrate.setVisibility(8);
                } else if (codecId != 5) {
                    TimeStretchDialog.this.textBitrate.setVisibility(0);
                    TimeStretchDialog.this.textBitrate.setText(RecorderUtils.bitrateLabels[TimeStretchDialog.this.seekBarBitrate.getProgress()]);
                    TimeStretchDialog.this.seekBarBitrate.setVisibility(0);
                    TimeStretchDialog.this.seekBarQuality.setVisibility(8);
                } else {
                    TimeStretchDialog.this.textBitrate.setVisibility(4);
                    TimeStretchDialog.this.seekBarBitrate.setVisibility(4);
                    TimeStretchDialog.this.seekBarQuality.setVisibility(8);
                }
                // Re-applies the 320 rule, since switching to format 6 may leave the bar on a
                // value that format does not keep.
                if (RecorderUtils.formatIds[TimeStretchDialog.this.spinnerCodec.getSelectedItemPosition()] == 6 && RecorderUtils.channelValues[TimeStretchDialog.this.spinnerConfig.getSelectedItemPosition()] != 2 && RecorderUtils.bitrateValues[TimeStretchDialog.this.seekBarBitrate.getProgress()] == 320) {
                    TimeStretchDialog.this.seekBarBitrate.setProgress(TimeStretchDialog.this.seekBarBitrate.getProgress() - 1);
                    TimeStretchDialog.this.textBitrate.setText(RecorderUtils.bitrateLabels[TimeStretchDialog.this.seekBarBitrate.getProgress()]);
                }
            }

            @Override // android.widget.AdapterView.OnItemSelectedListener
            public void onNothingSelected(AdapterView<?> adapterView) {
                // With no selection, falls back to the last format.
                TimeStretchDialog.this.spinnerCodec.setSelection(TimeStretchDialog.this.spinnerCodec.getCount() - 1);
            }
        });
        this.spinnerFrequency = (Spinner) this.rootView.findViewById(R.id.spinnerfrequence);
        ArrayList arrayList2 = new ArrayList();
        Collections.addAll(arrayList2, RecorderUtils.frequencyLabels);
        FragmentActivity frequencyContext = getActivity();
        Objects.requireNonNull(frequencyContext);
        // The three adapters are built once here and swapped later by the codec listener.
        this.frequencyAdapter = new ArrayAdapter<>(frequencyContext, R.layout.itemspinner, arrayList2);
        this.frequencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ArrayList arrayList3 = new ArrayList();
        Collections.addAll(arrayList3, RecorderUtils.singleFrequencyLabels);
        this.singleFrequencyAdapter = new ArrayAdapter<>(getActivity(), R.layout.itemspinner, arrayList3);
        this.singleFrequencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ArrayList arrayList4 = new ArrayList();
        Collections.addAll(arrayList4, RecorderUtils.lowFrequencyLabels);
        this.lowFrequencyAdapter = new ArrayAdapter<>(getActivity(), R.layout.itemspinner, arrayList4);
        this.lowFrequencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Picks the list for the starting format and selects the passed frequency in the matching
        // value array.
        if (this.encoding == 6) {
            this.spinnerFrequency.setAdapter(this.singleFrequencyAdapter);
            this.spinnerFrequency.setSelection(RecorderUtils.indexOfValue(RecorderUtils.singleFrequencyValues, this.frequency));
        } else if (this.encoding == 8) {
            this.spinnerFrequency.setAdapter(this.lowFrequencyAdapter);
            this.spinnerFrequency.setSelection(RecorderUtils.indexOfValue(RecorderUtils.lowFrequencyValues, this.frequency));
        } else {
            this.spinnerFrequency.setAdapter(this.frequencyAdapter);
            this.spinnerFrequency.setSelection(RecorderUtils.indexOfValue(RecorderUtils.frequencyValues, this.frequency));
        }
        this.spinnerConfig = (Spinner) this.rootView.findViewById(R.id.spinnerconfig);
        // Called only after spinnerConfig is found, because setupConfigSpinner uses it.
        setupConfigSpinner(RecorderUtils.channelLabels, RecorderUtils.channelValues);
        this.checkDelete.setChecked(this.deleteSource);
        this.textTempo = (TextView) this.rootView.findViewById(R.id.txttempo);
        // Tempo is shown as a whole-number percentage offset, e.g. 25 as "25 %".
        this.textTempo.setText(String.format(Locale.getDefault(), "%.0f %%", Float.valueOf(this.tempo)));
        this.seekBarTempo = (SeekBar) this.rootView.findViewById(R.id.sbtempo);
        // Gives 292 positions; tempoToProgress and progressToTempo map them to offsets from -90 at
        // position 0 up to +200 at 291.
        this.seekBarTempo.setMax(291);
        this.seekBarTempo.setProgress(tempoToProgress(this.tempo));
        this.seekBarTempo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for changes from code too, so the reset button's setProgress also refreshes
                // this label.
                TimeStretchDialog.this.textTempo.setText(String.format(Locale.getDefault(), "%.0f %%", Float.valueOf(TimeStretchDialog.this.progressToTempo(progress))));
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.textPitch = (TextView) this.rootView.findViewById(R.id.txtpitch);
        // The first label formats the float pitch, while later labels use the int from
        // progressToPitch.
        this.textPitch.setText(String.format(Locale.getDefault(), "%.0f Semi-tones", Float.valueOf(this.pitch)));
        this.seekBarPitch = (SeekBar) this.rootView.findViewById(R.id.sbpitch);
        // Gives 62 positions, covering -30 at position 0 up to +30 at 61.
        this.seekBarPitch.setMax(61);
        this.seekBarPitch.setProgress(pitchToProgress(this.pitch));
        this.seekBarPitch.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                TimeStretchDialog.this.textPitch.setText(String.format(Locale.getDefault(), "%d Semi-tones", Integer.valueOf(TimeStretchDialog.this.progressToPitch(progress))));
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.textRate = (TextView) this.rootView.findViewById(R.id.txtrate);
        this.textRate.setText(String.format(Locale.getDefault(), "%.0f %%", Float.valueOf(this.rate)));
        this.seekBarRate = (SeekBar) this.rootView.findViewById(R.id.sbrate);
        // Gives 282 positions, covering -80 at position 0 up to +200 at 281.
        this.seekBarRate.setMax(281);
        this.seekBarRate.setProgress(rateToProgress(this.rate));
        this.seekBarRate.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                TimeStretchDialog.this.textRate.setText(String.format(Locale.getDefault(), "%.0f %%", Float.valueOf(TimeStretchDialog.this.progressToRate(progress))));
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.checkSpeech = (CheckBox) this.rootView.findViewById(R.id.chkspeech);
        // The box only carries a value, which onClick reads.
        this.checkSpeech.setChecked(this.speech);
        this.checkSpeech.setOnClickListener(new View.OnClickListener() {

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
            }
        });
        this.buttonReset = (Button) this.rootView.findViewById(R.id.btnreset);
        // Resets only tempo, pitch, rate and the speech box, to neutral positions 91, 31 and 81;
        // format, sample rate, channels and name stay as they are.
        this.buttonReset.setOnClickListener(new View.OnClickListener() {

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                TimeStretchDialog.this.checkSpeech.setChecked(false);
                TimeStretchDialog.this.seekBarTempo.setProgress(TimeStretchDialog.this.tempoToProgress(0.0f));
                TimeStretchDialog.this.seekBarPitch.setProgress(TimeStretchDialog.this.pitchToProgress(0.0f));
                TimeStretchDialog.this.seekBarRate.setProgress(TimeStretchDialog.this.rateToProgress(0.0f));
            }
        });
        return dialog;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        // -1 is BUTTON_POSITIVE; any other button, i.e. Cancel, reports cancellation.
        if (which != -1) {
            this.listener.onCancelled();
            return;
        }
        // Every value is read from the controls. The path is outputFolder plus the typed name. The
        // frequency comes from the list matching the selected format: 6, 8 or other. Bitrate comes
        // from the bar unless the format is 1, 3 or 5, which send the passed bitrate. Quality
        // comes from the bar only for format 3, otherwise the passed quality is sent.
        this.listener.onConfirmed(this.outputFolder + this.editFilename.getText().toString(), RecorderUtils.formatIds[this.spinnerCodec.getSelectedItemPosition()], RecorderUtils.formatIds[this.spinnerCodec.getSelectedItemPosition()] == 6 ? RecorderUtils.singleFrequencyValues[this.spinnerFrequency.getSelectedItemPosition()] : RecorderUtils.formatIds[this.spinnerCodec.getSelectedItemPosition()] == 8 ? RecorderUtils.lowFrequencyValues[this.spinnerFrequency.getSelectedItemPosition()] : RecorderUtils.frequencyValues[this.spinnerFrequency.getSelectedItemPosition()], RecorderUtils.channelValues[this.spinnerConfig.getSelectedItemPosition()], RecorderUtils.formatIds[this.spinnerCodec.getSelectedItemPosition()] != 3 && RecorderUtils.formatIds[this.spinnerCodec.getSelectedItemPosition()] != 1 && RecorderUtils.formatIds[this.spinnerCodec.getSelectedItemPosition()] != 5 ? RecorderUtils.bitrateValues[this.seekBarBitrate.getProgress()] : this.bitrate, RecorderUtils.formatIds[this.spinnerCodec.getSelectedItemPosition()] == 3 ? RecorderUtils.qualityValues[this.seekBarQuality.getProgress()] : this.quality, this.checkDelete.isChecked(), progressToTempo(this.seekBarTempo.getProgress()), progressToPitch(this.seekBarPitch.getProgress()), progressToRate(this.seekBarRate.getProgress()), this.checkSpeech.isChecked());
    }

    @Override // androidx.fragment.app.DialogFragment, androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that implements StretchListener becomes the listener and replaces one set earlier
        // with setListener; calling setListener after attach overrides it instead.
        if (context instanceof StretchListener) {
            this.listener = (StretchListener) context;
        }
    }

    // Seek bar position 31 stands for zero semitones; the positions on either side of it are offset by one
    private int pitchToProgress(float value) {
        if (value < 0.0f) {
            // For example, -5 gives 25 and -30 gives 0; the int cast truncates fractions.
            return (int) (value + 30.0f);
        }
        if (value > 0.0f) {
            // For example, 5 gives 36 and 30 gives 61.
            return (int) (value + 31.0f);
        }
        return 31;
    }

    // Seek bar position 81 stands for a zero rate change
    private int rateToProgress(float value) {
        if (value < 0.0f) {
            // For example, -20 gives 60 and -80 gives 0.
            return (int) (value + 80.0f);
        }
        if (value > 0.0f) {
            // For example, 20 gives 101 and 200 gives 281.
            return (int) (value + 81.0f);
        }
        return 81;
    }

    // Seek bar position 91 stands for a zero tempo change
    private int tempoToProgress(float value) {
        if (value < 0.0f) {
            // For example, -20 gives 70 and -90 gives 0.
            return (int) (value + 90.0f);
        }
        if (value > 0.0f) {
            // For example, 50 gives 141 and 200 gives 291.
            return (int) (value + 91.0f);
        }
        return 91;
    }

    /**
     * Inverse of tempoToProgress: 70 gives -20 and 141 gives 50, so whole offsets round-trip.
     * Position 90 also reads as zero.
     */
    private float progressToTempo(int progress) {
        if (progress < 91) {
            return progress - 90;
        }
        if (progress > 91) {
            return progress - 91;
        }
        return 0.0f;
    }

    /**
     * Inverse of rateToProgress: 60 gives -20 and 281 gives 200; position 80 also reads as zero.
     */
    private float progressToRate(int progress) {
        if (progress < 81) {
            return progress - 80;
        }
        if (progress > 81) {
            return progress - 81;
        }
        return 0.0f;
    }

    /**
     * Inverse of pitchToProgress, returned as an int for the "%d" label: 25 gives -5 and 36 gives
     * 5, and position 30 also reads as zero.
     */
    private int progressToPitch(int progress) {
        if (progress < 31) {
            return progress - 30;
        }
        if (progress > 31) {
            return progress - 31;
        }
        return 0;
    }
}
