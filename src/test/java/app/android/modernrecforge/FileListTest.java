/*
 * Drives the main screen's file list the way a user would, through clicks, menus and dialogs, and
 * checks both the files on disk in the record folder and the rows the list shows. Each test writes
 * sine-wave WAV files into the shared folder before the activity starts, so the list picks them up
 * when it first loads. Row text is read back through rows, which keeps idling and laying out the
 * list until every shown codec line has been filled. The helpers answerName, selectAndPick and
 * confirmAndWait stand in for the name dialog, the list's action mode and the confirmation dialog.
 */
package app.android.modernrecforge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toolbar;
import android.widget.TextView;

import app.lyrics.cache.RecorderUtils;
import dje073.android.audiorecorderlib.NativeLibRecForge;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The file list and its actions, from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class FileListTest {

    /**
     * The record folder is resolved against the Robolectric application, so the tests write to the
     * same place the list reads from.
     */
    private final File folder = new File(RecorderUtils.getRecordFolder(RuntimeEnvironment.getApplication()));

    /**
     * Converts seconds to the milliseconds that sineWav takes: 2 becomes 2000 ms, which the list
     * shows as 00:00:02. It returns the File that sineWav gives back.
     */
    private File wav(String name, int seconds) throws IOException {
        return AppHost.sineWav(new File(folder, name), seconds * 1000);
    }

    /** Each row as "name duration", waiting (bounded) for the rows' codec lines. */
    private static List<String> rows(ActivityMain activity) throws InterruptedException {
        ListView list = activity.findViewById(R.id.fragment_files); // the list is the fragment's root view
        List<String> rows = new ArrayList<>();
        // The wait is bounded at 300 tries with a 30 ms sleep each, about nine seconds. When it
        // runs out, the last rows seen are returned, so the caller's assertion fails on real data
        // instead of hanging.
        for (int tries = 0; tries < 300; tries++) {
            ShadowLooper.idleMainLooper();
            // ListView only creates child rows during layout, so without measure and layout
            // getChildCount stays 0 and nothing can be read. The 1080 by 1920 size is large enough
            // for every row these tests create.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            rows.clear();
            boolean loaded = true;
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.name);
                TextView duration = list.getChildAt(i).findViewById(R.id.duree);
                TextView codec = list.getChildAt(i).findViewById(R.id.description);
                rows.add(name.getText() + " " + duration.getText());
                // A row counts as loaded when its codec line is hidden or already has text; a
                // visible but empty line means the row is still loading.
                loaded &= codec.getVisibility() != View.VISIBLE || codec.getText().length() > 0;
            }
            // An empty list would pass the loaded check trivially, so at least one row is also
            // required.
            if (loaded && !rows.isEmpty()) break;
            Thread.sleep(30);
        }
        return rows;
    }

    @Test
    public void listShowsDurationsAndSortsByNameBothWays() throws Exception {
        wav("b.wav", 2);
        wav("a.wav", 1);
        wav("c.wav", 3);
        ActivityMain activity = AppHost.startMain(AppHost.launcherIntent()).get();
        // The files were written in the order b, a, c, yet they appear as c, b, a, so the first
        // load sorts by name in descending order, not by creation time.
        assertEquals(Arrays.asList("c.wav 00:00:03", "b.wav 00:00:02", "a.wav 00:00:01"), rows(activity));
        // One press of the sort button reverses the order to ascending by name.
        activity.findViewById(R.id.btnSort).performClick();
        assertEquals(Arrays.asList("a.wav 00:00:01", "b.wav 00:00:02", "c.wav 00:00:03"), rows(activity));
    }

    /**
     * Depth-first search of the view tree that returns the first EditText it finds, or null when
     * there is none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    /** Types the name into the open name dialog and presses OK. */
    private static void answerName(String name) {
        // Idling first lets the dialog that the preceding click posted actually open, so
        // getLatestDialog returns it.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(dialog.getWindow().getDecorView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling again runs the work that OK posted, such as creating or renaming the file, before
        // the caller checks the result.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void addFolderButtonCreatesTheFolderAndListsIt() throws Exception {
        wav("a.wav", 1);
        ActivityMain activity = AppHost.startMain(AppHost.launcherIntent()).get();
        activity.findViewById(R.id.btnAddFolder).performClick();
        answerName("takes");
        assertTrue(new File(folder, "takes").isDirectory());
        // A folder row has an empty duration field, so its text ends with a single space after the
        // name.
        assertEquals("takes ", rows(activity).get(0));
    }

    /**
     * Reads the title tag through the same sequence used for writing it: initialize on the path,
     * read, uninitialize, then detach.
     */
    private static String title(File file) {
        NativeLibRecForge tags = new NativeLibRecForge();
        tags.TaglibInitialize(file.getPath());
        String title = tags.TaglibGetTitle();
        tags.TaglibUnInitialize();
        tags.Detach();
        return title;
    }

    @Test
    public void renameFromTheFileMenuRenamesTheFileAndItsTitle() throws Exception {
        File take = wav("take.wav", 1);
        // Writes the title "take" into the tag and commits it before launch, so the rename can be
        // seen to replace the title and not just the file name.
        NativeLibRecForge tags = new NativeLibRecForge();
        tags.TaglibInitialize(take.getPath());
        tags.TaglibSetTitle("take");
        tags.TaglibCommit();
        tags.TaglibUnInitialize();
        tags.Detach();
        ActivityMain activity = AppHost.startMain(AppHost.launcherIntent()).get();
        // Waits for the list to fill, because getChildAt(0) below needs a row that has been laid
        // out.
        rows(activity);
        ListView list = activity.findViewById(R.id.fragment_files);
        // Clicking a row selects that file, which makes the toolbar offer the file actions; idling
        // lets the menu update.
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // performIdentifierAction returns true only when an item with this id exists and handles
        // the action.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.itemFileRename, 0));
        answerName("song");
        File song = new File(folder, "song.wav");
        assertTrue(song.isFile() && !take.exists());
        // After the rename the title tag holds the new file name, extension included.
        assertEquals("song.wav", title(song));
        assertEquals("song.wav 00:00:01", rows(activity).get(0));
    }

    /** Checks the rows as a long press then taps do, and picks the item of the list's action mode. */
    static void selectAndPick(ActivityMain activity, int item, int... positions) throws Exception {
        ListView list = activity.findViewById(R.id.fragment_files);
        // The first position is checked directly, and each later position is toggled by an item
        // click.
        list.setItemChecked(positions[0], true);
        for (int i = 1; i < positions.length; i++)
            list.performItemClick(list.getChildAt(positions[i]), positions[i], positions[i]);
        // Reads the activity's private actionMode field by reflection. The checks above must
        // already have opened a mode, otherwise getMenu throws on null.
        java.lang.reflect.Field mode = ActivityMain.class.getDeclaredField("actionMode");
        mode.setAccessible(true);
        assertTrue(((androidx.appcompat.view.ActionMode) mode.get(activity)).getMenu().performIdentifierAction(item, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Presses OK in the confirmation dialog and waits (bounded) for the task behind it. */
    private static void confirmAndWait(ActivityMain activity, java.util.function.BooleanSupplier done) throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The result of poll is ignored here; if the task does not finish in time, the caller's
        // file assertions that follow will fail.
        AppHost.poll(done);
        // Lets the list refresh that the finished task posts run before rows are read again.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void deleteTwoCheckedFiles() throws Exception {
        wav("a.wav", 1);
        wav("b.wav", 1);
        wav("c.wav", 1);
        ActivityMain activity = AppHost.startMain(AppHost.launcherIntent()).get();
        rows(activity);
        // In the default descending order, positions 0 and 2 hold c.wav and a.wav, which leaves
        // b.wav.
        selectAndPick(activity, R.id.itemDelete, 0, 2);
        confirmAndWait(activity, () -> !new File(folder, "c.wav").exists() && !new File(folder, "a.wav").exists());
        assertTrue(new File(folder, "b.wav").exists());
        assertEquals(Arrays.asList("b.wav 00:00:01"), rows(activity));
    }

    @Test
    public void cutFileIsPastedIntoAFolder() throws Exception {
        File box = new File(folder, "box");
        box.mkdir();
        wav("a.wav", 1);
        ActivityMain activity = AppHost.startMain(AppHost.launcherIntent()).get();
        assertEquals(Arrays.asList("box ", "a.wav 00:00:01"), rows(activity));
        // Cuts a.wav, which sits at position 1 below box.
        selectAndPick(activity, R.id.itemCut, 1);
        // Checking the folder and choosing paste makes that folder the target; the move only runs
        // after the confirmation below.
        selectAndPick(activity, R.id.itemPaste, 0);
        confirmAndWait(activity, () -> !new File(folder, "a.wav").exists());
        assertTrue(new File(box, "a.wav").isFile());
        // Once moved, a.wav no longer appears in the top-level list.
        assertEquals(Arrays.asList("box "), rows(activity));
    }

    @Test
    public void shareBuildsAChooserWithTheFileUri() throws Exception {
        File take = wav("take.wav", 1);
        ActivityMain activity = AppHost.startMain(AppHost.launcherIntent()).get();
        rows(activity);
        selectAndPick(activity, R.id.itemShare, 0);
        // Share starts an ACTION_CHOOSER whose EXTRA_INTENT is an ACTION_SEND carrying the file as
        // a content Uri in EXTRA_STREAM.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The provider behind the Uri must answer a query with the OpenableColumns name and size
        // of the real file.
        try (android.database.Cursor row = activity.getContentResolver().query(uri, null, null, null, null)) {
            row.moveToFirst();
            assertEquals(take.getName(), row.getString(row.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME)));
            assertEquals(take.length(), row.getLong(row.getColumnIndex(android.provider.OpenableColumns.SIZE)));
        }
    }

    @Test
    public void viewIntentOpensTheFileInItsFolder() throws Exception {
        // Creates a folder beside the record folder, so the file to open lies outside the list's
        // usual folder.
        File elsewhere = new File(folder.getParentFile(), "incoming");
        elsewhere.mkdirs();
        File song = new File(elsewhere, "song.wav");
        // Writes the file in the record folder and then moves it; the boolean returned by renameTo
        // is not checked.
        wav("song.wav", 2).renameTo(song);
        // An explicit ACTION_VIEW intent with a file Uri, sent straight to ActivityMain.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(song)).setClass(RuntimeEnvironment.getApplication(), ActivityMain.class);
        ActivityMain activity = AppHost.startMain(view).get();
        ApplicationAudio app = (ApplicationAudio) activity.getApplication();
        // Opening the file switches the input path to the file's own folder and loads the file
        // into the connector, so the list shows that folder.
        assertEquals(elsewhere.getPath(), app.getInputPath());
        assertEquals(song.getPath(), app.connector.getFileNameLong());
        assertTrue(rows(activity).contains("song.wav 00:00:02"));
    }
}
