/*
 * Shows a dialog for choosing an output format, sample rate, channel configuration, bitrate or
 * quality and, in mode 1 with a source file, an output file name, then hands the choices to a
 * ConfirmListener. newInstance stores the starting values as fragment arguments. onCreateDialog
 * reads them back into fields, inflates the layout and wires the widgets, whose listeners keep the
 * frequency list, the visible slider and the bitrate cap in step with the chosen format. Spinner
 * positions and slider progress are indexes into parallel RecorderUtils value arrays, so every
 * read must use the array that matches the adapter in place. onClick maps the final widget state
 * back to values and calls the listener, which is a no-op unless the host context implements
 * ConfirmListener or setListener supplied one.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import app.lyrics.cache.RecorderUtils;

public class EncodingDialogFragment extends DialogFragment
        implements DialogInterface.OnClickListener {
    /**
     * Bundle keys shared by newInstance and onCreateDialog; each put in newInstance has a matching
     * get, so renaming one side alone makes the dialog start from defaults.
     */
    private static final String ARG_TITLE = "param_title";
    private static final String ARG_SRC_FILE = "param_filename_src";
    private static final String ARG_ENCODING = "param_encoding";
    private static final String ARG_FREQUENCE = "param_frequence";
    private static final String ARG_FREQUENCE_HARD_COMPAT = "param_force_hardware_frequency_compat";
    private static final String ARG_CONFIG = "param_configuration";
    private static final String ARG_BITRATE = "param_bitrate";
    private static final String ARG_QUALITY = "param_quality";
    private static final String ARG_DELETE = "param_delete";
    private static final String ARG_MODE = "param_mode";
    /**
     * No-op listener used instead of null, so onClick can call the listener without a check before
     * attachment and after onDetach.
     */
    private static final ConfirmListener EMPTY_LISTENER = new ConfirmListener() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onConfirm(String file_name, int encoding, int frequency, boolean forceHardwareFrequency, int channel_count, int bitrate, int quality, boolean delete) {
        }
    };
    /**
     * String resource id passed straight to builder.setTitle.
     */
    private int title;
    private String sourceFileName;
    private int encoding;
    /**
     * Starting values from the arguments; configuration is rewritten by the channel spinner and
     * forceHardwareFrequency by the checkbox, while bitrate and quality are returned unchanged by
     * onClick for formats that do not use their slider.
     */
    private int frequency;
    private boolean forceHardwareFrequency;
    private int configuration;
    private int bitrate;
    private int quality;
    private boolean delete;
    /**
     * Value 1 turns on the conversion behaviour: fixed channel list, convert icon, editable file
     * name and the OK button check.
     */
    private int mode;
    /**
     * Directory prefix ending in "/" that is joined to the typed file name; it is recomputed each
     * time a new output name is proposed.
     */
    private String outputFolder;
    private View dialogView;
    private EditText fileNameEdit;
    private SeekBar qualitySeekBar;
    private SeekBar kbpsSeekBar;
    private TextView kbpsText;
    private CheckBox deleteCheckBox;
    private CheckBox hardwareCompatCheckBox;
    private TextView warningText;
    private Spinner codecSpinner;
    private Spinner frequencySpinner;
    private Spinner configSpinner;
    /**
     * Built once in onCreateDialog and swapped into frequencySpinner by the codec listener; the
     * default adapter pairs with frequencyValues, adapter 6 with singleFrequencyValues and adapter
     * 8 with lowFrequencyValues, so an adapter and its value array must always change together.
     */
    private ArrayAdapter<String> defaultFrequencyAdapter;
    private ArrayAdapter<String> frequencyAdapter6;
    private ArrayAdapter<String> frequencyAdapter8;
    private ConfirmListener listener = EMPTY_LISTENER;

    /**
     * Rebuilds the channel spinner from parallel label and value arrays and reselects the current
     * configuration by value, so a setting survives a change of list when the new list contains
     * it; called at startup and whenever the hardware checkbox is toggled.
     */
    private void updateConfigSpinner(String[] channelLabels, int[] channelValus) {
        List<String> cha = new ArrayList<String>();
        Collections.addAll(cha, channelLabels);
        ArrayAdapter<String> config = new ArrayAdapter<String>(Objects.requireNonNull(getActivity()), R.layout.itemspinner, cha);
        config.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The old listener is cleared while the adapter is replaced and reattached only after the
        // stored selection has been restored.
        configSpinner.setOnItemSelectedListener(null);
        configSpinner.setAdapter(config);
        // With the hardware option on, a stored configuration of 2 is turned into 0 before the
        // lookup, and the field itself keeps the 0.
        if (forceHardwareFrequency && configuration == 2) {
            configuration = 0;
        }
        configSpinner.setSelection(RecorderUtils.indexOfValue(channelValus, configuration));
        configSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the position back through the same array choice made by the callers of
                // updateConfigSpinner; if those choices diverge, the saved configuration and the
                // shown label no longer match.
                configuration = (mode == 1) ? RecorderUtils.channelValues[configSpinner.getSelectedItemPosition()] : (forceHardwareFrequency ? RecorderUtils.dualChannelValues[configSpinner.getSelectedItemPosition()] : RecorderUtils.allChannelValues[configSpinner.getSelectedItemPosition()]);
                // Bitrate cap: for format 6 with any channel value other than 2, a slider resting
                // on 320 is moved one step down. For example, if 320 sits at position 7, progress
                // becomes 6 and the label shows the position-6 entry. The same rule is applied by
                // the bitrate slider, the codec listener and the startup code.
                if (RecorderUtils.formatIds[codecSpinner.getSelectedItemPosition()] == 6
                        && (mode == 1 ? RecorderUtils.channelValues[configSpinner.getSelectedItemPosition()] : (forceHardwareFrequency ? RecorderUtils.dualChannelValues[configSpinner.getSelectedItemPosition()] : RecorderUtils.allChannelValues[configSpinner.getSelectedItemPosition()])) != 2
                        && RecorderUtils.bitrateValues[kbpsSeekBar.getProgress()] == 320) {
                    kbpsSeekBar.setProgress(kbpsSeekBar.getProgress() - 1);
                    kbpsText.setText(RecorderUtils.bitrateLabels[kbpsSeekBar.getProgress()]);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With nothing selected, the spinner falls back to its last entry.
                configSpinner.setSelection(configSpinner.getCount() - 1);
            }
        });
    }

    /**
     * Decides whether OK is enabled; outside mode 1, or with no source file, it is always true.
     * Otherwise it fails when the target path already exists, when the lower-cased name does not
     * end with the suffix for the selected format, or when the name has 4 characters or fewer, so
     * "abcd" is rejected whatever its ending.
     */
    private boolean isInputValid() {
        boolean valid = true;
        if (mode == 1) {
            if (!sourceFileName.isEmpty()) {
                // outputFolder already ends with "/", so plain concatenation yields a full path.
                if (new File(outputFolder + fileNameEdit.getText().toString()).exists()) {
                    valid = false;
                }
            }
            if (!sourceFileName.isEmpty()) {
                if (!fileNameEdit.getText().toString().toLowerCase().endsWith(RecorderUtils.getFileSuffix(RecorderUtils.formatIds[codecSpinner.getSelectedItemPosition()]))
                        || fileNameEdit.getText().toString().length() <= 4) {
                    valid = false;
                }
            }
        }
        return valid;
    }

    /**
     * Values go into the arguments Bundle rather than fields because fragment arguments are kept
     * when the framework recreates the fragment; onCreateDialog restores every field from them.
     */
    public static EncodingDialogFragment newInstance(int title, String sourceFileName, int encoding, int frequency, boolean forceHardwareFrequency, int configuration, int bitrate, int quality, boolean delete, int mode) {
        EncodingDialogFragment fragment = new EncodingDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE, title);
        args.putString(ARG_SRC_FILE, sourceFileName);
        args.putInt(ARG_ENCODING, encoding);
        args.putInt(ARG_FREQUENCE, frequency);
        args.putBoolean(ARG_FREQUENCE_HARD_COMPAT, forceHardwareFrequency);
        args.putInt(ARG_CONFIG, configuration);
        args.putInt(ARG_BITRATE, bitrate);
        args.putInt(ARG_QUALITY, quality);
        args.putBoolean(ARG_DELETE, delete);
        args.putInt(ARG_MODE, mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // release variable to avoid leaks
        dialogView = null;
    }

    /**
     * Resetting to EMPTY_LISTENER rather than null keeps the unconditional listener calls in
     * onClick valid after detachment.
     */
    @Override
    public void onDetach() {
        // drop the reference to the attached listener
        listener = EMPTY_LISTENER;
        super.onDetach();
    }

    @Override
    @SuppressLint("InflateParams")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments must have been set through newInstance; requireNonNull throws if the fragment
        // was created without them.
        title = Objects.requireNonNull(getArguments()).getInt(ARG_TITLE);
        // A missing source defaults to "", which hides the name field and makes isInputValid
        // always pass.
        sourceFileName = getArguments().getString(ARG_SRC_FILE, "");
        if (!sourceFileName.isEmpty()) {
            // Keeps everything up to and including the last "/", so "/x/y/take.wav" gives "/x/y/";
            // in mode 1 this is replaced by the folder of the proposed output name.
            outputFolder = sourceFileName.substring(0, sourceFileName.lastIndexOf("/")) + "/";
        } else {
            outputFolder = "";
        }
        encoding = getArguments().getInt(ARG_ENCODING);
        frequency = getArguments().getInt(ARG_FREQUENCE);
        forceHardwareFrequency = getArguments().getBoolean(ARG_FREQUENCE_HARD_COMPAT);
        configuration = getArguments().getInt(ARG_CONFIG);
        bitrate = getArguments().getInt(ARG_BITRATE);
        quality = getArguments().getInt(ARG_QUALITY);
        delete = getArguments().getBoolean(ARG_DELETE);
        mode = getArguments().getInt(ARG_MODE);
        LayoutInflater inflater = (LayoutInflater) Objects.requireNonNull(getActivity()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root because AlertDialog supplies the parent, which is why the
        // InflateParams lint warning is suppressed.
        dialogView = Objects.requireNonNull(inflater).inflate(R.layout.dialog_convert, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(RecorderUtils.getTintedDrawable(getActivity(), (mode == 1) ? R.drawable.ic_convert : R.drawable.ic_record, R.attr.ColorDialogIconTint));
        builder.setTitle(title);
        builder.setView(dialogView);
        builder.setPositiveButton(R.string.ok, this);
        builder.setNegativeButton(R.string.cancel, this);
        final AlertDialog dialog = builder.create();
        // The OK button state is set in onShow because AlertDialog buttons are only available once
        // the dialog has been shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog2) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(isInputValid());
            }
        });

        fileNameEdit = dialogView.findViewById(R.id.edttxtfilename);
        // Proposes an output name for the starting encoding and splits it into outputFolder and
        // the editable file name.
        if (mode == 1 && !sourceFileName.isEmpty()) {
            fileNameEdit.setVisibility(View.VISIBLE);
            String newFile = RecorderUtils.buildOutputFileName(getActivity(), sourceFileName, encoding);
            File f = new File(newFile);
            outputFolder = f.getParent() + "/";
            fileNameEdit.setText(f.getName());
        } else {
            fileNameEdit.setVisibility(View.GONE);
            fileNameEdit.setText("");
        }
        // Revalidates after every edit, including the setText calls made when the codec changes.
        fileNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (mode == 1 && !sourceFileName.isEmpty()) {
                    try {
                        // Any exception while updating the button is printed and ignored, leaving
                        // its enabled state unchanged.
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(isInputValid());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        qualitySeekBar = dialogView.findViewById(R.id.seekbarquality);
        // Slider position is the index of the stored quality in qualityValues.
        qualitySeekBar.setProgress(RecorderUtils.indexOfValue(RecorderUtils.qualityValues, quality));
        qualitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Only user drags update the label, so programmatic setProgress calls leave
                // kbpsText alone; kbpsText is the shared label for both sliders.
                if (b) {
                    kbpsText.setText(RecorderUtils.qualityLabels[progress]);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        kbpsSeekBar = dialogView.findViewById(R.id.seekbarkbps);
        kbpsSeekBar.setProgress(RecorderUtils.indexOfValue(RecorderUtils.bitrateValues, bitrate));
        kbpsSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                if (b) {
                    // Applies the 320 cap while the user drags, using the current codec and
                    // channel spinner positions.
                    if (RecorderUtils.formatIds[codecSpinner.getSelectedItemPosition()] == 6
                            && (mode == 1 ? RecorderUtils.channelValues[configSpinner.getSelectedItemPosition()] : (forceHardwareFrequency ? RecorderUtils.dualChannelValues[configSpinner.getSelectedItemPosition()] : RecorderUtils.allChannelValues[configSpinner.getSelectedItemPosition()])) != 2
                            && RecorderUtils.bitrateValues[progress] == 320) {
                        // The nested setProgress reports fromUser as false, so this callback does
                        // not re-run the check; the label is therefore set here to the lowered
                        // step.
                        kbpsSeekBar.setProgress(progress - 1);
                        kbpsText.setText(RecorderUtils.bitrateLabels[progress - 1]);
                    } else {
                        kbpsText.setText(RecorderUtils.bitrateLabels[progress]);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Looked up after the slider listeners are attached; those listeners only touch it on user
        // changes, which come after onCreateDialog returns.
        kbpsText = dialogView.findViewById(R.id.txtkbps);

        // Picks which control is shown for the starting encoding: 1 and 5 hide both bitrate
        // widgets while keeping their space, 3 shows the quality slider, and every other value
        // shows the bitrate slider; the codec listener repeats this for later changes.
        switch (encoding) {
            case 1:
            case 5:
                kbpsText.setVisibility(View.INVISIBLE);
                kbpsSeekBar.setVisibility(View.INVISIBLE);
                qualitySeekBar.setVisibility(View.GONE);
                break;
            case 3:
                kbpsText.setVisibility(View.VISIBLE);
                kbpsText.setText(RecorderUtils.qualityLabels[qualitySeekBar.getProgress()]);
                qualitySeekBar.setVisibility(View.VISIBLE);
                kbpsSeekBar.setVisibility(View.GONE);
                break;
            default:
                kbpsText.setVisibility(View.VISIBLE);
                kbpsText.setText(RecorderUtils.bitrateLabels[kbpsSeekBar.getProgress()]);
                kbpsSeekBar.setVisibility(View.VISIBLE);
                qualitySeekBar.setVisibility(View.GONE);
                break;
        }
        // step the bitrate slider back from 320 when encoding 6 is used with a configuration other than 2
        if (encoding == 6 && configuration != 2 && bitrate == 320) {
            kbpsSeekBar.setProgress(kbpsSeekBar.getProgress() - 1);
            kbpsText.setText(RecorderUtils.bitrateLabels[kbpsSeekBar.getProgress()]);
        }

        deleteCheckBox = dialogView.findViewById(R.id.chkdelete);
        hardwareCompatCheckBox = dialogView.findViewById(R.id.chkforcehardwarefrequencycompat);
        warningText = dialogView.findViewById(R.id.txtwarning);
        // Settings host: mode 1 hides the warning and the hardware option; other modes show the
        // hardware option, with the warning visible only while it is off. Any other host shows
        // only the delete checkbox.
        if (getActivity() instanceof ActivitySettings) {
            if (mode == 1) {
                warningText.setVisibility(View.GONE);
                deleteCheckBox.setVisibility(View.INVISIBLE);
                hardwareCompatCheckBox.setVisibility(View.GONE);
            } else {
                warningText.setVisibility(forceHardwareFrequency ? View.INVISIBLE : View.VISIBLE);
                deleteCheckBox.setVisibility(View.GONE);
                hardwareCompatCheckBox.setVisibility(View.VISIBLE);
            }
        } else {
            warningText.setVisibility(View.GONE);
            deleteCheckBox.setVisibility(View.VISIBLE);
            hardwareCompatCheckBox.setVisibility(View.GONE);
        }

        // Labels come from formatExtensions, and positions index formatIds in parallel.
        codecSpinner = dialogView.findViewById(R.id.spinnercodec);
        List<String> cod = new ArrayList<String>();
        Collections.addAll(cod, RecorderUtils.formatExtensions);
        ArrayAdapter<String> codecs = new ArrayAdapter<String>(getActivity(), R.layout.itemspinner, cod);
        codecs.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        codecSpinner.setAdapter(codecs);
        codecSpinner.setSelection(RecorderUtils.indexOfValue(RecorderUtils.formatIds, encoding));
        codecSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Starts at the id just selected on the spinner, so the first selection callback sees
            // no format change and leaves the frequency adapter alone; frequencySpinner is only
            // assigned later but is set before any callback runs.
            int previousFormatId = RecorderUtils.formatIds[codecSpinner.getSelectedItemPosition()];

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // encodings 6 and 8 use their own frequency lists
                if (RecorderUtils.formatIds[codecSpinner.getSelectedItemPosition()] == 6) {
                    // The current frequency is read through the previous format's array and then
                    // found by value in the new list; for example, moving from 8 to 6 reads
                    // lowFrequencyValues at the current position and selects that value in
                    // singleFrequencyValues.
                    if (previousFormatId != 6) {
                        int currentFrequency = (previousFormatId == 8) ? RecorderUtils.lowFrequencyValues[frequencySpinner.getSelectedItemPosition()] : RecorderUtils.frequencyValues[frequencySpinner.getSelectedItemPosition()];
                        frequencySpinner.setAdapter(frequencyAdapter6);
                        frequencySpinner.setSelection(RecorderUtils.indexOfValue(RecorderUtils.singleFrequencyValues, currentFrequency));
                    }
                } else if (RecorderUtils.formatIds[codecSpinner.getSelectedItemPosition()] == 8) {
                    if (previousFormatId != 8) {
                        int currentFrequency = (previousFormatId == 6) ? RecorderUtils.singleFrequencyValues[frequencySpinner.getSelectedItemPosition()] : RecorderUtils.frequencyValues[frequencySpinner.getSelectedItemPosition()];
                        frequencySpinner.setAdapter(frequencyAdapter8);
                        frequencySpinner.setSelection(RecorderUtils.indexOfValue(RecorderUtils.lowFrequencyValues, currentFrequency));
                    }
                } else {
                    // Switching between two formats that both use the default list keeps the
                    // adapter and position; only leaving 6 or 8 swaps it back.
                    if (previousFormatId == 6) {
                        int currentFrequency = RecorderUtils.singleFrequencyValues[frequencySpinner.getSelectedItemPosition()];
                        frequencySpinner.setAdapter(defaultFrequencyAdapter);
                        frequencySpinner.setSelection(RecorderUtils.indexOfValue(RecorderUtils.frequencyValues, currentFrequency));
                    } else if (previousFormatId == 8) {
                        int currentFrequency = RecorderUtils.lowFrequencyValues[frequencySpinner.getSelectedItemPosition()];
                        frequencySpinner.setAdapter(defaultFrequencyAdapter);
                        frequencySpinner.setSelection(RecorderUtils.indexOfValue(RecorderUtils.frequencyValues, currentFrequency));
                    }
                }
                // Updated before the name is rebuilt because the proposed name depends on the new
                // format id.
                previousFormatId = RecorderUtils.formatIds[codecSpinner.getSelectedItemPosition()];

                // setText fires the TextWatcher, which rechecks the new name and updates OK.
                if (mode == 1 && !sourceFileName.isEmpty()) {
                    String newFile = RecorderUtils.buildOutputFileName(getActivity(), sourceFileName, previousFormatId);
                    File f = new File(newFile);
                    outputFolder = f.getParent() + "/";
                    fileNameEdit.setText(f.getName());
                }

                switch (RecorderUtils.formatIds[codecSpinner.getSelectedItemPosition()]) {
                    case 1:
                    case 5:
                        kbpsText.setVisibility(View.INVISIBLE);
                        kbpsSeekBar.setVisibility(View.INVISIBLE);
                        qualitySeekBar.setVisibility(View.GONE);
                        break;
                    case 3:
                        kbpsText.setVisibility(View.VISIBLE);
                        kbpsText.setText(RecorderUtils.qualityLabels[qualitySeekBar.getProgress()]);
                        qualitySeekBar.setVisibility(View.VISIBLE);
                        kbpsSeekBar.setVisibility(View.GONE);
                        break;
                    default:
                        kbpsText.setVisibility(View.VISIBLE);
                        kbpsText.setText(RecorderUtils.bitrateLabels[kbpsSeekBar.getProgress()]);
                        kbpsSeekBar.setVisibility(View.VISIBLE);
                        qualitySeekBar.setVisibility(View.GONE);
                        break;
                }
                // A format change can move into format 6 while the slider sits on 320, so the cap
                // is applied again here.
                if (RecorderUtils.formatIds[codecSpinner.getSelectedItemPosition()] == 6
                        && (mode == 1 ? RecorderUtils.channelValues[configSpinner.getSelectedItemPosition()] : (forceHardwareFrequency ? RecorderUtils.dualChannelValues[configSpinner.getSelectedItemPosition()] : RecorderUtils.allChannelValues[configSpinner.getSelectedItemPosition()])) != 2
                        && RecorderUtils.bitrateValues[kbpsSeekBar.getProgress()] == 320) {
                    kbpsSeekBar.setProgress(kbpsSeekBar.getProgress() - 1);
                    kbpsText.setText(RecorderUtils.bitrateLabels[kbpsSeekBar.getProgress()]);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With no codec selected, the last format is chosen.
                codecSpinner.setSelection(codecSpinner.getCount() - 1);
            }
        });

        frequencySpinner = dialogView.findViewById(R.id.spinnerfrequence);
        List<String> frequ = new ArrayList<String>();
        Collections.addAll(frequ, RecorderUtils.frequencyLabels);
        defaultFrequencyAdapter = new ArrayAdapter<String>(Objects.requireNonNull(getActivity()), R.layout.itemspinner, frequ);
        defaultFrequencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        List<String> frequ6 = new ArrayList<String>();
        Collections.addAll(frequ6, RecorderUtils.singleFrequencyLabels);
        frequencyAdapter6 = new ArrayAdapter<String>(getActivity(), R.layout.itemspinner, frequ6);
        frequencyAdapter6.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        List<String> frequ8 = new ArrayList<String>();
        Collections.addAll(frequ8, RecorderUtils.lowFrequencyLabels);
        frequencyAdapter8 = new ArrayAdapter<String>(getActivity(), R.layout.itemspinner, frequ8);
        frequencyAdapter8.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Initial adapter follows the argument encoding, matching the previousFormatId that the
        // codec listener starts with.
        if (encoding == 6) {
            frequencySpinner.setAdapter(frequencyAdapter6);
            frequencySpinner.setSelection(RecorderUtils.indexOfValue(RecorderUtils.singleFrequencyValues, frequency));
        } else if (encoding == 8) {
            frequencySpinner.setAdapter(frequencyAdapter8);
            frequencySpinner.setSelection(RecorderUtils.indexOfValue(RecorderUtils.lowFrequencyValues, frequency));
        } else {
            frequencySpinner.setAdapter(defaultFrequencyAdapter);
            frequencySpinner.setSelection(RecorderUtils.indexOfValue(RecorderUtils.frequencyValues, frequency));
        }

        configSpinner = dialogView.findViewById(R.id.spinnerconfig);
        // Mode 1 always uses the base channel list; otherwise the hardware flag chooses the dual
        // or the full list, the same choice made in onItemSelected and onClick.
        updateConfigSpinner((mode == 1) ? RecorderUtils.channelLabels : (forceHardwareFrequency ? RecorderUtils.dualChannelLabels : RecorderUtils.allChannelLabels), (mode == 1) ? RecorderUtils.channelValues : (forceHardwareFrequency ? RecorderUtils.dualChannelValues : RecorderUtils.allChannelValues));

        deleteCheckBox.setChecked(delete);
        hardwareCompatCheckBox.setChecked(forceHardwareFrequency);
        // Toggling rebuilds the channel list; the configuration is carried over by value, and
        // turning the option on changes a configuration of 2 to 0.
        hardwareCompatCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forceHardwareFrequency = ((CheckBox) v).isChecked();
                updateConfigSpinner((mode == 1) ? RecorderUtils.channelLabels : (forceHardwareFrequency ? RecorderUtils.dualChannelLabels : RecorderUtils.allChannelLabels), (mode == 1) ? RecorderUtils.channelValues : (forceHardwareFrequency ? RecorderUtils.dualChannelValues : RecorderUtils.allChannelValues));
                warningText.setVisibility(forceHardwareFrequency ? View.INVISIBLE : View.VISIBLE);
            }
        });

        return dialog;
    }

    /**
     * Any button other than positive reports a cancel; positive converts the widget state to
     * values through the arrays that match the current adapters.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which != DialogInterface.BUTTON_POSITIVE) {
            listener.onCancel();
        } else {
            // File name is the folder plus the typed name only in mode 1 with a source; otherwise
            // "".
            String file_name = (mode == 1 && !sourceFileName.isEmpty()) ? outputFolder + fileNameEdit.getText().toString() : "";
            int e = RecorderUtils.formatIds[codecSpinner.getSelectedItemPosition()];
            // Frequency is read through the array that belongs to the adapter now in the spinner:
            // format 6 single, 8 low, others default.
            int f = (RecorderUtils.formatIds[codecSpinner.getSelectedItemPosition()] == 6) ? RecorderUtils.singleFrequencyValues[frequencySpinner.getSelectedItemPosition()] : ((RecorderUtils.formatIds[codecSpinner.getSelectedItemPosition()] == 8) ? RecorderUtils.lowFrequencyValues[frequencySpinner.getSelectedItemPosition()] : RecorderUtils.frequencyValues[frequencySpinner.getSelectedItemPosition()]);
            int c = (mode == 1) ? RecorderUtils.channelValues[configSpinner.getSelectedItemPosition()] : (forceHardwareFrequency ? RecorderUtils.dualChannelValues[configSpinner.getSelectedItemPosition()] : RecorderUtils.allChannelValues[configSpinner.getSelectedItemPosition()]);
            // Formats 1, 3 and 5 do not show the bitrate slider, so the starting bitrate is passed
            // through; quality comes from its slider only for format 3.
            int b = (RecorderUtils.formatIds[codecSpinner.getSelectedItemPosition()] == 3 || RecorderUtils.formatIds[codecSpinner.getSelectedItemPosition()] == 1 || RecorderUtils.formatIds[codecSpinner.getSelectedItemPosition()] == 5) ? bitrate : RecorderUtils.bitrateValues[kbpsSeekBar.getProgress()];
            int q = (RecorderUtils.formatIds[codecSpinner.getSelectedItemPosition()] == 3) ? RecorderUtils.qualityValues[qualitySeekBar.getProgress()] : quality;
            listener.onConfirm(file_name, e, f, forceHardwareFrequency, c, b, q, deleteCheckBox.isChecked());
        }
    }

    /**
     * A host context that implements ConfirmListener replaces any listener given earlier through
     * setListener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof EncodingDialogFragment.ConfirmListener) {
            listener = (EncodingDialogFragment.ConfirmListener) context;
        }
    }

    /**
     * For hosts that do not implement ConfirmListener; onDetach drops it again.
     */
    public void setListener(EncodingDialogFragment.ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * The precise parameter receives forceHardwareFrequency and configuration receives the
     * selected channel value.
     */
    public interface ConfirmListener {
        void onConfirm(String file_name, int encoding, int frequency, boolean precise, int configuration, int bitrate, int quality, boolean delete);

        void onCancel();
    }
}
