/*
 * Builds a dialog where the user picks a time range of an audio file and the output settings:
 * codec, frequency, configuration, bitrate or quality, and a delete checkbox. It then hands those
 * choices to a Callbacks listener. newInstance packs the values into the fragment arguments, and
 * onCreateDialog reads them back, inflates the layout, wires the widgets and returns the
 * AlertDialog. The begin and end times in milliseconds are shared by the two time text fields, the
 * range seek bar and checkEnable, which decides after edits whether OK is enabled. The codec
 * spinner decides which frequency table is used, which of the bitrate and quality bars is shown,
 * and the output file extension; onClick turns widget positions back into values through the
 * AudioConstant tables.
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

import dje073.android.modernrecforge.utils.AudioConstant;
import dje073.android.modernrecforge.utils.RangeSeekBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Both dialog buttons are handled here through onClick, and results leave the dialog only through
 * mCallbacks.
 */
public class DialogCut extends DialogFragment implements
        DialogInterface.OnClickListener {
    /**
     * No-op listener used until a real one is set and again after detach, so onClick has something
     * to call when no listener is set.
     */
    private static Callbacks sDummyCallbacks = new Callbacks() {
        @Override
        public void onNegativeClick() {
        }

        @Override
        public void onPositiveClick(String fileNameEdit, long lBeginMs,
                                    long lEndMs, int iCodec, int iFrequence, int iConfig, int iBitrate, int iQuality,
                                    boolean bDeleteAtEnd) {
        }

    };

    /**
     * Starts as the no-op listener; it is replaced by setDialogFragmentListener, or by onAttach
     * when the host activity implements Callbacks.
     */
    private Callbacks mCallbacks = sDummyCallbacks;
    /**
     * Inflated layout; the reference is kept from onCreateDialog until onDestroyView clears it.
     */
    private View view;

    /**
     * onAttach overwrites this when the activity implements Callbacks, and onDetach resets it to
     * the no-op listener, so a listener set before attach can be replaced.
     */
    public void setDialogFragmentListener(Callbacks listener) {
        mCallbacks = listener;
    }

    public interface Callbacks {
        /**
         * Receives the output path, which is empty when the source name was empty, and the range
         * in milliseconds. It also receives the codec, frequency, configuration, bitrate and
         * quality values read from the AudioConstant tables, plus the delete checkbox state.
         */
        void onPositiveClick(String fileNameEdit, long lBeginMs, long lEndMs,
                             int iCodec, int iFrequence, int iConfig, int iBitrate, int iQuality,
                             boolean bDeleteAtEnd);

        void onNegativeClick();
    }

    /**
     * Bundle keys written by newInstance and read in onCreateDialog; a key changed in one place
     * must change in the other.
     */
    public static final String PARAM_TITLE = "param_title";
    public static final String PARAM_FILENAME_SRC = "param_filename_src";
    public static final String PARAM_BEGIN_MS = "param_begin_ms";
    public static final String PARAM_END_MS = "param_end_ms";
    public static final String PARAM_DUREE_MS = "param_duree_ms";
    public static final String PARAM_ENCODING = "param_encoding";
    public static final String PARAM_FREQUENCE = "param_frequence";
    public static final String PARAM_BITRATE = "param_bitrate";
    public static final String PARAM_QUALITY = "param_quality";
    public static final String PARAM_CONFIGURATION = "param_configuration";
    public static final String PARAM_DELETE = "param_delete";
    public static final String PARAM_MODE = "param_mode";

    /**
     * The values go into the arguments Bundle, which the framework keeps with the fragment, and
     * onCreateDialog reads them back. lDureeMax is the full length in milliseconds; it caps the
     * end time and scales the range seek bar.
     */
    public static DialogCut newInstance(int title, String sFileNameSrc,
                                        long lBeginMs, long lEndMs, long lDureeMax, int iEncoding,
                                        int iFrequence, int iConfig, int iBitRate, int iQuality, boolean bDelete, int iMode) {
        DialogCut frag = new DialogCut();
        Bundle args = new Bundle();
        args.putInt(PARAM_TITLE, title);
        args.putString(PARAM_FILENAME_SRC, sFileNameSrc);
        args.putLong(PARAM_BEGIN_MS, lBeginMs);
        args.putLong(PARAM_END_MS, lEndMs);
        args.putLong(PARAM_DUREE_MS, lDureeMax);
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

    /**
     * Working copies of the arguments; lBeginMs_ and lEndMs_ are later rewritten by the text
     * watchers and the range seek bar and are what onClick reports.
     */
    int iTitle_;
    String sFileNameSrc_;
    long lBeginMs_, lEndMs_, lDureeMax_;
    int iEncoding_, iFrequence_, iBitRate_, iMode_;
    int iQuality_, iConfig_;
    boolean bDelete_;
    private EditText txtFileNameCut, txtBegin, txtEnd;
    /**
     * Directory of the output file with a trailing slash; checkEnable and onClick put it in front
     * of the typed name.
     */
    String sFileNameSrcPath_;
    private Spinner mSpinnerCodec, mSpinnerFrequence, mSpinnerConfig;
    private SeekBar mSeekKbps, mSeekQuality;
    private TextView mTxtKbps;
    private CheckBox mChkDelete;
    /**
     * These two adapters are swapped on the frequency spinner depending on whether codec 6 is
     * selected. The spinner position therefore indexes either AudioConstant.iFrequency or
     * AudioConstant.iOpusFrequency.
     */
    private ArrayAdapter<String> adapterlistFrequence, adapterlistOpusFrequence;
    /**
     * Works on a 0 to 1000 scale, a per-mille of lDureeMax_, not in milliseconds.
     */
    private RangeSeekBar<Long> sbSelection;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        iTitle_ = getArguments().getInt(PARAM_TITLE);
        sFileNameSrc_ = getArguments().getString(PARAM_FILENAME_SRC);
        // Takes everything before the last slash plus a slash as the directory, so "/a/b/c.wav"
        // gives "/a/b/". It is replaced further down by the directory of the converted name.
        if (!sFileNameSrc_.isEmpty()) {
            sFileNameSrcPath_ = sFileNameSrc_.substring(0,
                    sFileNameSrc_.lastIndexOf("/")) + "/";
        } else
            sFileNameSrcPath_ = "";

        // Begin and total duration default to 0 when their keys are absent.
        lBeginMs_ = getArguments().getLong(PARAM_BEGIN_MS, 0);
        lEndMs_ = getArguments().getLong(PARAM_END_MS);
        lDureeMax_ = getArguments().getLong(PARAM_DUREE_MS, 0);
        iEncoding_ = getArguments().getInt(PARAM_ENCODING);
        iFrequence_ = getArguments().getInt(PARAM_FREQUENCE);
        iConfig_ = getArguments().getInt(PARAM_CONFIGURATION);
        iBitRate_ = getArguments().getInt(PARAM_BITRATE);
        iQuality_ = getArguments().getInt(PARAM_QUALITY);
        bDelete_ = getArguments().getBoolean(PARAM_DELETE);
        iMode_ = getArguments().getInt(PARAM_MODE);

        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated without a parent; setView on the builder places it inside the
        // dialog.
        view = inflater.inflate(R.layout.dialog_cut, null);

        AlertDialog.Builder builder_ = new AlertDialog.Builder(getActivity());
        builder_.setIcon(AudioConstant.getTintedDrawable(getActivity(), R.drawable.ic_cut,
                R.attr.ColorDialogIconTint));
        builder_.setTitle(iTitle_);
        builder_.setView(view);
        // Both buttons route to this fragment's onClick, which tells them apart by the which
        // argument.
        builder_.setPositiveButton(android.R.string.ok, this);
        builder_.setNegativeButton(android.R.string.cancel, this);
        final AlertDialog alert_ = builder_.create();
        // The positive button is looked up once the dialog is shown, and its first enabled state
        // comes from checkEnable at that moment.
        alert_.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                alert_.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(
                        checkEnable());
            }
        });

        txtFileNameCut = (EditText) view.findViewById(R.id.edttxtfilename);
        // The suggested output name comes from AudioConstant.getConvertName for the source and the
        // passed encoding. The field gets only the file name, and the directory goes into
        // sFileNameSrcPath_.
        File f = new File(AudioConstant.getConvertName(getActivity(),
                sFileNameSrc_, iEncoding_));
        sFileNameSrcPath_ = f.getParent() + "/";
        txtFileNameCut.setText(f.getName());
        // Re-evaluates OK after each edit of the name, so an existing file or a wrong extension
        // disables it.
        txtFileNameCut.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Any exception from the button lookup or from checkEnable is ignored here.
                try {
                    alert_.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(
                            checkEnable());
                } catch (Exception e) {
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
        txtBegin = (EditText) view.findViewById(R.id.edttxtbegin);
        // The text is set before the watcher is attached, so this initial value does not run the
        // watcher.
        txtBegin.setText(AudioConstant.df03f.format((float) (lBeginMs_ / 1000.0)));
        txtBegin.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Accepts a comma as decimal separator, so "12,5" becomes 12.5 and then 12500
                    // ms. Text that does not parse, including an empty field, yields 0.
                    lBeginMs_ = (long) (Float.parseFloat(s.toString().replace(
                            ',', '.')) * 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                    lBeginMs_ = 0;
                }
                // Keeps begin below end: with lEndMs_ at 60000, typing 90 gives 90000, which
                // becomes 59999. A negative result, which happens when lEndMs_ is 0, is then
                // raised to 0.
                if (lBeginMs_ > lEndMs_)
                    lBeginMs_ = lEndMs_ - 1;
                if (lBeginMs_ < 0)
                    lBeginMs_ = 0;
                try {
                    alert_.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(
                            checkEnable());
                    // Converts to the slider's per-mille scale: 30000 ms of a 120000 ms file gives
                    // 0.25 times 1000, which is 250. The text field itself is not rewritten with a
                    // clamped value.
                    sbSelection.setSelectedMinValue((long) ((((float) lBeginMs_)
                            / lDureeMax_) * 1000.0));
                } catch (Exception e) {
                    e.printStackTrace();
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
        txtEnd = (EditText) view.findViewById(R.id.edttxtend);
        txtEnd.setText(AudioConstant.df03f.format((float) (lEndMs_ / 1000.0)));
        txtEnd.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Same parsing as the begin field; text that does not parse falls back to
                    // lBeginMs_, which the next check then lifts by 1.
                    lEndMs_ = (long) (Float.parseFloat(s.toString().replace(
                            ',', '.')) * 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                    lEndMs_ = lBeginMs_;
                }
                // End is first pushed above begin and then capped at lDureeMax_. For example, with
                // begin at 10000, the text "5" gives 5000, which becomes 10001. If begin already
                // equals the duration, the cap wins and end equals begin, which checkEnable
                // rejects.
                if (lEndMs_ <= lBeginMs_)
                    lEndMs_ = lBeginMs_ + 1;
                if (lEndMs_ > lDureeMax_)
                    lEndMs_ = lDureeMax_;
                try {
                    alert_.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(
                            checkEnable());
                    // Same per-mille conversion as for begin, applied to the upper thumb.
                    sbSelection.setSelectedMaxValue((long) ((((float) lEndMs_)
                            / lDureeMax_) * 1000.0));
                } catch (Exception e) {
                    e.printStackTrace();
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

        // Resolves two theme color attributes whose data values are handed to the RangeSeekBar
        // constructor.
        TypedValue typedValue1 = new TypedValue();
        getActivity().getTheme().resolveAttribute(R.attr.ColorAccent,
                typedValue1, true);
        TypedValue typedValue2 = new TypedValue();
        getActivity().getTheme().resolveAttribute(
                R.attr.ColorRangeSeekBarProgress, typedValue2, true);
        // Bounds 0 and 1000, so every thumb value is a per-mille of lDureeMax_.
        sbSelection = new RangeSeekBar<Long>(0L, 1000L, getActivity(),
                typedValue1.data, typedValue2.data);
        // Initial thumbs use the same per-mille conversion as the text watchers.
        sbSelection.setSelectedMinValue((long) ((((float) lBeginMs_) / lDureeMax_) * 1000.0));
        sbSelection.setSelectedMaxValue((long) ((((float) lEndMs_) / lDureeMax_) * 1000.0));
        sbSelection.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Long>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar,
                                                    Long minValue, Long maxValue, boolean bBeginSlide,
                                                    boolean bEndSlide) {
                // Only the dragged thumb is converted back; a minimum of 250 on a 120000 ms file
                // gives 30000 ms, so dragging moves in steps of 120 ms there. Setting the text
                // runs the begin watcher, which re-parses the formatted text, clamps it and sets
                // the thumb again.
                if (bBeginSlide) {
                    lBeginMs_ = (long) ((((float) minValue) / 1000.0) * lDureeMax_);
                    txtBegin.setText(AudioConstant.df03f.format((float) (lBeginMs_ / 1000.0)));
                }
                if (bEndSlide) {
                    // Same reverse conversion for the end; the end watcher then caps the value at
                    // lDureeMax_.
                    lEndMs_ = (long) ((((float) maxValue) / 1000.0) * lDureeMax_);
                    txtEnd.setText(AudioConstant.df03f.format((float) (lEndMs_ / 1000.0)));
                }
            }

            @Override
            public void onStartTrackingTouch(boolean bBeginSlide, boolean bEndSlide) {
            }

            @Override
            public void onStopTrackingTouch(boolean bBeginSlide, boolean bEndSlide) {
            }
        });
        // The range seek bar is created in code and added to the container with id sbSelection.
        LinearLayout layout = (LinearLayout) view
                .findViewById(R.id.sbSelection);
        layout.addView(sbSelection);

        mSeekQuality = (SeekBar) view.findViewById(R.id.seekbarquality);
        // Progress on this bar is used as an index into AudioConstant.iQuality and
        // AudioConstant.sQuality. The start position comes from AudioConstant.getId applied to the
        // passed quality.
        mSeekQuality.setProgress(AudioConstant.getId(AudioConstant.iQuality,
                iQuality_));
        mSeekQuality.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Only user moves relabel here; the starting label is set further down when the
                // codec is checked.
                if (fromUser)
                    mTxtKbps.setText(AudioConstant.sQuality[progress]);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        mSeekKbps = (SeekBar) view.findViewById(R.id.seekbarkbps);
        // Progress on this bar likewise indexes AudioConstant.iBitRate and AudioConstant.sBitRate.
        mSeekKbps.setProgress(AudioConstant.getId(AudioConstant.iBitRate,
                iBitRate_));
        mSeekKbps.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (fromUser) {
                    // Opus (codec 6) does not allow 320 kbps unless configuration 2 is selected
                    if ((AudioConstant.iCodec[mSpinnerCodec.getSelectedItemPosition()] == 6)
                            && (AudioConstant.iConfConv[mSpinnerConfig
                            .getSelectedItemPosition()] != 2)
                            && AudioConstant.iBitRate[progress] == 320) {
                        // Steps the bar back one position. A programmatic setProgress reports
                        // fromUser as false, so the nested callback does nothing and the label is
                        // set explicitly here.
                        mSeekKbps.setProgress(progress - 1);
                        mTxtKbps.setText(AudioConstant.sBitRate[progress - 1]);
                    } else
                        mTxtKbps.setText(AudioConstant.sBitRate[progress]);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // mTxtKbps shows the bitrate or the quality label, whichever bar is visible. INVISIBLE
        // rather than GONE keeps its space in the layout for codecs 1 and 5.
        mTxtKbps = (TextView) view.findViewById(R.id.txtkbps);
        // Codec 3 (ogg) uses quality, codecs 1 (wav) and 5 (flac) use neither quality nor bitrate
        if (iEncoding_ == 3) {
            mTxtKbps.setVisibility(View.VISIBLE);
            mTxtKbps.setText(AudioConstant.sQuality[mSeekQuality.getProgress()]);
            mSeekQuality.setVisibility(View.VISIBLE);
            mSeekKbps.setVisibility(View.GONE);
        } else if ((iEncoding_ == 1)
                || (iEncoding_ == 5)) {
            mTxtKbps.setVisibility(View.INVISIBLE);
            mSeekKbps.setVisibility(View.INVISIBLE);
            mSeekQuality.setVisibility(View.GONE);
        } else {
            mTxtKbps.setVisibility(View.VISIBLE);
            mTxtKbps.setText(AudioConstant.sBitRate[mSeekKbps.getProgress()]);
            mSeekKbps.setVisibility(View.VISIBLE);
            mSeekQuality.setVisibility(View.GONE);
        }
        // Uses the raw arguments instead of the spinners, because the codec and configuration
        // spinners are only set up further down.
        if ((iEncoding_ == 6)
                && (iConfig_ != 2)
                && iBitRate_ == 320) {
            mSeekKbps.setProgress(mSeekKbps.getProgress() - 1);
            mTxtKbps.setText(AudioConstant.sBitRate[mSeekKbps.getProgress()]);
        }

        // Spinner positions index AudioConstant.iCodec, with labels from AudioConstant.sCodec in
        // the same order.
        mSpinnerCodec = (Spinner) view.findViewById(R.id.spinnercodec);
        List<String> listCodec = new ArrayList<String>();
        for (int i = 0; i < AudioConstant.sCodec.length; i++)
            listCodec.add(AudioConstant.sCodec[i]);
        final ArrayAdapter<String> adapterlistCodec = new ArrayAdapter<String>(
                getActivity(), R.layout.itemspinner, listCodec);
        adapterlistCodec
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerCodec.setAdapter(adapterlistCodec);
        mSpinnerCodec.setSelection(AudioConstant.getId(AudioConstant.iCodec,
                iEncoding_));
        mSpinnerCodec.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Captured when the listener object is built, after the initial selection. The first
            // callback therefore sees the starting codec and swaps the frequency adapter only on a
            // change to or from codec 6.
            int lastCodec = AudioConstant.iCodec[mSpinnerCodec.getSelectedItemPosition()];

            @Override
            public void onItemSelected(AdapterView<?> arg0, View view,
                                       int pos, long id) {
                if (AudioConstant.iCodec[mSpinnerCodec
                        .getSelectedItemPosition()] == 6) {
                    if (lastCodec != 6) {
                        // Reads the current frequency value from the general table and selects
                        // that value's position in the opus table, so the value rather than the
                        // position carries over.
                        int iFreq = AudioConstant.iFrequency[mSpinnerFrequence
                                .getSelectedItemPosition()];
                        mSpinnerFrequence.setAdapter(adapterlistOpusFrequence);
                        mSpinnerFrequence.setSelection(AudioConstant.getId(
                                AudioConstant.iOpusFrequency, iFreq));
                    }
                } else if (lastCodec == 6) {
                    // Reverse of the swap above, from the opus table back to the general one.
                    int iFreq = AudioConstant.iOpusFrequency[mSpinnerFrequence
                            .getSelectedItemPosition()];
                    mSpinnerFrequence.setAdapter(adapterlistFrequence);
                    mSpinnerFrequence.setSelection(AudioConstant.getId(
                            AudioConstant.iFrequency, iFreq));
                }
                // Updated before the file name is rebuilt, so the new name uses the newly selected
                // codec.
                lastCodec = AudioConstant.iCodec[mSpinnerCodec
                        .getSelectedItemPosition()];
                // Change extension for outputfilename
                if (!sFileNameSrc_.isEmpty()) {
                    // Rebuilding the name overwrites whatever the user typed, and the name watcher
                    // then runs checkEnable again.
                    File f = new File(AudioConstant.getConvertName(
                            getActivity(), sFileNameSrc_, lastCodec));
                    sFileNameSrcPath_ = f.getParent() + "/";
                    txtFileNameCut.setText(f.getName());
                }

                // Same visibility rules as the initial setup, now keyed on the codec selected in
                // the spinner.
                if (AudioConstant.iCodec[mSpinnerCodec
                        .getSelectedItemPosition()] == 3) {
                    mTxtKbps.setVisibility(View.VISIBLE);
                    mTxtKbps.setText(AudioConstant.sQuality[mSeekQuality
                            .getProgress()]);
                    mSeekQuality.setVisibility(View.VISIBLE);
                    mSeekKbps.setVisibility(View.GONE);
                } else if ((AudioConstant.iCodec[mSpinnerCodec
                        .getSelectedItemPosition()] == 1)
                        || (AudioConstant.iCodec[mSpinnerCodec
                        .getSelectedItemPosition()] == 5)) {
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

                // A codec change can land on codec 6 while 320 is already selected on the bitrate
                // bar, so the same step-down as in the bar listener is applied here.
                if ((AudioConstant.iCodec[mSpinnerCodec
                        .getSelectedItemPosition()] == 6)
                        && (AudioConstant.iConfConv[mSpinnerConfig
                        .getSelectedItemPosition()] != 2)
                        && AudioConstant.iBitRate[mSeekKbps.getProgress()] == 320) {
                    mSeekKbps.setProgress(mSeekKbps.getProgress() - 1);
                    mTxtKbps.setText(AudioConstant.sBitRate[mSeekKbps
                            .getProgress()]);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                // Falls back to the last codec in the list when nothing is selected.
                mSpinnerCodec.setSelection(adapterlistCodec.getCount() - 1);
            }
        });
        mSpinnerFrequence = (Spinner) view.findViewById(R.id.spinnerfrequence);
        List<String> listFrequence = new ArrayList<String>();
        for (int i = 0; i < AudioConstant.sFrequency.length; i++)
            listFrequence.add(AudioConstant.sFrequency[i]);
        adapterlistFrequence = new ArrayAdapter<String>(getActivity(),
                R.layout.itemspinner, listFrequence);
        adapterlistFrequence
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        List<String> listFrequenceOpus = new ArrayList<String>();
        for (int i = 0; i < AudioConstant.sOpusFrequency.length; i++)
            listFrequenceOpus.add(AudioConstant.sOpusFrequency[i]);
        adapterlistOpusFrequence = new ArrayAdapter<String>(getActivity(),
                R.layout.itemspinner, listFrequenceOpus);
        adapterlistOpusFrequence
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The initial adapter and position depend on the passed encoding, matching the table that
        // onClick reads for that codec.
        if (iEncoding_ == 6) {
            mSpinnerFrequence.setAdapter(adapterlistOpusFrequence);
            mSpinnerFrequence.setSelection(AudioConstant.getId(
                    AudioConstant.iOpusFrequency, iFrequence_));
        } else {
            mSpinnerFrequence.setAdapter(adapterlistFrequence);
            mSpinnerFrequence.setSelection(AudioConstant.getId(
                    AudioConstant.iFrequency, iFrequence_));
        }
        mSpinnerConfig = (Spinner) view.findViewById(R.id.spinnerconfig);
        List<String> listConfig = new ArrayList<String>();
        for (int i = 0; i < AudioConstant.sConfConv.length; i++)
            listConfig.add(AudioConstant.sConfConv[i]);
        final ArrayAdapter<String> adapterlistConfig = new ArrayAdapter<String>(
                getActivity(), R.layout.itemspinner, listConfig);
        adapterlistConfig
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerConfig.setAdapter(adapterlistConfig);
        // Configuration positions index AudioConstant.iConfConv.
        mSpinnerConfig.setSelection(AudioConstant.getId(
                AudioConstant.iConfConv, iConfig_));
        mSpinnerConfig.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View view,
                                       int pos, long id) {
                // Leaving configuration 2 while codec 6 and 320 are selected steps the bitrate bar
                // back one position, as the other two listeners do.
                if ((AudioConstant.iCodec[mSpinnerCodec.getSelectedItemPosition()] == 6)
                        && (AudioConstant.iConfConv[mSpinnerConfig
                        .getSelectedItemPosition()] != 2)
                        && AudioConstant.iBitRate[mSeekKbps.getProgress()] == 320) {
                    mSeekKbps.setProgress(mSeekKbps.getProgress() - 1);
                    mTxtKbps.setText(AudioConstant.sBitRate[mSeekKbps
                            .getProgress()]);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                // Falls back to the last configuration when nothing is selected.
                mSpinnerConfig
                        .setSelection(adapterlistConfig.getCount() - 1);
            }
        });
        // Read only in onClick, where its state is passed on as the delete flag.
        mChkDelete = (CheckBox) view.findViewById(R.id.chkdelete);
        mChkDelete.setChecked(bDelete_);

        return alert_;
    }

    /**
     * Returns true only when the range is valid, the target file does not exist and the name ends
     * in the selected codec's extension. It reads the shared time fields and the codec spinner, so
     * it depends on the widgets already existing.
     */
    public boolean checkEnable() {
        boolean bResult = false;
        // The range must satisfy 0 <= begin < end <= lDureeMax_; any violation leaves the result
        // false.
        if (!((lEndMs_ <= lBeginMs_) || (lEndMs_ > lDureeMax_)
                || (lBeginMs_ < 0) || (lBeginMs_ >= lEndMs_))) {
            // The target path is the stored directory plus the typed name, and an existing file
            // leaves OK disabled.
            File fDest = new File(sFileNameSrcPath_
                    + txtFileNameCut.getText().toString());
            if (!fDest.exists()) {
                String sExt = "";
                // Each codec value expects its own extension, and the spinner position maps to a
                // codec value through AudioConstant.iCodec.
                switch (AudioConstant.iCodec[mSpinnerCodec
                        .getSelectedItemPosition()]) {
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
                    // For a codec value outside 1 to 6, the name has to end with the text "none".
                    default:
                        sExt = "none";
                        break;
                }
                // Only the typed name is lowercased. The length check rejects a bare
                // four-character extension, so ".mp3" fails and "a.mp3" passes; ".flac" and
                // ".opus" have five characters and pass it.
                if (txtFileNameCut.getText().toString().toLowerCase()
                        .endsWith(sExt)
                        && txtFileNameCut.getText().toString().length() > 4)
                    bResult = true;
            }
        }
        return bResult;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference lets the inflated layout be released with the dialog's views.
        view = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An activity that implements Callbacks replaces any listener set before attach; otherwise
        // mCallbacks keeps its current value.
        if (activity instanceof Callbacks)
            mCallbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        // After this reset, later clicks reach only the no-op listener, and a listener set with
        // setDialogFragmentListener is dropped as well.
        mCallbacks = sDummyCallbacks;
        super.onDetach();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only BUTTON_POSITIVE reports the choices; every other button value, including the
        // negative one, goes to onNegativeClick.
        switch (which) {
            case AlertDialog.BUTTON_POSITIVE:
                String fileNameConvert;
                // Keeps an empty output path when the source name was empty.
                if (!sFileNameSrc_.isEmpty())
                    fileNameConvert = sFileNameSrcPath_
                            + txtFileNameCut.getText().toString();
                else
                    fileNameConvert = "";
                int iEnc = AudioConstant.iCodec[mSpinnerCodec
                        .getSelectedItemPosition()];
                int iFreq;
                // The frequency spinner holds the opus table only while codec 6 is selected, so
                // the table read here must match the current codec.
                if (AudioConstant.iCodec[mSpinnerCodec
                        .getSelectedItemPosition()] == 6)
                    iFreq = AudioConstant.iOpusFrequency[mSpinnerFrequence
                            .getSelectedItemPosition()];
                else
                    iFreq = AudioConstant.iFrequency[mSpinnerFrequence
                            .getSelectedItemPosition()];
                int iConf = AudioConstant.iConfConv[mSpinnerConfig
                        .getSelectedItemPosition()];
                int iBitrate;
                // Codecs 3, 1 and 5 hide the bitrate bar, so for them the passed bitrate is
                // returned unchanged.
                if ((AudioConstant.iCodec[mSpinnerCodec
                        .getSelectedItemPosition()] == 3)
                        || (AudioConstant.iCodec[mSpinnerCodec
                        .getSelectedItemPosition()] == 1)
                        || (AudioConstant.iCodec[mSpinnerCodec
                        .getSelectedItemPosition()] == 5))
                    iBitrate = iBitRate_;
                else
                    iBitrate = AudioConstant.iBitRate[mSeekKbps
                            .getProgress()];
                int iQuality;
                // Only codec 3 shows the quality bar; other codecs return the passed quality
                // unchanged.
                if (AudioConstant.iCodec[mSpinnerCodec
                        .getSelectedItemPosition()] == 3)
                    iQuality = AudioConstant.iQuality[mSeekQuality
                            .getProgress()];
                else
                    iQuality = iQuality_;

                // Reports lBeginMs_ and lEndMs_ as last set by the watchers and the slider, with
                // the checkbox state read at the moment of the click.
                mCallbacks.onPositiveClick(fileNameConvert, lBeginMs_,
                        lEndMs_, iEnc, iFreq, iConf, iBitrate, iQuality,
                        mChkDelete.isChecked());
                break;

            default:
                mCallbacks.onNegativeClick();
                break;
        }
    }

}
