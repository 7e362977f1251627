/*
 * Shows a confirmation dialog that lists file names and reports the user's choice through
 * ConfirmCallback. newInstance stores the title, the names and a mode in the fragment arguments,
 * and onCreateDialog rebuilds the dialog from them, picking the icon by mode. The callback starts
 * as a shared no-op. It is replaced by the host in onAttach when the host implements
 * ConfirmCallback, or by setCallback, and it is reset to the no-op in onDetach.
 */
package app.android.modernrecforge;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Objects;

import app.lyrics.cache.RecorderUtils;

// Dialog used to confirm an action on a list of files
public class ConfirmDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    /**
     * Shared do-nothing callback, so onClick can always call callback without a null check while
     * no listener is set.
     */
    private static final ConfirmCallback noOpCallback = new ConfirmCallback() {
        @Override
        public void onConfirmed() {
        }

        @Override
        public void onCancelled() {
        }
    };
    private ConfirmCallback callback =noOpCallback;

    /**
     * Create a new instance of the dialog
     */
    public static ConfirmDialogFragment newInstance(int title, String[] files,int mode) {
        ConfirmDialogFragment frag = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putInt("param_title", title);
        args.putStringArray("param_files", files);
        args.putInt("param_mode",mode);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onDetach() {
        // Resetting on detach stops later button clicks from reaching a host that is no longer
        // attached.
        callback=noOpCallback;
        super.onDetach();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = Objects.requireNonNull(getArguments());
        int title = getArguments().getInt("param_title");

        String[] files = getArguments().getStringArray("param_files");
        int mode=getArguments().getInt("param_mode");

        FragmentActivity activity = getActivity();
        ListView lv = new ListView(activity);
        // A null file array becomes an empty array, so the dialog then shows only its title and
        // buttons.
        lv.setAdapter(new ArrayAdapter<>(Objects.requireNonNull(getActivity()), R.layout.itemlistviewconfirm, android.R.id.text1, files == null ? new String[0] : files));
        lv.setClickable(false);
        lv.setEnabled(true);
        lv.setDivider(null);

        lv.setVerticalScrollBarEnabled(true);

        lv.setPadding(0, 40, 0, 0);
        FragmentActivity activity1 = getActivity();



        // Mode 4 picks the delete icon, mode 5 the paste icon and every other mode the volume
        // icon, each tinted with the theme's dialog icon colour.
        return new AlertDialog.Builder(activity1)
                .setIcon(RecorderUtils.getTintedDrawable(getActivity(), mode==4?
                       R.drawable.ic_delete:(mode==5?R.drawable.ic_paste:R.drawable.ic_volume), R.attr.ColorDialogIconTint))
                .setTitle(title)
                .setView(lv)
                .setPositiveButton(R.string.ok, this)
                .setNegativeButton(R.string.cancel, this)
                .create();
    }

    public void setCallback(ConfirmCallback listener) {
        callback = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the OK button confirms; Cancel and any other button value report cancellation.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            callback.onConfirmed();
        } else {
            callback.onCancelled();
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs when the fragment is attached, so a host implementing ConfirmCallback
        // replaces any listener given earlier through setCallback.
        if (context instanceof ConfirmCallback) {
            callback = (ConfirmCallback) context;
        }
    }


    public interface ConfirmCallback {
        void onConfirmed();

        void onCancelled();
    }
}
