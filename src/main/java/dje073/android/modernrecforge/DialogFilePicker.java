/*
 * Lets the user browse folders in a list inside an alert dialog and returns the chosen path to a
 * listener. In mode 0, tapping any row, including the parent entry, both selects it and opens it.
 * In mode 1, tapping a directory opens it and clears the selection, while tapping a file selects
 * it. createList rebuilds the Arbo rows for sInitialFolder_ and installs a new ArboAdapter; it
 * first runs when the dialog is shown and again after each navigation. OK is enabled only while a
 * path is selected, and onClick passes that path to mCallbacks.
 */
package dje073.android.modernrecforge;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import dje073.android.modernrecforge.utils.Arbo;
import dje073.android.modernrecforge.utils.ArboAdapter;
import dje073.android.modernrecforge.utils.AudioConstant;
import dje073.android.modernrecforge.utils.EditTasks;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A dialog to pick a folder or an audio file
 */
public class DialogFilePicker extends DialogFragment implements DialogInterface.OnClickListener {

    /**
     * The application object cast to ApplicationAudio; it supplies the sort attribute and order
     * used in createList.
     */
    private ApplicationAudio myApp_;

    //Parameters
    public static final String PARAM_TITLE = "param_title";
    /**
     * Keys shared by newInstance and onCreateDialog.
     */
    public static final String PARAM_INITIAL_FOLDER = "param_initial_folder";
    public static final String PARAM_MODE = "param_mode";
    private ListView listViewFiles;

    //Dans les dialog fragments, ne pas utiliser de constructeur paramétrique
    private String sInitialFolder_;
    /**
     * An empty string means nothing is selected, which keeps OK disabled.
     */
    private String sSelectedFullPath_;
    /**
     * 0 picks folders and 1 picks files; any other value lists folders only, and tapping a row
     * then changes nothing.
     */
    private int iMode_;

    /**
     * Backing list for the adapter; it is created at the end of onCreateDialog, before onShow
     * first calls createList.
     */
    private ArrayList<Arbo> arbo;

    //Activity interface to communicate
    public interface Callbacks {

        void onPositiveClick(String item);

        void onNegativeClick();
    }

    //Dummy callback
    private static Callbacks sDummyCallbacks = new Callbacks() {
        @Override
        public void onPositiveClick(String item) {
        }

        @Override
        public void onNegativeClick() {
        }
    };

    // The activity's callback.
    private Callbacks mCallbacks = sDummyCallbacks;

    public void setDialogFragmentListener(Callbacks listener) {
        mCallbacks = listener;
    }

    //Obligatoire de créer cette méthode statique pour instancier la classe depuis l'extérieur
    public static DialogFilePicker newInstance(int title, String initialFolder, int iMode) {
        DialogFilePicker frag = new DialogFilePicker();
        //Bundle : container simple (clef-valeur)
        Bundle args = new Bundle();
        args.putInt(PARAM_TITLE, title);
        args.putString(PARAM_INITIAL_FOLDER, initialFolder);
        args.putInt(PARAM_MODE, iMode);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        myApp_ = (ApplicationAudio) getContext().getApplicationContext();
        //Variables
        int iTitle = getArguments().getInt(PARAM_TITLE);
        sInitialFolder_ = getArguments().getString(PARAM_INITIAL_FOLDER);
        // Starts empty, so OK is disabled when the dialog first appears.
        sSelectedFullPath_ = "";
        iMode_ = getArguments().getInt(PARAM_MODE);
        listViewFiles = new ListView(getActivity());
        final AlertDialog.Builder builder_ = new AlertDialog.Builder(getActivity());
        builder_.setIcon(AudioConstant.getTintedDrawable(getActivity(), iMode_ == 0 ? R.drawable.ic_folder : R.drawable.ic_file, R.attr.ColorDialogIconTint));
        builder_.setTitle(iTitle);
        builder_.setView(listViewFiles);
        builder_.setPositiveButton(android.R.string.ok, this);
        builder_.setNegativeButton(android.R.string.cancel, this);
        final AlertDialog alert_ = builder_.create();
        // The button can only be reached once the dialog is shown, so the first enable check and
        // the first listing both happen here.
        alert_.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                //For init
                alert_.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(checkEnable());
                createList();
            }
        });
        listViewFiles.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listViewFiles.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(
                    AdapterView<?> parent, View v, int position, long id) {
                return false;
            }
        });
        listViewFiles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                // File mode: directories are browsed, and only plain files become the selection.
                if (iMode_ == 1) {
                    if (new File(((Arbo) listViewFiles.getItemAtPosition(position)).getPath()).isDirectory()) {
                        sSelectedFullPath_ = "";
                        sInitialFolder_ = ((Arbo) listViewFiles.getItemAtPosition(position)).getPath();
                        createList();
                    } else {
                        sSelectedFullPath_ = ((Arbo) listViewFiles.getItemAtPosition(position)).getPath();
                    }
                }
                // Folder mode: a tapped folder is both the selection and the new listing root,
                // e.g. tapping the parent entry selects the parent path and lists its subfolders.
                if (iMode_ == 0) {
                    sSelectedFullPath_ = ((Arbo) listViewFiles.getItemAtPosition(position)).getPath();
                    sInitialFolder_ = ((Arbo) listViewFiles.getItemAtPosition(position)).getPath();
                    createList();
                }
                //refresh ListView
                ((ArboAdapter) listViewFiles.getAdapter()).notifyDataSetChanged();
                // The selection may have changed or been cleared, so the OK state is recomputed.
                alert_.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(checkEnable());
            }
        });
        arbo = new ArrayList<Arbo>();
        return alert_;
    }

    /**
     * True only when sSelectedFullPath_ is neither null nor empty.
     */
    public boolean checkEnable() {
        boolean bEnable = false;
        if (!(sSelectedFullPath_ == null || sSelectedFullPath_.isEmpty())) {
            bEnable = true;
        }

        return bEnable;
    }

    /**
     * Does nothing for a null or blank folder; for a folder that does not exist, the rows are left
     * as they were and only a new adapter over them is set.
     */
    public void createList() {
        if (sInitialFolder_ != null) {
            if (!(sInitialFolder_.trim().length() == 0)) {
                if (new File(sInitialFolder_).exists()) {
                    int indexFolder = 0;
                    // Empties the list in place, so the existing list object is reused.
                    arbo.removeAll(arbo);
                    // File.listFiles returns null when the path is not a readable directory, which
                    // the null check below covers.
                    File[] listeDossiersTries = new File(sInitialFolder_).listFiles(new EditTasks.DirectoryFilter());
                    if (listeDossiersTries != null && listeDossiersTries.length > 0) {
                        EditTasks.FileSort[] fs = new EditTasks.FileSort[listeDossiersTries.length];
                        int iOrderAttr = myApp_.getParamAudioOrderAttr();
                        int iOrder = myApp_.getParamAudioOrder();
                        // When the sort attribute is 2, folders are sorted with attribute 0 and
                        // order 0 instead, while files still use the stored settings.
                        if (iOrderAttr == 2) {// ajouter pour les dossiers un trie par alpha
                            iOrderAttr = 0;
                            iOrder = 0;
                        }
                        for (int i = 0; i < listeDossiersTries.length; i++) {
                            fs[i] = new EditTasks.FileSort(listeDossiersTries[i], iOrderAttr, iOrder);
                        }
                        // Sorts with FileSort's natural ordering, then copies the sorted files
                        // back into the array.
                        Arrays.sort(fs);
                        for (int i = 0; i < listeDossiersTries.length; i++) {
                            listeDossiersTries[i] = fs[i].f_;
                        }
                        // Each folder is inserted at index 0, so rows end up in reverse sorted
                        // order, e.g. sorted A, B, C gives C, B, A; an item that Arbo.equals finds
                        // already present is not added again.
                        for (File folder : listeDossiersTries) {
                            Arbo item = new Arbo(folder.getAbsolutePath());
                            if (!arbo.contains(item)) {
                                arbo.add(0, item);
                            }
                            // Counts every folder, including any not added, and marks where file
                            // rows begin.
                            indexFolder++;
                        }
                    }
                    // A root folder has no parent, so it gets no parent entry; otherwise that
                    // entry goes first.
                    if (new File(sInitialFolder_).getParent() != null) {
                        Arbo item = new Arbo(getString(R.string.parent_directory), new File(sInitialFolder_).getParent());
                        arbo.add(0, item);
                        indexFolder++;
                    }
                    if (iMode_ == 1) {//Start searching files
                        // In file mode, files accepted by EditTasks.AudioFilter are added after
                        // the folders, sorted by the stored settings.
                        File[] listeFichiersTries = new File(sInitialFolder_).listFiles(new EditTasks.AudioFilter());
                        if (listeFichiersTries != null && listeFichiersTries.length > 0) {
                            EditTasks.FileSort[] fs = new EditTasks.FileSort[listeFichiersTries.length];
                            for (int i = 0; i < listeFichiersTries.length; i++) {
                                fs[i] = new EditTasks.FileSort(listeFichiersTries[i], myApp_.getParamAudioOrderAttr(), myApp_.getParamAudioOrder());
                            }
                            Arrays.sort(fs);
                            for (int i = 0; i < listeFichiersTries.length; i++) {
                                listeFichiersTries[i] = fs[i].f_;
                            }
                            for (File file : listeFichiersTries) {
                                Arbo item = new Arbo(file.getAbsolutePath());
                                // Every file is inserted at the same index, so files also end up
                                // reversed: with a parent entry and folders C, B, A, indexFolder
                                // is 4, and files x then y give parent, C, B, A, y, x.
                                arbo.add(indexFolder, item);
                            }
                        }
                    }
                }
                // A new adapter is built on every call over the same arbo list.
                ArboAdapter mAdapter = new ArboAdapter(
                        getActivity(),
                        R.layout.itemlistviewfiles,
                        arbo,
                        listViewFiles,
                        true
                );
                listViewFiles.setAdapter(mAdapter);
            }
        }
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
     * OK is enabled only while a path is selected, so a positive click normally passes a non-empty
     * path; any other button is reported as a negative click.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case AlertDialog.BUTTON_POSITIVE:
                mCallbacks.onPositiveClick(sSelectedFullPath_);
                break;
            case AlertDialog.BUTTON_NEGATIVE:
            default:
                mCallbacks.onNegativeClick();
                break;
        }
    }
}
