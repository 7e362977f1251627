/*
 * Shows a dialog that browses the file system from a starting folder and reports a chosen path to
 * a FileSelectionListener. Mode 0 picks a folder: tapping any entry both selects it and enters it.
 * Mode 1 picks a file passing EditTasks.AudioFileFilter, and tapping a folder only navigates. The
 * item click handler and refreshList share currentFolder, selectedPath and the files list, and
 * refreshList rebuilds the adapter on each call. The list is first filled when the dialog is
 * shown, and OK is enabled only while selectedPath is non-empty.
 */
package app.android.modernrecforge;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.lyrics.cache.AudioFile;
import app.lyrics.cache.FileListAdapter;
import app.lyrics.cache.RecorderUtils;

import app.android.modernrecforge.utils.EditTasks;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

public class FileChooserDialog extends DialogFragment implements DialogInterface.OnClickListener {

    private ApplicationAudio app;
    private ListView fileList;
    /**
     * Folder whose contents are listed; replaced when the user taps a directory entry, including
     * the parent entry.
     */
    private String currentFolder;
    /**
     * Path reported on OK; an empty string means nothing is chosen, which keeps OK disabled.
     */
    private String selectedPath;
    /**
     * 0 selects folders, 1 selects files; read from the arguments in onCreateDialog.
     */
    private int mode;
    /**
     * Backing list of the adapter, created in onCreateDialog and cleared and refilled by
     * refreshList.
     */
    private ArrayList<AudioFile> files;
    /**
     * Starts as the no-op listener so onClick can call it before any host or setListener supplies
     * one.
     */
    private FileSelectionListener listener = NO_OP_LISTENER;

    public interface FileSelectionListener {
        void onCancelled();
        void onConfirmed(String selectedPath);
    }

    /**
     * Shared do-nothing listener, restored on detach so button clicks after detach go nowhere.
     */
    private static final FileSelectionListener NO_OP_LISTENER = new FileSelectionListener() {
        @Override public void onCancelled() {}
        @Override public void onConfirmed(String path) {}
    };

    /**
     * A listener set here before attach is overwritten in onAttach when the host context
     * implements FileSelectionListener.
     */
    public void setListener(FileSelectionListener selectionListener) {
        this.listener = selectionListener;
    }

    /**
     * title is a string resource id later passed to AlertDialog.Builder.setTitle; the three values
     * travel in the arguments Bundle, which the fragment framework keeps across recreation, and
     * onCreateDialog reads them back under the same keys.
     */
    public static FileChooserDialog newInstance(
            int title,
            String initialFolder,
            int mode
    ) {
        FileChooserDialog fragment = new FileChooserDialog();
        Bundle args = new Bundle();
        args.putInt("param_title", title);
        args.putString("param_initial_folder", initialFolder);
        args.putInt("param_mode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context c) {
        super.onAttach(c);
        // Use the attaching context as listener when it implements the interface
        if (c instanceof FileSelectionListener) {
            this.listener = (FileSelectionListener) c;
        }
    }

    @Override
    public void onDetach() {
        // Drops the reference to the host so later button clicks reach the no-op listener.
        this.listener = NO_OP_LISTENER;
        super.onDetach();
    }

    /** True when either a non-folder is selected (mode=1) or a folder is selected (mode=0). */
    private boolean hasSelection() {
        return selectedPath != null && !selectedPath.isEmpty();
    }

    /**
     * Puts the parent entry first, then directories, then audio files in mode 1 only, and installs
     * a new adapter. If currentFolder is null or blank nothing changes. If the folder does not
     * exist, the list is not cleared and the old entries are shown again. Example: sorted dirs [a,
     * b, c], each inserted at 0, give [c, b, a]; the parent goes to 0 and indexEnd is 4; sorted
     * files [x, y], each inserted at 4, give [parent, c, b, a, y, x].
     */
    private void refreshList() {
        // Check for path
        if ((currentFolder != null) && (currentFolder.trim().length() != 0)) {
            // Check directory exists
            if (new File(currentFolder).exists()) {
                // Counts the directory entries examined plus the parent entry; files are inserted
                // at this index so they follow the folders.
                int indexEnd = 0;
                files.clear();
                // List directories
                File[] listFiles = new File(currentFolder).listFiles(new EditTasks.DirectoryFilter());
                if ((listFiles != null) && (listFiles.length > 0)) {
                    SortableFileHolder:
                    {
                    }
                    EditTasks.SortableFile[] filesToSort = new EditTasks.SortableFile[listFiles.length];
                    // When the channel count is 2, directories are sorted with both extra
                    // arguments set to 0; the file sort below always uses the app's current
                    // values.
                    int stereoSplit = app.getChannelCount();
                    int sampleRate = app.getSampleRate();
                    if (stereoSplit == 2) {
                        stereoSplit = 0;
                        sampleRate = 0;
                    }
                    for (int i = 0; i < filesToSort.length; i++) {
                        filesToSort[i] = new EditTasks.SortableFile(listFiles[i], stereoSplit, sampleRate);
                    }
                    // Sorting goes through SortableFile wrappers, then the sorted plain File order
                    // is written back into listFiles.
                    Arrays.sort(filesToSort);
                    for (int i = 0; i < listFiles.length; i++) {
                        listFiles[i] = filesToSort[i].file;
                    }
                    for (File item : listFiles) {
                        AudioFile it = new AudioFile(item.getAbsolutePath());
                        // Avoid to display the same folder several times !
                        if (!files.contains(it)) {
                            files.add(0, it);
                        }
                        // Incremented even when an entry was skipped as a duplicate, so indexEnd
                        // can end up larger than files.size().
                        indexEnd++;
                    }
                }
                // Parent folder entry
                if (new File(currentFolder).getParent() != null) {
                    // Shows the parent_directory label but holds the parent path, so tapping it
                    // navigates up; it is left out at the root, where getParent returns null.
                    AudioFile it = new AudioFile(getString(R.string.parent_directory
                            ), new File(currentFolder).getParent());
                    files.add(0, it);
                    indexEnd++;
                }

                // File mode ?
                if (mode == 1) {
                    // List files
                    listFiles = new File(currentFolder).listFiles(new EditTasks.AudioFileFilter());
                    if ((listFiles != null) && (listFiles.length > 0)) {
                        EditTasks.SortableFile[] filesToSort = new EditTasks.SortableFile[listFiles.length];
                        for (int i = 0; i < filesToSort.length; i++) {
                            filesToSort[i] = new EditTasks.SortableFile(listFiles[i], app.getChannelCount(), app.getSampleRate());
                        }
                        Arrays.sort(filesToSort);
                        for (int i = 0; i < listFiles.length; i++) {
                            listFiles[i] = filesToSort[i].file;
                        }
                        for (File item : listFiles) {
                            AudioFile it = new AudioFile(item.getAbsolutePath());
                            try
                            {
                                // Adding at a fixed index puts each later file ahead of the
                                // earlier ones; when indexEnd lies past the end because duplicates
                                // were skipped, the catch appends instead.
                                files.add(indexEnd, it);
                            }
                            catch (IndexOutOfBoundsException ex)
                            {
                                files.add(it);
                            }
                        }
                    }
                }
            }

            // Update list
            FileListAdapter adapterFiles = new FileListAdapter(getActivity(), R.layout.itemlistviewfiles, files, fileList, true);
            // The adapter wraps the same files object, so later notifyDataSetChanged calls see the
            // current contents.
            fileList.setAdapter(adapterFiles);
        }
    }

    @Override
    public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
        Context ctx = Objects.requireNonNull(getContext());
        // The application context must be an ApplicationAudio, or the cast throws
        // ClassCastException; its channel count and sample rate feed the sort in refreshList.
        ApplicationAudio application = (ApplicationAudio) ctx.getApplicationContext();
        app = application;
        Bundle args = Objects.requireNonNull(getArguments());
        int title = args.getInt("param_title");
        currentFolder = args.getString("param_initial_folder");
        // Starts with no selection, so OK is disabled when the dialog first appears.
        selectedPath = "";
        mode = args.getInt("param_mode");
        fileList = new ListView(getActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getActivity()));
        // Folder icon in mode 0, file icon in any other mode.
        builder.setIcon(
                RecorderUtils.getTintedDrawable(getActivity(),
                        mode == 0 ? R.drawable.ic_folder : R.drawable.ic_file,
                        R.attr.ColorDialogIconTint)
        );

        builder.setTitle(title);
        builder.setView(fileList);
        builder.setPositiveButton(R.string.ok, this);
        builder.setNegativeButton(R.string.cancel, this);
        // Final so that the listeners below can reach its buttons.
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(
                new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        // Buttons exist only once the dialog is shown, so their enabled state and
                        // the first list fill are set here.
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                                .setEnabled(hasSelection());
                        refreshList();
                    }
                }
        );
        fileList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        fileList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        fileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // File mode ?
                if (mode == 1) {
                    // In file mode, tapping a directory, including the parent entry, clears the
                    // selection and enters it; any other entry becomes the selection without
                    // changing folder.
                    if (new File(((AudioFile) fileList.getItemAtPosition(position)).getPath()).isDirectory()) {
                        selectedPath = "";
                        currentFolder = ((AudioFile)fileList.getItemAtPosition(position)).getPath();
                        refreshList();
                    }
                    else {
                        selectedPath = ((AudioFile)fileList.getItemAtPosition(position)).getPath();
                    }
                }
                // Dir mode ?
                if (mode == 0) {
                    // In folder mode every tap selects the entry and also enters it, so OK
                    // confirms the folder now being listed, including one reached through the
                    // parent entry.
                    selectedPath = ((AudioFile)fileList.getItemAtPosition(position)).getPath();
                    currentFolder  = ((AudioFile)fileList.getItemAtPosition(position)).getPath();
                    refreshList();
                }
                ((FileListAdapter) fileList.getAdapter()).notifyDataSetChanged();
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(hasSelection());
            }
        });
        // Created before returning so it exists by the time onShow calls refreshList.
        files = new ArrayList<>();

        return dialog;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, int item) {
        // Any button other than OK counts as cancel; OK passes selectedPath, which is non-empty
        // whenever the button is enabled.
        if (item != android.app.Dialog.BUTTON_POSITIVE) {
            listener.onCancelled();
        } else {
            listener.onConfirmed(selectedPath);
        }
    }
}
