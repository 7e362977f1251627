/*
 * Shows a one-field dialog for entering a name. The OK button stays disabled unless the text is
 * non-empty and path + name + extension does not exist on disk. newInstance packs the title,
 * folder path, initial text, extension and mode into the arguments, and onCreateDialog reads them
 * back; mode 2 picks an edit icon and any other value picks a create-folder icon. Both buttons
 * route to onClick, which passes the typed text or a cancel to the listener. The listener starts
 * as a no-op, is replaced by setListener or by an attached context that implements
 * FileNameListener, and is reset on detach.
 */
package app.android.modernrecforge;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.io.File;
import java.util.Objects;

import app.lyrics.cache.RecorderUtils;

@SuppressWarnings("ALL")
public class FileNameDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    // Receives the result of the dialog; an attached context implementing it is used automatically.
    public interface FileNameListener {
        void onConfirmed(String name);

        void onCancelled();
    }

    // By default callbacks go to this.
    private static final FileNameListener EMPTY_LISTENER = new FileNameListener() {
        @Override
        public void onConfirmed(String name) {
        }

        @Override
        public void onCancelled() {
        }
    };
    private FileNameListener listener;
    private EditText nameEdit;

    /**
     * No separator is inserted, so path must end with one for the check to hit the intended file:
     * path "/rec/", name "a" and extension ".wav" test "/rec/a.wav". An existing file or folder of
     * that name counts as invalid.
     */
    private boolean isValidName(String path, String name, String extension) {
        if (name.isEmpty()) {
            return false;
        }
        File folder = new File(path + name + extension);
        return !(folder.exists());
    }

    public static FileNameDialogFragment newInstance(int title, String path, String file, String extension, int mode) {
        FileNameDialogFragment frag = new FileNameDialogFragment();
        Bundle args = new Bundle();
        args.putInt("param_title", title);
        args.putString("param_path", path);
        args.putString("param_file", file);
        args.putString("param_extension", extension);
        args.putInt("param_mode", mode);
        frag.setArguments(args);
        return frag;
    }

    public FileNameDialogFragment() {
        listener = EMPTY_LISTENER;
    }

    // Falls back to the no-op listener
    @Override
    public void onDetach() {
        listener = EMPTY_LISTENER;
        super.onDetach();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle=getArguments();
        // Throws if the fragment was created without arguments rather than through newInstance.
        Objects.requireNonNull(bundle);
        int title = getArguments().getInt("param_title");
        String path = getArguments().getString("param_path");
        String extension = getArguments().getString("param_extension");
        String file = getArguments().getString("param_file");
        int mode = getArguments().getInt("param_mode");
        nameEdit = new EditText(getActivity());
        nameEdit.setText(file);
        AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getActivity()));
        builder.setIcon(RecorderUtils.getTintedDrawable(getActivity(),
                mode == 2 ? R.drawable.ic_edit : R.drawable.ic_create_folder, R.attr.ColorDialogIconTint));
        builder.setTitle(title);
        builder.setMessage("");
        builder.setView(nameEdit);
        builder.setPositiveButton(R.string.ok, this);
        builder.setNegativeButton(R.string.cancel, this);
        final AlertDialog dialog = builder.create();
        // AlertDialog creates its buttons only when shown, so the initial enabled state is set
        // here; an existing initial name starts with OK disabled.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(
                        isValidName(path, nameEdit.getText().toString(), extension));
            }
        });
        // Re-checks the name on every edit, so OK follows the text as it is typed.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Any exception from the button lookup or the file check leaves the button in its
                // previous state.
                try {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(
                            isValidName(path, nameEdit.getText().toString(), extension));
                } catch (Exception nfe) {
                    // do nothing
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // Do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Do nothing
            }
        });
        return dialog;
    }

    /**
     * If setListener runs before attach, onAttach still replaces this listener when the context
     * implements FileNameListener.
     */
    public void setListener(FileNameListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the two dialog buttons arrive here. Dismissing with Back does not call onClick, so
        // the listener then hears nothing.
        if (which != DialogInterface.BUTTON_POSITIVE) {
            this.listener.onCancelled();
        } else {
            this.listener.onConfirmed(nameEdit.getText().toString());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof FileNameListener) {
            this.listener = (FileNameListener) context;
        }
    }

}
