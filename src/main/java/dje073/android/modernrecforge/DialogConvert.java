/*
 * Shows an audio-settings dialog that collects codec, sample frequency, channel configuration,
 * bitrate or quality, an optional output file name and a delete flag, and reports them through
 * Callbacks when OK is pressed. newInstance stores the starting values in the fragment arguments,
 * and onCreateDialog reads them back, inflates the layout and wires listeners that keep the
 * widgets consistent. Codec, config and frequency are stored as spinner positions and seek-bar
 * progress, and they are turned back into values through the matching AudioConstant arrays. The
 * config array depends on mode 1 and the hardware-compat flag, so every lookup repeats the same
 * choice. checkEnable gates the OK button in mode 1, and onClick turns the current widget state
 * into the callback arguments.
 */
package dje073.android.modernrecforge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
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

import dje073.android.modernrecforge.utils.AudioConstant;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is also its own button listener, so both OK and Cancel arrive in onClick below.
 */
public class DialogConvert extends DialogFragment implements DialogInterface.OnClickListener {

    public static final String PARAM_TITLE = "param_title";
    public static final String PARAM_FILENAME_SRC = "param_filename_src";
    public static final String PARAM_ENCODING = "param_encoding";
    public static final String PARAM_FREQUENCE = "param_frequence";
    public static final String PARAM_FORCE_HARDWARE_FREQUENCE_COMPAT = "param_force_hardware_frequency_compat";
    public static final String PARAM_CONFIGURATION = "param_configuration";
    public static final String PARAM_BITRATE = "param_bitrate";
    public static final String PARAM_QUALITY = "param_quality";
    public static final String PARAM_DELETE = "param_delete";
    public static final String PARAM_MODE = "param_mode";

    /**
     * Starts at the no-op implementation so that onClick can always call mCallbacks, even when no
     * host has registered.
     */
    private Callbacks mCallbacks = sDummyCallbacks;

    /**
     * A listener set here is replaced in onAttach if the hosting activity itself implements
     * Callbacks, and it is dropped in onDetach.
     */
    public void setDialogFragmentListener(Callbacks listener) {
        mCallbacks = listener;
    }

    public static interface Callbacks {
        void onPositiveClick(String fileNameConvert, int iCodec, int iFrequence, boolean bForceHardwareFrequenceCompat, int iConfig, int iBitrate, int iQuality, boolean bDeleteAtEnd);

        void onNegativeClick();
    }

    /**
     * Shared no-op callbacks that mCallbacks falls back to, so clicks that arrive while the
     * fragment is detached do nothing instead of failing.
     */
    private static Callbacks sDummyCallbacks = new Callbacks() {
        @Override
        public void onPositiveClick(String file, int codec, int freq, boolean forceHardwareFrequencyCompat, int config, int bitrate, int quality, boolean del) {
        }

        @Override
        public void onNegativeClick() {
        }
    };

    /**
     * The values are stored in the argument Bundle rather than in fields, so the fragment
     * framework keeps them when it re-creates the fragment, and onCreateDialog reads them back
     * from there.
     */
    public static DialogConvert newInstance(int title, String fileNameSrc, int encoding, int frequence, boolean bForceHardwareFrequenceCompat, int config, int bitrate, int quality, boolean delete, int mode) {
        DialogConvert frag = new DialogConvert();
        Bundle args = new Bundle();
        args.putInt(PARAM_TITLE, title);
        args.putString(PARAM_FILENAME_SRC, fileNameSrc);
        args.putInt(PARAM_ENCODING, encoding);
        args.putInt(PARAM_FREQUENCE, frequence);
        args.putBoolean(PARAM_FORCE_HARDWARE_FREQUENCE_COMPAT, bForceHardwareFrequenceCompat);
        args.putInt(PARAM_CONFIGURATION, config);
        args.putInt(PARAM_BITRATE, bitrate);
        args.putInt(PARAM_QUALITY, quality);
        args.putBoolean(PARAM_DELETE, delete);
        args.putInt(PARAM_MODE, mode);
        frag.setArguments(args);
        return frag;
    }

    private TextView mTxtKbps, mTxtWarning;
    private CheckBox mChkDelete, mChkForceHardwareFrequencyCompat;
    private SeekBar mSeekQuality;
    private SeekBar mSeekKbps;
    private Spinner mSpinnerCodec, mSpinnerFrequence, mSpinnerConfig;
    private EditText txtFileNameConvert;
    /**
     * Working copies of the arguments; iConfig_ and bForceHardwareFrequenceCompat_ are later
     * changed by the config spinner and the compat checkbox.
     */
    int iTitle_, iEncoding_, iFrequence_, iConfig_, iBitRate_, iQuality_, iMode_;
    String sFileNameSrc_, sFileNameSrcPath_;
    boolean bDelete_, bForceHardwareFrequenceCompat_;
    private View view;
    private ArrayAdapter<String> adapterlistFrequence, adapterlistOpusFrequence;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        iTitle_ = getArguments().getInt(PARAM_TITLE);
        sFileNameSrc_ = getArguments().getString(PARAM_FILENAME_SRC);
        // Keeps the source directory with a trailing slash, for example "/a/b/rec.wav" gives
        // "/a/b/"; in mode 1 this is replaced below by the directory of the proposed output file.
        if (!sFileNameSrc_.isEmpty()) {
            sFileNameSrcPath_ = sFileNameSrc_.substring(0, sFileNameSrc_.lastIndexOf("/")) + "/";
        } else {
            sFileNameSrcPath_ = "";
        }
        iEncoding_ = getArguments().getInt(PARAM_ENCODING);
        iFrequence_ = getArguments().getInt(PARAM_FREQUENCE);
        bForceHardwareFrequenceCompat_ = getArguments().getBoolean(PARAM_FORCE_HARDWARE_FREQUENCE_COMPAT);
        iConfig_ = getArguments().getInt(PARAM_CONFIGURATION);
        iBitRate_ = getArguments().getInt(PARAM_BITRATE);
        iQuality_ = getArguments().getInt(PARAM_QUALITY);
        bDelete_ = getArguments().getBoolean(PARAM_DELETE);
        iMode_ = getArguments().getInt(PARAM_MODE);

        // The layout is inflated with no parent because AlertDialog.Builder.setView attaches it.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.dialog_convert, null);

        final AlertDialog.Builder builder_ = new AlertDialog.Builder(getActivity());
        // Mode 1 gets the convert icon and every other mode gets the record icon, tinted from the
        // theme attribute.
        builder_.setIcon(AudioConstant.getTintedDrawable(getActivity(), iMode_ == 1 ? R.drawable.ic_convert : R.drawable.ic_record, R.attr.ColorDialogIconTint));
        builder_.setTitle(iTitle_);
        builder_.setView(view);
        builder_.setPositiveButton(android.R.string.ok, this);
        builder_.setNegativeButton(android.R.string.cancel, this);
        final AlertDialog alert_ = builder_.create();
        // The positive button exists only once the dialog is shown, so its first enabled state is
        // set here and not while building.
        alert_.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                alert_.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(checkEnable());
            }
        });
        txtFileNameConvert = (EditText) view.findViewById(R.id.edttxtfilename);
        // The file name field is only used in mode 1 with a non-empty source; its default is the
        // name AudioConstant.getConvertName derives for the current encoding, split into a
        // directory prefix and an editable file name.
        if (iMode_ == 1 && !sFileNameSrc_.isEmpty()) {
            txtFileNameConvert.setVisibility(View.VISIBLE);
            File f = new File(AudioConstant.getConvertName(getActivity(), sFileNameSrc_, iEncoding_));
            sFileNameSrcPath_ = f.getParent() + "/";
            txtFileNameConvert.setText(f.getName());
        } else {
            txtFileNameConvert.setVisibility(View.GONE);
            txtFileNameConvert.setText("");
        }
        // The listener is added after the initial setText, so the default name does not trigger
        // it; later edits re-run checkEnable.
        txtFileNameConvert.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                if (iMode_ == 1 && !sFileNameSrc_.isEmpty()) {
                    // Any exception thrown while reaching or enabling the positive button is
                    // swallowed, so a text change never breaks the dialog.
                    try {
                        alert_.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(checkEnable());
                    } catch (Exception e) {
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
        mSeekQuality = (SeekBar) view.findViewById(R.id.seekbarquality);
        // The seek bar works on indices, so the stored quality value is turned into its position
        // in AudioConstant.iQuality.
        mSeekQuality.setProgress(AudioConstant.getId(AudioConstant.iQuality, iQuality_));
        mSeekQuality.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            /**
             * Triggered when progress has been changed.
             */
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the label; programmatic setProgress calls update mTxtKbps
                // themselves where needed.
                if (fromUser) {
                    mTxtKbps.setText(AudioConstant.sQuality[progress]);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mSeekKbps = (SeekBar) view.findViewById(R.id.seekbarkbps);
        // The bitrate bar likewise holds the index of iBitRate_ within AudioConstant.iBitRate.
        mSeekKbps.setProgress(AudioConstant.getId(AudioConstant.iBitRate, iBitRate_));
        mSeekKbps.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            /**
             * Triggered when progress has been changed.
             */
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // With codec 6, which checkEnable maps to ".opus", a config other than 2 may
                    // not use 320: if the user drags onto the 320 index n, the bar is pushed back
                    // to n-1 and the label shows sBitRate[n-1].
                    if (AudioConstant.iCodec[mSpinnerCodec.getSelectedItemPosition()] == 6 && !((iMode_ == 1 ? AudioConstant.iConfConv[mSpinnerConfig.getSelectedItemPosition()] : (bForceHardwareFrequenceCompat_ ? AudioConstant.iConfCompat[mSpinnerConfig.getSelectedItemPosition()] : AudioConstant.iConf[mSpinnerConfig.getSelectedItemPosition()])) == 2) && AudioConstant.iBitRate[progress] == 320) {
                        mSeekKbps.setProgress(progress - 1);
                        mTxtKbps.setText(AudioConstant.sBitRate[progress - 1]);
                    } else {
                        mTxtKbps.setText(AudioConstant.sBitRate[progress]);
                    }
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mTxtKbps = (TextView) view.findViewById(R.id.txtkbps);
        // Codec 3 shows the quality bar, codecs 5 and 1 hide both bars, and other codecs show the
        // kbps bar; INVISIBLE keeps the row's space while GONE removes it.
        if (iEncoding_ == 3) {
            mTxtKbps.setVisibility(View.VISIBLE);
            mTxtKbps.setText(AudioConstant.sQuality[mSeekQuality.getProgress()]);
            mSeekQuality.setVisibility(View.VISIBLE);
            mSeekKbps.setVisibility(View.GONE);
        } else if (iEncoding_ == 5 || iEncoding_ == 1) {
            mTxtKbps.setVisibility(View.INVISIBLE);
            mSeekKbps.setVisibility(View.INVISIBLE);
            mSeekQuality.setVisibility(View.GONE);
        } else {
            mTxtKbps.setVisibility(View.VISIBLE);
            mTxtKbps.setText(AudioConstant.sBitRate[mSeekKbps.getProgress()]);
            mSeekKbps.setVisibility(View.VISIBLE);
            mSeekQuality.setVisibility(View.GONE);
        }

        // Applies the same 320 rule to the starting values, using the raw argument config because
        // the config spinner is not built yet.
        if (iEncoding_ == 6 && !(iConfig_ == 2) && iBitRate_ == 320) {
            mSeekKbps.setProgress(mSeekKbps.getProgress() - 1);
            mTxtKbps.setText(AudioConstant.sBitRate[mSeekKbps.getProgress()]);
        }

        mChkDelete = (CheckBox) view.findViewById(R.id.chkdelete);
        mChkForceHardwareFrequencyCompat = (CheckBox) view.findViewById(R.id.chkforcehardwarefrequencycompat);
        mTxtWarning = (TextView) view.findViewById(R.id.txtwarning);

        // Inside ActivitySettings, mode 1 hides the extra controls; other modes show the compat
        // checkbox and show the warning only while compat is off. Any other host shows only the
        // delete checkbox.
        if (getActivity() instanceof ActivitySettings) {
            if (iMode_ == 1) {
                mTxtWarning.setVisibility(View.GONE);
                mChkDelete.setVisibility(View.INVISIBLE);
                mChkForceHardwareFrequencyCompat.setVisibility(View.GONE);
            } else {
                mTxtWarning.setVisibility(bForceHardwareFrequenceCompat_ ? View.INVISIBLE : View.VISIBLE);
                mChkDelete.setVisibility(View.GONE);
                mChkForceHardwareFrequencyCompat.setVisibility(View.VISIBLE);
            }
        } else {
            mTxtWarning.setVisibility(View.GONE);
            mChkDelete.setVisibility(View.VISIBLE);
            mChkForceHardwareFrequencyCompat.setVisibility(View.GONE);
        }

        mSpinnerCodec = (Spinner) view.findViewById(R.id.spinnercodec);
        List<String> listCodec = new ArrayList<String>();
        for (int i = 0; i < AudioConstant.sCodec.length; i++) {
            listCodec.add(AudioConstant.sCodec[i]);
        }
        ArrayAdapter<String> adapterlistCodec = new ArrayAdapter<String>(getActivity(), R.layout.itemspinner, listCodec);
        adapterlistCodec.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mSpinnerCodec.setAdapter(adapterlistCodec);
        // The spinner position is the index of the encoding value within AudioConstant.iCodec, so
        // the list order in sCodec must match iCodec.
        mSpinnerCodec.setSelection(AudioConstant.getId(AudioConstant.iCodec, iEncoding_));

        mSpinnerCodec.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Initialised from the selection set just above, so the spinner's first selection
            // callback sees no codec change and leaves the frequency adapter alone.
            int lastCodec = AudioConstant.iCodec[mSpinnerCodec.getSelectedItemPosition()];

            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Codec 6 uses its own frequency list; when switching into or out of it, the
                // selected frequency value is read from the old table and looked up in the new
                // one, so the nearest shared setting is kept across the adapter swap.
                if (AudioConstant.iCodec[mSpinnerCodec.getSelectedItemPosition()] == 6) {
                    if (lastCodec != 6) {
                        int iFreq = AudioConstant.iFrequency[mSpinnerFrequence.getSelectedItemPosition()];
                        mSpinnerFrequence.setAdapter(adapterlistOpusFrequence);
                        mSpinnerFrequence.setSelection(AudioConstant.getId(AudioConstant.iOpusFrequency, iFreq));
                    }
                } else {
                    if (lastCodec == 6) {
                        int iFreq = AudioConstant.iOpusFrequency[mSpinnerFrequence.getSelectedItemPosition()];
                        mSpinnerFrequence.setAdapter(adapterlistFrequence);
                        mSpinnerFrequence.setSelection(AudioConstant.getId(AudioConstant.iFrequency, iFreq));
                    }
                }
                lastCodec = AudioConstant.iCodec[mSpinnerCodec.getSelectedItemPosition()];
                // The proposed output name follows the codec, so picking another codec rewrites
                // the file name, and that edit re-runs checkEnable through the text watcher.
                if (iMode_ == 1 && !sFileNameSrc_.isEmpty()) {
                    File f = new File(AudioConstant.getConvertName(getActivity(), sFileNameSrc_, lastCodec));
                    sFileNameSrcPath_ = f.getParent() + "/";
                    txtFileNameConvert.setText(f.getName());
                }
                if (AudioConstant.iCodec[mSpinnerCodec.getSelectedItemPosition()] == 3) {
                    mTxtKbps.setVisibility(View.VISIBLE);
                    mTxtKbps.setText(AudioConstant.sQuality[mSeekQuality.getProgress()]);
                    mSeekQuality.setVisibility(View.VISIBLE);
                    mSeekKbps.setVisibility(View.GONE);
                } else if (AudioConstant.iCodec[mSpinnerCodec.getSelectedItemPosition()] == 5 || AudioConstant.iCodec[mSpinnerCodec.getSelectedItemPosition()] == 1) {
                    mTxtKbps.setVisibility(View.INVISIBLE);
                    mSeekKbps.setVisibility(View.INVISIBLE);
                    mSeekQuality.setVisibility(View.GONE);
                } else {
                    mTxtKbps.setVisibility(View.VISIBLE);
                    mTxtKbps.setText(AudioConstant.sBitRate[mSeekKbps.getProgress()]);
                    mSeekKbps.setVisibility(View.VISIBLE);
                    mSeekQuality.setVisibility(View.GONE);
                }
                // Opus at 320 kbps is only kept when the config is 2;
                // otherwise the bitrate is stepped down by one notch
                if (AudioConstant.iCodec[mSpinnerCodec.getSelectedItemPosition()] == 6 && !((iMode_ == 1 ? AudioConstant.iConfConv[mSpinnerConfig.getSelectedItemPosition()] : (bForceHardwareFrequenceCompat_ ? AudioConstant.iConfCompat[mSpinnerConfig.getSelectedItemPosition()] : AudioConstant.iConf[mSpinnerConfig.getSelectedItemPosition()])) == 2) && AudioConstant.iBitRate[mSeekKbps.getProgress()] == 320) {
                    mSeekKbps.setProgress(mSeekKbps.getProgress() - 1);
                    mTxtKbps.setText(AudioConstant.sBitRate[mSeekKbps.getProgress()]);
                }
            }

            // With nothing selected, the spinner falls back to its last entry.
            public void onNothingSelected(AdapterView<?> parent) {
                mSpinnerCodec.setSelection(mSpinnerCodec.getCount() - 1);
            }
        });

        mSpinnerFrequence = (Spinner) view.findViewById(R.id.spinnerfrequence);
        List<String> listFrequence = new ArrayList<String>();
        int i;
        // The standard and codec-6 frequency adapters are both built once and kept in fields so
        // the codec listener can swap between them.
        for (i = 0; i < AudioConstant.sFrequency.length; i++) {
            listFrequence.add(AudioConstant.sFrequency[i]);
        }
        adapterlistFrequence = new ArrayAdapter<String>(getActivity(), R.layout.itemspinner, listFrequence);
        adapterlistFrequence.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        List<String> listFrequenceOpus = new ArrayList<String>();
        for (i = 0; i < AudioConstant.sOpusFrequency.length; i++) {
            listFrequenceOpus.add(AudioConstant.sOpusFrequency[i]);
        }
        adapterlistOpusFrequence = new ArrayAdapter<String>(getActivity(), R.layout.itemspinner, listFrequenceOpus);
        adapterlistOpusFrequence.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        if (iEncoding_ == 6) {
            mSpinnerFrequence.setAdapter(adapterlistOpusFrequence);
            mSpinnerFrequence.setSelection(AudioConstant.getId(AudioConstant.iOpusFrequency, iFrequence_));
        } else {
            mSpinnerFrequence.setAdapter(adapterlistFrequence);
            mSpinnerFrequence.setSelection(AudioConstant.getId(AudioConstant.iFrequency, iFrequence_));
        }

        mSpinnerConfig = (Spinner) view.findViewById(R.id.spinnerconfig);
        // The config names and values must come from the same table family as every later position
        // lookup: iConfConv in mode 1, otherwise iConfCompat when compat is forced, else iConf.
        setSpinnerConfig(iMode_ == 1 ? AudioConstant.sConfConv : (bForceHardwareFrequenceCompat_ ? AudioConstant.sConfCompat : AudioConstant.sConf), iMode_ == 1 ? AudioConstant.iConfConv : (bForceHardwareFrequenceCompat_ ? AudioConstant.iConfCompat : AudioConstant.iConf));
        mChkDelete.setChecked(bDelete_);
        mChkForceHardwareFrequencyCompat.setChecked(bForceHardwareFrequenceCompat_);
        mChkForceHardwareFrequencyCompat.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // listening to checkbox force hardware frequency compatibility
                bForceHardwareFrequenceCompat_ = ((CheckBox) v).isChecked();
                setSpinnerConfig(iMode_ == 1 ? AudioConstant.sConfConv : (bForceHardwareFrequenceCompat_ ? AudioConstant.sConfCompat : AudioConstant.sConf), iMode_ == 1 ? AudioConstant.iConfConv : (bForceHardwareFrequenceCompat_ ? AudioConstant.iConfCompat : AudioConstant.iConf));
                mTxtWarning.setVisibility(bForceHardwareFrequenceCompat_ ? View.INVISIBLE : View.VISIBLE);
            }
        });
        return alert_;
    }

    /**
     * Rebuilds the config spinner from parallel arrays, where sConf[i] is shown and iConf[i] is
     * its value, and selects the entry whose value equals iConfig_.
     */
    public void setSpinnerConfig(String[] sConf, int[] iConf) {
        List<String> listConfig = new ArrayList<String>();
        for (int i = 0; i < sConf.length; i++) {
            listConfig.add(sConf[i]);
        }
        ArrayAdapter<String> adapterlistConfig = new ArrayAdapter<String>(getActivity(), R.layout.itemspinner, listConfig);
        adapterlistConfig.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // The old listener is removed before the adapter is replaced, and a new one is attached
        // once the selection is set.
        mSpinnerConfig.setOnItemSelectedListener(null);
        mSpinnerConfig.setAdapter(adapterlistConfig);
        // The compat tables are not given config 2 here, so a stored 2 is turned into 0 before
        // getId looks it up; for example compat on with iConfig_ 2 selects the entry for 0.
        if (bForceHardwareFrequenceCompat_ && iConfig_ == 2) {
            iConfig_ = 0;
        }
        mSpinnerConfig.setSelection(AudioConstant.getId(iConf, iConfig_));

        mSpinnerConfig.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The value of the chosen entry is saved in iConfig_ so that a later rebuild, such
                // as toggling compat, can select it again.
                iConfig_ = (iMode_ == 1 ? AudioConstant.iConfConv[mSpinnerConfig.getSelectedItemPosition()] : (bForceHardwareFrequenceCompat_ ? AudioConstant.iConfCompat[mSpinnerConfig.getSelectedItemPosition()] : AudioConstant.iConf[mSpinnerConfig.getSelectedItemPosition()]));
                // Switching to a config other than 2 while codec 6 sits on 320 steps the bitrate
                // bar down one index, as in the seek-bar listener.
                if (AudioConstant.iCodec[mSpinnerCodec.getSelectedItemPosition()] == 6 && !(((iMode_ == 1 ? AudioConstant.iConfConv[mSpinnerConfig.getSelectedItemPosition()] : (bForceHardwareFrequenceCompat_ ? AudioConstant.iConfCompat[mSpinnerConfig.getSelectedItemPosition()] : AudioConstant.iConf[mSpinnerConfig.getSelectedItemPosition()])) == 2)) && AudioConstant.iBitRate[mSeekKbps.getProgress()] == 320) {
                    mSeekKbps.setProgress(mSeekKbps.getProgress() - 1);
                    mTxtKbps.setText(AudioConstant.sBitRate[mSeekKbps.getProgress()]);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
                mSpinnerConfig.setSelection(mSpinnerConfig.getCount() - 1);
            }
        });
    }

    /**
     * Only mode 1 is gated; every other mode always allows OK.
     */
    public boolean checkEnable() {
        if (iMode_ == 1) {
            // Refuses a name that already exists in the output directory, so an existing file is
            // never chosen as the target.
            if (!sFileNameSrc_.isEmpty() && new File(sFileNameSrcPath_ + txtFileNameConvert.getText().toString()).exists()) {
                return false;
            }
            String sExt;
            // The required extension follows the codec value at the selected spinner position.
            switch (AudioConstant.iCodec[mSpinnerCodec.getSelectedItemPosition()]) {
                case 1:
                    sExt = ".wav";
                    break;
                case 2:
                    sExt = ".mp3";
                    break;
                case 3:
                    sExt = ".ogg";
                    break;
                case 4:
                    sExt = ".wma";
                    break;
                case 5:
                    sExt = ".flac";
                    break;
                case 6:
                    sExt = ".opus";
                    break;
                default:
                    sExt = "none";
                    break;
            }
            // The name must end with that extension, ignoring case, and be longer than four
            // characters; with codec 2, "song.mp3" passes, while "song.wav" and ".mp3" (length 4)
            // are rejected.
            if ((!sFileNameSrc_.isEmpty() && !txtFileNameConvert.getText().toString().toLowerCase().endsWith(sExt)) ||
                    (!sFileNameSrc_.isEmpty() && txtFileNameConvert.getText().toString().length() <= 4)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the reference to the inflated layout once the fragment's view is destroyed.
        view = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An activity that implements Callbacks takes precedence over a listener set earlier with
        // setDialogFragmentListener.
        if (activity instanceof Callbacks) {
            mCallbacks = (Callbacks) activity;
        }
    }

    @Override
    public void onDetach() {
        // Reset the active callbacks interface to the dummy implementation.
        mCallbacks = sDummyCallbacks;
        super.onDetach();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case AlertDialog.BUTTON_POSITIVE:
                // Stays empty unless the file name field was in use, which tells the receiver that
                // no output name was given.
                String fileNameConvert = "";
                if (iMode_ == 1 && !sFileNameSrc_.isEmpty()) {
                    fileNameConvert = sFileNameSrcPath_ + txtFileNameConvert.getText().toString();
                }
                int iEnc = AudioConstant.iCodec[mSpinnerCodec.getSelectedItemPosition()];
                int iFreq;
                // The frequency position must be read from the table that matches the adapter
                // currently in the spinner, which depends on codec 6.
                if (AudioConstant.iCodec[mSpinnerCodec.getSelectedItemPosition()] == 6) {
                    iFreq = AudioConstant.iOpusFrequency[mSpinnerFrequence.getSelectedItemPosition()];
                } else {
                    iFreq = AudioConstant.iFrequency[mSpinnerFrequence.getSelectedItemPosition()];
                }
                int iConf = iMode_ == 1 ? AudioConstant.iConfConv[mSpinnerConfig.getSelectedItemPosition()] : (bForceHardwareFrequenceCompat_ ? AudioConstant.iConfCompat[mSpinnerConfig.getSelectedItemPosition()] : AudioConstant.iConf[mSpinnerConfig.getSelectedItemPosition()]);
                // Codecs 3, 1 and 5 hide the kbps bar, so they pass back the original bitrate
                // argument, and only codec 3 reads quality from its bar; every other codec keeps
                // iQuality_.
                int iBitrate = (AudioConstant.iCodec[mSpinnerCodec.getSelectedItemPosition()] == 3 || AudioConstant.iCodec[mSpinnerCodec.getSelectedItemPosition()] == 1 || AudioConstant.iCodec[mSpinnerCodec.getSelectedItemPosition()] == 5) ? iBitRate_ : AudioConstant.iBitRate[mSeekKbps.getProgress()];
                int iQuality = (AudioConstant.iCodec[mSpinnerCodec.getSelectedItemPosition()] == 3) ? AudioConstant.iQuality[mSeekQuality.getProgress()] : iQuality_;
                mCallbacks.onPositiveClick(fileNameConvert, iEnc, iFreq, bForceHardwareFrequenceCompat_, iConf, iBitrate, iQuality, mChkDelete.isChecked());
                break;
            // Every button other than OK, here only Cancel, is reported as a negative click.
            default:
                mCallbacks.onNegativeClick();
                break;
        }
    }
}
