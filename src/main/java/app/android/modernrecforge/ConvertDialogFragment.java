/*
 * Lets the user build an ordered list of audio files, name an output file and choose encoding
 * settings, then hands the result to a ConvertCallback. newInstance packs the settings into
 * arguments, and onCreateDialog copies them into fields. It then wires up the file list, the add
 * button, the seek bars and the spinners, and every listener shares those fields. Each change that
 * can affect isInputValid re-evaluates it to enable or disable OK. onClick reads the final spinner
 * and seek bar positions through the RecorderUtils lookup tables and passes the chosen values to
 * the callback.
 */
package app.android.modernrecforge;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.mobeta.android.dslv.DragSortListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import app.lyrics.cache.RecorderUtils;

// Dialog used for concatenating and converting files
public class ConvertDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    /**
     * inputPaths arrive in the order shown in the list, after any drag reordering.
     */
    public interface ConvertCallback {
        void onConfirmed(String outputPath, String[] inputPaths, int format, int frequency, int channels, int bitrate, int quality, boolean deleteSource);
        void onCancelled();
    }

    /**
     * Shared do-nothing callback, so onClick never needs a null check while no listener is
     * attached.
     */
    private static final ConvertCallback noOpCallback = new ConvertCallback() {
        @Override
        public void onConfirmed(String outputPath, String[] inputPaths, int format, int frequency, int channels, int bitrate, int quality, boolean deleteSource) {
        }

        @Override
        public void onCancelled() {
        }
    };
    private ConvertCallback callback = noOpCallback;
    private String sourcePath;
    private String targetFolder;
    /**
     * Backing list of input paths. FileListAdapter changes this same list, so isInputValid and
     * onClick see every add, remove and move.
     */
    private ArrayList<String> files;
    private EditText filenameInput;
    private DragSortListView fileList;
    private FileListAdapter fileAdapter;
    private Spinner codecSpinner;
    private Spinner frequencySpinner;
    private Spinner configSpinner;
    private SeekBar bitrateSeekBar;
    private SeekBar qualitySeekBar;
    private TextView bitrateLabel;
    /**
     * One adapter per frequency table. The frequency spinner holds whichever adapter matches the
     * selected codec, so its position must always be read against that same table.
     */
    private ArrayAdapter<String> frequencyAdapter;
    private ArrayAdapter<String> codecSixFrequencyAdapter;
    private ArrayAdapter<String> codecEightFrequencyAdapter;

    /**
     * Initial settings from the arguments. encoding, frequency and configuration are values, not
     * spinner positions; bitrate and quality are passed through unchanged for codecs that do not
     * use those bars.
     */
    private int encoding;
    private int frequency;
    private int configuration;
    private int bitrate;
    private int quality;
    boolean deleteSource;
    private int mode;
    /**
     * Folder the file chooser opens in; it is updated to the parent of each file that is added.
     */
    private String lastFolder;
    /**
     * OK is allowed only when all of these hold: the list has at least two files, no file yet
     * exists at targetFolder plus the typed name, the lowercased name ends with the suffix of the
     * selected codec, and the name is longer than four characters. A single file, or a name
     * matching an existing file, keeps OK disabled.
     */
    private boolean isInputValid()
    {
        return files.size() > 1 &&
                !(new File(targetFolder + filenameInput.getText().toString()).exists()) &&
                filenameInput.getText().toString().toLowerCase().endsWith(RecorderUtils.getFileSuffix(RecorderUtils.formatIds[codecSpinner.getSelectedItemPosition()])) &&
                filenameInput.getText().toString().length()>4;

    }

    /**
     * Create a new instance of the dialog.
     */
    public static ConvertDialogFragment newInstance(int title, String[] sourcePaths, int format, int frequency,
                                                    int channels, int bitrate, int quality, boolean deleteSource,int mode) {
        // sourcePaths must hold at least one entry, since its first element is stored as the
        // source path; the whole array becomes the initial file list.
        ConvertDialogFragment frag = new ConvertDialogFragment();
        Bundle args = new Bundle();
        args.putInt("param_title", title);
        args.putString("param_filename_src", sourcePaths[0]);
        args.putStringArray("param_files", sourcePaths);
        args.putInt("param_encoding", format);
        args.putInt("param_frequence", frequency);
        args.putInt("param_configuration", channels);
        args.putInt("param_bitrate", bitrate);
        args.putInt("param_quality", quality);
        args.putBoolean("param_delete",deleteSource);
        args.putInt("param_mode",mode);
        frag.setArguments(args);
        return frag;
    }
    @Override
    public void onDetach() {
        // Resetting on detach keeps clicks from reaching a host that is gone.
        callback=noOpCallback;
        super.onDetach();
    }

    @Override
    @SuppressLint("InflateParams")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Throws NullPointerException at once if getArguments() yields null, before any value is read.
        Bundle args = Objects.requireNonNull(getArguments());
        int title = getArguments().getInt("param_title");
        String[] files = getArguments().getStringArray("param_files");
        sourcePath = getArguments().getString("param_filename_src", "");
        // With a source path, the folder is everything up to and including the last slash, so
        // /a/b/c.wav gives /a/b/; a path with no slash makes substring throw. Without a source
        // path, the chooser starts in the saved current folder, or in the record folder if none is
        // saved.
        if (!sourcePath.isEmpty()) {
            targetFolder = sourcePath.substring(0, sourcePath.lastIndexOf("/")) + "/";
            lastFolder=targetFolder;
        } else {
            targetFolder="";
            lastFolder = RecorderUtils.getStringPref(getActivity(),"currentfolder", RecorderUtils.getRecordFolder(getActivity()));
        }

        encoding = getArguments().getInt("param_encoding");
        frequency = getArguments().getInt("param_frequence");
        configuration = getArguments().getInt("param_configuration");
        bitrate = getArguments().getInt("param_bitrate");
        quality = getArguments().getInt("param_quality");
        deleteSource = getArguments().getBoolean("param_delete");
        mode = getArguments().getInt("param_mode");

        // Inflated without a parent because AlertDialog supplies the container through setView.
        LayoutInflater inflater = (LayoutInflater) Objects.requireNonNull(getActivity()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = Objects.requireNonNull(inflater).inflate(R.layout.dialog_concat, null);

        FragmentActivity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder
                .setIcon(RecorderUtils.getTintedDrawable(getActivity(), R.drawable.ic_convert, R.attr.ColorDialogIconTint))
                .setTitle(title)
                .setView(layout)
                .setPositiveButton(R.string.ok, this)
                .setNegativeButton(R.string.cancel, this);
        // AlertDialog buttons exist only once the dialog is shown, so the first validity check
        // runs in the show listener.
        final  AlertDialog dlg=builder.create();
        dlg.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                dlg.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(isInputValid());
            }
        });
        // set input name

        filenameInput = layout.findViewById(R.id.edttxtfilename);
        // targetFolder is reset to the parent of the built name, so the folder derived above still
        // serves as lastFolder; the text field shows only the name part.
        String outputName=RecorderUtils.buildOutputFileName(getActivity(),sourcePath,encoding);
        File f=new File(outputName);
        targetFolder=f.getParent()+"/";
        filenameInput.setText(f.getName());
        filenameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exceptions are ignored so that typing goes on even when the button cannot be
                // refreshed.
                try {

                    dlg.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(isInputValid());

                }catch(Exception ignored)
                {

                }
            }
        });

        // set up listview
        DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                // Moves an entry by removing it and inserting it again at the drop position; a
                // drop on the same spot leaves the list untouched.
                if (from != to) {

                    String item = fileAdapter.getItem(from);
                    fileAdapter.remove(item);
                    fileAdapter.insert(item,to);
                }
            }
        };

        DragSortListView.RemoveListener removeListener = new DragSortListView.RemoveListener() {
            @Override
            public void remove(int index) {
                // Removing through the adapter also shrinks files, so validity is checked again
                // right after.
                fileAdapter.remove(fileAdapter.getItem(index));
                try {

                    dlg.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(isInputValid());

                }catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        };

        fileList = layout.findViewById(R.id.lstfiles);
        fileList.setDropListener(dropListener);
        fileList.setRemoveListener(removeListener);

        // get file list


        if (files==null)
            files = new String[0];
        List<String> fileList=Arrays.asList(files);


        // Copied into an ArrayList because Arrays.asList returns a fixed-size list, while the
        // adapter must add and remove entries.
        this.files = new ArrayList<>(fileList);
        fileAdapter = new FileListAdapter(getActivity(), R.layout.itemlistviewconcat, this.files);
        this.fileList.setAdapter(fileAdapter);

        // Setup add button

        ImageButton addb = layout.findViewById(R.id.btnAdd);


        TypedValue typedValue = new TypedValue();

        // The theme's accent colour tints the add button background with SRC_ATOP, which keeps the
        // button's shape and replaces its colour.
        getActivity().getTheme().resolveAttribute(R.attr.ColorAccent, typedValue, true);
        int color = typedValue.data;

// apply
        Drawable wrapDrawable = addb.getBackground();
        wrapDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        addb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // display file chooser
                FileChooserDialog fileChooserDialog = FileChooserDialog.newInstance(R.string.select_files,
                        lastFolder,1);
                fileChooserDialog.setListener(new FileChooserDialog.FileSelectionListener() {
                    @Override
                    public void onConfirmed(String fileName) {
                        try {
                            // The chosen file is appended at the end of the list, its parent
                            // becomes the chooser's next start folder, and OK is re-validated.
                            fileAdapter.add(fileName);
                            lastFolder=new File(fileName).getParentFile().getPath();
                            try {

                                dlg.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(isInputValid());

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancelled() {

                    }
                });

                fileChooserDialog.show(getActivity().getSupportFragmentManager(),getResources().getString(R.string.select_files));

            }
        });

        // Set quality seek bar

        qualitySeekBar = layout.findViewById(R.id.seekbarquality);
        // Seek bar positions are indices into the RecorderUtils value tables, so the index of the
        // passed quality value becomes the starting position.
        qualitySeekBar.setProgress(RecorderUtils.indexOfValue(RecorderUtils.qualityValues, quality));
        qualitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Only user drags update the label; code that calls setProgress sets the label
                // itself.
                if (b)
                    bitrateLabel.setText(RecorderUtils.qualityLabels[progress]);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

// Setup bitrate seek bar

        bitrateSeekBar = layout.findViewById(R.id.seekbarkbps);
        bitrateSeekBar.setProgress(RecorderUtils.indexOfValue(RecorderUtils.bitrateValues, bitrate));
        bitrateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                if (b) {

                    // Rule shared with the codec and channel listeners: with codec 6 and a channel
                    // value other than 2, a bitrate of 320 is not allowed, so the bar steps back
                    // one position. For example, if the dragged position p maps to 320, the bar
                    // moves to p - 1 and the label shows the label at p - 1.
                    if (RecorderUtils.formatIds[codecSpinner.getSelectedItemPosition()]==6
                            && RecorderUtils.channelValues[configSpinner.getSelectedItemPosition()]!=2&&
                        RecorderUtils.bitrateValues[progress]==320)
                    {
                        bitrateSeekBar.setProgress(progress-1);
                        bitrateLabel.setText(RecorderUtils.bitrateLabels[progress - 1]);

                    }else {
                        bitrateLabel.setText(RecorderUtils.bitrateLabels[progress]);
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

        // bitrateLabel is assigned after the seek bar listeners are set, which works because they
        // touch it only on user drags.
        bitrateLabel = layout.findViewById(R.id.txtkbps);
        // Initial visibility and progress
        switch (encoding) {
            case 3:
                bitrateLabel.setVisibility(View.VISIBLE);
                bitrateLabel.setText(RecorderUtils.qualityLabels[qualitySeekBar.getProgress()]);
                qualitySeekBar.setVisibility(View.VISIBLE);
                bitrateSeekBar.setVisibility(View.GONE);
                break;
            case 1:
            case 5:
                bitrateLabel.setVisibility(View.INVISIBLE);
                bitrateSeekBar.setVisibility(View.INVISIBLE);
                qualitySeekBar.setVisibility(View.GONE);
                break;
            default:
                bitrateLabel.setVisibility(View.VISIBLE);
                bitrateLabel.setText(RecorderUtils.bitrateLabels[bitrateSeekBar.getProgress()]);
                bitrateSeekBar.setVisibility(View.VISIBLE);
                qualitySeekBar.setVisibility(View.GONE);
                break;
        }
        // The startup clamp checks the raw arguments rather than spinner positions, because the
        // spinners are set up further down.
        if(encoding==6 && configuration!=2
                && bitrate==320)
        {
            bitrateSeekBar.setProgress(bitrateSeekBar.getProgress()-1);
            bitrateLabel.setText(RecorderUtils.bitrateLabels[bitrateSeekBar.getProgress()]);

        }

        // Setup codec spinner


        codecSpinner = layout.findViewById(R.id.spinnercodec);
        ArrayList<String> formats = new ArrayList<>();
        Collections.addAll(formats, RecorderUtils.formatExtensions);

        FragmentActivity activity3 = getActivity();
        final ArrayAdapter<String> codecAdapter = new ArrayAdapter<>(activity3, R.layout.itemspinner, formats);
        codecAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        codecSpinner.setAdapter(codecAdapter);
        codecSpinner.setSelection(RecorderUtils.indexOfValue(RecorderUtils.formatIds, encoding));
        // This listener reads frequencySpinner, configSpinner and the frequency adapters, which
        // are assigned later in this method. It depends on the spinner delivering its selection
        // callback after onCreateDialog has returned.
        codecSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Initialised after setSelection, so lastCodec starts as the initially selected codec
            // and the first callback does not switch frequency lists.
            int lastCodec = RecorderUtils.formatIds[codecSpinner.getSelectedItemPosition()];

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Set related frequency list for codecs with restricted frequency sets

                if (RecorderUtils.formatIds[codecSpinner.getSelectedItemPosition()] == 6) {
                    // Switching to codec 6 reads the current frequency from the table the spinner
                    // showed before, then selects the same value in the codec 6 table. For
                    // example, from the full list at position p, frequencyValues[p] is looked up
                    // in singleFrequencyValues.
                    if (lastCodec != 6) {
                        // map frequency to related frequency
                        int frequency = lastCodec == 8 ?
                                RecorderUtils.lowFrequencyValues[frequencySpinner.getSelectedItemPosition()] :
                                RecorderUtils.frequencyValues[frequencySpinner.getSelectedItemPosition()];
                        frequencySpinner.setAdapter(codecSixFrequencyAdapter);
                        frequencySpinner.setSelection(RecorderUtils.indexOfValue(RecorderUtils.singleFrequencyValues, frequency));
                    }
                } else if (RecorderUtils.formatIds[codecSpinner.getSelectedItemPosition()] == 8) {
                    // Mirrors the codec 6 branch, mapping the current value into the low frequency
                    // table.
                    if (lastCodec != 8) {
                        // map frequency to related frequency
                        int frequency = lastCodec == 6 ?
                                RecorderUtils.singleFrequencyValues[frequencySpinner.getSelectedItemPosition()] :
                                RecorderUtils.frequencyValues[frequencySpinner.getSelectedItemPosition()];
                        frequencySpinner.setAdapter(codecEightFrequencyAdapter);
                        frequencySpinner.setSelection(RecorderUtils.indexOfValue(RecorderUtils.lowFrequencyValues, frequency));
                    }

                } else {
                    // back to full frequency list codec does not has these restrictions
                    if (lastCodec == 6) {
                        // map frequency to related frequency
                        int frequency = RecorderUtils.singleFrequencyValues[frequencySpinner.getSelectedItemPosition()];
                        frequencySpinner.setAdapter(frequencyAdapter);
                        frequencySpinner.setSelection(RecorderUtils.indexOfValue(RecorderUtils.frequencyValues, frequency));

                    } else if (lastCodec == 8) {
                        int frequency = RecorderUtils.lowFrequencyValues[frequencySpinner.getSelectedItemPosition()];
                        frequencySpinner.setAdapter(frequencyAdapter);
                        frequencySpinner.setSelection(RecorderUtils.indexOfValue(RecorderUtils.frequencyValues, frequency));
                       }
                }

                // Stored now so that the next callback compares against this codec.
                lastCodec = RecorderUtils.formatIds[codecSpinner.getSelectedItemPosition()];

                // Set output file name if a source file is given
                if(!sourcePath.isEmpty()) {
                    // Any name the user typed is replaced by one built for the new codec.
                    File f = new File(RecorderUtils.buildOutputFileName(getActivity(), sourcePath, lastCodec));
                    targetFolder = f.getParent() + "/";
                    filenameInput.setText(f.getName());
                }

                // Set visibility for bitrate and quality seek bars
                switch (RecorderUtils.formatIds[codecSpinner.getSelectedItemPosition()]) {

                    case 3:

                        bitrateLabel.setVisibility(View.VISIBLE);
                        bitrateLabel.setText(RecorderUtils.qualityLabels[qualitySeekBar.getProgress()]);
                        qualitySeekBar.setVisibility(View.VISIBLE);
                        bitrateSeekBar.setVisibility(View.GONE);
                        break;
                    case 1:
                    case 5:
                        bitrateLabel.setVisibility(View.INVISIBLE);
                        bitrateSeekBar.setVisibility(View.INVISIBLE);
                        qualitySeekBar.setVisibility(View.GONE);
                        break;
                    default:
                        bitrateLabel.setVisibility(View.VISIBLE);
                        bitrateLabel.setText(RecorderUtils.bitrateLabels[bitrateSeekBar.getProgress()]);
                        bitrateSeekBar.setVisibility(View.VISIBLE);
                        qualitySeekBar.setVisibility(View.GONE);
                        break;
                }

                // Choosing codec 6 applies the 320 rule to the current bitrate position.
                if(RecorderUtils.formatIds[codecSpinner.getSelectedItemPosition()]==6
                        && RecorderUtils.channelValues[configSpinner.getSelectedItemPosition()]!=2
                        && RecorderUtils.bitrateValues[bitrateSeekBar.getProgress()]==320)
                { bitrateSeekBar.setProgress(bitrateSeekBar.getProgress()-1);
                bitrateLabel.setText(RecorderUtils.bitrateLabels[bitrateSeekBar.getProgress()]); }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

                // fall back to the last entry

                codecSpinner.setSelection(codecSpinner.getCount() - 1);

            }
        });

        // Setup frequency spinner

        frequencySpinner = layout.findViewById(R.id.spinnerfrequence);

        // codec with full frequency list
        ArrayList<String> freq = new ArrayList<>();
        Collections.addAll(freq, RecorderUtils.frequencyLabels);
        frequencyAdapter =new ArrayAdapter<>(Objects.requireNonNull(getActivity()),R.layout.itemspinner,freq);
        frequencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        // codec with restricted frequency list
        ArrayList<String> freqNumberSix = new ArrayList<>();
        Collections.addAll(freqNumberSix, RecorderUtils.singleFrequencyLabels);
        codecSixFrequencyAdapter = new ArrayAdapter<>(getActivity(), R.layout.itemspinner, freqNumberSix);
        codecSixFrequencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        // codec with restricted frequency list
        ArrayList<String> freqNumberEight = new ArrayList<>();
        Collections.addAll(freqNumberEight, RecorderUtils.lowFrequencyLabels);
        codecEightFrequencyAdapter = new ArrayAdapter<>(getActivity(), R.layout.itemspinner, freqNumberEight);
        codecEightFrequencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);



        // Set initial frequency list and selection for the codec type
        if (encoding==6){
            frequencySpinner.setAdapter(codecSixFrequencyAdapter);
            frequencySpinner.setSelection(RecorderUtils.indexOfValue(RecorderUtils.singleFrequencyValues,frequency));
        } else if (encoding==8){
            frequencySpinner.setAdapter(codecEightFrequencyAdapter);
            frequencySpinner.setSelection(RecorderUtils.indexOfValue(RecorderUtils.lowFrequencyValues,frequency));
        } else
        {
            frequencySpinner.setAdapter(frequencyAdapter);
            frequencySpinner.setSelection(RecorderUtils.indexOfValue(RecorderUtils.frequencyValues,frequency));
        }


        configSpinner = layout.findViewById(R.id.spinnerconfig);
        ArrayList<String> configs = new ArrayList<>();
        Collections.addAll(configs, RecorderUtils.channelLabels);
        ArrayAdapter<String> configAdapter = new ArrayAdapter<>(getActivity(), R.layout.itemspinner, configs);
        configAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        configSpinner.setAdapter(configAdapter);
        configSpinner.setSelection(RecorderUtils.indexOfValue(RecorderUtils.channelValues, configuration));
        configSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {


                // Changing the channel setting re-applies the 320 rule, since a channel value
                // other than 2 with codec 6 forbids that bitrate.
                if(RecorderUtils.formatIds[codecSpinner.getSelectedItemPosition()]==6
                        && RecorderUtils.channelValues[configSpinner.getSelectedItemPosition()]!=2
                        && RecorderUtils.bitrateValues[bitrateSeekBar.getProgress()]==320)
                {
                    bitrateSeekBar.setProgress(bitrateSeekBar.getProgress()-1);
                    bitrateLabel.setText(RecorderUtils.bitrateLabels[bitrateSeekBar.getProgress()]);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // With no selection, the last channel entry is chosen, as the codec spinner does.
                configSpinner.setSelection(configSpinner.getCount() - 1);
            }
        });

        return dlg;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {

            // Without a source path, the callback receives an empty output path.
            String outputPath = "";
            if (!sourcePath.isEmpty())
                outputPath = targetFolder + filenameInput.getText().toString();

            int format = RecorderUtils.formatIds[codecSpinner.getSelectedItemPosition()];
            // The sample rate is read from the table that matches the adapter currently in the
            // frequency spinner.
            int sampleRate = RecorderUtils.formatIds[codecSpinner.getSelectedItemPosition()] == 6 ?
                    RecorderUtils.singleFrequencyValues[frequencySpinner.getSelectedItemPosition()] :
                    RecorderUtils.formatIds[codecSpinner.getSelectedItemPosition()] == 8 ?
                            RecorderUtils.lowFrequencyValues[frequencySpinner.getSelectedItemPosition()] :
                            RecorderUtils.frequencyValues[frequencySpinner.getSelectedItemPosition()];
            int channelCount = RecorderUtils.channelValues[configSpinner.getSelectedItemPosition()];
            // Codecs 3, 1 and 5 do not use the bitrate bar, so they pass the bitrate argument
            // unchanged; every other codec passes the bar's value.
            int bitRate = RecorderUtils.formatIds[codecSpinner.getSelectedItemPosition()] == 3 ||
                    RecorderUtils.formatIds[codecSpinner.getSelectedItemPosition()] == 1 ||
                    RecorderUtils.formatIds[codecSpinner.getSelectedItemPosition()] == 5 ?
                    bitrate : RecorderUtils.bitrateValues[bitrateSeekBar.getProgress()];
            // Only codec 3 takes its quality from the quality bar; other codecs pass the original
            // quality argument.
            int quality = RecorderUtils.formatIds[codecSpinner.getSelectedItemPosition()] == 3 ?
                    RecorderUtils.qualityValues[qualitySeekBar.getProgress()] : this.quality;
            // Copied in list order, so drag reordering decides the order of the inputs.
            String[] inputPaths = new String[files.size()];
            for (int i = 0; i < files.size(); i++) {
                inputPaths[i] = files.get(i);
            }
            callback.onConfirmed(outputPath, inputPaths,
                    format, sampleRate, channelCount, bitRate, quality, false);
        } else {
            callback.onCancelled();
        }
    }

    /**
     * Shows each path by its file name only, with a remove button on every row; items is the same
     * list as the outer files field.
     */
    class FileListAdapter extends ArrayAdapter<String> {
        private final LayoutInflater inflater;
        private final int layoutResource;
        private final ArrayList<String> items;

        FileListAdapter(Context context, int layoutResource, ArrayList<String> items) {
            super(context, layoutResource, items);
            this.inflater = LayoutInflater.from(context);
            this.layoutResource = layoutResource;
            this.items = items;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final String fileName = items.get(position);

            // inflate the item view if it is not recycled
            ViewHolder holder;
            // Each row view is inflated once and then reused, and the ViewHolder avoids repeated
            // findViewById calls.
            if (convertView == null) {
                convertView = inflater.inflate(layoutResource, null);
                holder = new ViewHolder();
                holder.textView = convertView.findViewById(R.id.text);
                holder.removeButton = convertView.findViewById(R.id.click_remove);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }
             // setup viewholder
            holder.textView.setText((new File(fileName)).getName());
            // The listener is rebound on every call so that a reused row removes its current
            // position; removal is handed to the drag-sort list rather than to the adapter.
            holder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fileList.removeItem(position);
                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView textView;
            ImageView removeButton;
        }

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host implementing ConvertCallback replaces any listener set earlier through
        // setCallback.
        if (context instanceof ConvertCallback) {
            callback = (ConvertCallback) context;
        }
    }

    /**
     * A listener set after attach wins over the host; onDetach later resets it to the no-op.
     */
    public void setCallback(ConvertCallback listener) {
        callback = listener;
    }
}
