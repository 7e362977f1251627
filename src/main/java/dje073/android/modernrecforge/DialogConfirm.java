package dje073.android.modernrecforge;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import dje073.android.modernrecforge.utils.AudioConstant;

/**
 * Cette classe c'est une fenêtre de dialogue de confirmation
 *
 */
public class DialogConfirm extends DialogFragment implements DialogInterface.OnClickListener {

    // paramètres de la fenêtre
    public static final String PARAM_TITLE = "param_title";
    /**
     * These are keys into the arguments Bundle, which the system keeps when it re-creates the
     * fragment.
     */
    public static final String PARAM_FILES = "param_files";
    public static final String PARAM_MODE = "param_mode";

    /**
     * Une interface qui définit pour l'activité des callbacks lancés par la boite de dialogue
     *
     */
    public interface Callbacks {

        public void onPositiveClick();

        public void onNegativeClick();
    }

    // classe de callbacks par défaut
    private static Callbacks sDummyCallbacks = new Callbacks() {

        @Override
        public void onPositiveClick() {
        }

        @Override
        public void onNegativeClick() {
        }
    };

    // classe de callbacks de l'activité
    private Callbacks mCallbacks = sDummyCallbacks;

    // méthode pour mettre à jour la classe de callbacks
    public void setDialogFragmentListener(Callbacks listener) {
        // A listener set here is replaced in onAttach when the activity implements Callbacks, and
        // is dropped in onDetach.
        this.mCallbacks = listener;
    }

    // méthode pour créer la boite de dialogue
    public static DialogConfirm newInstance(int title, String[] files, int iMode) {
        // title is a string resource id, files are listed one per row, and iMode chooses the icon.
        DialogConfirm frag = new DialogConfirm();
        Bundle args = new Bundle();
        args.putInt(PARAM_TITLE, title);
        args.putStringArray(PARAM_FILES, files);
        args.putInt(PARAM_MODE, iMode);
        frag.setArguments(args);
        return frag;
    }

    // paramètres
    private ListView lst;
    /**
     * Mode 4 shows a delete icon, mode 5 a paste icon, and any other mode a volume icon.
     */
    private int iMode_;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // titre de la boite de dialogue
        int title = getArguments().getInt(PARAM_TITLE);

        // liste des fichiers à afficher
        String[] files = getArguments().getStringArray(PARAM_FILES);

        // mode d'affichage de la fenêtre
        iMode_ = getArguments().getInt(PARAM_MODE);

        // contructeur de la liste
        lst = new ListView(getActivity());

        // adaptateur de la liste
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.itemlistviewconfirm,
                android.R.id.text1, files);
        lst.setAdapter(adapter);
        lst.setClickable(false);
        lst.setEnabled(true);
        lst.setDivider(null);
        lst.setVerticalScrollBarEnabled(true);
        // Padding is in pixels, not dp.
        lst.setPadding(0, 40, 0, 0);

        // création de la boite de dialogue, l'icône dépend du mode
        return new AlertDialog.Builder(getActivity()).setIcon(AudioConstant.getTintedDrawable(getActivity(),
                ((iMode_ == 4) ? R.drawable.ic_delete : ((iMode_ == 5) ? R.drawable.ic_paste : R.drawable.ic_volume)),
                R.attr.ColorDialogIconTint))
                .setTitle(title).setView(lst)
                .setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(android.R.string.cancel, this)
                .create();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // utilise l'activité si elle implémente Callbacks
        if (activity instanceof Callbacks) {
            mCallbacks = (Callbacks) activity;
        }
    }

    @Override
    public void onDetach() {
        // Returning to the empty callbacks means a click after detaching reaches no old activity
        // and needs no null check.
        mCallbacks = sDummyCallbacks;
        super.onDetach();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case AlertDialog.BUTTON_POSITIVE: // positive button
                mCallbacks.onPositiveClick();
                break;
            // Every button other than OK, that is Cancel, counts as a negative answer.
            default: // negative button
                mCallbacks.onNegativeClick();
                break;
        }
    }
}
