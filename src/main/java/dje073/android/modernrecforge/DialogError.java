/*
 * Shows an error in an alert dialog: a title and a message given as string resource ids, followed
 * by a free-text error detail in a padded TextView, with a single OK button. newInstance packs the
 * three values into the arguments bundle, and onCreateDialog reads them back when the dialog is
 * built. Callbacks declares no methods, so the listener wiring carries no events, and pressing OK
 * only lets the AlertDialog dismiss itself.
 */
package dje073.android.modernrecforge;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import dje073.android.modernrecforge.utils.AudioConstant;

/**
 * A dialog to inform of an error
 */
public class DialogError extends DialogFragment implements DialogInterface.OnClickListener {

    //Parameters
    public static final String PARAM_TITLE = "param_title";
    /**
     * The message is stored as a resource id, while the error detail under PARAM_ERROR is stored
     * as plain text.
     */
    public static final String PARAM_MESSAGE = "param_message";
    public static final String PARAM_ERROR = "param_ERROR";
    private TextView txt;
    //Activity interface to communicate
    public interface Callbacks {
    }
    /**
     * Stands in for a listener while the fragment is not attached to an activity that implements
     * Callbacks.
     */
    private static Callbacks sDummyCallbacks = new Callbacks() {
    };
    // The activity's callback.
    private Callbacks mCallbacks = sDummyCallbacks;
    public void setDialogFragmentListener(Callbacks listener){
        mCallbacks = listener;
    }
    //Obligatoire de créer cette méthode statique pour instancier la classe depuis l'extérieur
    public static DialogError newInstance(int title, int message, String ERROR) {
        // title and message must be valid string resource ids, because setTitle(int) and
        // setMessage(int) resolve them; the error text is shown as given.
        DialogError frag = new DialogError();
        //Bundle : container simple (clef-valeur)
        Bundle args = new Bundle();
        args.putInt(PARAM_TITLE, title);
        args.putInt(PARAM_MESSAGE, message);
        args.putString(PARAM_ERROR, ERROR);
        frag.setArguments(args);
        return frag;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //Variables
        int title = getArguments().getInt(PARAM_TITLE);
        int message = getArguments().getInt(PARAM_MESSAGE);
        String error = getArguments().getString(PARAM_ERROR);
        txt = new TextView(getActivity());
        // setPadding takes raw pixels, not dp, so this 20-pixel side inset looks narrower on
        // denser screens.
        txt.setPadding(20, 0, 20, 0);
        txt.setText(error);

        // With both a message and a custom view, the message appears above the TextView holding
        // the error detail.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setIcon(AudioConstant.getTintedDrawable(getActivity(), android.R.drawable.ic_dialog_alert, R.attr.ColorDialogIconTint))
                .setTitle(title)
                .setMessage(message)
                .setView(txt)
                .setPositiveButton(android.R.string.ok, this)
                .create();
        return dialog;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Use the activity's callbacks when it implements them.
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
    /**
     * Both branches do nothing; the AlertDialog closes itself after a button press.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case AlertDialog.BUTTON_POSITIVE:
                break;
            case AlertDialog.BUTTON_NEGATIVE:
            default:
                break;
        }
    }
}
