/*
 * Collects audio metadata choices in an alert dialog and returns them to a listener: whether to
 * write tags, the artist, album and comment, and a cover image path. newInstance packs the initial
 * values into the arguments, and onCreateDialog reads them, inflates the form, binds the widgets
 * and fills them, with setImage loading the cover. setImage, clear and onClick share the cover
 * path strCover and the decoded bitmap bmpCover. clear recycles the bitmap before each replacement
 * and when the view is destroyed. Results go through mCallbacks, which holds the activity if it
 * implements Callbacks, an explicitly set listener, or a no-op.
 */
package dje073.android.modernrecforge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dje073.android.modernrecforge.utils.AudioConstant;

import java.io.File;

public class DialogMetadata extends DialogFragment implements
        DialogInterface.OnClickListener {
    /**
     * Keys under which newInstance stores the initial values and onCreateDialog reads them back;
     * the title is a string resource id passed to setTitle(int).
     */
    public static final String PARAM_TITLE = "param_title";
    public static final String PARAM_WRITE_META = "param_write_meta";
    public static final String PARAM_ARTIST = "param_artist";
    public static final String PARAM_ALBUM = "param_album";
    public static final String PARAM_COMMENT = "param_comment";
    public static final String PARAM_COVER = "param_cover";

    /**
     * onPositiveClick receives the checkbox state, the three text fields exactly as typed, and the
     * cover path, which is empty when no cover is shown.
     */
    public interface Callbacks {
        void onPositiveClick(boolean bWriteMetadata, String artist, String album, String comment, String path);

        void onNegativeClick();
    }

    private View view;
    /**
     * Starts as the shared no-op, so button clicks before attach or after detach reach nothing.
     */
    private Callbacks mCallbacks = sDummyCallbacks;
    private static Callbacks sDummyCallbacks = new Callbacks() {
        @Override
        public void onPositiveClick(boolean bWriteMetadata, String artist, String album, String comment, String path) {
        }

        @Override
        public void onNegativeClick() {
        }
    };

    /**
     * Set the listener to be called on dialog result.
     *
     * @param listener Callbacks receiving the dialog result
     */
    public void setDialogFragmentListener(Callbacks listener) {
        // If the activity implements Callbacks, onAttach replaces a listener set here before
        // attaching, and onDetach drops any listener for the no-op.
        mCallbacks = listener;
    }

    /**
     * cover is a file path handed to setImage when the dialog is built, so it must not be null.
     */
    public static DialogMetadata newInstance(int title, boolean bWriteMetadata,
                                             String artist, String album, String comment, String cover) {
        final DialogMetadata frag = new DialogMetadata();
        Bundle args = new Bundle();
        args.putInt(PARAM_TITLE, title);
        args.putBoolean(PARAM_WRITE_META, bWriteMetadata);
        args.putString(PARAM_ARTIST, artist);
        args.putString(PARAM_ALBUM, album);
        args.putString(PARAM_COMMENT, comment);
        args.putString(PARAM_COVER, cover);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Get arguments
        final int title = getArguments().getInt(PARAM_TITLE);
        final boolean bWriteMetadata = getArguments().getBoolean(PARAM_WRITE_META);
        final String sArtist = getArguments().getString(PARAM_ARTIST);
        final String sAlbum = getArguments().getString(PARAM_ALBUM);
        final String sComment = getArguments().getString(PARAM_COMMENT);
        final String sCover = getArguments().getString(PARAM_COVER);
        // Inflate layout for dialog
        final LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.dialog_metadata, null);
        // Builder dialog
        final AlertDialog.Builder builder_ = new AlertDialog.Builder(getActivity());
        builder_.setIcon(AudioConstant.getTintedDrawable(getActivity(), R.drawable.ic_label, R.attr.ColorDialogIconTint));
        builder_.setTitle(title);
        builder_.setView(view);
        builder_.setPositiveButton(android.R.string.ok, this);
        builder_.setNegativeButton(android.R.string.cancel, this);
        // Create dialog
        final AlertDialog alert_ = builder_.create();
        // The positive button exists only once the dialog is shown, so its enabled state is set
        // here; checkEnable returns true, so OK stays enabled.
        alert_.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                alert_.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(
                        checkEnable());
            }
        });
        // Bind control
        chkWriteMeta = (CheckBox) view.findViewById(R.id.chkWriteMeta);
        llMetadata = (LinearLayout) view.findViewById(R.id.llMetadata);
        txtArtist = (EditText) view.findViewById(R.id.txtArtist);
        txtAlbum = (EditText) view.findViewById(R.id.txtAlbum);
        txtComment = (EditText) view.findViewById(R.id.txtComment);
        btnAdd = (ImageButton) view.findViewById(R.id.btnAdd);
        btnDelete = (ImageButton) view.findViewById(R.id.btnDelete);
        txtCoverArtDesc = (TextView) view.findViewById(R.id.txtCoverArtDesc);
        ivCoverArt = (ImageView) view.findViewById(R.id.ivCoverArt);
        // Listener for Add Cover Art button
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens in the folder stored under the preference key
                // metadata_cover_folder, falling back to the home folder; only the single-file
                // onPositiveClick is handled, and it loads the chosen file as the cover.
                String sFilePickerFolder_ = AudioConstant.getPrefString(getActivity(), "metadata_cover_folder", AudioConstant.getHomeFolder(getActivity()));
                DialogFilePickerMetadataImage dFilePicker = DialogFilePickerMetadataImage.newInstance(R.string.select_files, sFilePickerFolder_, 1);
                dFilePicker
                        .setDialogFragmentListener(new DialogFilePickerMetadataImage.Callbacks() {

                            @Override
                            public void onPositiveClick(String filename) {
                                setImage(filename);
                            }

                            @Override
                            public void onPositiveClick(String path, int count) {
                            }

                            @Override
                            public void onNegativeClick() {
                            }
                        });
                dFilePicker.show(getActivity().getSupportFragmentManager(), getResources().getString(R.string.select_files));
            }
        });
        // Listener for Delete Cover Art button
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same empty-name call that setImage makes on a failed decode, resetting
                // the cover and re-enabling the add button.
                setImage("");
            }
        });
        // Listener for chkWriteMeta
        chkWriteMeta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llMetadata.setVisibility((((CheckBox) v).isChecked()) ? View.VISIBLE : View.GONE);
            }
        });
        // The metadata section starts visible only when writing is enabled, matching what the
        // checkbox listener does on later clicks.
        chkWriteMeta.setChecked(bWriteMetadata);
        llMetadata.setVisibility(bWriteMetadata ? View.VISIBLE : View.GONE);
        txtArtist.setText(sArtist);
        txtAlbum.setText(sAlbum);
        txtComment.setText(sComment);
        setImage(sCover);
        return alert_;
    }

    private CheckBox chkWriteMeta;
    private LinearLayout llMetadata;
    private EditText txtArtist;
    private EditText txtAlbum;
    private EditText txtComment;
    private ImageButton btnAdd;
    private ImageButton btnDelete;
    private TextView txtCoverArtDesc;
    private ImageView ivCoverArt;
    /**
     * The decoded cover on screen, owned by this dialog and recycled by clear before it is
     * replaced or the view is torn down.
     */
    private Bitmap bmpCover;
    /**
     * Absolute path of the shown cover, or empty; onClick reports this value as the path.
     */
    private String strCover;

    /**
     * Shows the cover at filename if that file exists and decodes as an image, and records its
     * absolute path; any other
     * name resets to no cover and an empty path. filename must not be null, since File rejects
     * null.
     */
    public void setImage(String filename) {
        File imgFile = new File(filename);
        if (imgFile.exists()) {
            strCover = imgFile.getAbsolutePath();
            // The old bitmap is recycled before the new file is decoded, so no earlier bitmap
            // survives even if decoding fails.
            clear();
            bmpCover = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            // decodeFile gives null when the file is not a decodable image; the recursive call
            // then resets the path, image, text and buttons.
            if (bmpCover == null) {
                setImage("");
                return;
            }
            ivCoverArt.setImageBitmap(bmpCover);
            // The type is the text after the last dot, e.g. cover.jpg at 600x600 gives the
            // front-cover label, " - image/jpg", a newline, then "600x600 - " and the formatted
            // size; a name with no dot makes lastIndexOf return -1, so the whole path is used.
            txtCoverArtDesc.setText(getResources().getString(R.string.FrontCover) + " - image/" + strCover.substring(strCover.lastIndexOf(".") + 1) + "\n" + String.valueOf(bmpCover.getWidth()) + "x" + String.valueOf(bmpCover.getHeight()) + " - " + AudioConstant.formatByteToTextSize(imgFile.length()));
            // Only one cover at a time: add is disabled while a cover is shown, and delete is
            // enabled only then.
            btnAdd.setEnabled(false);
            btnDelete.setEnabled(true);
        } else {
            strCover = "";
            clear();
            ivCoverArt.setImageBitmap(null);
            txtCoverArtDesc.setText("");
            btnAdd.setEnabled(true);
            btnDelete.setEnabled(false);
        }
    }

    /**
     * Frees the cover's pixel memory and nulls the field, so a repeated call does nothing.
     */
    public void clear() {
        if (bmpCover != null) {
            bmpCover.recycle();
            bmpCover = null;
        }
    }

    public boolean checkEnable() {
        return true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Use the activity as callbacks if it implements them.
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

    @Override
    public void onDestroyView() {
        // Releases the cover bitmap together with the dialog's views.
        clear();
        view = null;
        super.onDestroyView();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button other than OK, i.e. Cancel, reports a negative click.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                mCallbacks.onPositiveClick(chkWriteMeta.isChecked(), txtArtist.getText().toString(), txtAlbum.getText().toString(), txtComment.getText().toString(), strCover);
                break;
            default:
                mCallbacks.onNegativeClick();
                break;
        }
    }
}
