/*
 * Builds a dialog for cutting a recording: the user picks a time range, an output file name, a
 * format, frequency, channel setting, bitrate or quality, and whether to delete the source, and
 * the result goes to a CutListener. newInstance stores the starting values in the fragment
 * arguments, and onCreateDialog reads them back into fields, builds the views and wires listeners.
 * Those listeners keep the begin and end text boxes, a 0 to 1000 range slider and the beginMs and
 * endMs fields in step. Edits to the name, begin or end text re-run isOutputValid to enable or
 * disable the OK button. onClick reads the final widget state and calls the listener, which starts
 * as a no-op object and is replaced by the host in onAttach when the host implements CutListener.
 */
package app.android.modernrecforge;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.lyrics.cache.RangeSeekBar;
import app.lyrics.cache.RecorderUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class CutDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    /**
     * Null object for the listener, so cutListener is never null and callbacks made before
     * attaching or after detaching do nothing.
     */
    private static final CutListener NO_OP_LISTENER = new CutListener() {
        public void onCutConfirmed(String filename, long beginning, long end, int encoding, int frequency, int configuration, int bitrate, int quality, boolean delete) {
        }

        public void onCutCancelled() {
        }
    };
    /**
     * Root of the inflated layout; it is cleared in onDestroyView so the fragment stops holding on
     * to the views.
     */
    private View dialogView;
    private CutListener cutListener;
    /**
     * Full path of the recording being cut, or an empty string when none was given; an empty path
     * also makes onClick pass an empty destination.
     */
    private String sourceFileName;
    /**
     * Directory prefix, ending in a slash, that is joined to the typed file name for both the
     * existence check and the final destination; it is reset every time an output name is
     * generated.
     */
    private String outputDirectory;
    private EditText fileNameInput;
    private EditText beginTimeInput;
    private EditText endTimeInput;
    private TextView bitrateText;
    private SeekBar bitrateSeekBar;
    private SeekBar qualitySeekBar;
    private Spinner codecSpinner;
    private Spinner frequencySpinner;
    private Spinner configSpinner;
    private CheckBox deleteCheckBox;
    private RangeSeekBar<Long> rangeSlider;
    /**
     * Current selection bounds in milliseconds, shared by the text watchers, the range slider
     * listener, isOutputValid and onClick.
     */
    private long beginMs;
    private long endMs;
    /**
     * Total length in milliseconds; it only scales between milliseconds and the slider's 0 to 1000
     * scale and is the upper bound for endMs, so the mapping assumes it is positive.
     */
    private long durationMs;
    private int titleResId;
    private int mode;
    private int frequency;
    private int configuration;
    /**
     * Starting bitrate and quality from the arguments; onClick falls back to them for formats
     * whose bar is not shown.
     */
    private int bitrate;
    private int quality;
    private int encoding;
    private boolean deleteSource;
    /**
     * Three frequency adapters built once in onCreateDialog; the codec listener swaps among them
     * so the frequency list matches the selected format.
     */
    private ArrayAdapter<String> defaultFrequencyAdapter;
    private ArrayAdapter<String> codec6FrequencyAdapter;
    private ArrayAdapter<String> codec8FrequencyAdapter;

    public CutDialogFragment() {
        cutListener = NO_OP_LISTENER;
    }

    /**
     * Keeps every starting value in the arguments bundle so the dialog can be rebuilt from it
     * after the fragment is recreated; each key must match the one read in onCreateDialog.
     */
    public static CutDialogFragment newInstance(int title, String sourceFileName, long beginning, long end, long duration, int encoding, int frequency, int configuration, int bitrate, int quality, boolean delete, int mode) {
        CutDialogFragment dialogFragment = new CutDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("param_title", title);
        arguments.putString("param_filename_src", sourceFileName);
        arguments.putLong("param_begin_ms", beginning);
        arguments.putLong("param_end_ms", end);
        arguments.putLong("param_duree_ms", duration);
        arguments.putInt("param_encoding", encoding);
        arguments.putInt("param_frequence", frequency);
        arguments.putInt("param_configuration", configuration);
        arguments.putInt("param_bitrate", bitrate);
        arguments.putInt("param_quality", quality);
        arguments.putBoolean("param_delete", delete);
        arguments.putInt("param_mode", mode);
        dialogFragment.setArguments(arguments);
        return dialogFragment;
    }

    /**
     * The OK button is allowed only when 0 <= begin < end <= duration, no file already exists at
     * outputDirectory plus the typed name, the lower-cased name ends with the suffix for the
     * selected format, and the name is longer than four characters.
     */
    private boolean isOutputValid() {
        return (endMs > beginMs && endMs <= durationMs && beginMs >= 0) && !(new File(outputDirectory + fileNameInput.getText().toString())).exists() && fileNameInput.getText().toString().toLowerCase().endsWith(RecorderUtils.getFileSuffix(RecorderUtils.formatIds[codecSpinner.getSelectedItemPosition()])) && (fileNameInput.getText().toString().length() > 4);
    }

    /**
     * A listener set here is replaced in onAttach when the host context itself implements
     * CutListener, and reset to the no-op object in onDetach.
     */
    public void setCutListener(CutListener listener) {
        cutListener = listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dialogView = null;
    }

    @Override
    public void onDetach() {
        // Dropping the host before detaching means a late click cannot call into an activity the
        // fragment has left.
        cutListener = NO_OP_LISTENER;
        super.onDetach();
    }

    @Override
    @SuppressLint("InflateParams")
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Each argument is read again on every creation, so the dialog always restarts from the
        // values given to newInstance.
        titleResId = Objects.requireNonNull(getArguments()).getInt("param_title");
        sourceFileName = Objects.requireNonNull(getArguments()).getString("param_filename_src", "");
        if (!sourceFileName.isEmpty()) {
            // Directory of the source, taken up to and including the last slash; it is replaced a
            // few steps below by the parent of the generated output name.
            outputDirectory = sourceFileName.substring(0, sourceFileName.lastIndexOf("/")) + "/";
        } else {
            outputDirectory = "";
        }
        beginMs = Objects.requireNonNull(getArguments()).getLong("param_begin_ms");
        endMs = Objects.requireNonNull(getArguments()).getLong("param_end_ms");
        durationMs = Objects.requireNonNull(getArguments()).getLong("param_duree_ms");
        encoding = Objects.requireNonNull(getArguments()).getInt("param_encoding");
        frequency = Objects.requireNonNull(getArguments()).getInt("param_frequence");
        configuration = Objects.requireNonNull(getArguments()).getInt("param_configuration");
        bitrate = Objects.requireNonNull(getArguments()).getInt("param_bitrate");
        quality = Objects.requireNonNull(getArguments()).getInt("param_quality");
        deleteSource = Objects.requireNonNull(getArguments()).getBoolean("param_delete");
        mode = Objects.requireNonNull(getArguments()).getInt("param_mode");

        LayoutInflater inflater = (LayoutInflater) Objects.requireNonNull(getActivity()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater = (LayoutInflater) Objects.requireNonNull(inflater);
        // Inflated without a parent because the builder attaches the view through setView, which
        // is why the lint warning is suppressed.
        dialogView = inflater.inflate(R.layout.dialog_cut, null);

        FragmentActivity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setIcon(RecorderUtils.getTintedDrawable(getActivity(), R.drawable.ic_cut, R.attr.ColorDialogIconTint));
        builder.setTitle(titleResId);
        builder.setView(dialogView);
        builder.setPositiveButton(R.string.ok, this);
        builder.setNegativeButton(R.string.cancel, this);

        final AlertDialog dialog = builder.create();
        // The positive button exists only once the dialog is shown, so the first validity check
        // runs here rather than while the dialog is being built.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(isOutputValid());
            }
        });

        // Filename
        fileNameInput = dialogView.findViewById(R.id.edttxtfilename);
        // The proposed output name depends on the source path and the format id; its directory
        // goes into outputDirectory and only the bare file name is shown for editing.
        String outputFileName = RecorderUtils.buildOutputFileName(getActivity(), sourceFileName, encoding);
        File outputFile = new File(outputFileName);
        outputDirectory = outputFile.getParent() + "/";
        fileNameInput.setText(outputFile.getName());
        fileNameInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // getButton may return null before the dialog is shown, so any exception from this
            // check is printed and ignored.
            public void afterTextChanged(Editable s) {
                try {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(isOutputValid());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Beginning
        beginTimeInput = dialogView.findViewById(R.id.edttxtbegin);
        // Seconds with three decimals; for example 15000 ms is shown as 15 with three decimal
        // places, and the watcher below turns the text back into milliseconds.
        beginTimeInput.setText(RecorderUtils.threeDecimalFormat.format((float) (beginMs / 1000.0)));
        beginTimeInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Accepts a comma as the decimal mark, so "1,5" becomes 1500 ms; unparsable text gives
            // 0.
            public void afterTextChanged(Editable s) {
                try {
                    beginMs = (long) (Float.parseFloat(s.toString().replace(',', '.')) * 1000.0F);
                } catch (Exception e) {
                    e.printStackTrace();
                    beginMs = 0;
                }
                // Keeps the start before the end: with endMs at 3000, typing 5 gives 2999; a
                // negative result is then raised to 0.
                if (beginMs > endMs) {
                    beginMs = endMs - 1;
                }
                if (beginMs < 0) {
                    beginMs = 0;
                }
                try {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(isOutputValid());
                    // Moves the slider's lower thumb to the same point on its 0 to 1000 scale,
                    // e.g. 15000 of 60000 ms becomes 250; the try also covers a null button before
                    // the dialog is shown.
                    rangeSlider.setSelectedMinValue((long) (((float) beginMs / durationMs) * 1000.0));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // End
        endTimeInput = dialogView.findViewById(R.id.edttxtend);
        endTimeInput.setText(RecorderUtils.threeDecimalFormat.format((float) (endMs / 1000.0)));
        endTimeInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // The text is parsed the same way as the start time; unparsable text first takes
            // beginMs and is then pushed one millisecond past it.
            public void afterTextChanged(Editable s) {
                try {
                    endMs = (long) (Float.parseFloat(s.toString().replace(',', '.')) * 1000.0F);
                } catch (Exception e) {
                    e.printStackTrace();
                    endMs = beginMs;
                }
                // Keeps the end after the start and inside the recording: with durationMs at
                // 60000, typing 75 gives 60000.
                if (endMs <= beginMs) {
                    endMs = beginMs + 1;
                }
                if (endMs > durationMs) {
                    endMs = durationMs;
                }
                try {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(isOutputValid());
                    rangeSlider.setSelectedMaxValue((long) (((float) endMs / durationMs) * 1000.0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // RangeSeekBar
        TypedValue typedValue = new TypedValue();
        getActivity().getTheme().resolveAttribute(R.attr.ColorAccent, typedValue, true);
        int colorAccent = typedValue.data;
        typedValue = new TypedValue();
        getActivity().getTheme().resolveAttribute(R.attr.ColorRangeSeekBarProgress, typedValue, true);
        int colorRangeSeekBarProgress = typedValue.data;
        // The slider works in thousandths of the recording, not in milliseconds, which keeps its
        // scale fixed whatever the duration.
        rangeSlider = new RangeSeekBar<>(0L, 1000L, getActivity(), colorAccent, colorRangeSeekBarProgress);
        rangeSlider.setSelectedMinValue((long) (((float) beginMs / durationMs) * 1000.0));
        rangeSlider.setSelectedMaxValue((long) (((float) endMs / durationMs) * 1000.0));
        rangeSlider.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Long>() {
            // A thumb move sets beginMs or endMs from the thousandth, e.g. 250 of 60000 ms gives
            // 15000, then writes the text box; that fires the text watcher, which clamps the value
            // and sets the thumb again.
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Long minValue, Long maxValue, boolean minValueChanged, boolean maxValueChanged) {
                if (minValueChanged) {
                    beginMs = (long) (((float) minValue / 1000.0) * durationMs);
                    beginTimeInput.setText(RecorderUtils.threeDecimalFormat.format((float) (beginMs / 1000.0)));
                }
                if (maxValueChanged) {
                    endMs = (long) (((float) maxValue / 1000.0) * durationMs);
                    endTimeInput.setText(RecorderUtils.threeDecimalFormat.format((float) (endMs / 1000.0)));
                }
            }

            public void onStartTrackingTouch(boolean minValueChanged, boolean maxValueChanged) {
            }

            public void onStopTrackingTouch(boolean minValueChanged, boolean maxValueChanged) {
            }
        });
        ((LinearLayout) dialogView.findViewById(R.id.sbSelection)).addView(rangeSlider);

        // Quality and bitrate
        qualitySeekBar = dialogView.findViewById(R.id.seekbarquality);
        // Position on the bar is the index of the value in the quality table, and the shared label
        // shows the matching quality text while the bar is dragged.
        qualitySeekBar.setProgress(RecorderUtils.indexOfValue(RecorderUtils.qualityValues, quality));
        qualitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    bitrateText.setText(RecorderUtils.qualityLabels[progress]);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Position on the bar is the index of the value in the bitrate table; the label shows the
        // matching bitrate text.
        bitrateSeekBar = dialogView.findViewById(R.id.seekbarkbps);
        bitrateSeekBar.setProgress(RecorderUtils.indexOfValue(RecorderUtils.bitrateValues, bitrate));
        bitrateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // For format id 6 with a channel value other than 2, the value 320 cannot be
                    // chosen: if it sits at index k the bar drops to k minus 1 and shows that
                    // label. The same rule is applied at start-up, on codec change and on channel
                    // change.
                    if (RecorderUtils.formatIds[codecSpinner.getSelectedItemPosition()] == 6 && RecorderUtils.channelValues[configSpinner.getSelectedItemPosition()] != 2 && RecorderUtils.bitrateValues[progress] == 320) {
                        bitrateSeekBar.setProgress(progress - 1);
                        bitrateText.setText(RecorderUtils.bitrateLabels[progress - 1]);
                    } else {
                        bitrateText.setText(RecorderUtils.bitrateLabels[progress]);
                    }
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Format ids 1 and 5 hide the bitrate bar and label with INVISIBLE, which keeps their
        // space in the layout; format id 3 uses the quality bar instead; every other format shows
        // the bitrate bar.
        bitrateText = dialogView.findViewById(R.id.txtkbps);
        switch (encoding) {
            case 1:
                bitrateText.setVisibility(View.INVISIBLE);
                bitrateSeekBar.setVisibility(View.INVISIBLE);
                qualitySeekBar.setVisibility(View.GONE);
                break;
            case 3:
                bitrateText.setVisibility(View.VISIBLE);
                bitrateText.setText(RecorderUtils.qualityLabels[qualitySeekBar.getProgress()]);
                qualitySeekBar.setVisibility(View.VISIBLE);
                bitrateSeekBar.setVisibility(View.GONE);
                break;
            case 5:
                bitrateText.setVisibility(View.INVISIBLE);
                bitrateSeekBar.setVisibility(View.INVISIBLE);
                qualitySeekBar.setVisibility(View.GONE);
                break;
            default:
                bitrateText.setVisibility(View.VISIBLE);
                bitrateText.setText(RecorderUtils.bitrateLabels[bitrateSeekBar.getProgress()]);
                bitrateSeekBar.setVisibility(View.VISIBLE);
                qualitySeekBar.setVisibility(View.GONE);
        }
        // The start-up form of the 320 rule, checked against the raw arguments because the
        // spinners have no selection yet.
        if (encoding == 6 && configuration != 2 && bitrate == 320) {
            bitrateSeekBar.setProgress(bitrateSeekBar.getProgress() - 1);
            bitrateText.setText(RecorderUtils.bitrateLabels[bitrateSeekBar.getProgress()]);
        }

        // Codec
        codecSpinner = dialogView.findViewById(R.id.spinnercodec);
        List<String> itemList = new ArrayList<>();
        Collections.addAll(itemList, RecorderUtils.formatExtensions);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.itemspinner, itemList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        codecSpinner.setAdapter(adapter);
        codecSpinner.setSelection(RecorderUtils.indexOfValue(RecorderUtils.formatIds, encoding));
        codecSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Set when the listener is built, just after the initial selection, so it starts as
            // the starting format and lets a later change see which frequency table was active
            // before.
            int previousCodec = RecorderUtils.formatIds[codecSpinner.getSelectedItemPosition()];

            // Spinner selection callbacks come once the spinners are laid out, after this method
            // has set up the frequency and channel spinners and adapters that this code reads.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (RecorderUtils.formatIds[codecSpinner.getSelectedItemPosition()] == 6) {
                    if (previousCodec != 6) {
                        // Reads the current frequency from the table of the previous format, swaps
                        // in the adapter for the new one and selects the same value in the new
                        // table, so the chosen frequency carries over when it exists there.
                        int frequenceValue = (previousCodec == 8 ? RecorderUtils.lowFrequencyValues : RecorderUtils.frequencyValues)[frequencySpinner.getSelectedItemPosition()];
                        frequencySpinner.setAdapter(codec6FrequencyAdapter);
                        frequencySpinner.setSelection(RecorderUtils.indexOfValue(RecorderUtils.singleFrequencyValues, frequenceValue));
                    }
                } else if (RecorderUtils.formatIds[codecSpinner.getSelectedItemPosition()] == 8) {
                    if (previousCodec != 8) {
                        int frequenceValue = (previousCodec == 6 ? RecorderUtils.singleFrequencyValues : RecorderUtils.frequencyValues)[frequencySpinner.getSelectedItemPosition()];
                        frequencySpinner.setAdapter(codec8FrequencyAdapter);
                        frequencySpinner.setSelection(RecorderUtils.indexOfValue(RecorderUtils.lowFrequencyValues, frequenceValue));
                    }
                } else {
                    // Coming back from format id 6 or 8 to any other format restores the default
                    // list; moves between two other formats leave the spinner as it is.
                    if (previousCodec == 6) {
                        int frequenceValue = RecorderUtils.singleFrequencyValues[frequencySpinner.getSelectedItemPosition()];
                        frequencySpinner.setAdapter(defaultFrequencyAdapter);
                        frequencySpinner.setSelection(RecorderUtils.indexOfValue(RecorderUtils.frequencyValues, frequenceValue));
                    } else if (previousCodec == 8) {
                        int frequenceValue = RecorderUtils.lowFrequencyValues[frequencySpinner.getSelectedItemPosition()];
                        frequencySpinner.setAdapter(defaultFrequencyAdapter);
                        frequencySpinner.setSelection(RecorderUtils.indexOfValue(RecorderUtils.frequencyValues, frequenceValue));
                    }
                }
                previousCodec = RecorderUtils.formatIds[codecSpinner.getSelectedItemPosition()];

                // Filename
                if (!sourceFileName.isEmpty()) {
                    String outputFileName = RecorderUtils.buildOutputFileName(getActivity(), sourceFileName, previousCodec);
                    File outputFile = new File(outputFileName);
                    outputDirectory = outputFile.getParent() + "/";
                    fileNameInput.setText(outputFile.getName());
                }

                // Same visibility choice as at start-up, now driven by the selected spinner entry
                // instead of the argument.
                switch (RecorderUtils.formatIds[codecSpinner.getSelectedItemPosition()]) {
                    case 1:
                        bitrateText.setVisibility(View.INVISIBLE);
                        bitrateSeekBar.setVisibility(View.INVISIBLE);
                        qualitySeekBar.setVisibility(View.GONE);
                        break;
                    case 3:
                        bitrateText.setVisibility(View.VISIBLE);
                        bitrateText.setText(RecorderUtils.qualityLabels[qualitySeekBar.getProgress()]);
                        qualitySeekBar.setVisibility(View.VISIBLE);
                        bitrateSeekBar.setVisibility(View.GONE);
                        break;
                    case 5:
                        bitrateText.setVisibility(View.INVISIBLE);
                        bitrateSeekBar.setVisibility(View.INVISIBLE);
                        qualitySeekBar.setVisibility(View.GONE);
                        break;
                    default:
                        bitrateText.setVisibility(View.VISIBLE);
                        bitrateText.setText(RecorderUtils.bitrateLabels[bitrateSeekBar.getProgress()]);
                        bitrateSeekBar.setVisibility(View.VISIBLE);
                        qualitySeekBar.setVisibility(View.GONE);
                }
                if (RecorderUtils.formatIds[codecSpinner.getSelectedItemPosition()] == 6 && RecorderUtils.channelValues[configSpinner.getSelectedItemPosition()] != 2 && RecorderUtils.bitrateValues[bitrateSeekBar.getProgress()] == 320) {
                    bitrateSeekBar.setProgress(bitrateSeekBar.getProgress() - 1);
                    bitrateText.setText(RecorderUtils.bitrateLabels[bitrateSeekBar.getProgress()]);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
                // With no selection the spinner falls back to its last entry.
                codecSpinner.setSelection(codecSpinner.getCount() - 1);
            }
        });

        // Frequency
        frequencySpinner = dialogView.findViewById(R.id.spinnerfrequence);
        itemList = new ArrayList<>();
        Collections.addAll(itemList, RecorderUtils.frequencyLabels);
        adapter = new ArrayAdapter<String>(Objects.requireNonNull(getActivity()), R.layout.itemspinner, itemList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        defaultFrequencyAdapter = adapter;

        itemList = new ArrayList<>();
        Collections.addAll(itemList, RecorderUtils.singleFrequencyLabels);
        adapter = new ArrayAdapter<String>(getActivity(), R.layout.itemspinner, itemList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        codec6FrequencyAdapter = adapter;

        itemList = new ArrayList<>();
        Collections.addAll(itemList, RecorderUtils.lowFrequencyLabels);
        adapter = new ArrayAdapter<String>(getActivity(), R.layout.itemspinner, itemList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        codec8FrequencyAdapter = adapter;
        // The frequency list matching the starting format is installed and the starting frequency
        // is selected by its index in that list's value table.
        if (encoding == 6) {
            frequencySpinner.setAdapter(codec6FrequencyAdapter);
            frequencySpinner.setSelection(RecorderUtils.indexOfValue(RecorderUtils.singleFrequencyValues, frequency));
        } else if (encoding == 8) {
            frequencySpinner.setAdapter(codec8FrequencyAdapter);
            frequencySpinner.setSelection(RecorderUtils.indexOfValue(RecorderUtils.lowFrequencyValues, frequency));
        } else {
            frequencySpinner.setAdapter(defaultFrequencyAdapter);
            frequencySpinner.setSelection(RecorderUtils.indexOfValue(RecorderUtils.frequencyValues, frequency));
        }

        // Configuration
        configSpinner = dialogView.findViewById(R.id.spinnerconfig);
        itemList = new ArrayList<>();
        Collections.addAll(itemList, RecorderUtils.channelLabels);
        adapter = new ArrayAdapter<String>(getActivity(), R.layout.itemspinner, itemList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        configSpinner.setAdapter(adapter);
        // The channel spinner selects the starting configuration by its index in the channel value
        // table.
        configSpinner.setSelection(RecorderUtils.indexOfValue(RecorderUtils.channelValues, configuration));
        configSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Changing the channel setting can make the value 320 unavailable for format id 6,
                // so the bitrate bar is stepped down one position here as well.
                if (RecorderUtils.formatIds[codecSpinner.getSelectedItemPosition()] == 6 && RecorderUtils.channelValues[configSpinner.getSelectedItemPosition()] != 2 && RecorderUtils.bitrateValues[bitrateSeekBar.getProgress()] == 320) {
                    bitrateSeekBar.setProgress(bitrateSeekBar.getProgress() - 1);
                    bitrateText.setText(RecorderUtils.bitrateLabels[bitrateSeekBar.getProgress()]);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
                configSpinner.setSelection(configSpinner.getCount() - 1);
            }
        });

        // Delete checkbox
        deleteCheckBox = dialogView.findViewById(R.id.chkdelete);
        // The checkbox is only read when OK is pressed, so no listener is needed.
        deleteCheckBox.setChecked(deleteSource);
        return dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                String filenameDest;

                // With no source file the destination is passed as an empty string.
                if (!sourceFileName.isEmpty()) {
                    filenameDest = outputDirectory + fileNameInput.getText().toString();
                } else {
                    filenameDest = "";
                }

                int encoding = RecorderUtils.formatIds[codecSpinner.getSelectedItemPosition()];
                int frequence;
                // The frequency is read from the value table matching the adapter that the codec
                // listener installed for the current format.
                if (RecorderUtils.formatIds[codecSpinner.getSelectedItemPosition()] == 6) {
                    frequence = RecorderUtils.singleFrequencyValues[frequencySpinner.getSelectedItemPosition()];
                } else if (RecorderUtils.formatIds[codecSpinner.getSelectedItemPosition()] == 8) {
                    frequence = RecorderUtils.lowFrequencyValues[frequencySpinner.getSelectedItemPosition()];
                } else {
                    frequence = RecorderUtils.frequencyValues[frequencySpinner.getSelectedItemPosition()];
                }
                int configuration = RecorderUtils.channelValues[configSpinner.getSelectedItemPosition()];
                int bitrate;
                // Format ids 1, 3 and 5 do not show the bitrate bar, so the starting bitrate is
                // passed through unchanged.
                if (RecorderUtils.formatIds[codecSpinner.getSelectedItemPosition()] == 3 || RecorderUtils.formatIds[codecSpinner.getSelectedItemPosition()] == 1 || RecorderUtils.formatIds[codecSpinner.getSelectedItemPosition()] == 5) {
                    bitrate = this.bitrate;
                } else {
                    bitrate = RecorderUtils.bitrateValues[bitrateSeekBar.getProgress()];
                }
                int quality;
                // Only format id 3 shows the quality bar; every other format passes the starting
                // quality through.
                if (RecorderUtils.formatIds[codecSpinner.getSelectedItemPosition()] == 3) {
                    quality = RecorderUtils.qualityValues[qualitySeekBar.getProgress()];
                } else {
                    quality = this.quality;
                }

                // beginMs and endMs hold the last values from the text watchers or the slider, so
                // no re-parsing is needed here.
                cutListener.onCutConfirmed(filenameDest, beginMs, endMs, encoding, frequence, configuration, bitrate, quality, deleteCheckBox.isChecked());
                return;
        }
        cutListener.onCutCancelled();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host activity that implements the interface becomes the listener automatically,
        // replacing any listener set before attaching.
        if (context instanceof CutListener) {
            cutListener = (CutListener) context;
        }
    }

    /**
     * Receives the confirmed cut settings or the cancellation; onCutConfirmed gets the destination
     * path, range in milliseconds, format id, frequency, channel value, bitrate, quality and
     * delete flag.
     */
    public interface CutListener {
        void onCutConfirmed(String filename, long beginning, long end, int encoding, int frequency, int configuration, int bitrate, int quality, boolean delete);
        void onCutCancelled();
    }
}
