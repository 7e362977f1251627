/*
 * Shows a dialog for choosing a cover image: the user browses folders and picks an image file, or
 * ticks a box to use the bundled artwork, and the result goes to a CoverSelectionListener. Mode 0
 * also shows a picture-type spinner and reports the chosen type, mode 1 reports only the path, and
 * in any other mode OK is reported as a cancel. The click handlers, the home button and
 * refreshList share currentFolder, selectedPath and the files list. The spinner position, the
 * checkbox state and the last chosen image folder are kept in default shared preferences, and the
 * list is filled only once the dialog is shown.
 */
package app.android.modernrecforge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.lyrics.cache.AudioFile;
import app.lyrics.cache.FileListAdapter;
import app.lyrics.cache.RecorderUtils;

import app.android.modernrecforge.utils.EditTasks;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class MetadataCoverDialog extends DialogFragment implements DialogInterface.OnClickListener{

    private ApplicationAudio app;
    private ListView fileList;
    private CheckBox defaultCheckBox;
    private String currentFolder;
    /**
     * Path of the tapped image; empty means no file is chosen.
     */
    private String selectedPath;
    /**
     * 0 shows the type spinner and reports a picture type, 1 hides it; it does not change what the
     * list shows.
     */
    private int mode;
    /**
     * Backing list of the adapter, created at the end of onCreateDialog and rebuilt by
     * refreshList.
     */
    private ArrayList<AudioFile> files;
    private Spinner typeSpinner;
    private ImageButton homeButton;

    /**
     * Inflated root holding the list, the home button, the spinner and the checkbox.
     */
    private View dialogView;

    public interface CoverSelectionListener {
        void onCancelled();
        void onCoverSelected(String selectedPath);
        void onCoverSelectedWithType(String selectedPath, int pictureType);
    }

    /**
     * Restored on detach so that OK or Cancel after detach calls nothing.
     */
    private static final CoverSelectionListener NO_OP_LISTENER = new CoverSelectionListener() {
        @Override public void onCancelled() {}
        @Override public void onCoverSelected(String selectedPath) {}
        @Override public void onCoverSelectedWithType(String selectedPath, int pictureType) {}
    };

    /**
     * Defaults to the no-op listener so onClick can call it before any host is set.
     */
    private CoverSelectionListener listener = NO_OP_LISTENER;

    /**
     * A listener set here before attach is replaced in onAttach when the host context implements
     * CoverSelectionListener.
     */
    public void setListener(CoverSelectionListener coverSelectionListener) {
        this.listener = coverSelectionListener;
    }

    /**
     * title is a string resource id; the Bundle keys written here are read back in onCreateDialog.
     */
    public static MetadataCoverDialog newInstance(
            int title,
            String initialFolder,
            int mode
    ) {
        MetadataCoverDialog fragment = new MetadataCoverDialog();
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
        if (c instanceof CoverSelectionListener) {
            this.listener = (CoverSelectionListener) c;
        }
    }

    @Override
    public void onDetach() {
        this.listener = NO_OP_LISTENER;
        super.onDetach();
    }

    /**
     * OK is allowed when the default artwork box is ticked, even with no file chosen, or when a
     * file path is set.
     */
    private boolean hasValidSelection() {
        return defaultCheckBox.isChecked()
                || (selectedPath != null && !selectedPath.isEmpty());
    }

    /**
     * Builds files as the parent entry, then directories, then images, and installs a new adapter.
     * Directories are each inserted at index 0 and images each at indexEnd, so both groups appear
     * in the reverse of their sorted order: sorted dirs [a, b] and images [x, y] give [parent, b,
     * a, y, x]. A null or blank folder changes nothing, and a missing folder keeps the old
     * entries.
     */
    private void refreshList() {
        // Check for path
        if ((currentFolder != null) && (currentFolder.trim().length() != 0)) {
            // Check directory exists
            if (new File(currentFolder).exists()) {
                files.clear();
                File[] listFiles = new File(currentFolder).listFiles(new EditTasks.DirectoryFilter());
                // Counts the directories examined plus the parent entry, marking where images
                // start.
                int indexEnd = 0;
                if ((listFiles != null) && (listFiles.length > 0)) {
                    EditTasks.SortableFile[] filesToSort = new EditTasks.SortableFile[listFiles.length];
                    int stereoSplit = app.getChannelCount();
                    int sampleRate = app.getSampleRate();
                    // Only when the channel count is 2 are both sort arguments zeroed for
                    // directories; the image sort always uses the app's values.
                    if (stereoSplit == 2) {
                        stereoSplit = 0;
                        sampleRate = 0;
                    }
                    for (int i = 0; i < filesToSort.length; i++) {
                        filesToSort[i] = new EditTasks.SortableFile(listFiles[i], stereoSplit, sampleRate);
                    }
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
                        // Counted even for a skipped duplicate.
                        indexEnd++;
                    }
                }
                // Parent folder entry
                if (new File(currentFolder).getParent() != null) {
                    // Holds the parent path under the parent_directory label; left out at the
                    // root, where getParent returns null.
                    AudioFile it = new AudioFile(
                            getString(R.string.parent_directory),
                            new File(currentFolder).getParent());
                    files.add(0, it);
                    indexEnd++;
                }

                // List files
                listFiles = new File(currentFolder).listFiles(new EditTasks.ImageFileFilter());
                // Only files accepted by ImageFileFilter are listed, in either mode.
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
                        // Each add at the same index places this image ahead of the ones added
                        // before it.
                        files.add(indexEnd, it);
                    }
                }

            }

            // Update list
            FileListAdapter adapterFiles = new FileListAdapter(getActivity(), R.layout.itemlistviewfiles, files, fileList, true);
            // The new adapter wraps the same files object, so notifyDataSetChanged in the click
            // handler reflects later changes.
            fileList.setAdapter(adapterFiles);
        }
    }

    /**
     * Builds the dialog around the inflated layout and wires up the list, home button, type
     * spinner and default checkbox; the spinner and checkbox start from their stored preferences.
     */
    @SuppressLint("InflateParams")
    @Override
    public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
        Context ctx = Objects.requireNonNull(getContext());
        // The cast requires the application to be an ApplicationAudio; its channel count and
        // sample rate feed the sort in refreshList.
        app = (ApplicationAudio) ctx.getApplicationContext();
        Bundle args = Objects.requireNonNull(getArguments());

        int title = args.getInt("param_title");
        currentFolder = args.getString("param_initial_folder");
        // No file is selected at start.
        selectedPath = "";
        mode = args.getInt("param_mode");

        LayoutInflater inflater = (LayoutInflater) Objects.requireNonNull(getActivity()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the builder's setView attaches it; the SuppressLint
        // annotation silences the matching lint warning.
        dialogView = Objects.requireNonNull(inflater).inflate(R.layout.dialog_file_picker_metadata_image, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(RecorderUtils.getTintedDrawable(getActivity(), R.drawable.ic_file, R.attr.ColorDialogIconTint));

        builder.setTitle(title);
        builder.setView(dialogView);
        builder.setPositiveButton(R.string.ok, this);
        builder.setNegativeButton(R.string.cancel, this);

        // Effectively final, so the listeners below can use it to reach the OK button.
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(
                new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        // Buttons are reachable only once the dialog is shown, so OK's state and
                        // the first list fill are set here; if the box is stored as ticked, OK
                        // starts enabled.
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                                .setEnabled(hasValidSelection());
                        refreshList();
                    }
                }
        );
        fileList = dialogView.findViewById(R.id.lstfiles);

        fileList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        fileList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return false;
            }
        });
        fileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping any directory, including the parent entry, clears the selection and
                // enters it; any other entry becomes the selection without changing folder.
                if (new File(((AudioFile)fileList.getItemAtPosition(position)).getPath()).isDirectory()) {
                    selectedPath = "";
                    currentFolder = ((AudioFile)fileList.getItemAtPosition(position)).getPath();
                    refreshList();
                }
                else {
                    selectedPath = ((AudioFile)fileList.getItemAtPosition(position)).getPath();
                }

                ((FileListAdapter) fileList.getAdapter()).notifyDataSetChanged();
                // Re-evaluated after each tap, since entering a folder clears the selection.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(hasValidSelection());
            }
        });
        // Created before returning so it exists when onShow first calls refreshList.
        files = new ArrayList<>();
        homeButton = dialogView.findViewById(R.id.btnHome);
        TypedValue accentValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.ColorAccent, accentValue, true);
        // Tints the home button background with the theme's ColorAccent.
        homeButton.getBackground().setColorFilter(accentValue.data, android.graphics.PorterDuff.Mode.SRC_ATOP);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps to the folder from RecorderUtils.getRecordFolder and drops any selection,
                // so afterwards OK stays enabled only if the default box is ticked.
                selectedPath = "";
                currentFolder = RecorderUtils.getRecordFolder(getActivity());
                refreshList();
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(hasValidSelection());
            }
        });
        // Defaults to 3, which selects the fourth label, FrontCover.
        int coverType = RecorderUtils.getIntPref(getActivity(), "metadata_cover_type", 3);
        typeSpinner = dialogView.findViewById(R.id.spinnertype);
        // There are 21 labels, and a label's list position is the value saved and passed to
        // onCoverSelectedWithType, so reordering them changes the reported type.
        List<String> labels = new ArrayList<>();
        labels.add(getString(R.string.Other));
        labels.add(getString(R.string.FileIcon));
        labels.add(getString(R.string.OtherFileIcon));
        labels.add(getString(R.string.FrontCover));
        labels.add(getString(R.string.BackCover));
        labels.add(getString(R.string.LeafletPage));
        labels.add(getString(R.string.Media));
        labels.add(getString(R.string.LeadArtist));
        labels.add(getString(R.string.Artist));
        labels.add(getString(R.string.Conductor));
        labels.add(getString(R.string.Band));
        labels.add(getString(R.string.Composer));
        labels.add(getString(R.string.Lyricist));
        labels.add(getString(R.string.RecordingLocation));
        labels.add(getString(R.string.DuringRecording));
        labels.add(getString(R.string.DuringPerformance));
        labels.add(getString(R.string.MovieScreenCapture));
        labels.add(getString(R.string.ColouredFish));
        labels.add(getString(R.string.Illustration));
        labels.add(getString(R.string.BandLogo));
        labels.add(getString(R.string.PublisherLogo));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.itemspinner, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Only mode 0 reports a type, so the spinner is hidden in any other mode.
        typeSpinner.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        typeSpinner.setAdapter(adapter);
        // Restores the last stored type; valid positions run from 0 to 20.
        typeSpinner.setSelection(coverType);
        typeSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                        // Compares with the currently stored value. A callback for the initial
                        // position writes nothing.
                        if (RecorderUtils.getIntPref(getActivity(), "metadata_cover_type", 3) != position) {
                            PreferenceManager.getDefaultSharedPreferences(getActivity()).
                                    edit().putInt("metadata_cover_type", position).apply();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {
                    }
                }
        );
        // Last stored state of the default artwork box, applied below before the dialog shows.
        boolean keepCover = RecorderUtils.getBooleanPref(getActivity(), "metadata_cover_default", false);
        defaultCheckBox = dialogView.findViewById(R.id.chkdefault);
        defaultCheckBox.setChecked(keepCover);
        defaultCheckBox.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each toggle is saved at once, so the choice persists even if the dialog
                        // is then cancelled.
                        boolean useDefaultCover = ((CheckBox) view).isChecked();
                        PreferenceManager.getDefaultSharedPreferences(getActivity()).
                                edit().putBoolean("metadata_cover_default", useDefaultCover).apply();
                        if (useDefaultCover) {
                            // When ticked, the list is marked non-clickable and dimmed to 40%
                            // opacity; the selected path is kept.
                            fileList.setClickable(false);
                            fileList.setAlpha((float) 0.4);
                        }
                        else {
                            fileList.setClickable(true);
                            fileList.setAlpha((float) 1.0);
                        }
                        // OK follows the box, since a ticked box alone counts as a valid
                        // selection.
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(hasValidSelection());
                    }
                }
        );
        // Applies the toggle's list styling for the stored state, because the click listener runs
        // only on user clicks.
        if (defaultCheckBox.isChecked()) {
            fileList.setClickable(false);
            fileList.setAlpha((float) 0.4);
        }
        else {
            fileList.setClickable(true);
            fileList.setAlpha((float) 1.0);
        }
        return dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int item) {
        // Any button other than OK reports a cancel.
        if (item != android.app.Dialog.BUTTON_POSITIVE) {
            listener.onCancelled();
        } else {
            switch(mode)
            {
                case 0:
                    // Saves the chosen image's folder: /a/b/c.png gives /a/b, and an empty path
                    // has no slash, so nothing is saved. This runs before the default artwork
                    // replaces the path, so the cache folder is never stored.
                    if ((selectedPath != null) && (selectedPath.lastIndexOf("/") != -1)) {
                        PreferenceManager.getDefaultSharedPreferences(getActivity()).
                                edit().putString("metadata_cover_folder", selectedPath.substring(0, selectedPath.lastIndexOf("/"))).apply();
                    }
                    if (defaultCheckBox.isChecked())
                    {
                        // Copies the bundled artwork into the cache dir as artwork.jpg, and that
                        // path replaces any chosen file.
                        selectedPath = Objects.requireNonNull(getActivity()).getCacheDir() + "/artwork.jpg";
                        RecorderUtils.copyRawResourceToFile(getActivity(), selectedPath, R.raw.artwork);
                    }
                    // Passes the spinner position as the picture type.
                    listener.onCoverSelectedWithType(selectedPath, typeSpinner.getSelectedItemPosition());
                    break;
                case 1:
                    // Same folder save as in mode 0.
                    if ((selectedPath != null) && (selectedPath.lastIndexOf("/") != -1)) {
                        PreferenceManager.getDefaultSharedPreferences(getActivity()).
                                edit().putString("metadata_cover_folder", selectedPath.substring(0, selectedPath.lastIndexOf("/"))).apply();
                    }
                    if (defaultCheckBox.isChecked())
                    {
                        selectedPath = Objects.requireNonNull(getActivity()).getCacheDir() + "/artwork.jpg";
                        RecorderUtils.copyRawResourceToFile(getActivity(), selectedPath, R.raw.artwork);
                    }
                    // The path may be the cached artwork copy from just above.
                    listener.onCoverSelected(selectedPath);
                    break;
                default:
                    // Modes other than 0 and 1 report a cancel even on OK.
                    listener.onCancelled();
                    break;
            }
        }
    }
}
