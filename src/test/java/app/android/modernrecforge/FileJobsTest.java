/*
 * Each test writes sine wavs into the record folder, taps one in the main screen's list to select
 * it, and presses a file-menu item. It then finds that job's DialogFragment by its title-string
 * tag, fills the fields and confirms. confirm waits until the connector and service report the job
 * done and the new file is selected and listed. info reads codec and duration back through the
 * native library. The activity and service are made on the first open and reused for the rest of a
 * test; tearDown ends the service.
 */
package app.android.modernrecforge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.fragment.app.DialogFragment;

import app.android.modernrecforge.service.AudioService;
import app.lyrics.cache.AudioFile;
import app.lyrics.cache.RecorderUtils;
import dje073.android.audiorecorderlib.NativeLibRecForge;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The file menu's jobs on the main screen: dialog, connector, service and native job, to a new file. */
@RunWith(RobolectricTestRunner.class)
public class FileJobsTest {

    /**
     * Folder the list shows; every test file is written here.
     */
    private File folder;
    /**
     * Null until the first open; later opens reuse it.
     */
    private ActivityMain activity;
    /**
     * Set together with activity; tearDown destroys it.
     */
    private AudioService service;

    @Before
    public void setUp() {
        folder = new File(RecorderUtils.getRecordFolder(RuntimeEnvironment.getApplication()));
    }

    /** Ends the service, so that no late callback of this test's jobs reaches the next test. */
    @After
    public void tearDown() {
        // Still null if the test never opened a file.
        if (service != null) service.onDestroy();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void convertToMp3() throws Exception {
        // The format id is looked up in RecorderUtils.formatIds to choose the spinner row; the
        // output must decode as mp3 and keep the 2000 ms within 100 ms.
        File out = convert(sine("tone.wav", 2000), 2);
        assertEquals("mp3", info(out)[0]);
        assertEquals(2000, Long.parseLong(info(out)[1]), 100);
    }

    @Test
    public void convertToOgg() throws Exception {
        File out = convert(sine("tone.wav", 2000), 3);
        assertEquals("vorbis", info(out)[0]);
        assertEquals(2000, Long.parseLong(info(out)[1]), 100);
    }

    @Test
    public void convertDeletesSourceWhenAsked() throws Exception {
        // One second is enough here: only the file's fate is checked, not its length.
        File source = sine("tone.wav", 1000);
        open(source);
        menu(R.id.toolbar, R.id.itemFileConvert);
        Dialog dialog = dialog(R.string.convert);
        ((CheckBox) dialog.findViewById(R.id.chkdelete)).setChecked(true);
        File out = confirm(dialog);
        assertTrue(out.getName().endsWith(".mp3"));
        // With the delete box checked, the source must be gone from disk and from the list.
        assertFalse(source.exists());
        assertFalse(listed(source));
    }

    @Test
    public void cutAndCropRange() throws Exception {
        File source = sine("tone.wav", 4000);
        // Cut drops 1 s to 2.5 s of 4000 ms, leaving 2500; crop keeps that 1.5 s span.
        assertEquals(2500, Long.parseLong(info(range(source, R.id.itemFileCut, R.string.cut))[1]), 100);
        assertEquals(1500, Long.parseLong(info(range(source, R.id.itemFileCrop, R.string.crop))[1]), 100);
    }

    /** Cut or crop 1 s to 2.5 s of the file, typed into the dialog's begin and end fields. */
    private File range(File source, int item, int title) throws Exception {
        open(source);
        // Cut and crop sit in the toolbar's menu, while concat, merge, time stretch and metadata
        // use the id_toolbar panel.
        menu(R.id.toolbar, item);
        Dialog dialog = dialog(title);
        ((EditText) dialog.findViewById(R.id.edttxtbegin)).setText("1");
        ((EditText) dialog.findViewById(R.id.edttxtend)).setText("2.5");
        return confirm(dialog);
    }

    @Test
    public void concatAndMergeTwoFiles() throws Exception {
        File first = sine("first.wav", 2000);
        File second = sine("second.wav", 2500);
        // Concat adds the lengths, 2000 + 2500 = 4500 ms; merge gives the longer file's 2500 ms.
        assertEquals(4500, Long.parseLong(info(join(first, second, R.id.itemFileConcat, R.string.concat))[1]), 100);
        assertEquals(2500, Long.parseLong(info(join(first, second, R.id.itemFileMerge, R.string.merge))[1]), 100);
    }

    /** Concat or merge the selected file with a second one added through the dialog's file chooser. */
    private File join(File first, File second, int item, int title) throws Exception {
        open(first);
        menu(R.id.id_toolbar, item);
        Dialog dialog = dialog(title);
        // Add opens a chooser dialog tagged with select_files; the second file is picked there and
        // accepted before the join dialog is confirmed.
        dialog.findViewById(R.id.btnAdd).performClick();
        Dialog chooser = dialog(R.string.select_files);
        click(listIn(chooser.getWindow().getDecorView()), second);
        ((android.app.AlertDialog) chooser).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return confirm(dialog);
    }

    @Test
    public void timeStretchDoubleTempo() throws Exception {
        open(sine("tone.wav", 4000));
        menu(R.id.id_toolbar, R.id.itemFileTimeStretch);
        Dialog dialog = dialog(R.string.time_stretching);
        ((SeekBar) dialog.findViewById(R.id.sbtempo)).setProgress(191); // +100 %
        // The label must read "100 %"; at double tempo the 4000 ms file becomes 2000 ms.
        assertEquals("100 %", ((TextView) dialog.findViewById(R.id.txttempo)).getText().toString());
        assertEquals(2000, Long.parseLong(info(confirm(dialog))[1]), 100);
    }

    @Test
    public void titleAndCoverReadBack() throws Exception {
        // The decoded Base64 bytes are written to the record folder, so the picker can list the
        // cover.
        File cover = new File(folder, "cover.png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            out.write(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        }
        open(sine("tone.wav", 1000));
        menu(R.id.id_toolbar, R.id.itemFileMetadata);
        // Metadata opens a separate activity rather than a dialog; its intent is used twice, first
        // to edit the tags and then to read them back.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ActivityMetadata editor = tags(intent);
        ((EditText) editor.findViewById(R.id.txtTitle)).setText("Sine");
        editor.findViewById(R.id.btnAdd).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment picker = (DialogFragment) editor.getSupportFragmentManager()
                .findFragmentByTag(editor.getString(R.string.select_files));
        click(listIn(picker.getDialog().getWindow().getDecorView()), cover);
        ((android.app.AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView coverText = editor.findViewById(R.id.txtCoverArtDesc);
        // The result goes unchecked: this only waits, at most about 10 s, for the chosen cover's
        // text to appear.
        AppHost.poll(() -> coverText.getText().length() > 0);
        editor.findViewById(R.id.btnOk).performClick();
        // OK saves the tags and finishes the editor, which ends this wait.
        assertTrue(AppHost.poll(editor::isFinishing));

        // A fresh editor on the same intent reads the file again; its title and cover description
        // must show what was saved.
        ActivityMetadata reader = tags(intent);
        assertEquals("Sine", ((TextView) reader.findViewById(R.id.txtTitle)).getText().toString());
        assertTrue(((TextView) reader.findViewById(R.id.txtCoverArtDesc)).getText().toString().startsWith("Front Cover"));
    }

    /** Opens the tag editor on the intent and waits for its reading dialog to close. */
    private static ActivityMetadata tags(Intent intent) throws InterruptedException {
        // Tags run in ActivityMetadata; its latest dialog is taken as the reading dialog, so the
        // editor is used only once that dialog has closed.
        assertEquals(ActivityMetadata.class.getName(), intent.getComponent().getClassName());
        ActivityMetadata editor = Robolectric.buildActivity(ActivityMetadata.class, intent).setup().get();
        assertTrue(AppHost.poll(() -> !ShadowDialog.getLatestDialog().isShowing()));
        return editor;
    }

    private File convert(File source, int format) throws Exception {
        open(source);
        menu(R.id.toolbar, R.id.itemFileConvert);
        Dialog dialog = dialog(R.string.convert);
        Spinner codec = dialog.findViewById(R.id.spinnercodec);
        codec.setSelection(RecorderUtils.indexOfValue(RecorderUtils.formatIds, format));
        // Lets the spinner's selection reach the dialog before OK is pressed.
        ShadowLooper.idleMainLooper();
        return confirm(dialog);
    }

    private File sine(String name, int ms) throws IOException {
        return AppHost.sineWav(new File(folder, name), ms);
    }

    /** Starts the main screen and taps the file in the list. */
    private void open(File file) {
        // The service is bound before the activity is built, so the activity's bindService
        // receives its binder.
        if (activity == null) {
            service = AppHost.bindService();
            activity = Robolectric.buildActivity(ActivityMain.class, AppHost.launcherIntent()).setup().get();
        }
        click(activity.findViewById(R.id.fragment_files), file);
        // Tapping a row makes that file the application's output path, which the menu jobs act on.
        assertEquals(file.getPath(), ((ApplicationAudio) activity.getApplication()).getOutputPath());
    }

    /** Presses an item of a file menu on the main screen: the toolbar's or the expanded panel's (id_toolbar). */
    private void menu(int toolbar, int id) {
        Menu menu = ((Toolbar) activity.findViewById(toolbar)).getMenu();
        // The item must be enabled, and performIdentifierAction must report the press as handled.
        assertTrue(menu.findItem(id).isEnabled());
        assertTrue(menu.performIdentifierAction(id, 0));
    }

    private boolean listed(File file) {
        ListView list = activity.findViewById(R.id.fragment_files);
        for (int i = 0; i < list.getCount(); i++) {
            if (((AudioFile) list.getItemAtPosition(i)).getPath().equals(file.getPath())) return true;
        }
        return false;
    }

    private static void click(ListView list, File file) {
        for (int i = 0; i < list.getCount(); i++) {
            if (((AudioFile) list.getItemAtPosition(i)).getPath().equals(file.getPath())) {
                // No row view is passed; the loop does not stop at a match, so every row with this
                // path is clicked.
                list.performItemClick(null, i, i);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search of the view tree; returns the first ListView found, or null if there is
     * none.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) return list;
        }
        return null;
    }

    private Dialog dialog(int title) {
        // Runs pending main-thread work so the dialog fragment is added before its lookup by title
        // tag.
        ShadowLooper.idleMainLooper();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(activity.getString(title));
        return fragment.getDialog();
    }

    /** Presses OK and waits for the job to end: the service idle and its new file selected on the main screen. */
    private File confirm(Dialog dialog) throws InterruptedException {
        ApplicationAudio app = (ApplicationAudio) activity.getApplication();
        // Kept to tell when the job has selected a new file.
        String before = app.getOutputPath();
        ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The new file is selected as the job starts, and the job's flags rise a moment later; the
        // progress dialog closes on the main thread after the service reports 100. The main looper
        // runs in short real-time steps, as on a device: the activity lists the new file only while
        // the job's flags are up, polling every 200 ms.
        for (int i = 0; i < 3000 && (app.getOutputPath().equals(before) || new File(app.getOutputPath()).length() == 0
                || app.connector.isConverting() || app.connector.isEditing() || service.getFinalizeProgress() != 100
                || ShadowDialog.getLatestDialog().isShowing()); i++) {
            // At most 3000 turns, each moving the looper clock 5 ms and sleeping 5 ms, so about 15
            // s; the loop ends once the path has changed, the file is not empty, both connector
            // flags are down, progress is 100 and the latest dialog is shut.
            ShadowLooper.idleMainLooper(5, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        ShadowLooper.idleMainLooper();
        File out = new File(app.getOutputPath());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The path is the failure message; the job must have written a different, non-empty file.
        assertTrue(out.getPath(), !out.equals(new File(before)) && out.length() > 0);
        assertTrue(listed(out));
        return out;
    }

    /** Codec name and duration in ms, read as the app reads a file's info. */
    private static String[] info(File file) {
        // A fresh native instance per call; 0 from FfmpegFileInfoGetFileInfo means the file was
        // read, and Detach runs only after both values are copied into strings.
        NativeLibRecForge lib = new NativeLibRecForge();
        assertEquals(0, lib.FfmpegFileInfoGetFileInfo(file.getPath()));
        String[] info = {lib.FfmpegFileInfoGetAudioCodec(), String.valueOf(lib.FfmpegFileInfoGetDuration())};
        lib.Detach();
        return info;
    }
}
