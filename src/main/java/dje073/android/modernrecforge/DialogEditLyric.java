/*
 * Shows a text in an editable field inside an alert dialog and hands the edited text, together
 * with two colour integers passed through unchanged, back to a listener. newInstance stores the
 * title, text and colours in the arguments bundle, and onCreateDialog reads them back, so the
 * values survive the framework re-creating the fragment. The OK button's enabled state is
 * recomputed through checkEnable when the dialog is shown and after each edit. Button presses
 * reach onClick, which forwards them to mCallbacks: the attached activity if it implements
 * Callbacks, otherwise a listener given through setDialogFragmentListener, or else a do-nothing
 * instance.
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

/**
 * A dialog to edit a lyric text
 */
public class DialogEditLyric extends DialogFragment implements DialogInterface.OnClickListener {

    //Parameters
    public static final String PARAM_TITLE = "param_title";
    /**
     * newInstance writes and onCreateDialog reads under these same keys, so renaming a key on one
     * side alone loses that value.
     */
    public static final String PARAM_TXT = "param_txt";
    public static final String PARAM_TXT_COLOR = "param_txt_color";
    public static final String PARAM_TXT_BGCOLOR = "param_txt_bgcolor";
    //Dans les dialog fragments, ne pas utiliser de constructeur paramérique
    private String title_;
    /**
     * Holds only the starting text; the edited text is read from input when OK is pressed.
     */
    private String content_;
    /**
     * color_ and bgcolor_ are not applied to any view here; they are returned unchanged through
     * onPositiveClick.
     */
    private int color_;
    private int bgcolor_;
    //Activité interface pour communiquer
    public interface Callbacks {

        void onPositiveClick(String content, int color, int bgcolor);

        void onNegativeClick();
    }
    /**
     * Created in onCreateDialog, which must have run before onClick reads it.
     */
    private EditText input;
    //Dummy callback
    private static Callbacks sDummyCallbacks = new Callbacks() {
        @Override
        public void onPositiveClick(String content, int color, int bgcolor) {
        }

        @Override
        public void onNegativeClick() {
        }
    };
    // The activity's callback.
    private Callbacks mCallbacks = sDummyCallbacks;

    /**
     * A listener set here is replaced in onAttach when the activity implements Callbacks, and it
     * is reset to the dummy in onDetach.
     */
    public void setDialogFragmentListener(Callbacks listener) {
        mCallbacks = listener;
    }

    //Obligatoire de créer cette méthode statique pour instancier la classe depuis l'extérieur
    public static DialogEditLyric newInstance(String title, String content, int color, int bgcolor) {
        DialogEditLyric frag = new DialogEditLyric();
        //Bundle : container simple (clef-valeur)
        Bundle args = new Bundle();
        args.putString(PARAM_TITLE, title);
        args.putString(PARAM_TXT, content);
        args.putInt(PARAM_TXT_COLOR, color);
        args.putInt(PARAM_TXT_BGCOLOR, bgcolor);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //Variables
        title_ = getArguments().getString(PARAM_TITLE);
        content_ = getArguments().getString(PARAM_TXT);
        color_ = getArguments().getInt(PARAM_TXT_COLOR);
        bgcolor_ = getArguments().getInt(PARAM_TXT_BGCOLOR);
        // The field is built in code with the activity as context and prefilled before the text
        // watcher is added, so this first setText does not trigger afterTextChanged.
        input = new EditText(getActivity());
        input.setText(content_);
        final AlertDialog.Builder builder_ = new AlertDialog.Builder(getActivity());
        builder_.setIcon(AudioConstant.getTintedDrawable(getActivity(), R.drawable.ic_location, R.attr.ColorDialogIconTint));
        builder_.setTitle(title_);
        builder_.setMessage("");
        builder_.setView(input);
        builder_.setPositiveButton(android.R.string.ok, this);
        builder_.setNegativeButton(android.R.string.cancel, this);
        // Kept final so the show listener and the text watcher can reach the dialog's buttons.
        final AlertDialog alert_ = builder_.create();
        // AlertDialog.getButton returns null until the dialog has been shown, so the first enable
        // check waits for onShow.
        alert_.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                //For init
                alert_.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(checkEnable());
            }
        });
        // Runs after every edit; any exception from reaching the button is swallowed, and the
        // button keeps its previous state.
        input.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    alert_.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(checkEnable());
                } catch (Exception ex) {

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
        return alert_;
    }

    /**
     * Decides whether OK is enabled; it returns true whatever the text, so an empty text can also
     * be confirmed.
     */
    public boolean checkEnable() {
        boolean bEnable = true;

        return bEnable;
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
     * OK sends the field's current text; any other button value, including cancel, is reported as
     * a negative click.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case AlertDialog.BUTTON_POSITIVE:
                mCallbacks.onPositiveClick(input.getText().toString(), color_, bgcolor_);
                break;
            case AlertDialog.BUTTON_NEGATIVE:
            default:
                mCallbacks.onNegativeClick();
                break;
        }
    }
}
