/*
 * Shows a dialog for joining several audio files into one: the user orders or edits a list of
 * source paths, picks an output codec, sample rate, channel configuration, bitrate or quality and
 * an output file name. The result goes to a Callbacks listener. onCreateDialog reads the fragment
 * arguments into fields, builds all widgets and wires their listeners. checkEnable and onClick
 * then read those same fields and widgets, so both rely on onCreateDialog having run first. Every
 * widget change that can affect validity calls checkEnable again to enable or disable the OK
 * button. Picking the Opus codec (value 6) swaps the frequency spinner to a separate table and
 * keeps 320 kbps out of reach unless the configuration value is 2.
 */
package dje073.android.modernrecforge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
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
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;

import dje073.android.modernrecforge.utils.AudioConstant;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Both dialog buttons are routed to this class's onClick, which tells them apart by the "which"
 * argument.
 */
public class DialogConcat extends DialogFragment implements DialogInterface.OnClickListener {

    /**
     * Bundle keys used by newInstance to store the arguments and by onCreateDialog to read them
     * back, so both sides must use the same constants.
     */
    public static final String PARAM_TITLE = "param_title";
    public static final String PARAM_FILENAME_SRC = "param_filename_src";
    public static final String PARAM_FILES = "param_files";
    public static final String PARAM_ENCODING = "param_encoding";
    public static final String PARAM_FREQUENCE = "param_frequence";
    public static final String PARAM_CONFIGURATION = "param_configuration";
    public static final String PARAM_BITRATE = "param_bitrate";
    public static final String PARAM_QUALITY = "param_quality";
    public static final String PARAM_DELETE = "param_delete";
    public static final String PARAM_MODE = "param_mode";

    /**
     * Copied from the arguments in onCreateDialog; iMode_ is only compared when choosing the icon
     * tint.
     */
    int iTitle_, iEncoding_, iFrequence_, iConfig_, iBitRate_, iQuality_, iMode_;
    boolean bDelete_;
    /**
     * sFileNameSrcPath_ is the directory, ending in "/", that is prefixed to the typed name to
     * form the output path; sFilePickerFolder_ is where the add-file picker opens and moves to the
     * folder of each file picked.
     */
    String sFileNameSrc_, sFileNameSrcPath_, sFilePickerFolder_;
    private EditText txtFileNameConcat;
    private ParamFileAdapter adapter_;
    private SeekBar mSeekKbps;
    private SeekBar mSeekQuality;
    private Spinner mSpinnerFrequence;
    private Spinner mSpinnerCodec;
    private Spinner mSpinnerConfig;
    /**
     * files_ is the list that backs adapter_, so drag, remove and add operations on the adapter
     * change it directly; checkEnable counts it and onClick copies it in its current order.
     */
    private ArrayList<String> files_;
    private DragSortListView lst_;
    private TextView mTxtKbps;
    private View view;
    /**
     * Two frequency adapters are kept so the codec listener can swap the spinner between the
     * normal table and the Opus table without rebuilding them.
     */
    private ArrayAdapter<String> adapterlistFrequence;
    private ArrayAdapter<String> adapterlistOpusFrequence;
    /**
     * Sets the listener used when there is no host activity implementing Callbacks; onAttach runs
     * after this when the dialog is shown and replaces it if the activity implements Callbacks.
     */
    public void setDialogFragmentListener(Callbacks listener) {
        mCallbacks = listener;
    }

    /**
     * files must hold at least one path, because files[0] is stored as the source name and drives
     * the proposed output name and folder.
     */
    public static DialogConcat newInstance(int iTitle, String[] files, // Args
                                           int iEncoding, int iFrequence, int iConfig, int iBitRate, int iQuality, boolean bDelete, int iMode) {

        DialogConcat frag = new DialogConcat();
        Bundle args = new Bundle();
        args.putInt(PARAM_TITLE, iTitle);
        args.putString(PARAM_FILENAME_SRC, files[0]);
        args.putStringArray(PARAM_FILES, files);
        args.putInt(PARAM_ENCODING, iEncoding);
        args.putInt(PARAM_FREQUENCE, iFrequence);
        args.putInt(PARAM_CONFIGURATION, iConfig);
        args.putInt(PARAM_BITRATE, iBitRate);
        args.putInt(PARAM_QUALITY, iQuality);
        args.putBoolean(PARAM_DELETE, bDelete);
        args.putInt(PARAM_MODE, iMode);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int title = getArguments().getInt(PARAM_TITLE);
        String[] files = getArguments().getStringArray(PARAM_FILES);
        sFileNameSrc_ = getArguments().getString(PARAM_FILENAME_SRC);

        // For a source "/sdcard/rec/a.wav" the path becomes "/sdcard/rec/" and the picker starts
        // there; a non-empty source is expected to contain a "/", since lastIndexOf returns -1
        // otherwise and substring then throws.
        if (!sFileNameSrc_.isEmpty()) {
            sFileNameSrcPath_ = sFileNameSrc_.substring(0,
                    sFileNameSrc_.lastIndexOf("/"))
                    + "/";
            sFilePickerFolder_ = sFileNameSrcPath_;
        } else {
            // With no source name, the picker starts at the "folder" preference, falling back to
            // the home folder.
            sFileNameSrcPath_ = "";
            sFilePickerFolder_ = AudioConstant
                    .getPrefString(getActivity(), "folder",
                            AudioConstant.getHomeFolder(getActivity()));
        }
        final AlertDialog alert_;
        iEncoding_ = getArguments().getInt(PARAM_ENCODING);
        iFrequence_ = getArguments().getInt(PARAM_FREQUENCE);
        iConfig_ = getArguments().getInt(PARAM_CONFIGURATION);
        iBitRate_ = getArguments().getInt(PARAM_BITRATE);
        iQuality_ = getArguments().getInt(PARAM_QUALITY);
        bDelete_ = getArguments().getBoolean(PARAM_DELETE);
        iMode_ = getArguments().getInt(PARAM_MODE);
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because AlertDialog.Builder.setView attaches the view itself.
        view = inflater.inflate(R.layout.dialog_concat, null);
        AlertDialog.Builder builder_ = new AlertDialog.Builder(getActivity());

        int ColorId = R.attr.ColorDialogIconTint;
        if (iMode_ == 3) {
            ColorId = R.attr.ColorDialogIconTint;
        }
        builder_.setIcon(AudioConstant.getTintedDrawable(getActivity(),
                R.drawable.ic_convert, ColorId));

        builder_.setTitle(title);
        builder_.setView(view);

        // Passing this for both buttons sends every click to onClick, which reports to mCallbacks.
        builder_.setPositiveButton(android.R.string.ok, this);
        builder_.setNegativeButton(android.R.string.cancel, this);
        alert_ = builder_.create();

        // Set OnShow Listener for our alert_
        alert_.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override

            public void onShow(DialogInterface dialog) {
                alert_.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(
                        checkEnable());
            }
        });

        txtFileNameConcat = (EditText) view.findViewById(R.id.edttxtfilename);
        // The proposed output name comes from the source name and the starting encoding, and its
        // parent replaces the directory worked out above, so the output goes wherever
        // getConvertName puts it.
        File f = new File(
                AudioConstant.getConvertName(getActivity(), sFileNameSrc_,
                        iEncoding_));
        sFileNameSrcPath_ = f.getParent() + "/";
        txtFileNameConcat.setText(f.getName());

        // Each edit of the name re-runs checkEnable, so an existing file, a wrong extension or a
        // name that is too short disables OK at once.
        txtFileNameConcat.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    alert_.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(
                            checkEnable());
                } catch (Exception ignored) {
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });

        // Reorders by removing and re-inserting: with [a,b,c], drop(0,2) removes a to give [b,c]
        // and then inserts at 2, giving [b,c,a]; this order is the order passed to
        // onPositiveClick.
        DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                if (from != to) {
                    String item = adapter_.getItem(from);
                    adapter_.remove(item);
                    adapter_.insert(item, to);
                }
            }
        };
        // Removing an item shrinks files_, so OK is checked again; a list that drops below two
        // files disables it.
        DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
            @Override
            public void remove(int which) {
                adapter_.remove(adapter_.getItem(which));
                try {
                    alert_.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(
                            checkEnable());
                } catch (Exception ignored) {
                }
            }
        };
        lst_ = (DragSortListView) view.findViewById(R.id.lstfiles);
        lst_.setDropListener(onDrop);
        lst_.setRemoveListener(onRemove);

        // Copied into an ArrayList because Arrays.asList returns a fixed-size list, and
        // ArrayAdapter.remove, insert and add need a list that can grow and shrink.
        files_ = new ArrayList<String>(Arrays.asList(files));
        adapter_ = new ParamFileAdapter(getActivity(),
                R.layout.itemlistviewconcat, files_);

        lst_.setAdapter(adapter_);

        ImageButton btnAdd = (ImageButton) view.findViewById(R.id.btnAdd);

        // The add button's background is tinted with the theme's ColorAccent value, resolved at
        // runtime through the theme.
        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.ColorAccent, typedValue, true);
        btnAdd.getBackground().setColorFilter(typedValue.data, PorterDuff.Mode.SRC_ATOP);

        btnAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker opens in the last folder used; mode 1 is passed through unchanged to
                // DialogFilePicker.
                DialogFilePicker dFilePicker = DialogFilePicker.newInstance(
                        R.string.select_files,// Title
                        // Start
                        // Folder
                        sFilePickerFolder_,
                        // Mode
                        1
                );
                dFilePicker.setDialogFragmentListener(new DialogFilePicker.Callbacks() {

                    @Override
                    public void onPositiveClick(String filename) {
                        try {
                            // The picked file goes to the end of the list, and its parent folder
                            // becomes the start folder for the next pick.
                            adapter_.add(filename);
                            sFilePickerFolder_ = (new File(filename)).getParentFile().getPath();
                            alert_.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(
                                    checkEnable());
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onNegativeClick() {
                    }
                });
                dFilePicker.show(
                        getActivity().getSupportFragmentManager(),
                        getResources()
                                .getString(
                                        R.string.select_files));
            }
        });

        // Seekbar Quality
        mSeekQuality = (SeekBar) view.findViewById(R.id.seekbarquality);
        // Seekbar progress is used as an index into AudioConstant.iQuality and sQuality, so the
        // incoming quality value is turned into a position before it is set.
        mSeekQuality.setProgress(AudioConstant.getId(AudioConstant.iQuality, iQuality_));

        mSeekQuality
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int iProgress,
                                                  boolean fromUser) {
                        // Only user moves update the label here; code that calls setProgress sets
                        // the label itself.
                        if (fromUser) {
                            mTxtKbps.setText(AudioConstant.sQuality[iProgress]);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
        mSeekKbps = (SeekBar) view.findViewById(R.id.seekbarkbps);
        mSeekKbps.setProgress(AudioConstant.getId(AudioConstant.iBitRate, iBitRate_));

        mSeekKbps
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int iProgress,
                                                  boolean fromUser) {
                        // For Opus with a configuration other than 2, landing on 320 kbps steps
                        // the bar back one position to the entry before 320; this assumes 320 is
                        // not the first entry of iBitRate.
                        if (fromUser) {
                            // Opus : 320 kbps only allowed with configuration 2
                            if ((AudioConstant.iCodec[mSpinnerCodec.getSelectedItemPosition()] == 6)
                                    && (AudioConstant.iConfConv[mSpinnerConfig.getSelectedItemPosition()] != 2)
                                    && (AudioConstant.iBitRate[iProgress] == 320)) {
                                // The setProgress call fires this listener again with fromUser
                                // false, which skips the label update, so the label is set on the
                                // next line instead.
                                mSeekKbps.setProgress(iProgress - 1);
                                mTxtKbps.setText(AudioConstant.sBitRate[iProgress - 1]);
                            } else
                                mTxtKbps.setText(AudioConstant.sBitRate[iProgress]);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });

        // Looked up after the seekbar listeners are built; they only use it once the user moves a
        // bar, which happens after this line.
        mTxtKbps = (TextView) view.findViewById(R.id.txtkbps);

        // Visibilité spinner VBR/CBR en fonction du type d'encodage (OGG ?)
        if (iEncoding_ == 3) {
            mTxtKbps.setVisibility(View.VISIBLE);
            mTxtKbps.setText(AudioConstant.sQuality[mSeekQuality.getProgress()]);
            mSeekQuality.setVisibility(View.VISIBLE);
            mSeekKbps.setVisibility(View.GONE);

        } else if ((iEncoding_ == 5)
                || (iEncoding_ == 1)) {
            mTxtKbps.setVisibility(View.INVISIBLE);
            mSeekKbps.setVisibility(View.INVISIBLE);
            mSeekQuality.setVisibility(View.GONE);
        } else {
            mTxtKbps.setVisibility(View.VISIBLE);
            mTxtKbps.setText(AudioConstant.sBitRate[mSeekKbps.getProgress()]);
            mSeekKbps.setVisibility(View.VISIBLE);
            mSeekQuality.setVisibility(View.GONE);
        }

        // Opus : 320 kbps only allowed with configuration 2
        if ((iEncoding_ == 6)
                && (iConfig_ != 2) && (iBitRate_ == 320)) {
            mSeekKbps.setProgress(mSeekKbps.getProgress() - 1);
            mTxtKbps.setText(AudioConstant.sBitRate[mSeekKbps.getProgress()]);
        }

        // Encodage
        mSpinnerCodec = (Spinner) view.findViewById(R.id.spinnercodec);
        // The spinner positions follow AudioConstant.sCodec, and the code maps a position to its
        // codec value through AudioConstant.iCodec at the same index.
        List<String> listCodec = new ArrayList<String>();
        for (int i = 0; i < AudioConstant.sCodec.length; i++) {
            listCodec.add(AudioConstant.sCodec[i]);
        }
        ArrayAdapter<String> adapterlistCodec = new ArrayAdapter<String>(
                getActivity(), R.layout.itemspinner, listCodec);
        adapterlistCodec
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerCodec.setAdapter(adapterlistCodec);
        mSpinnerCodec.setSelection(AudioConstant.getId(AudioConstant.iCodec, iEncoding_));
        mSpinnerCodec.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Set when the listener is created, just after the initial selection, so the first
            // onItemSelected call sees no codec change and does not swap frequency adapters.
            int lastCodec = AudioConstant.iCodec[mSpinnerCodec.getSelectedItemPosition()];

            @Override
            public void onItemSelected(AdapterView<?> arg0, View view,
                                       int pos, long id) {
                // On a switch into Opus, the chosen sample rate is read from the normal table and
                // looked up in the Opus table; switching away does the reverse, so the rate is
                // kept across the adapter swap whenever both tables list it.
                if (AudioConstant.iCodec[mSpinnerCodec.getSelectedItemPosition()] == 6) {

                    if (lastCodec != 6) {
                        int iFreq = AudioConstant.iFrequency[mSpinnerFrequence
                                .getSelectedItemPosition()];
                        // Frequence : maj spinners
                        mSpinnerFrequence.setAdapter(adapterlistOpusFrequence);
                        mSpinnerFrequence
                                .setSelection(AudioConstant.getId(AudioConstant.iOpusFrequency,
                                        iFreq));
                    }
                } else if (lastCodec == 6) {
                    int iFreq = AudioConstant.iOpusFrequency[mSpinnerFrequence
                            .getSelectedItemPosition()];
                    // Frequence : maj spinners
                    mSpinnerFrequence.setAdapter(adapterlistFrequence);
                    mSpinnerFrequence.setSelection(AudioConstant.getId(AudioConstant.iFrequency, iFreq));
                }

                // Updated before the filename step so the proposed name uses the codec just
                // chosen.
                lastCodec = AudioConstant.iCodec[mSpinnerCodec.getSelectedItemPosition()];

                // With a source name, each codec change replaces the typed output name with a
                // fresh one for the new codec, so any manual edit is lost.
                if (!sFileNameSrc_.isEmpty()) {
                    File f = new File(AudioConstant.getConvertName(
                            getActivity(), sFileNameSrc_, lastCodec));
                    sFileNameSrcPath_ = f.getParent() + "/";
                    txtFileNameConcat.setText(f.getName());
                }

                // Visibilité spinner VBR/CBR / BitRate / OGG(Vorbis)
                if (AudioConstant.iCodec[mSpinnerCodec.getSelectedItemPosition()] == 3) {
                    mTxtKbps.setVisibility(View.VISIBLE);
                    mTxtKbps.setText(AudioConstant.sQuality[mSeekQuality
                            .getProgress()]);
                    mSeekQuality.setVisibility(View.VISIBLE);
                    mSeekKbps.setVisibility(View.GONE);
                } else if ((AudioConstant.iCodec[mSpinnerCodec
                        .getSelectedItemPosition()] == 5)
                        || (AudioConstant.iCodec[mSpinnerCodec
                        .getSelectedItemPosition()] == 1)) {
                    mTxtKbps.setVisibility(View.INVISIBLE);
                    mSeekKbps.setVisibility(View.INVISIBLE);
                    mSeekQuality.setVisibility(View.GONE);
                } else {
                    mTxtKbps.setVisibility(View.VISIBLE);
                    mTxtKbps.setText(AudioConstant.sBitRate[mSeekKbps
                            .getProgress()]);
                    mSeekKbps.setVisibility(View.VISIBLE);
                    mSeekQuality.setVisibility(View.GONE);
                }

                // Opus : 320 kbps only allowed with configuration 2
                if ((AudioConstant.iCodec[mSpinnerCodec
                        .getSelectedItemPosition()] == 6)
                        && (AudioConstant.iConfConv[mSpinnerConfig
                        .getSelectedItemPosition()] != 2)
                        && (AudioConstant.iBitRate[mSeekKbps.getProgress()] == 320)) {
                    mSeekKbps.setProgress(mSeekKbps.getProgress() - 1);
                    mTxtKbps.setText(AudioConstant.sBitRate[mSeekKbps.getProgress()]);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                // When nothing is selected, the spinner is forced to its last entry.
                mSpinnerCodec.setSelection(mSpinnerCodec.getCount() - 1);

            }
        });

        // Fréquence
        mSpinnerFrequence = (Spinner) view.findViewById(R.id.spinnerfrequence);
        List<String> listFrequence = new ArrayList<String>();
        for (int i = 0; i < AudioConstant.sFrequency.length; i++) {
            listFrequence.add(AudioConstant.sFrequency[i]);
        }
        adapterlistFrequence = new ArrayAdapter<String>(
                getActivity(), R.layout.itemspinner, listFrequence);
        adapterlistFrequence
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        List<String> listFrequenceOpus = new ArrayList<String>();
        for (int i = 0; i < AudioConstant.sOpusFrequency.length; i++) {
            listFrequenceOpus.add(AudioConstant.sOpusFrequency[i]);
        }
        adapterlistOpusFrequence = new ArrayAdapter<String>(
                getActivity(), R.layout.itemspinner, listFrequenceOpus);
        adapterlistOpusFrequence
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // The starting adapter must match the starting encoding, because the codec listener and
        // onClick read the frequency position against the Opus table only when the codec is 6.
        if (iEncoding_ == 6) {
            mSpinnerFrequence.setAdapter(adapterlistOpusFrequence);
            mSpinnerFrequence
                    .setSelection(AudioConstant.getId(AudioConstant.iOpusFrequency,
                            iFrequence_));
        } else {
            mSpinnerFrequence.setAdapter(adapterlistFrequence);
            mSpinnerFrequence.setSelection(AudioConstant.getId(AudioConstant.iFrequency, iFrequence_));
        }

        // Configuration
        mSpinnerConfig = (Spinner) view.findViewById(R.id.spinnerconfig);
        List<String> listConfig = new ArrayList<String>();
        for (int i = 0; i < AudioConstant.sConfConv.length; i++) {
            listConfig.add(AudioConstant.sConfConv[i]);
        }
        ArrayAdapter<String> adapterlistConfig = new ArrayAdapter<String>(
                getActivity(), R.layout.itemspinner, listConfig);
        adapterlistConfig
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerConfig.setAdapter(adapterlistConfig);
        // The spinner positions follow AudioConstant.sConfConv, and the selected position is
        // mapped to its value through iConfConv at the same index.
        mSpinnerConfig.setSelection(AudioConstant.getId(AudioConstant.iConfConv, iConfig_));
        // Opus : 320 kbps only allowed with configuration 2
        mSpinnerConfig.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View view,
                                       int pos, long id) {
                // Leaving configuration 2 while Opus is at 320 kbps drops the bitrate bar to the
                // previous step.
                if ((AudioConstant.iCodec[mSpinnerCodec
                        .getSelectedItemPosition()] == 6)
                        && (AudioConstant.iConfConv[mSpinnerConfig
                        .getSelectedItemPosition()] != 2)
                        && (AudioConstant.iBitRate[mSeekKbps.getProgress()] == 320)) {
                    mSeekKbps.setProgress(mSeekKbps.getProgress() - 1);
                    mTxtKbps.setText(AudioConstant.sBitRate[mSeekKbps.getProgress()]);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                mSpinnerConfig.setSelection(mSpinnerConfig.getCount() - 1);

            }
        });

        return alert_;
    }

    /**
     * Returns true only when all of these hold: at least two files are listed, no file exists yet
     * at the output path, the name ends with the extension of the selected codec (case ignored),
     * and the name is longer than four characters. Example: two files, codec 2 and name "Mix.MP3"
     * that does not yet exist gives true; the name ".mp3" alone is four characters long and gives
     * false.
     */
    public boolean checkEnable() {
        boolean bRes;
        // Enabled button only if there are at least two files and the target
        // file does not exist yet
        bRes = !((files_.size() < 2)
                || (new File(sFileNameSrcPath_
                + txtFileNameConcat.getText().toString()).exists()));

        // Enabled button only if filename is valid
        String sExt;
        // A codec value with no case here maps to "none", so the name must end in "none" for OK to
        // be enabled.
        switch (AudioConstant.iCodec[mSpinnerCodec.getSelectedItemPosition()]) {
            case 2:
                sExt = ".mp3";
                break;
            case 5:
                sExt = ".flac";
                break;
            case 1:
                sExt = ".wav";
                break;
            case 3:
                sExt = ".ogg";
                break;
            case 6:
                sExt = ".opus";
                break;
            case 4:
                sExt = ".wma";
                break;
            default:
                sExt = "none";
        }

        // The name is lower-cased before the suffix test so upper-case extensions still match,
        // while the length test uses the name as typed.
        return bRes
                && txtFileNameConcat.getText().toString().toLowerCase()
                .endsWith(sExt)
                && txtFileNameConcat.getText().toString().length() > 4;
    }

    /**
     * Each row shows only the last path part of its entry, keeps the full path as the view tag,
     * and has a remove icon that asks the list to drop that row.
     */
    class ParamFileAdapter extends ArrayAdapter<String> {

        private ArrayList<String> items; // Same list as the one backing the
        // super class
        private int layout;
        private Context ctx;
        private LayoutInflater li;

        public ParamFileAdapter(Context context, int textViewResourceId,
                                ArrayList<String> objects) {
            super(context, textViewResourceId, objects);
            layout = textViewResourceId;
            items = objects;
            ctx = context;
            li = LayoutInflater.from(ctx);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final String s = items.get(position);

            // A new row view is inflated on every call and convertView is not reused.
            View v = li.inflate(layout, null);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            v.setLayoutParams(lp);
            v.setTag(s);
            try {
                TextView text = (TextView) v.findViewById(R.id.text);

                if ((text != null) && (s != null)) {
                    // Only the file name is shown; the full path stays in the list and in the
                    // row's tag.
                    text.setText(new File(s).getName());
                }

                ImageView ivRemove = (ImageView) v.findViewById(R.id.click_remove);
                ivRemove.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Removal goes through the DragSortListView rather than the adapter
                        // directly, so the list handles it through its own remove path, where the
                        // onRemove listener above updates the adapter and the OK button.
                        lst_.removeItem(position);
                    }
                });
            } catch (Exception ignored) {

            }
            return v;
        }

    }

    // Container Activity may implement this interface
    public interface Callbacks {
        /**
         * fileNameConcat is the directory plus the typed name, or "" when there was no source
         * name; files holds the paths in the order shown in the list.
         */
        void onPositiveClick(String fileNameConcat, String[] files,
                             int iCodec, int iFrequence, int iConfig,
                             int iBitrate, int iQuality, boolean bDeleteAtEnd);

        void onNegativeClick();
    }

    // Use this instance of the interface to deliver action events
    private Callbacks mCallbacks = sDummyCallbacks;

    // A callback to notify a Dialog Frag Container Activity of a click event

    private static Callbacks sDummyCallbacks = new Callbacks() {

        // No-op listener used until onAttach or setDialogFragmentListener supplies a real one, and
        // again after onDetach, so clicks never need a null check.
        @Override
        public void onPositiveClick(String fileNameConcat, String[] files,
                                    int iCodec, int iFrequence, int iConfig, int iBitrate,
                                    int iQuality, boolean bDeleteAtEnd) {

        }

        @Override
        public void onNegativeClick() {

        }
    };

    /**
     * Override onAttach to use the container activity as listener when it
     * implements the callback interface.
     */
    @Override
    public void onAttach(Activity activity) {
        // A host activity that implements Callbacks takes precedence over any listener set earlier
        // through setDialogFragmentListener.
        super.onAttach(activity);
        // Check whether the host activity implements the callback interface
        if (activity instanceof Callbacks) {
            // Set the dialog fragment listener for the host activity to call
            // back.
            mCallbacks = (Callbacks) activity;
        }
    }

    /**
     * onDetach to reset the dialog fragment listener to a dummy
     */
    @Override
    public void onDetach() {
        // Any listener set earlier, from the activity or through setDialogFragmentListener, is
        // dropped here.
        mCallbacks = sDummyCallbacks;
        super.onDetach();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // Return filepath to container activity
                String sFileName;
                // The output path is only built when a source name existed; otherwise an empty
                // name is reported.
                if (!sFileNameSrc_.isEmpty()) {
                    sFileName = sFileNameSrcPath_
                            + txtFileNameConcat.getText().toString();
                } else {
                    sFileName = "";
                }
                int iEnc = AudioConstant.iCodec[mSpinnerCodec
                        .getSelectedItemPosition()];
                int iFreq;
                // Opus
                if (AudioConstant.iCodec[mSpinnerCodec.getSelectedItemPosition()] == 6) {
                    iFreq = AudioConstant.iOpusFrequency[mSpinnerFrequence
                            .getSelectedItemPosition()];
                } else {
                    iFreq = AudioConstant.iFrequency[mSpinnerFrequence
                            .getSelectedItemPosition()];
                }
                // Config
                int iConf = AudioConstant.iConfConv[mSpinnerConfig
                        .getSelectedItemPosition()];
                int iBitrate;
                // Bitrate / Quality
                if ((AudioConstant.iCodec[mSpinnerCodec
                        .getSelectedItemPosition()] == 3)
                        || (AudioConstant.iCodec[mSpinnerCodec
                        .getSelectedItemPosition()] == 5)
                        || (AudioConstant.iCodec[mSpinnerCodec
                        .getSelectedItemPosition()] == 1)) {
                    iBitrate = iBitRate_;
                } else {
                    iBitrate = AudioConstant.iBitRate[mSeekKbps.getProgress()];
                }
                int iQuality;
                // Only codec 3 uses the quality bar; every other codec returns the incoming
                // quality value.
                if (AudioConstant.iCodec[mSpinnerCodec.getSelectedItemPosition()] == 3) {
                    iQuality = AudioConstant.iQuality[mSeekQuality.getProgress()];
                } else {
                    iQuality = iQuality_;
                }
                // Copies the current list into an array so the callback gets the order as shown
                // when OK was pressed.
                String[] sConcatFiles = new String[files_.size()];
                for (int i = 0; i < files_.size(); i++) {
                    sConcatFiles[i] = files_.get(i);
                }
                mCallbacks.onPositiveClick(sFileName, sConcatFiles, iEnc, iFreq,// frequency
                        // Conf,
                        iConf, iBitrate, iQuality, false);
                break;
            default:

                // Cancel and any other button code are all reported as a negative click.
                mCallbacks.onNegativeClick();
        }
    }

}
