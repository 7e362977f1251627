/*
 * Edits the metadata for a recording: a write-metadata checkbox, artist, album and comment fields,
 * and an optional cover image. onCreateDialog inflates the layout, binds the views, fills them
 * from the arguments and calls loadCover to show the starting cover. The add button opens
 * MetadataCoverDialog, and a chosen file is fed back into loadCover; the delete button resets the
 * cover through loadCover(""). coverArtpath and coverArtBitmap are shared state that loadCover
 * keeps in step and onDestroyView releases. OK reports the checkbox, the three texts and
 * coverArtpath to the listener, and the other button reports a cancel.
 */
package app.android.modernrecforge;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.util.Locale;
import java.util.Objects;

import app.lyrics.cache.RecorderUtils;

@SuppressWarnings("ALL")
public class MetadataDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    /**
     * Default callback target while no real listener is set, so onClick never calls a null
     * listener.
     */
    private static final MetadataDialogListener EMPTY_LISTENER = new MetadataDialogListener() {

        @Override
        public void onConfirmed(boolean write, String artist, String album, String comment, String sArtPath) {
        }

        @Override
        public void onCancelled() {
        }
    };
    private MetadataDialogListener listener;
    /**
     * Root of the inflated layout; cleared in onDestroyView.
     */
    private View dialogView;
    private CheckBox writeMetaCheckBox;
    private LinearLayout metaLL;
    private EditText artistEdit;
    private EditText albumEdit;
    private EditText commentEdit;
    private ImageButton addCoverbutton;
    private ImageButton deleteCoverbutton;
    private TextView coverArtText;
    private ImageView coverArtimageView;
    /**
     * Bitmap owned by this fragment and shown in coverArtimageView. It is recycled before being
     * replaced and when the view is destroyed.
     */
    private Bitmap coverArtBitmap;
    /**
     * Absolute path of the shown cover, or empty when none is loaded.
     */
    private String coverArtpath;

    /**
     * Nulling after recycle keeps a later call from recycling the same bitmap twice.
     */
    private void clearCoverArtBitmap() {
        if (coverArtBitmap != null) {
            coverArtBitmap.recycle();
            coverArtBitmap = null;
        }
    }

    /**
     * art_file is passed to loadCover unchanged when the dialog is built.
     */
    public static MetadataDialogFragment newInstance(
            int title,
            boolean enabled,
            String artist,
            String album,
            String comment,
            String art_file) {
        MetadataDialogFragment frag = new MetadataDialogFragment();
        Bundle args = new Bundle();
        args.putInt("param_title", title);
        args.putBoolean("param_write_meta", enabled);
        args.putString("param_artist", artist);
        args.putString("param_album", album);
        args.putString("param_comment", comment);
        args.putString("param_cover", art_file);
        frag.setArguments(args);
        return frag;
    }

    public MetadataDialogFragment() {
        listener = EMPTY_LISTENER;
    }

    /**
     * A path that does not exist or does not decode as an image resets the whole cover state and
     * leaves coverArtpath empty, which is what onConfirmed then reports. file must not be null,
     * since new File(null) throws.
     */
    private void loadCover(String file) {
        File tmpFile = new File(file);
        if (tmpFile.exists()) {
            coverArtpath = tmpFile.getAbsolutePath();
            // The previous bitmap is freed before decoding, so at most one cover bitmap is held at
            // a time.
            clearCoverArtBitmap();
            coverArtBitmap = BitmapFactory.decodeFile(tmpFile.getAbsolutePath());
            if (coverArtBitmap == null) {
                loadCover("");
                return;
            }
            coverArtimageView.setImageBitmap(coverArtBitmap);
            // The type is the text after the last dot of the path. For "/x/cover.jpg" decoded at
            // 500x500 this gives "<FrontCover> - image/jpg" and then "500x500 - <size>" on a
            // second line. A path with no dot yields lastIndexOf -1, so the whole path is shown as
            // the type.
            coverArtText.setText(String.format(
                    Locale.getDefault(),
                    "%s - image/%s\n%dx%d - %s",
                    getResources().getString(R.string.FrontCover),
                    coverArtpath.substring(coverArtpath.lastIndexOf(".") + 1),
                    coverArtBitmap.getWidth(),
                    coverArtBitmap.getHeight(),
                    RecorderUtils.formatFileSize(tmpFile.length())
            ));
            // Only one cover at a time: adding is blocked until the current cover is deleted.
            addCoverbutton.setEnabled(false);
            deleteCoverbutton.setEnabled(true);
        } else {
            // Reset state: no path, no bitmap, empty image and text, and only the add button
            // usable.
            coverArtpath="";
            clearCoverArtBitmap();
            coverArtimageView.setImageBitmap(null);
            coverArtText.setText("");
            addCoverbutton.setEnabled(true);
            deleteCoverbutton.setEnabled(false);
        }
    }

    // Releases the cover bitmap and the inflated view
    @Override
    public void onDestroyView() {
        clearCoverArtBitmap();
        dialogView = null;
        super.onDestroyView();
    }

    // Falls back to the no-op listener
    @Override
    public void onDetach() {
        listener = EMPTY_LISTENER;
        super.onDetach();
    }

    @Override
    @SuppressLint("InflateParams")
    public Dialog onCreateDialog(Bundle savedInstanceState) {


        Bundle bundle = getArguments();
        Objects.requireNonNull(bundle);

        int title = getArguments().getInt("param_title");
        boolean encabled = getArguments().getBoolean("param_write_meta");
        String artist = getArguments().getString("param_artist");
        String album = getArguments().getString("param_album");
        String comment = getArguments().getString("param_comment");
        String cover_path = getArguments().getString("param_cover");

        Context activity = getActivity();
        Objects.requireNonNull(activity);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Objects.requireNonNull(inflater);
        // No parent is passed because the AlertDialog supplies the container for the view.
        dialogView = inflater.inflate(R.layout.dialog_metadata, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(RecorderUtils.getTintedDrawable(getActivity(), R.drawable.ic_label, R.attr.ColorDialogIconTint));
        builder.setTitle(title);
        builder.setView(dialogView);
        builder.setPositiveButton(R.string.ok, this);
        builder.setNegativeButton(R.string.cancel, this);
        final AlertDialog dialog = builder.create();
        // OK's enabled state is set from isFormValid once the button exists after show.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(isFormValid());
            }
        });
        writeMetaCheckBox = dialogView.findViewById(R.id.chkWriteMeta);
        metaLL = dialogView.findViewById(R.id.llMetadata);
        artistEdit = dialogView.findViewById(R.id.txtArtist);
        albumEdit = dialogView.findViewById(R.id.txtAlbum);
        commentEdit = dialogView.findViewById(R.id.txtComment);
        addCoverbutton = dialogView.findViewById(R.id.btnAdd);
        deleteCoverbutton = dialogView.findViewById(R.id.btnDelete);
        coverArtText = dialogView.findViewById(R.id.txtCoverArtDesc);
        coverArtimageView = dialogView.findViewById(R.id.ivCoverArt);

        // The chooser starts in the folder saved under "metadata_cover_folder", falling back to
        // the record folder. Only onCoverSelected acts; the other callbacks are ignored.
        addCoverbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                MetadataCoverDialog newFragment = MetadataCoverDialog.newInstance(R.string.select_files,
                        RecorderUtils.getStringPref(getActivity(), "metadata_cover_folder",
                                RecorderUtils.getRecordFolder(getActivity())),
                        1);
                newFragment.setListener(new MetadataCoverDialog.CoverSelectionListener() {
                    @Override
                    public void onCoverSelected(String file) {
                        loadCover(file);
                    }

                    @Override
                    public void onCoverSelectedWithType(String file, int type) {

                    }

                    @Override
                    public void onCancelled() {

                    }
                });
                FragmentActivity fm = getActivity();
                Objects.requireNonNull(fm);
                // Shown through the activity's fragment manager, with the localized title string
                // as its tag.
                newFragment.show(fm.getSupportFragmentManager(), getResources().getString(R.string.select_files));
            }
        });
        deleteCoverbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                loadCover("");
            }
        });

        // Toggles only the visibility of the metadata block. Hidden fields keep their text and are
        // still reported on OK.
        writeMetaCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                metaLL.setVisibility(((CheckBox) view).isChecked() ? View.VISIBLE : View.GONE);
            }
        });
        // setChecked does not fire the click listener, so the block's visibility is set explicitly
        // on the next line.
        writeMetaCheckBox.setChecked(encabled);
        metaLL.setVisibility(encabled ? View.VISIBLE : View.GONE);
        artistEdit.setText(artist);
        albumEdit.setText(album);
        commentEdit.setText(comment);
        // Runs last because loadCover uses the image view, the text view and both buttons bound
        // above.
        loadCover(cover_path);
        return dialog;
    }

    private boolean isFormValid() {
        boolean valid = true;
        return valid;
    }

    public void setListener(MetadataDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which != DialogInterface.BUTTON_POSITIVE) {
            this.listener.onCancelled();
        } else {
            // coverArtpath is empty when no cover is loaded or the last one failed to decode.
            this.listener.onConfirmed(writeMetaCheckBox.isChecked(), artistEdit.getText().toString(),
                    albumEdit.getText().toString(), commentEdit.getText().toString(),
                    coverArtpath);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // An attached context that implements the interface replaces any listener given earlier
        // through setListener.
        if (context instanceof MetadataDialogListener) {
            this.listener = (MetadataDialogListener) context;
        }
    }

    public interface MetadataDialogListener {
        void onConfirmed(boolean write, String artist, String album, String comment, String sArtPath);

        void onCancelled();
    }

}
