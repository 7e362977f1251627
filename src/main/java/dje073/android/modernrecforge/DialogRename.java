/*
 * Asks for a file name in one text field and reports it on OK. OK stays disabled while the name is
 * empty or a file at path + name + extension already exists. newInstance stores the title, folder
 * path, current name, extension and mode. onCreateDialog reads them and wires a show listener and
 * a text watcher, both of which run checkEnable. Results go through mCallbacks, which holds the
 * activity if it implements Callbacks, an explicitly set listener, or a no-op.
 */
package dje073.android.modernrecforge;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import dje073.android.modernrecforge.utils.AudioConstant;

import java.io.File;

public class DialogRename extends DialogFragment implements
        DialogInterface.OnClickListener {

    /**
     * Argument for dialog title (int)
     */
    public static final String PARAM_TITLE = "param_title";

    /**
     * Argument for path (String)
     */
    public static final String PARAM_PATH = "param_path";

    /**
     * Argument for file (String)
     */
    public static final String PARAM_FILE = "param_file";

    /**
     * Argument for extension (String)
     */
    public static final String PARAM_EXTENSION = "param_extension";

    /**
     * Argument for mode (int)
     */
    public static final String PARAM_MODE = "param_mode";

    public interface Callbacks {

        void onPositiveClick(String name);

        void onNegativeClick();
    }
    private Callbacks mCallbacks = sDummyCallbacks;
    private static Callbacks sDummyCallbacks = new Callbacks() {
        @Override
        public void onPositiveClick(String name) {
        }

        @Override
        public void onNegativeClick() {
        }
    };

    /**
     * Set the listener to be called on dialog result.
     *
     * @param listener Callbacks receiving the dialog result
     */
    public void setDialogFragmentListener(Callbacks listener) {
        mCallbacks = listener;
    }

    /**
     * path, name and extension are joined as plain strings, so path needs its trailing separator
     * and extension its dot, e.g. "/a/" + "take1" + ".wav" checks /a/take1.wav.
     */
    public static DialogRename newInstance(int title, String path, String file,
            String extension, int iMode) {
        final DialogRename frag = new DialogRename();
        Bundle args = new Bundle();
        args.putInt(PARAM_TITLE, title);
        args.putString(PARAM_PATH, path);
        args.putString(PARAM_FILE, file);
        args.putString(PARAM_EXTENSION, extension);
        args.putInt(PARAM_MODE, iMode);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Get arguments
        final int title = getArguments().getInt(PARAM_TITLE);
        final String path = getArguments().getString(PARAM_PATH);
        final String fileName = getArguments().getString(PARAM_FILE);
        final String extension = getArguments().getString(PARAM_EXTENSION);
        iMode_ = getArguments().getInt(PARAM_MODE);
        // Create text input for filename
        input = new EditText(getActivity());
        input.setText(fileName);
        // Builder dialog
        final AlertDialog.Builder builder_ = new AlertDialog.Builder(getActivity());
        // Mode 2 shows the edit icon; any other mode shows the add icon.
        builder_.setIcon(AudioConstant.getTintedDrawable(getActivity(), (iMode_ == 2) ? R.drawable.ic_edit : R.drawable.ic_add, R.attr.ColorDialogIconTint));
        builder_.setTitle(title);
        builder_.setMessage("");
        builder_.setView(input);
        builder_.setPositiveButton(android.R.string.ok, this);
        builder_.setNegativeButton(android.R.string.cancel, this);
        // Create dialog
        final AlertDialog alert_ = builder_.create();
        // The button exists only after show, so the first check runs here on the prefilled name;
        // if /a/take1.wav already exists for name take1, OK starts disabled until the name
        // changes.
        alert_.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                alert_.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(
                        checkEnable(path, input.getText().toString(), extension));
            }
        });
        input.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any exception from the check is ignored, and the button keeps its previous
                // state.
                try {
                    alert_.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(
                            checkEnable(path, input.getText().toString(), extension));
                } catch (Exception e) {
                }
            }
        });
        return alert_;
    }
    private EditText input;

    /**
     * True only for a non-empty name whose file does not exist yet; the name is not trimmed, so a
     * name of only spaces passes the empty test.
     */
    public boolean checkEnable(String path, String name, String extension) {
        File checkFile = new File(path + name + extension);
        return !name.isEmpty() && !checkFile.exists();
    }
    private int iMode_;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Use the activity as callbacks if it implements them.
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
        // OK reports the raw text without the extension; every other button reports
        // onNegativeClick.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                mCallbacks.onPositiveClick(input.getText().toString());
                break;
            default:
                mCallbacks.onNegativeClick();
                break;
        }
    }
}
