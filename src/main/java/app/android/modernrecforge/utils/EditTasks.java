/*
 * Provides the file operations behind the recordings browser: filename filters for listing audio,
 * image and folder entries, folder creation, and copy, move, delete and rename of a file together
 * with its ".recforge2" sidecar file, plus ringtone installation. A change that adds or removes a
 * media file ends with scanFile, which opens a one-shot MediaScannerConnection so the media store
 * learns of the new or vanished path. DeleteFilesTask and MoveFilesTask run deleteFile, copyFile
 * or moveFile over a list of paths off the UI thread. They post progress to a non-cancelable
 * dialog and afterwards update a FragmentFiles listing. SortableFile snapshots a file's name, date
 * and size so listings can be sorted by one of them in either direction.
 */
package app.android.modernrecforge.utils;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import dje073.android.audiorecorderlib.NativeLibRecForge;
import app.android.modernrecforge.FragmentFiles;
import app.android.modernrecforge.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Holds only static helpers and nested types; failures meant for the user are thrown as
 * EditTaskException carrying a localized message.
 */
public final class EditTasks {

    /**
     * Client for a single media scan: it scans its path once connected and disconnects when the
     * scan completes, so each scanFile call opens and releases its own connection.
     */
    private static final class MediaScanListener implements MediaScannerConnection.MediaScannerConnectionClient {

        /**
         * Package-visible and assigned by scanFile after construction, because the connection
         * needs this client in its own constructor; it must be set before connect() is called or
         * the callbacks would dereference null.
         */
        MediaScannerConnection connection;
        private final String path;
        private final String mimeType;

        MediaScanListener(final String path, final String mimeType) {
            this.path = path;
            this.mimeType = mimeType;
        }

        @Override
        public void onMediaScannerConnected() {
            // Runs when the connection is up; the stored path and mime type are passed through
            // unchanged.
            this.connection.scanFile(this.path, this.mimeType);
        }

        @Override
        public void onScanCompleted(final String p, final android.net.Uri u) {
            // Disconnecting here ends the connection once its single file has been scanned.
            this.connection.disconnect();
        }
    }

    /**
     * Accepts names by extension only, case-insensitively, so "Take1.MP3" passes; whether the
     * entry is a folder or even exists is not checked.
     */
    public static final class AudioFileFilter implements FilenameFilter {

        public AudioFileFilter() {
        }

        @Override
        public boolean accept(final File dir, final String filename) {
            // The extension must be the final suffix of the lowercased name, so "a.mp3.bak" is
            // rejected.
            return (filename.toLowerCase().endsWith(".mp3")
                    || filename.toLowerCase().endsWith(".ogg")
                    || filename.toLowerCase().endsWith(".wav")
                    || filename.toLowerCase().endsWith(".wma")
                    || filename.toLowerCase().endsWith(".flac")
                    || filename.toLowerCase().endsWith(".opus")
                    || filename.toLowerCase().endsWith(".m4a")
                    || filename.toLowerCase().endsWith(".spx")
                    || filename.toLowerCase().endsWith(".m2a")
                    || filename.toLowerCase().endsWith(".mp2")
                    || filename.toLowerCase().endsWith(".aac")
                    || filename.toLowerCase().endsWith(".m4v")
                    || filename.toLowerCase().endsWith(".mp4")
                    || filename.toLowerCase().endsWith(".mka")
                    || filename.toLowerCase().endsWith(".mkv")
                    || filename.toLowerCase().endsWith(".ac3")
                    || filename.toLowerCase().endsWith(".eac3")
                    || filename.toLowerCase().endsWith(".amr")
                    || filename.toLowerCase().endsWith(".3gp")
                    || filename.toLowerCase().endsWith(".3g2")
                    || filename.toLowerCase().endsWith(".avi")
                    || filename.toLowerCase().endsWith(".mov")
                    || filename.toLowerCase().endsWith(".asf")
                    || filename.toLowerCase().endsWith(".ogv")
                    || filename.toLowerCase().endsWith(".wmv")
                    || filename.toLowerCase().endsWith(".flv")
                    || filename.toLowerCase().endsWith(".f4v")
                    || filename.toLowerCase().endsWith(".webm"));
        }
    }

    public static final class DirectoryFilter implements FilenameFilter {

        @Override
        public boolean accept(final File dir, final String filename) {
            // Rebuilds the child path from the parent's absolute path and asks the file system, so
            // plain files and entries that no longer exist are rejected.
            return (new File(dir.getAbsolutePath() + "/" + filename).isDirectory());
        }

    }

    /**
     * Accepts PNG and JPEG names, case-insensitively, only when the file is small enough.
     */
    public static final class ImageFileFilter implements FilenameFilter {

        @Override
        public boolean accept(final File dir, final String filename) {
            final boolean acceptableFile = (filename.toLowerCase().endsWith(".png")
                    || filename.toLowerCase().endsWith(".jpg")
                    || filename.toLowerCase().endsWith(".jpeg")
            );
            // The limit is 1024 * 1024 = 1,048,576 bytes: a 1,048,577-byte "cover.jpg" is
            // rejected, while a file of exactly 1,048,576 bytes passes.
            return (acceptableFile && new File(dir.getAbsolutePath() + "/" + filename).length() <= (1024 * 1024));
        }
    }

    /**
     * Creates path/name along with any missing parent folders.
     */
    public static void createFolder(final Context context, final String path,
                                    final String name) throws EditTaskException {
        // Blank or whitespace-only names such as "   " are rejected before the file system is
        // touched.
        if (name.trim().isEmpty()) {
            throw new EditTaskException(context.getString(R.string.choose_folder_name));
        }
        File file = new File(path + "/" + name + "/");
        // An existing file or folder with that name is reported as an error rather than treated as
        // done.
        if (file.exists()) {
            throw new EditTaskException(context.getString(R.string.file_already_exist));
        }
        // Only a SecurityException is converted into an EditTaskException here, using its
        // localized text as the message.
        try {
            file.mkdirs();
        } catch (final SecurityException ex) {
            throw new EditTaskException(ex.getLocalizedMessage());
        }
    }

    /**
     * Copies one file into dirTo under the same name, then its ".recforge2" sidecar if the source
     * has one, and asks the media scanner to index the copy. Returns true only when the copy
     * exists and has the source's length. It returns false when source and destination are the
     * same path. moveFile relies on this result to decide whether deleting the source is allowed.
     */
    private static boolean copyFile(final Context context, final String fileToCopy, final String dirTo)
            throws EditTaskException, IOException {

        boolean bReturn = false;

        File dirtyDir = new File(dirTo);
        File inputFile = new File(fileToCopy);
        // The destination is dirTo plus the source name, e.g. "/sdcard/A/take.wav" copied into
        // "/sdcard/B" becomes "/sdcard/B/take.wav".
        File outputFile = new File(dirtyDir.getPath() + '/'
                + inputFile.getName());

        // The comparison ignores case, so copying a file into the folder it already sits in
        // returns false before anything is touched; without this check the delete below would
        // remove the source itself.
        if (inputFile.getAbsolutePath().equalsIgnoreCase(
                outputFile.getAbsolutePath())) {
            return false;
        }
        // An existing destination is removed through deleteFile, which also drops its sidecar; if
        // that delete fails, the copy stops and rethrows the delete's message.
        if (outputFile.exists()) {
            try {
                deleteFile(context, outputFile.getAbsolutePath());
            } catch (EditTaskException ex) {
                throw new EditTaskException(ex.getMessage());
            }
        }
        outputFile.createNewFile();
        FileChannel in = null, out = null;
        try {
            in = new FileInputStream(new File(inputFile.getPath()))
                    .getChannel();
            out = new FileOutputStream(outputFile).getChannel();
            // transferFrom copies from position 0 for the source's full size; both channels are
            // closed at once so the length check below sees the finished file.
            out.transferFrom(in, 0, in.size());
            in.close();
            out.close();

            // Recforge2
            inputFile =
                    new File(inputFile.getPath()
                            + ".recforge2");
            // The sidecar is copied only when the source has one, and any older sidecar at the
            // destination is deleted first.
            if (inputFile.exists()) {
                outputFile =
                        new File(dirtyDir.getPath() + '/'
                                + outputFile.getName()
                                + ".recforge2");
                if (outputFile.exists()) {
                    outputFile.delete();
                }
                try {
                    outputFile.createNewFile();
                    in = new FileInputStream(inputFile).getChannel();
                    out = new FileOutputStream(outputFile).getChannel();
                    out.transferFrom(in, 0, in.size());
                } finally {
                    if (in != null) {
                        in.close();
                    }
                    out.close();
                }
            }

            // outputFile is rebuilt because it was pointed at the sidecar above; the scan and the
            // size check must target the media file itself.
            outputFile = new File(dirtyDir.getPath() + '/'
                    + new File(fileToCopy).getName());
            EditTasks.scanFile(context, Uri.fromFile(outputFile).getPath(),
                    "null");

            // Success is judged by byte length alone, e.g. a 48,000-byte source whose copy also
            // measures 48,000 bytes returns true.
            if (outputFile.exists()
                    && outputFile.length() == new File(fileToCopy).length()) {
                bReturn = true;
            }
        } finally {
            // Closing again is harmless for channels already closed above, and it covers paths
            // where an exception left them open.
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
        return bReturn;
    }

    /**
     * A move is a copy followed by a delete. The source is removed only when copyFile returned
     * true, so a same-folder move or a size mismatch leaves it in place. An IOException from the
     * copy propagates and also leaves the source untouched.
     */
    private static void moveFile(final Context context, final String from, final String to)
            throws EditTaskException, IOException {
        try {
            if (EditTasks.copyFile(context, from, to)) {
                EditTasks.deleteFile(context, from);
            }
        } catch (EditTaskException ex) {
            throw new EditTaskException(ex.getMessage());
        }
    }

    /**
     * Deletes a file or folder and reports whether the path is gone afterwards. With a context, a
     * path that still exists raises EditTaskException; with a null context the method just returns
     * false.
     */
    public static boolean deleteFile(@Nullable final Context context, final String nom) throws EditTaskException {
        boolean wasDirectoryNoMedia = false;
        File inputFile;
        inputFile = new File(nom);
        // A folder's ".nomedia" marker is removed first because File.delete removes only empty
        // folders; a folder holding anything else survives and triggers the folder error below.
        if (inputFile.isDirectory()) {
            final File inputFileNoMedia = new File(inputFile.getPath() + "/" + ".nomedia");
            inputFileNoMedia.delete();
        } else {
            // The flag is set for every path that was not a folder on entry, and only those paths
            // get a media scan once removed.
            wasDirectoryNoMedia = true;
        }
        // Effacer le fichier dans la carte SD
        if (inputFile.isFile()) {
            // The file's ".recforge2" sidecar is removed alongside it; a missing sidecar is simply
            // ignored.
            final File inputFileTags = new File(nom + ".recforge2");
            inputFileTags.delete();
        }
        inputFile.delete();

        // Existence is checked again on a fresh File to learn what the delete actually achieved.
        inputFile = new File(nom);
        // A leftover path raises the file message or the folder message depending on what remains.
        if (inputFile.exists()) {
            if (inputFile.isFile()) {
                if (context != null) {
                    throw new EditTaskException(context.getString(R.string.state_no_delete_file));
                }
            } else if (inputFile.isDirectory()) {
                if (context != null) {
                    throw new EditTaskException(context.getString(R.string.state_no_delete_folder));
                }
            }
        } else if (wasDirectoryNoMedia && context != null) {
            // Scanning the vanished path lets the media store drop its entry; folders are never
            // scanned here.
            EditTasks.scanFile(context, Uri.fromFile(inputFile).getPath(), "null");
        }
        // True when the path no longer exists, which includes a path that did not exist on entry.
        return !inputFile.exists();
    }

    /**
     * Renames within the same folder; nouveauNom is the complete new name including its extension.
     * The context supplies the error messages and the media scans.
     */
    public static void renameFile(Context context, final String nom, String nouveauNom) throws EditTaskException {
        // Blank names and names made only of a known extension, e.g. ".MP3" in any case, are
        // rejected because they would leave the file without a base name.
        if (nouveauNom.trim().isEmpty()
                // Rename with old extension
                || nouveauNom.equalsIgnoreCase(".mp3")
                || nouveauNom.equalsIgnoreCase(".ogg")
                || nouveauNom.equalsIgnoreCase(".wav")
                || nouveauNom.equalsIgnoreCase(".wma")
                || nouveauNom.equalsIgnoreCase(".flac")
                || nouveauNom.equalsIgnoreCase(".opus")
                || nouveauNom.equalsIgnoreCase(".m4a")
                || nouveauNom.equalsIgnoreCase(".spx")
                || nouveauNom.equalsIgnoreCase(".m2a")
                || nouveauNom.equalsIgnoreCase(".mp2")
                || nouveauNom.equalsIgnoreCase(".aac")
                || nouveauNom.equalsIgnoreCase(".m4v")
                || nouveauNom.equalsIgnoreCase(".mp4")
                || nouveauNom.equalsIgnoreCase(".mka")
                || nouveauNom.equalsIgnoreCase(".mkv")
                || nouveauNom.equalsIgnoreCase(".ac3")
                || nouveauNom.equalsIgnoreCase(".eac3")
                || nouveauNom.equalsIgnoreCase(".amr")
                || nouveauNom.equalsIgnoreCase(".3gp")
                || nouveauNom.equalsIgnoreCase(".3g2")
                || nouveauNom.equalsIgnoreCase(".avi")
                || nouveauNom.equalsIgnoreCase(".mov")
                || nouveauNom.equalsIgnoreCase(".asf")
                || nouveauNom.equalsIgnoreCase(".ogv")
                || nouveauNom.equalsIgnoreCase(".wmv")
                || nouveauNom.equalsIgnoreCase(".flv")
                || nouveauNom.equalsIgnoreCase(".f4v")
                || nouveauNom.equalsIgnoreCase(".webm")
        ) {
            throw new EditTaskException(context.getString(R.string.choose_new_name));
        }
        // The parent is found by cutting the path at its last '/', so "/sdcard/Rec/a.wav" renamed
        // to "b.wav" becomes "/sdcard/Rec/b.wav".
        File nomOld = new File(nom);
        // Just rename
        File nomNew = new File(nomOld.getPath().substring(0, nomOld.getPath().lastIndexOf("/"))
                + "/" + nouveauNom);
        // An existing target is refused rather than overwritten.
        if (nomNew.exists()) {
            throw new EditTaskException(context.getString(R.string.choose_new_name));
        }
        try {
            // Whether the rename took effect is read from nomNew.isFile() below; for a folder
            // nothing more happens after this call.
            nomOld.renameTo(nomNew);
            if (nomNew.isFile()) {
                File nomRecforge2Old = new File(nom + ".recforge2");
                File nomRecforge2New = new File(nomNew.getPath() + ".recforge2");
                // The sidecar follows the file only when the new sidecar name is free, so an
                // existing sidecar is never overwritten.
                if (nomRecforge2Old.exists() && !nomRecforge2New.exists()) {
                    nomRecforge2Old.renameTo(nomRecforge2New);
                }
                // Change the title tag if it matches the old file name
                NativeLibRecForge nativeLibRecForge = new NativeLibRecForge();
                // Tags are read from the file at its new path, since the old path no longer
                // exists.
                nativeLibRecForge.TaglibInitialize(nomNew.getAbsolutePath());
                // The title is replaced by the new file name when the old name starts with the
                // current title, ignoring case: old "take1.wav" with title "take1" renamed to
                // "take2.wav" gets the title "take2.wav".
                if (nomOld.getName().toLowerCase().startsWith(nativeLibRecForge.TaglibGetTitle().toLowerCase())) {
                    nativeLibRecForge.TaglibSetTitle(nomNew.getName());
                    nativeLibRecForge.TaglibCommit();
                }
                // The native tag handle is released and detached whether or not the title changed.
                nativeLibRecForge.TaglibUnInitialize();
                nativeLibRecForge.Detach();
                // Both paths are scanned so the media store can drop the old entry and index the
                // new one.
                EditTasks.scanFile(context, Uri.fromFile(nomOld).getPath(), "null");
                EditTasks.scanFile(context, Uri.fromFile(nomNew).getPath(), "null");
            }
        } catch (final SecurityException ex) {
            throw new EditTaskException(ex.getLocalizedMessage());
        }
    }

    /**
     * Logs the path and starts an asynchronous scan; the method returns before the scan has
     * finished.
     */
    public static void scanFile(final Context context, final String path, final String mimeType) {
        Log.e("SCAN FILE", path);

        final MediaScanListener client = new MediaScanListener(path, mimeType);
        client.connection = new MediaScannerConnection(context, client);
        // connect() leads to onMediaScannerConnected, which starts the actual scan.
        client.connection.connect();
    }

    /**
     * Copies into the public Ringtones directory, replacing a file of the same name. A copy error
     * is thrown before the media store update.
     */
    public static void setAsRingtone(final Context context, final String sourceName) throws EditTaskException {
        // Creates the public Ringtones folder first if it is missing.
        File ringtonesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES);
        if (!ringtonesDir.exists()) {
            ringtonesDir.mkdirs();
        }
        File source = new File(sourceName);
        File target = new File(ringtonesDir, source.getName());
        // Checked before anything is written, so a missing source leaves the target and the media
        // store unchanged.
        if (!source.exists()) {
            throw new EditTaskException(context.getString(R.string.incompatibility_0));
        }
        FileChannel in = null, out = null;
        try {
            in = new FileInputStream(source).getChannel();
            // Opening the output stream truncates any existing target, so the copy replaces it
            // completely.
            out = new FileOutputStream(target).getChannel();
            out.transferFrom(in, 0, in.size());
        } catch (Exception e) {
            e.printStackTrace();
            // String.valueOf turns a null message into text, since EditTaskException requires a
            // non-null message.
            throw new EditTaskException(String.valueOf(e.getLocalizedMessage()));
        } finally {
            if (in != null) {
                // Close errors are only printed and never fail the call.
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Now insert the track into the media store database
        final ContentValues values = new ContentValues();
        // The new row describes the copied file and marks it as ringtone, notification and alarm,
        // but not as music.
        values.put(MediaStore.MediaColumns.DATA, target.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, target.getName());
        values.put(MediaStore.MediaColumns.SIZE, target.length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        values.put(MediaStore.Audio.Media.ARTIST, "RecForge");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        // Media
        Uri Audios = MediaStore.Audio.Media.getContentUriForPath(target.getAbsolutePath());
        // Any row already pointing at this path is removed first, so calling this twice for one
        // file leaves a single entry.
        context.getContentResolver().delete(Audios, MediaStore.MediaColumns.DATA + "=?",
                new String[]{target.getAbsolutePath()});
        // The URI returned by the insert becomes the device's default ringtone.
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE,
                context.getContentResolver().insert(Audios, values));
    }

    /**
     * Carries a user-facing message; the tasks below show it in a toast.
     */
    public static final class EditTaskException extends Exception {

        EditTaskException(@NonNull final String message) {
            super(message);
        }

    }

    /**
     * Deletes a list of paths in the background behind a progress dialog, then removes them from a
     * FragmentFiles listing. The caller's list is cleared at the end, so its contents must not be
     * relied on afterwards.
     */
    public static final class DeleteFilesTask extends AsyncTask<Void, Void, Boolean> {


        final ArrayList<String> files;
        final Fragment fragment;
        /**
         * Created on the UI thread in onPreExecute and read by the progress runnables that
         * doInBackground posts.
         */
        AlertDialog progressDialog;

        public DeleteFilesTask(Fragment fragment, final ArrayList<String> files) {

            this.fragment = fragment;
            this.files = files;

        }

        @Override
        protected void onPreExecute() {

            // onPreExecute already runs on the UI thread, so runOnUiThread executes this at once
            // and the dialog exists before doInBackground begins.
            fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LayoutInflater inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    Objects.requireNonNull(inflater);
                    // The bar's maximum is the file count; the text starts as the edit string and
                    // is later replaced by each file name.
                    final View popupView = inflater.inflate(R.layout.dialog_appcompathorizontalprogress,
                            null);
                    ((ProgressBar) popupView.findViewById(R.id.progressBar)).setMax(files.size());
                    ((TextView) popupView.findViewById(R.id.txtMessage)).setText(fragment.getActivity()
                            .getString(R.string.edit));
                    final AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                    builder.setView(popupView);
                    progressDialog = builder.create();
                    // Not cancelable, so it stays up until onPostExecute dismisses it.
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
            });
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            for (int idx = 0; idx < files.size(); idx++) {

                try {
                    final String path = files.get(idx);
                    final int index = idx;
                    // Progress is 0-based: with three files the bar shows 0, 1 and 2 as each file
                    // is handled.
                    fragment.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((ProgressBar) Objects.requireNonNull(progressDialog.
                                    findViewById(R.id.progressBar))).setProgress(index);
                            ((TextView) Objects.requireNonNull(progressDialog.
                                    findViewById(R.id.txtMessage))).setText(new File(path).getName());
                        }
                    });

                    try {
                        // A failed delete is reported by toast and the loop continues with the
                        // next path.
                        EditTasks.deleteFile(fragment.getActivity(), path);
                    } catch (final EditTasks.EditTaskException ex) {

                        fragment.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(fragment.getActivity(), ex.getMessage(),
                                        Toast.LENGTH_LONG).show();
                            }
                        });

                    }

                } catch (NullPointerException npe) {

                    // A NullPointerException, such as getActivity() returning null once the
                    // fragment is detached, ends the loop and returns false; the remaining paths
                    // are not deleted.
                    npe.printStackTrace();

                    return false;
                }

            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean done) {

            try {

                // requireNonNull turns a missing activity into a NullPointerException that is
                // caught below, in which case the dialog and listing are left as they are.
                Objects.requireNonNull(fragment.getActivity()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (fragment instanceof FragmentFiles) {
                            // Every path in the list is removed from the listing, including any
                            // whose deletion failed.
                            for (int i = 0; i < files.size(); i++) {
                                ((FragmentFiles) fragment).deleteFileItem(
                                        files.get(i), true);
                            }
                        }

                    }
                });

            } catch (NullPointerException npe) {
                npe.printStackTrace();
            }

            // The runnable above has already run, because onPostExecute is on the UI thread;
            // clearing before it would empty the loop.
            files.clear();
        }
    }


    /**
     * Copies or moves a list of paths into destination in the background; the move flag chooses
     * moveFile, otherwise copyFile is used. doInBackground always returns true, and the caller's
     * list is cleared at the end.
     */
    public static final class MoveFilesTask extends AsyncTask<Void, Void, Boolean> {


        /**
         * True to move, false to copy.
         */
        final boolean move;
        final String  destination;
        final ArrayList<String> files;
        final Fragment fragment;
        AlertDialog progressDialog;

        public MoveFilesTask(Fragment fragment, final ArrayList<String> files,
                             final String destination, final boolean move) {

            this.fragment = fragment;
            this.files = files;
            this.destination = destination;
            this.move = move;

        }

        @Override
        protected void onPreExecute() {

            fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LayoutInflater inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    Objects.requireNonNull(inflater);
                    final View popupView = inflater.inflate(R.layout.dialog_appcompathorizontalprogress,
                            null);
                    ((ProgressBar) popupView.findViewById(R.id.progressBar)).setMax(files.size());
                    ((TextView) popupView.findViewById(R.id.txtMessage)).setText(fragment.getActivity()
                            .getString(R.string.edit));
                    final AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                    builder.setView(popupView);
                    progressDialog = builder.create();
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
            });
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            for (int idx = 0; idx < files.size(); idx++) {
                final String path = files.get(idx);
                final int index = idx;
                fragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((ProgressBar) Objects.requireNonNull(progressDialog.
                                findViewById(R.id.progressBar))).setProgress(index);
                        ((TextView) Objects.requireNonNull(progressDialog.
                                findViewById(R.id.txtMessage))).setText(new File(path).getName());
                    }
                });
                // EditTaskException is shown in a toast, while any other exception, such as an
                // IOException, is only printed; either way the loop continues.
                try {
                    if (move) {
                        EditTasks.moveFile(fragment.getActivity(), path, destination);
                    } else {
                        // copyFile's result is ignored here, so a copy into the file's own folder
                        // is skipped without any message.
                        EditTasks.copyFile(fragment.getActivity(), path, destination);
                    }
                } catch (final EditTasks.EditTaskException ex) {

                    fragment.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(fragment.getActivity(), ex.getMessage(),
                                    Toast.LENGTH_LONG).show();
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


            return true;
        }

        @Override
        protected void onPostExecute(final Boolean done) {

            Objects.requireNonNull(fragment.getActivity()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Only moves change the listing: each source entry is removed and destination
                    // plus name is added, e.g. "/sdcard/A/t.wav" moved to "/sdcard/B" adds
                    // "/sdcard/B/t.wav". This happens whether or not each move succeeded, and
                    // copies leave the listing unchanged.
                    if (fragment instanceof FragmentFiles) {
                        if (move) {
                            for (int i = 0; i < files.size(); i++) {
                                ((FragmentFiles) fragment).deleteFileItem(
                                        files.get(i), true);
                                ((FragmentFiles) fragment).addFileItem(
                                        new File(destination).getPath() + "/" +
                                                new File(files.get(i)).getName());
                            }
                        }

                    }

                }
            });

            // Cleared only after the runnable above, which runs immediately on the UI thread, has
            // used the list.
            files.clear();
        }
    }

    /**
     * Pairs a File with the values it is sorted by, read once in the constructor, so later changes
     * to the file do not affect ordering.
     */
    public static final class SortableFile implements Comparable<Object> {

        final String name;
        final long lastModified;
        final long length;
        public final File file;
        // 0 = descending, otherwise ascending
        final int sortOrder;
        // 0 = name , 1 = Date , 2 = Length
        final int sortMode;

        /**
         * sortMode 1 sorts by date, 2 by size and any other value by name; a sortOrder of 0 means
         * descending.
         */
        public SortableFile(final File file, final int sortMode, final int sortOrder) {
            super();
            this.file = file;
            this.name = file.getName();
            this.lastModified = file.lastModified();
            this.length = file.length();
            this.sortMode = sortMode;
            this.sortOrder = sortOrder;
        }

        @Override
        public int compareTo(@NonNull Object o) {
            // Mode and order come from this object; the argument must also be a SortableFile, or
            // the cast throws ClassCastException.
            if (this.sortMode == 1) {
                // Last modified
                if (sortOrder == 0) {
                    // The arguments are swapped for descending order, so newer files (larger
                    // timestamps) come first.
                    return Long.compare(((SortableFile) o).lastModified, this.lastModified);
                } else {
                    return Long.compare(this.lastModified, ((SortableFile) o).lastModified);
                }
            } else if (this.sortMode == 2) {
                // Size
                if (sortOrder == 0) {
                    // The same swap puts larger files first when descending.
                    return Long.compare(((SortableFile) o).length, this.length);
                } else {
                    return Long.compare(this.length, ((SortableFile) o).length);
                }
            } else {
                // Name
                if (sortOrder == 0) {
                    // Descending by name: "b" against "a" gives -1, so "b" sorts first; names
                    // equal ignoring case give 0.
                    return (this.name.compareToIgnoreCase(((SortableFile) o).name) > 0 ? -1 :
                            (this.name.equalsIgnoreCase(((SortableFile) o).name) ? 0 : 1));
                } else {
                    // Ascending reduces the case-insensitive comparison to -1, 0 or 1, so "Apple"
                    // sorts before "banana".
                    return (this.name.compareToIgnoreCase(((SortableFile) o).name) < 0 ? -1 :
                            (this.name.equalsIgnoreCase(((SortableFile) o).name) ? 0 : 1));
                }
            }
        }
    }
}
