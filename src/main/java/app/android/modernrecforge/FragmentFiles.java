/*
 * Lists the subfolders and audio files of the application's input folder, offers multi-select
 * actions on them, and keeps each row in step with the connector's playing, recording, converting
 * and editing state. onCreate caches the application, then onCreateView builds the list and calls
 * refreshView(true), which has reloadFiles fill fileItems and set a new FileListAdapter over that
 * same list. The host calls addFileItem, updateFileItem and deleteFileItem to change single rows,
 * so the whole folder is not read again. While the connector reports work, a Handler loop runs
 * updatePlaybackState about once per second of connector position. MultiChoiceListener shares
 * selectingFiles across its callbacks and uses the application's pending and done lists as a
 * clipboard for copy, cut and paste.
 */
package app.android.modernrecforge;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.android.modernrecforge.utils.EditTasks;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.lyrics.cache.AudioFile;
import app.lyrics.cache.FileListAdapter;
import app.lyrics.cache.RecorderCallbacks;
import app.lyrics.cache.RecorderUtils;

public class FragmentFiles extends Fragment {
    /**
     * Polls the connector every 100 ms but calls updatePlaybackState only when the whole second of
     * the position changes. For example, positions 4100 and 4900 ms both give second 4, so only
     * the first of them updates the rows.
     */
    private final Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Integer division turns the position from milliseconds into whole seconds.
                long second = application.connector.getPosition() / 1000;
                if (lastPlaybackSecond != second) {
                    updatePlaybackState();
                    lastPlaybackSecond = second;
                }
                // The task posts itself again, so the loop runs until stopPlaybackTimer or
                // startPlaybackTimer removes it from the handler.
                handler.postDelayed(this, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Rebuilds fileItems from disk for the current input path and gives the ListView a fresh
     * adapter, keeping the scroll position only when the same folder is loaded again.
     */
    private void reloadFiles() {
        // A null or blank input path leaves the list and the adapter exactly as they are.
        if (application.getInputPath() == null || application.getInputPath().trim().length() == 0) {
            return;
        }

        // Ends any selection, because the checked positions would point at other rows once the
        // list is rebuilt.
        if (actionMode != null) {
            actionMode.finish();
        }

        // When isStereo is false and the input path does not start with the record folder, the
        // record folder is passed to callbacks.onShare.
        if (!application.isStereo()) {
            String folder = RecorderUtils.getRecordFolder(requireActivity());
            if (!application.getInputPath().startsWith(folder)) {
                callbacks.onShare(folder);
            }
        }

        File folder = new File(application.getInputPath());

        // If the folder is missing, the list is not cleared, but a new adapter is still set below.
        if (folder.exists()) {
            if (!application.isStereo()) {
                // Keeps the current scroll state only when the folder saved in the "currentfolder"
                // preference matches the path being loaded, so reopening a different folder starts
                // at the top.
                if (RecorderUtils.getStringPref(getContext(), "currentfolder",
                        "").equalsIgnoreCase(application.getInputPath())) {
                    if (listView != null) {
                        listState = listView.onSaveInstanceState();
                    }
                } else {
                    listState = null;
                }

                // Saves this folder as "currentfolder" so that the next reload can tell whether
                // the folder changed.
                try {
                    PreferenceManager.getDefaultSharedPreferences(getContext())
                            .edit().putString("currentfolder", application.getInputPath()).apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // fileItems is null after onDestroyView, and no list exists to fill.
            if (fileItems == null) {
                return;
            }

            fileItems.clear();

            File[] directories = folder
                    .listFiles(new EditTasks.DirectoryFilter());

            // Directories go on top in reverse sort order, the parent entry above them, files below them.
            int POS = 0;

            // Each sorted folder is inserted at index 0, so the list shows them in reverse. With a
            // sort of [a, b, c], the rows become c, b, a. POS counts these insertions so that the
            // files can start after them.
            if (directories != null && directories.length > 0) {
                EditTasks.SortableFile[] A = new EditTasks.SortableFile[directories.length];

                int channelCount = application.getChannelCount();
                int sampleRate = application.getSampleRate();

                // With a channel count of 2, the folder sort gets zero for both channel count and
                // sample rate, the same choice addFileItem makes for folders.
                if (channelCount == 2) {
                    channelCount = 0;
                    sampleRate = 0;
                }

                for (int i = 0; i < directories.length; i++) {
                    A[i] = new EditTasks.SortableFile(directories[i], channelCount, sampleRate);
                }
                // SortableFile wraps each File so Arrays.sort can use its ordering, and the loop
                // below copies the sorted Files back into the array.
                Arrays.sort(A);
                for (int i = 0; i < directories.length; i++) {
                    directories[i] = A[i].file;
                }

                for (File file2 : directories) {
                    AudioFile item = new AudioFile(file2.getAbsolutePath());
                    if (!fileItems.contains(item)) {
                        fileItems.add(0, item);
                        ++POS;
                    }
                }
            }

            // The parent entry goes at index 0, above the folders, only when the path has a parent
            // and RecorderUtils.isStorageChanged returns true. It is labelled with the
            // parent_directory string, and onPrepareActionMode and addFileItem look for that name.
            if (new File(application.getInputPath()).getParent() != null) {
                if (RecorderUtils.isStorageChanged(getActivity(), application.getInputPath())) {
                    AudioFile item = new AudioFile(getString(R.string.parent_directory), new File(application
                            .getInputPath()).getParent());
                    if (!fileItems.contains(item)) {
                        fileItems.add(0, item);
                        ++POS;
                    }
                }
            }

            // Audio files are listed through AudioFileFilter and sorted with the real channel
            // count and sample rate, without the zeroing used for folders.
            File[] files = new File(application.getInputPath())
                    .listFiles(new EditTasks.AudioFileFilter());

            if (files != null && files.length > 0) {
                EditTasks.SortableFile[] A = new EditTasks.SortableFile[files.length];
                for (int i = 0; i < files.length; i++) {
                    A[i] = new EditTasks.SortableFile(files[i], application.getChannelCount(),
                            application.getSampleRate());
                }
                Arrays.sort(A);
                for (int i = 0; i < files.length; i++) {
                    files[i] = A[i].file;
                }

                for (File file : files) {
                    AudioFile item = new AudioFile(file.getAbsolutePath());
                    if (!fileItems.contains(item)) {
                        // Each file is inserted at POS, so the files also end up in reverse. With
                        // POS 3 and a sort of [x, y, z], z, y and x take indexes 3, 4 and 5.
                        fileItems.add(POS, item);
                    }
                }
            }
        }

        // The adapter is built over fileItems itself, so later changes to that list show after
        // notifyDataSetChanged.
        FileListAdapter adapter = new FileListAdapter(getContext(), R.layout.itemlistviewfiles,
                fileItems, listView, false);
        listView.setAdapter(adapter);
        // Restoring after setAdapter puts the saved scroll position back on the new rows.
        if (listState != null) {
            listView.onRestoreInstanceState(listState);
        }
    }

    /**
     * Handles the contextual action bar of the modal multi-choice list. Checks are filtered so
     * that a selection holds either files or a single folder, and the menu is rebuilt to match.
     */
    private class MultiChoiceListener implements AbsListView.MultiChoiceModeListener {
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
            // Collects the checked paths in list order into pending_new. fileEx and metaEx both
            // hold the first checked row, the one the single-item actions use.
            SparseBooleanArray checkedItemPositions = listView.getCheckedItemPositions();

            final ArrayList<String> pending_new = new ArrayList<>();

            File fileEx = null;
            AudioFile metaEx = null;

            for (int i = 0; i < listView.getCount(); i++) {
                if (checkedItemPositions.get(i, false)) {
                    pending_new.add(((AudioFile) listView.getAdapter().getItem(i)).getPath());

                    if (fileEx == null) {
                        fileEx = new File(((AudioFile) listView.getAdapter().getItem(i)).getPath());
                    }

                    if (metaEx == null) {
                        metaEx = (AudioFile) listView.getAdapter().getItem(i);
                    }
                }
            }

            // Each handled action ends the action mode. An id that is not handled returns false,
            // so the click is not consumed here.
            switch (menuItem.getItemId()) {
                case R.id.itemBackingtrack: {
                    if (fileEx != null) {
                        callbacks.onArtistSet(fileEx.getPath());
                    }
                    mode.finish();
                    return true;
                }
                case R.id.itemRename: {
                    if (fileEx != null) {
                        callbacks.onRename(fileEx.getPath());
                    }
                    mode.finish();
                    return true;
                }
                case R.id.itemEditConcat: {
                    if (metaEx != null) {
                        // The first checked file's format, sample rate, channel count and
                        // rounded-up bitrate are passed on. A quality level is computed only for
                        // format 3, and for any other format it stays 0.
                        int ch = metaEx.getFormat(); // format
                        int sr = metaEx.getSampleRate();
                        int b = metaEx.getChannels();
                        int br = RecorderUtils.roundUpBitrate(metaEx.getBitrate());
                        int ql = 0;
                        if (ch == 3) {
                            ql = RecorderUtils.getQualityLevel(sr, b, br);
                        }
                        // The "pref_concat_tool_delete" preference, false by default, is passed
                        // along as the delete flag.
                        boolean delete = RecorderUtils.getBooleanPref(getContext(),
                                "pref_concat_tool_delete",
                                false);
                        callbacks.onEncoderSetup(pending_new, ch, sr, b, br, ql, delete);
                    }
                    mode.finish();
                    return true;
                }
                case R.id.itemEditMerge: {
                    if (metaEx != null) {
                        int ch = metaEx.getFormat();
                        int sr = metaEx.getSampleRate();
                        int b = metaEx.getChannels();
                        int br = RecorderUtils.roundUpBitrate(metaEx.getBitrate());
                        int ql = 0;
                        if (ch == 3) {
                            ql = RecorderUtils.getQualityLevel(sr, b, br);
                        }
                        boolean delete = RecorderUtils.getBooleanPref(getContext(),
                                "pref_concat_tool_delete",
                                false);
                        // The merge action sends the same values as concat, but to onDecoderSetup
                        // rather than onEncoderSetup.
                        callbacks.onDecoderSetup(pending_new, ch, sr, b, br, ql, delete);
                    }
                    mode.finish();
                    return true;
                }
                case R.id.itemCut: {
                    // Cut and copy both empty the two lists first, so only one of them holds paths
                    // at a time. Cut fills the done list and copy fills the pending list, and
                    // paste later reads that choice back.
                    application.getPendingFiles().clear();
                    application.getDoneFiles().clear();
                    for (int i = 0; i < listView.getCount(); i++) {
                        if (checkedItemPositions.get(i, false)) {
                            application.getDoneFiles().add(((AudioFile) listView.getAdapter().getItem(i)).getPath());
                        }
                    }
                    mode.finish();
                    return true;
                }
                case R.id.itemCopy: {
                    application.getPendingFiles().clear();
                    application.getDoneFiles().clear();
                    for (int i = 0; i < listView.getCount(); i++) {
                        if (checkedItemPositions.get(i, false)) {
                            application.getPendingFiles().add(((AudioFile) listView.getAdapter().getItem(i)).getPath());
                        }
                    }
                    mode.finish();
                    return true;
                }
                case R.id.itemPaste: {
                    // Paste uses the first checked row, a folder in this mode, as the destination
                    // and returns after showing one dialog.
                    for (int i = 0; i < listView.getCount(); i++) {
                        if (checkedItemPositions.get(i, false)) {
                            final String path = new File(((AudioFile) listView.getAdapter().getItem(i))
                                    .getPath()).getPath();
                            final boolean move;
                            final ArrayList<String> pending;
                            // A non-empty pending list means the paths were copied, so move is
                            // false. Otherwise the done list from cut is used with move true.
                            if (application.getPendingFiles().size() > 0) {
                                pending = application.getPendingFiles();
                                move = false;
                            } else {
                                pending = application.getDoneFiles();
                                move = true;
                            }
                            // The dialog lists only the file names of the paths waiting to be
                            // pasted.
                            String names[] = new String[pending.size()];

                            for (int k = 0; k < pending.size(); k++) {
                                names[k] = new File(pending.get(k)).getName();
                            }

                            ConfirmDialogFragment confirm = ConfirmDialogFragment.newInstance(
                                    R.string.paste, names,
                                    5
                            );
                            confirm.setCallback(new ConfirmDialogFragment.ConfirmCallback() {
                                @Override
                                public void onConfirmed() {
                                    // The task gets a clone because the shared list is cleared on
                                    // the next line while the task may still be working on its
                                    // paths. Clearing it means each cut or copy can be pasted only
                                    // once.
                                    new EditTasks.MoveFilesTask(FragmentFiles.this,
                                            (ArrayList<String>) pending.clone(), path, move).execute();
                                    pending.clear();
                                }

                                @Override
                                public void onCancelled() {
                                }
                            });
                            confirm.show(requireActivity().getSupportFragmentManager(), getContext().getResources()
                                    .getString(R.string.paste));
                            mode.finish();
                            return true;
                        }
                    }
                    // Reached when no row is checked, which ends the mode without pasting.
                    mode.finish();
                    return true;
                }
                case R.id.itemShare: {
                    // Share passes every checked path to onLoaded, and delete passes them to
                    // onListUpdated.
                    callbacks.onLoaded(pending_new);
                    mode.finish();
                    return true;
                }
                case R.id.itemDelete: {
                    callbacks.onListUpdated(pending_new);
                    mode.finish();
                    return true;
                }
                default:
                    return false;
            }
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // callbacks.onShare is called with an empty string when the action mode starts.
            callbacks.onShare("");
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.menu_multiple_files, menu);
            // Keeps the mode so that reloadFiles can end it before the list is rebuilt.
            actionMode = mode;

            TypedValue typedValue = new TypedValue();
            // Resolves the ColorToolBarTint theme attribute and tints each menu icon with it.
            requireActivity().getTheme().resolveAttribute(R.attr.ColorToolBarTint, typedValue, true);
            for (int i = 0; i < menu.size(); i++) {
                Drawable drawable = menu.getItem(i).getIcon();
                if (drawable != null) {
                    // mutate gives this icon its own drawable state, so the color filter does not
                    // reach other drawables loaded from the same resource.
                    drawable.mutate();
                    drawable.setColorFilter(typedValue.data, PorterDuff.Mode.SRC_ATOP);
                }
            }

            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Cleared so that reloadFiles does not try to finish a mode that has already ended.
            actionMode = null;
        }

        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int POS, long id, boolean checked) {
            // Once more than one row is checked, a new check must match the kind recorded in
            // selectingFiles by onPrepareActionMode. Folders allow only a single selection, and a
            // file that the connector flags mark as busy cannot join a multi-selection.
            if (checked && listView.getCheckedItemCount() > 1) {
                // These checks run only from the second check on. The first check is left to
                // onPrepareActionMode, which sets selectingFiles.
                File fileEx = new File(((AudioFile) listView.getAdapter().getItem(POS)).getPath());

                if ((selectingFiles && !fileEx.isFile()) || (!selectingFiles && fileEx.isFile())) {
                    listView.setItemChecked(POS, false);
                    return;
                }

                // With a folder selection, any second check is undone.
                if (!selectingFiles) {
                    listView.setItemChecked(POS, false);
                    return;
                }

                // A file is refused only when it is the connector's current file and one of its
                // activity flags is set.
                if (application != null && application.connector != null) {
                    if (application.connector.getFileNameLong().equalsIgnoreCase(fileEx.getPath())) {
                        if (application.connector.isPlaying()
                                || application.connector.isRecording()
                                || application.connector.isConverting()
                                || application.connector.isEditing()
                                || application.connector.isPreviewing()) {
                            listView.setItemChecked(POS, false);
                            return;
                        }
                    }
                }
            }

            // Finds the changed item among the visible rows and rebinds only that row, so its
            // checked look updates without redrawing the whole list.
            AudioFile item = (AudioFile) listView.getAdapter().getItem(POS);
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            int lastVisiblePosition = listView.getLastVisiblePosition();

            for (int position = firstVisiblePosition; position <= lastVisiblePosition; position++) {
                AudioFile file = (AudioFile) listView.getItemAtPosition(position);
                if (file.getPath().equalsIgnoreCase(item.getPath())) {
                    ((FileListAdapter) listView.getAdapter())
                            .bindView(file,
                                    listView.getChildAt(
                                            position - firstVisiblePosition));
                    break;
                }
            }
            // The row id is used as the scroll target.
            listView.smoothScrollToPosition((int) id);

            // Invalidating runs onPrepareActionMode again, which recomputes the title, the count
            // and the menu for the new selection.
            mode.invalidate();
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Only the first checked row decides the kind of selection. The loop breaks after it.
            SparseBooleanArray checkedItemPositions = listView.getCheckedItemPositions();
            File fileEx = null;

            for (int i = 0; i < listView.getCount(); i++) {
                if (checkedItemPositions.get(i, false)) {
                    fileEx = new File(((AudioFile) listView.getAdapter().getItem(i)).getPath());
                    selectingFiles = fileEx.isFile();

                    // A lone check is cancelled, and the mode finished, when it is the connector's
                    // busy file or the parent entry. The parent entry must match the parent path
                    // and also carry the parent_directory label.
                    if (listView.getCheckedItemCount() == 1) {
                        if (application.connector != null) {
                            if (application.connector.getFileNameLong().equalsIgnoreCase(fileEx.getPath())) {
                                if (application.connector.isPlaying()
                                        || application.connector.isRecording()
                                        || application.connector.isConverting()
                                        || application.connector.isEditing()
                                        || application.connector.isPreviewing()) {
                                    mode.finish();
                                    return false;
                                }
                            }
                        }

                        String parent = new File(application.getInputPath()).getParent();

                        if (parent != null && parent.equalsIgnoreCase(fileEx.getPath())) {
                            if (((AudioFile) listView.getAdapter().getItem(i)).getName()
                                    .equalsIgnoreCase(getString(R.string.parent_directory))) {
                                mode.finish();
                                return false;
                            }
                        }
                    }
                    break;
                }
            }

            // selectingFiles keeps its last value when nothing is checked, so the title still
            // follows the last kind selected.
            mode.setTitle(selectingFiles ? requireActivity().getString(R.string.select_files)
                    : requireActivity().getString(R.string.select_folder));

            final int selectedItemCount = listView.getCheckedItemCount();

            // With no checked rows the subtitle is cleared and the menu is left untouched.
            if (selectedItemCount == 0) {
                mode.setSubtitle(null);
                return false;
            }

            mode.setSubtitle(listView.getCheckedItemCount() + " "
                    + getContext().getString(R.string.items_selected));

            // In file mode, rename and backing track need exactly one checked file, and paste is
            // hidden because it needs a folder as target.
            if (selectingFiles) {
                menu.findItem(R.id.itemRename).setVisible(fileEx != null
                        && listView.getCheckedItemCount() == 1);
                menu.findItem(R.id.itemCut).setVisible(true);
                menu.findItem(R.id.itemCopy).setVisible(true);
                menu.findItem(R.id.itemPaste).setVisible(false);
                menu.findItem(R.id.itemDelete).setVisible(true);
                menu.findItem(R.id.itemEdit).setVisible(true);
                menu.findItem(R.id.itemShare).setVisible(true);
                menu.findItem(R.id.itemBackingtrack).setVisible(
                        fileEx != null && listView.getCheckedItemCount() == 1);
            } else {
                // In folder mode, rename, paste and delete depend on the first folder being
                // writable. Paste also needs a non-empty pending or done list.
                menu.findItem(R.id.itemRename).setVisible(fileEx != null && fileEx.canWrite());
                menu.findItem(R.id.itemCut).setVisible(false);
                menu.findItem(R.id.itemCopy).setVisible(false);
                menu.findItem(R.id.itemPaste).setVisible(
                        fileEx != null && fileEx.canWrite() &&
                                (application.getPendingFiles().size() > 0
                                        || application.getDoneFiles().size() > 0));
                menu.findItem(R.id.itemDelete).setVisible(fileEx != null && fileEx.canWrite());
                menu.findItem(R.id.itemEdit).setVisible(false);
                menu.findItem(R.id.itemShare).setVisible(false);
                menu.findItem(R.id.itemBackingtrack).setVisible(false);
            }

            // Every return in this method gives false.
            return false;
        }
    }

    /**
     * The ListView is not cleared in onDestroyView, unlike fileItems and rootView.
     */
    private ListView listView;
    /**
     * The list shared with the current FileListAdapter. It is null between onDestroyView and the
     * next onCreateView, and most methods that change it return early then.
     */
    private ArrayList<AudioFile> fileItems;
    private View rootView;
    private ApplicationAudio application;
    /**
     * True when the first checked row is a file, false when it is a folder.
     * onItemCheckedStateChanged uses it to reject checks of the other kind.
     */
    private boolean selectingFiles;
    private ActionMode actionMode;
    /**
     * Saved ListView scroll state, restored by reloadFiles after it sets a new adapter.
     */
    private Parcelable listState = null;
    /**
     * Created in the constructor, so it posts to the looper of the thread that built the fragment.
     */
    private final Handler handler;
    /**
     * Starts as the empty listener and goes back to it in onDetach, so calls made while the
     * fragment is not attached go there and not to a stale activity.
     */
    private RecorderCallbacks callbacks = RecorderUtils.emptyListener;
    /**
     * The last whole second seen by updateTask. startPlaybackTimer sets it to -1, which no second
     * computed from a non-negative position can equal.
     */
    private long lastPlaybackSecond;

    public FragmentFiles() {
        handler = new Handler();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_files, container, false);
        rootView.setTag("fragment_files");

        fileItems = new ArrayList<>();

        listView = rootView.findViewById(R.id.audiofile_list);

        // Modal multi-choice mode makes the list start the action mode handled by
        // MultiChoiceListener when rows are checked.
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(new MultiChoiceListener());
        listView.setNestedScrollingEnabled(true);

        // The long-click listener returns false and so does not consume the long press.
        listView.setOnItemLongClickListener((adapterView, view, i, l) -> false);

        // A plain tap passes the tapped row's path to callbacks.onShare and scrolls to it.
        listView.setOnItemClickListener((adapterView, view, i, l) -> {
                    Log.e("***///***", "onItemClick");
                    callbacks.onShare(((AudioFile) listView.getItemAtPosition(i)).getPath());
                    listView.smoothScrollToPosition((int) l);
                }
        );

        // The scroll state saved in onSaveInstanceState is read back before refreshView(true), so
        // reloadFiles can restore it.
        if (savedInstanceState != null) {
            listState = savedInstanceState.getParcelable("listState");
        } else {
            listState = null;
        }

        refreshView(true);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Nulling fileItems marks the view as gone, and the methods that check for null stop
        // touching rows until the next onCreateView.
        fileItems.clear();
        fileItems = null;
        rootView = null;
    }

    @Override
    public void onDetach() {
        // Stops the polling loop before callbacks is reset. stopPlaybackTimer also runs one last
        // updatePlaybackState.
        stopPlaybackTimer();
        callbacks = RecorderUtils.emptyListener;
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Stores the list scroll state under "listState", the key onCreateView reads.
        if (listView != null) {
            listState = listView.onSaveInstanceState();
            savedInstanceState.putParcelable("listState", listState);
        }
    }

    /**
     * Selects the first row whose path matches the application's output path, ignoring case.
     * Posting lets the selection run after any pending layout of the list.
     */
    void selectCurrentItem() {
        if (fileItems == null) {
            return;
        }

        for (int i = 0; i < fileItems.size(); i++) {
            if (fileItems.get(i).getPath()
                    .equalsIgnoreCase(application.getOutputPath())) {
                final int position = i;

                listView.post(() -> listView.setSelection(position));
                break;
            }
        }
    }

    /**
     * Inserts one new folder or file at the place reloadFiles would have given it, without reading
     * the folder again. The path must exist and sit directly in the input folder.
     */
    public void addFileItem(String path) {
        File fileNew = new File(path);

        if (fileItems == null || !fileNew.exists()) {
            return;
        }

        if (!fileNew.getParent().equalsIgnoreCase(application.getInputPath())) {
            return;
        }

        // For a folder, the new folder is sorted together with the folders already listed. The
        // parent entry is left out of the sort and counted in skipped, because it sits above all
        // of them.
        if (fileNew.isDirectory()) {
            List<File> filesTmp = new ArrayList<>();
            filesTmp.add(fileNew);

            int skipped = 0;

            for (int i = 0; i < fileItems.size(); i++) {
                if (fileItems.get(i).isDirectory()) {
                    if (!fileItems.get(i).getName().equalsIgnoreCase(getString(R.string.parent_directory))) {
                        filesTmp.add(new File(fileItems.get(i).getPath()));
                    } else {
                        ++skipped;
                    }
                }
            }

            File[] files = filesTmp.toArray(new File[0]);

            if (files.length > 0) {
                EditTasks.SortableFile[] A = new EditTasks.SortableFile[files.length];

                // The same zeroing of channel count and sample rate as in reloadFiles keeps
                // folders in the same order here.
                int channelCount = application.getChannelCount();
                int sampleRate = application.getSampleRate();

                if (channelCount == 2) {
                    channelCount = 0;
                    sampleRate = 0;
                }

                for (int i = 0; i < files.length; i++) {
                    A[i] = new EditTasks.SortableFile(files[i], channelCount, sampleRate);
                }
                Arrays.sort(A);
                for (int i = 0; i < files.length; i++) {
                    files[i] = A[i].file;
                }

                int i = 0;

                for (i = 0; i < files.length; i++) {
                    if (files[i].getAbsolutePath().equalsIgnoreCase(fileNew.getAbsolutePath())) {
                        AudioFile item = new AudioFile(path);

                        if (!fileItems.contains(item)) {
                            // The sort is ascending but the list shows it reversed, so sorted
                            // index i maps to row skipped + n - i - 1. With the parent entry
                            // (skipped 1), three folders and the new one at i 1, the row is 1 + 3
                            // - 1 - 1 = 2, so parent, c, a becomes parent, c, new, a.
                            fileItems.add(skipped + files.length - i - 1, item);
                            ((FileListAdapter) listView.getAdapter()).notifyDataSetChanged();
                        }

                        // The list scrolls to the computed row even when the item was already
                        // present and nothing was inserted.
                        listView.invalidateViews();

                        listView.smoothScrollToPosition(skipped + files.length - i - 1);
                        break;
                    }
                }
            }

            filesTmp.clear();
        } else if (fileNew.isFile()) {
            List<File> filesTmp = new ArrayList<>();
            filesTmp.add(fileNew);

            int skipped = 0;

            for (int i = 0; i < fileItems.size(); i++) {
                if (fileItems.get(i).isFile()) {
                    filesTmp.add(new File(fileItems.get(i).getPath()));
                } else {
                    skipped++;
                }
            }

            File[] files = filesTmp.toArray(new File[0]);

            if (files.length > 0) {
                EditTasks.SortableFile[] A = new EditTasks.SortableFile[files.length];
                for (int i = 0; i < files.length; i++) {
                    A[i] = new EditTasks.SortableFile(files[i], application.getChannelCount(),
                            application.getSampleRate());
                }
                Arrays.sort(A);
                for (int i = 0; i < files.length; i++) {
                    files[i] = A[i].file;
                }

                int i = 0;
                for (i = 0; i < files.length; i++) {
                    if (files[i].getAbsolutePath().equalsIgnoreCase(fileNew.getAbsolutePath())) {
                        AudioFile item = new AudioFile(path);

                        if (!fileItems.contains(item)) {
                            // The same reversed mapping as for folders. With skipped 2, three
                            // files and the new one at i 1, it goes to row 2 + 3 - 1 - 1 = 3, so
                            // d1, d2, z, x becomes d1, d2, z, new, x.
                            fileItems.add(skipped + files.length - i - 1, item);
                            ((FileListAdapter) listView.getAdapter()).notifyDataSetChanged();
                        }

                        // After the insert, refreshItem is called on the same computed row before
                        // scrolling to it.
                        listView.invalidateViews();

                        ((FileListAdapter) listView.getAdapter()).refreshItem
                                (skipped + files.length - i - 1);
                        listView.smoothScrollToPosition(skipped + files.length - i - 1);
                        break;
                    }
                }
            }

            filesTmp.clear();
        }
    }

    /**
     * Optionally reloads the folder, then syncs the rows with the connector. If the application or
     * the connector is null, only the reload happens.
     */
    public void refreshView(boolean reload) {
        if (reload) {
            reloadFiles();
        }
        // While any connector flag marks something busy, the timer keeps rows current. Otherwise a
        // single update is enough.
        if (application != null && application.connector != null) {
            if (application.connector.isPlaying()
                    || application.connector.isRecording()
                    || application.connector.isConverting()
                    || application.connector.isEditing()
                    || application.connector.isPreviewing()) {
                startPlaybackTimer();
            } else {
                updatePlaybackState();
            }

            // The adapter may be unset when the input path was blank, so notifyDataSetChanged is
            // called only when an adapter exists.
            if (listView.getAdapter() != null) {
                ((FileListAdapter) listView.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    /**
     * Brings one row up to date with the disk. An existing file in another folder is ignored. A
     * missing file is looked up whatever its folder was, and its row is removed if found.
     */
    void updateFileItem(String path) {
        File fileNew = new File(path);

        if (fileItems == null || (fileNew.exists() &&
                !fileNew.getParent().equalsIgnoreCase(application.getInputPath()))) {
            return;
        }

        int position = -1;

        for (int i = 0; i < fileItems.size(); i++) {
            if (fileItems.get(i).getPath().equalsIgnoreCase(fileNew.getAbsolutePath())) {
                position = i;
                break;
            }
        }

        // A row whose file is gone is removed. An existing file only has its row refreshed in
        // place.
        if (position != -1) {
            if (!fileNew.exists()) {
                fileItems.remove(position);
                ((FileListAdapter) listView.getAdapter()).notifyDataSetChanged();
            } else {
                ((FileListAdapter) listView.getAdapter()).refreshItem(position);
            }

            listView.invalidateViews();
        }
    }

    /**
     * Copies the connector's state into the AudioFile for its current file and resets any other
     * row still marked busy, then rebinds the connector's row if it is on screen.
     */
    void updatePlaybackState() {
        try {
            // The position is read once, so every state and comparison below uses the same
            // timestamp.
            final long timeStamp = application.connector.getPosition();

            // getFileNameLong() is compared against item paths below. Nothing is done when it is null,
            // blank, or outside the folder being shown.
            if (application.connector.getFileNameLong() == null) {
                return;
            }

            if (application.connector.getFileNameLong().trim().isEmpty()) {
                return;
            } else {
                File file = new File(application.connector.getFileNameLong());

                if (file.getParent() == null || !file.getParent().equalsIgnoreCase(application.getInputPath())) {
                    return;
                }
            }

            boolean found = false;

            // Folders and the parent entry are skipped, because only file rows carry a playback
            // state.
            for (int i = 0; i < fileItems.size(); i++) {
                AudioFile metaData = fileItems.get(i);

                if (!metaData.isFile()) {
                    continue;
                }

                if (metaData.getPath().equalsIgnoreCase(application.connector.getFileNameLong())) {
                    // A busy item is unchecked so it cannot stay in a selection while the connector
                    // flags mark it active.
                    if (listView.isItemChecked(i)) {
                        if (application.connector.isPlaying()
                                || application.connector.isRecording()
                                || application.connector.isConverting()
                                || application.connector.isEditing()
                                || application.connector.isPreviewing()) {
                            listView.setItemChecked(i, false);
                        }
                    }

                    // Positions are compared through formatTime, so a change that does not alter
                    // the shown time does not count as a change on its own.
                    if ((application.connector.isPaused() == metaData.isPaused()) &&
                            (application.connector.isPlaying() == metaData.isPlaying()) &&
                            (application.connector.isRecording() == metaData.isRecording()) &&
                            (application.connector.isConverting() == metaData.isConverting()) &&
                            (application.connector.isEditing() == metaData.isEditing()) &&
                            RecorderUtils.formatTime(metaData.getPosition())
                                    .equalsIgnoreCase(RecorderUtils.formatTime(timeStamp))
                    ) {
                        // Item already shows the current state
                        continue;
                    } else {
                        // Paused is checked first, so a paused connector marks the row paused with
                        // the timestamp whatever else is set. The duration is also updated when
                        // converting or editing.
                        if (application.connector.isPaused()) {
                            metaData.setPaused(timeStamp);

                            if (application.connector.isConverting()
                                    || application.connector.isEditing()) {
                                metaData.setDuration(application.connector.getTotalPlayingTime());
                            }
                        } else {
                            // When not paused, the first set flag in the order playing, recording,
                            // converting, editing decides the row state. With none of them set,
                            // the row is reset.
                            if (application.connector.isPlaying()) {
                                metaData.setPlaying(timeStamp);
                            } else if (application.connector.isRecording()) {
                                metaData.setRecording(timeStamp);
                            } else if (application.connector.isConverting()) {
                                metaData.setConverting(timeStamp, application.connector.getTotalPlayingTime());
                            } else if (application.connector.isEditing()) {
                                metaData.setEditing(timeStamp, application.connector.getTotalPlayingTime());
                            } else {
                                metaData.reset();
                            }
                        }

                        // The file size is read from disk and kept only when positive, so a length
                        // of 0, for a file that is missing or still empty, leaves the old size.
                        long size = new File(application.connector.getFileNameLong()).length();

                        if (size > 0) {
                            metaData.setSize(size);
                        }

                        found = true;
                    }
                } else {
                    // Any other row still marked busy is reset, since it no longer matches the
                    // connector's file.
                    if (metaData.isBusy()) {
                        metaData.reset();
                    } else {
                        continue;
                    }
                    found = true;
                }
            }

            // Only the row for the connector's file is rebound here, and only while it is on
            // screen.
            if (found && listView != null) {
                final int firstVisiblePosition = listView.getFirstVisiblePosition();
                final int lastVisiblePosition = listView.getLastVisiblePosition();

                String format = application.connector.getFileNameLong();

                for (int position = firstVisiblePosition; position <= lastVisiblePosition; position++) {
                    AudioFile file = (AudioFile) listView.getItemAtPosition(position);
                    if (file.getPath().equalsIgnoreCase(format)) {
                        ((FileListAdapter) listView.getAdapter())
                                .bindView(file,
                                        listView.getChildAt(
                                                position - firstVisiblePosition));
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Failures are printed and swallowed, for example the NullPointerException from
            // fileItems.size() after onDestroyView.
            e.printStackTrace();
        }
    }

    /**
     * Removes the row of a file that no longer exists in the shown folder. When callback is true
     * and the removed file is the connector's current file, that file name is first passed to
     * callbacks.onShare.
     */
    public void deleteFileItem(String path, boolean callback) {
        int position = -1;
        File file = new File(path);

        // A file that still exists on disk is left listed.
        if (file.exists()) {
            return;
        }

        // Only entries of the folder currently shown are looked up.
        if (!file.getParent().equalsIgnoreCase(application.getInputPath())) {
            return;
        }

        for (int i = 0; i < fileItems.size(); i++) {
            if (fileItems.get(i).getPath().equalsIgnoreCase(file.getAbsolutePath())) {
                position = i;
                break;
            }
        }

        if (position != -1) {
            if (callback && fileItems.get(position).getPath().equalsIgnoreCase(application.connector.getFileNameLong())) {
                callbacks.onShare(application.connector.getFileNameLong());
            }

            // Removing from fileItems changes the adapter's data, so the adapter is notified and
            // the views are redrawn.
            fileItems.remove(position);
            ((FileListAdapter) listView.getAdapter()).notifyDataSetChanged();
            listView.invalidateViews();
        }
    }

    /**
     * Finds the row of the application's output path like selectCurrentItem, but smooth-scrolls to
     * it rather than selecting it.
     */
    void scrollToPlayingItem() {
        if (fileItems == null) {
            return;
        }

        for (int i = 0; i < fileItems.size(); i++) {
            if (fileItems.get(i).getPath()
                    .equalsIgnoreCase(application.getOutputPath())) {
                final int position = i;

                listView.post(() -> listView.smoothScrollToPosition(position));
                break;
            }
        }
    }

    /**
     * Removing any queued run first ensures only one update loop exists, even when this is called
     * again while the timer runs.
     */
    void startPlaybackTimer() {
        handler.removeCallbacks(updateTask);
        // -1 makes the first run of updateTask update the rows whatever the current second is.
        lastPlaybackSecond = -1;
        handler.post(updateTask);
    }

    /**
     * After the loop stops, one more update lets the rows show the connector's final state.
     */
    void stopPlaybackTimer() {
        handler.removeCallbacks(updateTask);
        updatePlaybackState();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement RecorderCallbacks, or attaching fails with
        // IllegalStateException.
        if (!(context instanceof RecorderCallbacks)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }

        callbacks = (RecorderCallbacks) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application is cached here, before onCreateView, because reloadFiles and the other
        // row methods read paths and the connector from it.
        application = (ApplicationAudio) requireActivity().getApplication();
    }
}
