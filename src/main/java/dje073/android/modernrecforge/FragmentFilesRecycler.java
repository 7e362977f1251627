/*
 * Lists the subfolders and audio files of the folder held in the application's last-folder
 * parameter in a vertical RecyclerView, and reports taps to the host activity through Callbacks.
 * onCreateView builds the backing list, adapter and layout manager, and createList, reached
 * directly or through refresh(true), fills that list, so it must run after onCreateView. Before
 * listing, createList may ask the host to switch to a default folder when the folder-limit
 * parameter rules out the current one. Scroll position is carried across rebuilds in mListState,
 * which comes from the saved instance state or from the layout manager, and is cleared when the
 * folder changes.
 */
package dje073.android.modernrecforge;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dje073.android.modernrecforge.utils.Arbo;
import dje073.android.modernrecforge.utils.ArboRecyclerAdapter;
import dje073.android.modernrecforge.utils.AudioConstant;
import dje073.android.modernrecforge.utils.EditTasks;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A fragment showing the folders and audio files of the current folder.
 * <p/>
 * Activities containing this fragment MUST implement the {@link Callbacks}
 * interface.
 */
public class FragmentFilesRecycler extends Fragment {
    /**
     * Bundle key under which onSaveInstanceState stores the layout manager state and
     * onActivityCreated reads it back.
     */
    private static final String RECYCLER_STATE = "recyclerState";

    /**
     * Backing list shared with the adapter. createList empties and refills this same instance in
     * place, so the adapter sees the new entries after notifyDataSetChanged. It is created in
     * onCreateView, and cleared and set to null in onDestroyView.
     */
    private ArrayList<Arbo> arbo;
    private LinearLayoutManager mLinearLayoutManager;
    private ArboRecyclerAdapter mArboRecyclerAdapter;
    private RecyclerView recyclerViewFiles;
    private ApplicationAudio myApp;
    private View rootView;
    /**
     * Scroll state to reapply at the end of createList. When it is null the list is left wherever
     * the layout manager puts it after the rebuild.
     */
    private Parcelable mListState = null;
    private Handler handler = new Handler();

    /**
     * The fragment's current callback objects, which are notified of list item
     * clicks.
     */
    private Callbacks mCallbacks = sDummyCallbacks;

    public static FragmentFilesRecycler newInstance() {
        FragmentFilesRecycler myFragment = new FragmentFilesRecycler();

        return myFragment;
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public FragmentFilesRecycler() {
    }

    public void startRefreshTimer() {
    }

    public void stopRefreshTimer() {
    }

    /**
     * Rebuilds the list only when asked. With false nothing is reloaded.
     */
    public void refresh(boolean bForcecreateList) {
        if (bForcecreateList) {
            createList();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application object carries the folder, limit, intent-mode and sort parameters that
        // createList reads. It is taken here so it exists before any list is built.
        myApp = ((ApplicationAudio) getContext().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_files_recycler,
                container, false);
        rootView.setTag("fragment_files_recycler");
        arbo = new ArrayList<Arbo>();
        // The click listener reads arbo at click time, so each position resolves against whatever
        // createList last put in the list.
        mArboRecyclerAdapter = new ArboRecyclerAdapter(getActivity(), arbo,
                new ArboRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Hands the tapped entry's path to the host, whether it is a folder, the
                        // parent entry or an audio file, then keeps that row in view.
                        mCallbacks.onItemSelected(arbo.get(position)
                                .getPath());
                        mLinearLayoutManager.scrollToPosition(position);
                    }
                });
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewFiles = (RecyclerView) rootView.findViewById(R.id.audiofile_recycler);
        recyclerViewFiles.setLayoutManager(mLinearLayoutManager);
        recyclerViewFiles.setAdapter(mArboRecyclerAdapter);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The list is dropped here and made again in the next onCreateView, so createList must not
        // run between the two.
        arbo.clear();
        arbo = null;
        rootView = null;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A state saved by an earlier instance is used when present. Without one, any earlier
        // value is dropped so the first createList starts from the top.
        if (savedInstanceState != null) {
            // Restore La liste en restaurant les paramètres enregistrés
            mListState = savedInstanceState.getParcelable(RECYCLER_STATE);
        } else {
            mListState = null;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Activities containing this fragment must implement its callbacks.
        if (!(activity instanceof Callbacks)) {
            throw new IllegalStateException(
                    "Activity must implement fragment's callbacks.");
        }

        mCallbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        // Reset the active callbacks interface to the dummy implementation.
        mCallbacks = sDummyCallbacks;

        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The layout manager exists only once onCreateView has run, so the state is saved only
        // then.
        if (mLinearLayoutManager != null && outState != null) {
            // La liste est présente, sauvegarde ses paramètres actuels
            mListState = mLinearLayoutManager.onSaveInstanceState();
            outState.putParcelable(RECYCLER_STATE, mListState);
        }
    }

    public void refreshTimer() {
    }

    /**
     * Builds the entries for the current folder: an optional parent entry first, then the sorted
     * subfolders, then the sorted audio files. It then notifies the adapter and reapplies any
     * saved scroll state. Nothing happens when the last-folder parameter is null or blank.
     */
    public void createList() {
        if (myApp.getParamLastFolder() != null
                && myApp.getParamLastFolder().trim().length() != 0) {
            // Bring the last folder back inside the allowed area when limited
            if (!myApp.getParamModeIntent()) {
                // Each prefix test appends a slash to both sides so that only whole path segments
                // match. With external storage at /sdcard, the folder /sdcard/RecForge/Takes gives
                // /sdcard/RecForge/Takes/, which starts with /sdcard/RecForge/, whereas
                // /sdcard/RecForgeOld gives /sdcard/RecForgeOld/, which does not. Limit values
                // other than 1, 2, 4 and 5 leave the folder as it is.
                switch (myApp.getParamLimitFolder()) {
                    // Limit 1 allows only the RecForge folder of primary external storage and
                    // anything below it.
                    case 1:
                        if (!(myApp.getParamLastFolder() + "/")
                                .startsWith(Environment
                                        .getExternalStorageDirectory()
                                        .getAbsolutePath() + "/RecForge/")) {
                            mCallbacks.onItemSelected(Environment
                                    .getExternalStorageDirectory()
                                    .getAbsolutePath() + "/RecForge");
                        }
                        break;
                    // Limit 2 allows anywhere on primary external storage.
                    case 2:
                        if (!(myApp.getParamLastFolder() + "/")
                                .startsWith(Environment
                                        .getExternalStorageDirectory()
                                        .getAbsolutePath() + "/")) {
                            mCallbacks.onItemSelected(Environment
                                    .getExternalStorageDirectory()
                                    .getAbsolutePath());
                        }
                        break;
                    // Limit 4 uses the RecForge folders returned for the SD cards. When none are
                    // returned it falls back to the rule of limit 1. When the folder lies under
                    // none of them, the first folder in the returned list is selected.
                    case 4:
                        List<String> l2 = AudioConstant
                                .getExternalSDCardsRecForgeFolders(myApp);
                        if (l2.size() == 0) {
                            if (!(myApp.getParamLastFolder() + "/")
                                    .startsWith(Environment
                                            .getExternalStorageDirectory()
                                            .getAbsolutePath() + "/RecForge/")) {
                                mCallbacks.onItemSelected(Environment
                                        .getExternalStorageDirectory()
                                        .getAbsolutePath() + "/RecForge");
                            }
                        } else {
                            boolean bChangeToDefaultFolder2 = true;
                            for (int j = 0; j < l2.size(); j++) {
                                if ((myApp.getParamLastFolder() + "/")
                                        .startsWith(l2.get(j) + "/")) {
                                    bChangeToDefaultFolder2 = false;
                                }
                            }
                            if (bChangeToDefaultFolder2) {
                                if (l2.size() == 0) {
                                    mCallbacks.onItemSelected(Environment
                                            .getExternalStorageDirectory()
                                            .getAbsolutePath() + "/RecForge");
                                } else {
                                    mCallbacks.onItemSelected(l2.get(0));
                                }
                            }
                        }
                        break;
                    // Limit 5 follows the same scheme as limit 4, but over the SD card folders,
                    // and falls back to the rule of limit 2.
                    case 5:
                        List<String> l1 = AudioConstant
                                .getExternalSDCardsFolders(myApp);
                        if (l1.size() == 0) {
                            if (!(myApp.getParamLastFolder() + "/")
                                    .startsWith(Environment
                                            .getExternalStorageDirectory()
                                            .getAbsolutePath() + "/")) {
                                mCallbacks.onItemSelected(Environment
                                        .getExternalStorageDirectory()
                                        .getAbsolutePath());
                            }
                        } else {
                            boolean bChangeToDefaultFolder1 = true;
                            for (int j = 0; j < l1.size(); j++) {
                                if ((myApp.getParamLastFolder() + "/")
                                        .startsWith(l1.get(j) + "/")) {
                                    bChangeToDefaultFolder1 = false;
                                }
                            }
                            if (bChangeToDefaultFolder1) {
                                if (l1.size() == 0) {
                                    mCallbacks.onItemSelected(Environment
                                            .getExternalStorageDirectory()
                                            .getAbsolutePath());
                                } else {
                                    mCallbacks.onItemSelected(l1.get(0));
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
            // From here on the method calls getParamLastFolder each time instead of caching it, so
            // any change the onItemSelected calls above make to the parameter is seen. A missing
            // folder is created. If that fails, the entries are not rebuilt but the adapter is
            // still notified below.
            File f1 = new File(myApp.getParamLastFolder());
            if (!f1.exists()) {
                f1.mkdirs();
            }

            if (new File(myApp.getParamLastFolder()).exists()) {

                // Outside intent mode the folder is remembered in the default shared preferences
                // under "folder". Comparing it with the stored value first decides the scroll
                // state. A different folder (case ignored) clears the state, so the new listing
                // starts at the top. The same folder captures the current position, so a rebuild
                // keeps it.
                if (!myApp.getParamModeIntent()) {
                    if (!AudioConstant.getPrefString(this.getActivity(),
                            "folder", "")
                            .equalsIgnoreCase(myApp.getParamLastFolder())) {
                        mListState = null;
                    } else if (mLinearLayoutManager != null) {
                        mListState = mLinearLayoutManager.onSaveInstanceState();
                    }
                    PreferenceManager
                            .getDefaultSharedPreferences(getActivity())
                            .edit()
                            .putString("folder",
                                    myApp.getParamLastFolder()).commit();
                }

                // Counts the entries that come before the audio files: each listed subfolder, plus
                // the parent entry if one is added. Audio files are inserted at this index.
                int indexFolder = 0;
                // Empties the shared list in place rather than replacing it, because the adapter
                // holds this same instance.
                arbo.removeAll(arbo);
                File[] listeDossiersTries = new File(myApp
                        .getParamLastFolder())
                        .listFiles(new EditTasks.DirectoryFilter());
                // listFiles returns null when the folder cannot be read. Both null and an empty
                // result skip the folder section.
                if (listeDossiersTries != null
                        && listeDossiersTries.length > 0) {

                    // Folders are ordered by File's natural ordering, which compares the path
                    // names.
                    Arrays.sort(listeDossiersTries);

                    for (File f : listeDossiersTries) {
                        Arbo a = new Arbo(f.getAbsolutePath());
                        if (!arbo.contains(a)) {
                            arbo.add(a);

                        }
                        indexFolder++;
                    }
                }

                // A root path gets no parent entry. Otherwise AudioConstant.doCreateParent
                // decides, from the limit and intent mode, whether going up is offered. The entry
                // is labelled with the parent_directory string, points at the parent path, and
                // goes to index 0, ahead of the folders already added.
                if (new File(myApp.getParamLastFolder()).getParent() != null) {
                    if (AudioConstant.doCreateParent(getActivity(),
                            myApp.getParamLimitFolder(),
                            myApp.getParamLastFolder(),
                            myApp.getParamModeIntent())) {
                        Arbo a = new Arbo(getString(R.string.parent_directory),
                                new File(myApp.getParamLastFolder()).getParent());
                        if (!arbo.contains(a)) {
                            arbo.add(0, a);
                        }
                        indexFolder++;
                    }
                }

                File[] listeFichiersTries = new File(
                        myApp.getParamLastFolder())
                        .listFiles(new EditTasks.AudioFilter());
                if (listeFichiersTries != null
                        && listeFichiersTries.length > 0) {

                    // Each file is wrapped with the sort attribute and direction chosen in the
                    // list options, sorted through the wrapper, and unwrapped back into the same
                    // array via f_.
                    EditTasks.FileSort[] fs = new EditTasks.FileSort[listeFichiersTries.length];
                    for (int i = 0; i < listeFichiersTries.length; i++) {
                        fs[i] = new EditTasks.FileSort(listeFichiersTries[i],
                                myApp.getParamAudioOrderAttr(),
                                myApp.getParamAudioOrder());
                    }
                    Arrays.sort(fs);
                    for (int i = 0; i < listeFichiersTries.length; i++) {
                        listeFichiersTries[i] = fs[i].f_;
                    }

                    // Audio files go after the folders
                    for (File f : listeFichiersTries) {
                        Arbo a = new Arbo(f.getAbsolutePath());
                        if (!arbo.contains(a)) {
                            arbo.add(indexFolder, a);
                        }
                    }
                }
            }
            // Runs even when the folder could not be listed, so the adapter reflects whatever arbo
            // now holds.
            mArboRecyclerAdapter.notifyDataSetChanged();
            // The saved state is reapplied only after the adapter has been told of the new
            // entries.
            if (mListState != null) {
                // Restore l'état de la liste
                mLinearLayoutManager.onRestoreInstanceState(mListState);
            }


        }
    }

    public void removeFromList(String strFile) {
    }

    public void insertInList(String strFile) {
    }

    public void refreshInList(String strFile) {
    }

    /**
     * A callback interface that all activities containing this fragment must
     * implement. This mechanism allows activities to be notified of item
     * selections.
     */
    public interface Callbacks {
        /**
         * Callback for when an item has been selected.
         */
        public void onItemSelected(String strPath);
    }

    /**
     * A dummy implementation of the {@link Callbacks} interface that does
     * nothing. Used only when this fragment is not attached to an activity.
     */
    private static Callbacks sDummyCallbacks = new Callbacks() {
        @Override
        public void onItemSelected(String strPath) {
        }

    };

    public void smoothScrollListToSelectedItem() {
    }

    public void goToListToSelectedItem() {
    }
}
