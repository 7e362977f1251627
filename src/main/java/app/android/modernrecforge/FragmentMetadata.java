/*
 * Edits the tags and embedded cover images of the audio file named by the activity intent's
 * "param_file" extra, through a native tag library. onCreateView shows a blocking progress dialog
 * and opens the file on a worker thread. The opened library object is stored in nativeLib under
 * the fragment's monitor only if rootView is still set; otherwise it is closed at once, and
 * onDestroyView closes it under the same monitor. Text fields push each edit into the library as
 * it is typed. Add, update, delete and OK each run their native call on a worker thread, then
 * either reload metadata on the UI thread or finish the activity. Covers are decoded into parallel
 * bitmap and description arrays, and artworkIndex walks through them.
 */
package app.android.modernrecforge;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.android.modernrecforge.utils.EditTasks;
import app.lyrics.cache.RecorderUtils;
import dje073.android.audiorecorderlib.NativeLibRecForge;

import java.io.File;
import java.util.Objects;

public class FragmentMetadata extends Fragment {
    private View rootView;
    private EditText titleEdit;
    private EditText artistEdit;
    private EditText albumEdit;
    private EditText commentEdit;

    private ImageButton okButton;
    private ImageButton cancelButton;
    private ImageButton addButton;
    private ImageButton updateButton;
    private ImageButton deleteButton;
    private ImageButton backwardButton;
    private ImageButton forwardButton;
    private TextView coverArtDesc;
    private ImageView coverArtView;

    /**
     * One non-cancelable progress dialog is reused for the initial read and for every write; its
     * message text is replaced before each show.
     */
    private AlertDialog messageDialog;

    //Metadata
    private NativeLibRecForge nativeLib = null;
    /**
     * Parallel to artworkDescriptions by index; an entry is null when the library returned no data
     * or the bytes could not be decoded.
     */
    private Bitmap[] artworkBitmaps = null;
    private String[] artworkDescriptions = null;
    /**
     * Index of the cover on display; the buttons may push it out of range, and updateArtworkView
     * clamps it back.
     */
    private int artworkIndex = 0;

    /**
     * Recycles each bitmap to release its pixel memory, then drops both arrays. loadMetadata calls
     * this before rebuilding the arrays, so old bitmaps are recycled rather than just dropped.
     * Null arrays are treated by updateArtworkView as having no artwork.
     */
    private void clearArtwork()
    {
        if(artworkBitmaps!=null) {
            for (int i = 0; i < artworkBitmaps.length; i++) {
                if (artworkBitmaps[i] != null) {
                    artworkBitmaps[i].recycle();
                    artworkBitmaps[i] = null;
                }
            }
            artworkBitmaps = null;
        }
        if(artworkDescriptions!=null) {
            for (int i = 0; i < artworkDescriptions.length; i++) {
                if (artworkDescriptions[i] != null) {
                    artworkDescriptions[i] = null;
                }
            }
            artworkDescriptions = null;
        }
    }
    /**
     * Clamps artworkIndex, then syncs the image, description and button states. Example: with 3
     * covers, forward from index 2 makes it 3, which clamps back to 2; forward is then disabled
     * and backward enabled.
     */
    private void updateArtworkView() {
        // Add is enabled by default; only the format check below turns it off.
        addButton.setEnabled(true);

        //Disable if format not supported
        Intent intent=requireActivity().getIntent();
        if(intent!=null) {
            Bundle params = intent.getExtras();
            if (params != null) {
                // Throws if the extras carry no "param_file" string.
                int formatId = RecorderUtils.getFormatIdFromFile(new File(Objects.requireNonNull(params.getString("param_file"))));
                // Disables every artwork control for format id 7; of these, add is the only one
                // the code below does not set again.
                if(formatId== 7)
                {
                    artworkIndex=0;
                    coverArtView.setImageBitmap(null);
                    forwardButton.setEnabled(false);
                    backwardButton.setEnabled(false);
                    coverArtDesc.setText("");
                    addButton.setEnabled(false);
                    updateButton.setEnabled(false);
                    deleteButton.setEnabled(false);
                }
            }
        }

        if(artworkBitmaps!=null && artworkBitmaps.length>0) {
            // Clamps into 0..length-1: -1 becomes 0, and 5 with 3 covers becomes 2.
            artworkIndex=Math.max(artworkIndex,0);
            artworkIndex=Math.min(artworkIndex,artworkBitmaps.length-1);
            if(artworkIndex<artworkBitmaps.length) {
                if (artworkBitmaps[artworkIndex] != null)
                    coverArtView.setImageBitmap(artworkBitmaps[artworkIndex]);
                else
                    coverArtView.setImageBitmap(null);
                // Forward is enabled only before the last cover, and backward only after the
                // first.
                forwardButton.setEnabled(artworkIndex < artworkBitmaps.length - 1);
                backwardButton.setEnabled(artworkIndex > 0);
                coverArtDesc.setText(artworkDescriptions[artworkIndex]);
                updateButton.setEnabled(true);
                deleteButton.setEnabled(true);

                return;
            }
        }
        // No covers loaded, or arrays not built yet: resets the index and blanks the image, text
        // and navigation.
        artworkIndex=0;
        coverArtView.setImageBitmap(null);
        forwardButton.setEnabled(false);
        backwardButton.setEnabled(false);
        coverArtDesc.setText("");
        updateButton.setEnabled(false);
        deleteButton.setEnabled(false);
    }
    /**
     * Does nothing until the read task has stored a library. The setText calls fire the text
     * watchers added in onCreateView, so each value just read is written straight back into the
     * library. The artwork arrays are then rebuilt from scratch and the view is refreshed.
     */
    private void loadMetadata() {
        if(nativeLib==null)
            return;
        titleEdit.setText(nativeLib.TaglibGetTitle());
        artistEdit.setText(nativeLib.TaglibGetArtist());
        albumEdit.setText(nativeLib.TaglibGetAlbum());
        commentEdit.setText(nativeLib.TaglibGetComment());

        clearArtwork();
        // Count, data and description are all requested with the same getAll() selector, so index
        // i names the same cover in each call.
        int artworkCount = nativeLib.TaglibGetArtworkCount(NativeLibRecForge.Companion.getAll());
        artworkBitmaps = new Bitmap[artworkCount];
        artworkDescriptions = new String[artworkCount];
        for (int i = 0; i < artworkCount; i++) {
            byte[] artworkData = nativeLib.TaglibGetArtwork(NativeLibRecForge.Companion.getAll(), i);
            artworkDescriptions[i] = nativeLib.TaglibGetArtworkDescription(NativeLibRecForge.Companion.getAll(), i);
            // BitmapFactory returns null for bytes it cannot decode, which leaves that slot null,
            // just as missing data does.
            if(artworkData!=null)
                artworkBitmaps[i] = BitmapFactory.decodeByteArray(artworkData, 0, artworkData.length);
            else
                artworkBitmaps[i] = null;
            // Appends size information to the description. Example: a decoded 600x600 image from
            // 51200 bytes yields description + "\n600x600 - " + formatFileSize(51200). Unknown
            // values show as ???.
            if(artworkBitmaps[i]!=null)
                artworkDescriptions[i] += "\n" + artworkBitmaps[i].getWidth() + "x" + artworkBitmaps[i].getHeight();
            else
                artworkDescriptions[i] += "\n ???x???";
            if(artworkData!=null)
                artworkDescriptions[i] += " - " + RecorderUtils.formatFileSize(artworkData.length);
            else
                artworkDescriptions[i] += " - ???kB";
        }
        updateArtworkView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_metadata, container, false);
        rootView.setTag("fragment_metadata");

        titleEdit=(EditText)rootView.findViewById(R.id.txtTitle);
        artistEdit=(EditText)rootView.findViewById(R.id.txtArtist);
        albumEdit=(EditText)rootView.findViewById(R.id.txtAlbum);
        commentEdit=(EditText)rootView.findViewById(R.id.txtComment);

        okButton=(ImageButton)rootView.findViewById(R.id.btnOk);
        cancelButton=(ImageButton)rootView.findViewById(R.id.btnCancel);
        addButton=(ImageButton)rootView.findViewById(R.id.btnAdd);
        updateButton=(ImageButton)rootView.findViewById(R.id.btnUpdate);
        deleteButton=(ImageButton)rootView.findViewById(R.id.btnDelete);
        backwardButton=(ImageButton)rootView.findViewById(R.id.btnBackward);
        forwardButton=(ImageButton)rootView.findViewById(R.id.btnForward);
        coverArtDesc=(TextView)rootView.findViewById(R.id.txtCoverArtDesc);
        coverArtView=(ImageView)rootView.findViewById(R.id.ivCoverArt);

        // Forward and backward only move the index; updateArtworkView clamps it and disables the
        // button at either end.
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                artworkIndex++;
                updateArtworkView();
            }
        });
        backwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                artworkIndex--;
                updateArtworkView();
            }
        });
        // Commits on a worker thread, holding the fragment's monitor so the commit cannot overlap
        // onDestroyView closing the library. It then calls EditTasks.scanFile on the file after
        // the commit has returned, and finishes the activity on the UI thread.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((TextView) Objects.requireNonNull(messageDialog.findViewById(R.id.txtMessage))).setText(getString(R.string.writing_metadata));
                messageDialog.show();
                // Captured on the UI thread before the thread starts, because requireActivity
                // throws once the fragment is detached.
                final FragmentActivity activity = requireActivity();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //Write metadata
                        synchronized (FragmentMetadata.this) {
                            if (nativeLib != null) {
                                nativeLib.TaglibCommit();
                            }
                        }
                        Intent intent = activity.getIntent();
                        if (intent != null) {
                            Bundle params = intent.getExtras();
                            if (params != null)
                                EditTasks.scanFile(activity, params.getString("param_file"), "null");
                        }

                        //Finish activity
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (messageDialog != null && messageDialog.isShowing()) {
                                    messageDialog.dismiss();
                                }
                                activity.finish();
                            }
                        });
                    }
                }).start();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves without TaglibCommit; edits typed so far were only pushed into the
                // library, which onDestroyView then closes.
                requireActivity().finish();
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the cover picker in mode 0, starting from the "metadata_cover_folder"
                // preference, which defaults to the record folder. With this listener, only
                // onCoverSelectedWithType acts.
                MetadataCoverDialog metadataCoverDialog = MetadataCoverDialog.newInstance(R.string.select_files, RecorderUtils.getStringPref(getContext(), "metadata_cover_folder", RecorderUtils.getRecordFolder(getContext())), 0);
                metadataCoverDialog.setListener(new MetadataCoverDialog.CoverSelectionListener() {
                    @Override
                    public void onCoverSelected(String filePath) {
                    }

                    @Override
                    public void onCoverSelectedWithType(String filePath, int coverType) {
                        ((TextView) Objects.requireNonNull(messageDialog.findViewById(R.id.txtMessage))).setText(getString(R.string.writing_metadata));
                        messageDialog.show();
                        final FragmentActivity activity = requireActivity();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (FragmentMetadata.this) {
                                    if (nativeLib != null) {
                                        // Adds the picked file as a new cover of the chosen type.
                                        nativeLib.TaglibAddArtwork(coverType, filePath);
                                    }
                                }

                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Rebuilds the arrays so the new cover can be browsed;
                                        // artworkIndex keeps its value and is clamped during the
                                        // reload.
                                        loadMetadata();
                                        if (messageDialog != null && messageDialog.isShowing()) {
                                            messageDialog.dismiss();
                                        }
                                    }
                                });
                            }
                        }).start();
                    }

                    @Override
                    public void onCancelled() {
                    }
                });

// Show dialog using the activity's fragment manager
                metadataCoverDialog.show(requireActivity().getSupportFragmentManager(), getResources().getString(R.string.select_files));
            }
        });
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same picker in mode 1; here only onCoverSelected acts.
                MetadataCoverDialog metadataCoverDialog = MetadataCoverDialog.newInstance(R.string.select_files, RecorderUtils.getStringPref(getContext(), "metadata_cover_folder", RecorderUtils.getRecordFolder(getContext())), 1);
                metadataCoverDialog.setListener(new MetadataCoverDialog.CoverSelectionListener() {
                    @Override
                    public void onCoverSelected(String filePath) {
                        ((TextView) Objects.requireNonNull(messageDialog.findViewById(R.id.txtMessage))).setText(getString(R.string.writing_metadata));
                        messageDialog.show();
                        final FragmentActivity activity = requireActivity();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                //Write metadata
                                synchronized (FragmentMetadata.this) {
                                    if (nativeLib != null) {
                                        // Replaces the cover at artworkIndex, read on the worker
                                        // thread when this block runs.
                                        nativeLib.TaglibUpdateArtwork(NativeLibRecForge.Companion.getAll(), artworkIndex, filePath);
                                    }
                                }

                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadMetadata();
                                        if (messageDialog != null && messageDialog.isShowing()) {
                                            messageDialog.dismiss();
                                        }
                                    }
                                });
                            }
                        }).start();
                    }

                    @Override
                    public void onCoverSelectedWithType(String filePath, int coverType) {
                    }

                    @Override
                    public void onCancelled() {
                    }
                });

// Show dialog using the activity's fragment manager
                metadataCoverDialog.show(requireActivity().getSupportFragmentManager(), getResources().getString(R.string.select_files));
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((TextView) Objects.requireNonNull(messageDialog.findViewById(R.id.txtMessage))).setText(getString(R.string.writing_metadata));
                messageDialog.show();
                final FragmentActivity activity = requireActivity();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //Write metadata
                        synchronized (FragmentMetadata.this) {
                            if (nativeLib != null) {
                                // Deletes the cover at artworkIndex. After the reload the index is
                                // clamped. Example: deleting index 2 of 3 leaves 2 covers, and the
                                // index becomes 1.
                                nativeLib.TaglibDeleteArtwork(NativeLibRecForge.Companion.getAll(), artworkIndex);
                            }
                        }

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadMetadata();
                                if (messageDialog != null && messageDialog.isShowing()) {
                                    messageDialog.dismiss();
                                }
                            }
                        });
                    }
                }).start();
            }
        });

        //Listeners
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Writes the whole field text into the library on every change; nothing reaches
                // the file until OK commits.
                if(nativeLib!=null)
                    nativeLib.TaglibSetTitle(titleEdit.getText().toString());
            }
        });
        artistEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(nativeLib!=null)
                    nativeLib.TaglibSetArtist(artistEdit.getText().toString());
            }
        });
        albumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(nativeLib!=null)
                    nativeLib.TaglibSetAlbum(albumEdit.getText().toString());
            }
        });
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(nativeLib!=null)
                    nativeLib.TaglibSetComment(commentEdit.getText().toString());
            }
        });

        //AlertDialog
        LayoutInflater inflater2 = (LayoutInflater) requireActivity().getSystemService("layout_inflater");
        // Inflated without a parent because the dialog builder supplies the container.
        View layoutView = Objects.requireNonNull(inflater2).inflate(R.layout.dialog_appcompatinfiniteprogress, null);

        ProgressBar progressBar=(ProgressBar)layoutView.findViewById(R.id.progressBar);
        progressBar.setIndeterminate(true);
        ((TextView)layoutView.findViewById(R.id.txtMessage)).setText(getString(R.string.reading_metadata));

        //create Builder
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireActivity());
        dialogBuilder.setView(layoutView);

        messageDialog = dialogBuilder.create();
        // Non-cancelable, so the user cannot dismiss it while a worker thread is still running.
        messageDialog.setCancelable(false);
        messageDialog.show();

        //Task
        final FragmentActivity activity = requireActivity();
        // Opens the file off the UI thread; the dialog above stays up until the UI-thread step
        // below dismisses it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent intent=activity.getIntent();
                if(intent!=null) {
                    Bundle params = intent.getExtras();
                    if (params != null) {
                        NativeLibRecForge lib = new NativeLibRecForge();
                        lib.TaglibInitialize(params.getString("param_file"));
                        // If onDestroyView has already cleared rootView, the library is closed
                        // here instead of being stored, so no opened library is left behind.
                        synchronized (FragmentMetadata.this) {
                            if (rootView != null) {
                                nativeLib = lib;
                            } else {
                                lib.TaglibUnInitialize();
                                lib.Detach();
                            }
                        }
                    }
                }

                // Resets the index so the first cover shows after loading.
                artworkIndex=0;

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If no library was stored, for example when the intent had no extras,
                        // loadMetadata returns at once and only the dialog is dismissed.
                        loadMetadata();
                        if (messageDialog != null && messageDialog.isShowing()) {
                            messageDialog.dismiss();
                        }
                    }
                });
            }
        }).start();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Dismisses the dialog before the view goes away so its window does not outlive the
        // fragment's view.
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
        // Holds the same monitor as the worker threads. Closing waits for any running commit, add,
        // update or delete block, and later blocks see a null nativeLib and skip their call.
        synchronized (this) {
            if(nativeLib!=null) {
                nativeLib.TaglibUnInitialize();
                nativeLib.Detach();
                nativeLib=null;
            }
            clearArtwork();
            // Signals a still-running read task to close its library rather than store it.
            rootView = null;
        }

        super.onDestroyView();
    }
}
