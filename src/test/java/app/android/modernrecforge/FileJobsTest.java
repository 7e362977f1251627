package app.android.modernrecforge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import app.lyrics.cache.AudioFile;
import app.lyrics.cache.RecorderUtils;
import dje073.android.audiorecorderlib.NativeLibRecForge;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The file menu's jobs on the main screen: dialog, connector, service and native job, to a new file. */
@RunWith(RobolectricTestRunner.class)
public class FileJobsTest {

    private File folder;
    private ActivityMain activity;

    @Before
    public void setUp() {
        folder = new File(RecorderUtils.getRecordFolder(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void convertToMp3() throws Exception {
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
    public void cutAndCropRange() throws Exception {
        File source = sine("tone.wav", 4000);
        assertEquals(2500, Long.parseLong(info(range(source, R.id.itemFileCut, R.string.cut))[1]), 100);
        assertEquals(1500, Long.parseLong(info(range(source, R.id.itemFileCrop, R.string.crop))[1]), 100);
    }

    /** Cut or crop 1 s to 2.5 s of the file, typed into the dialog's begin and end fields. */
    private File range(File source, int item, int title) throws Exception {
        open(source);
        shadowOf(activity).clickMenuItem(item);
        Dialog dialog = dialog(title);
        ((EditText) dialog.findViewById(R.id.edttxtbegin)).setText("1");
        ((EditText) dialog.findViewById(R.id.edttxtend)).setText("2.5");
        return confirm(dialog);
    }

    private File convert(File source, int format) throws Exception {
        open(source);
        shadowOf(activity).clickMenuItem(R.id.itemFileConvert);
        Dialog dialog = dialog(R.string.convert);
        Spinner codec = dialog.findViewById(R.id.spinnercodec);
        codec.setSelection(RecorderUtils.indexOfValue(RecorderUtils.formatIds, format));
        ShadowLooper.idleMainLooper();
        return confirm(dialog);
    }

    /** Writes a 440 Hz mono 44.1 kHz wav of the given length. */
    private File sine(String name, int ms) throws IOException {
        int n = 44100 * ms / 1000;
        ByteBuffer pcm = ByteBuffer.allocate(n * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < n; i++) pcm.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / 44100)));
        ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        h.put("RIFF".getBytes()).putInt(36 + n * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(44100).putInt(88200).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(n * 2);
        File file = new File(folder, name);
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.write(h.array());
            out.write(pcm.array());
        }
        return file;
    }

    /** Starts the main screen and taps the file in the list. */
    private void open(File file) {
        if (activity == null) activity = AppHost.startMain(AppHost.launcherIntent()).get();
        ListView list = activity.findViewById(R.id.fragment_files);
        for (int i = 0; i < list.getCount(); i++) {
            if (((AudioFile) list.getItemAtPosition(i)).getPath().equals(file.getPath())) {
                list.performItemClick(null, i, i);
            }
        }
        ShadowLooper.idleMainLooper();
        assertEquals(file.getPath(), ((ApplicationAudio) activity.getApplication()).getOutputPath());
    }

    private Dialog dialog(int title) {
        ShadowLooper.idleMainLooper();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(activity.getString(title));
        return fragment.getDialog();
    }

    /** Presses OK and waits for the job's file to be selected on the main screen and the service to be idle. */
    private File confirm(Dialog dialog) throws InterruptedException {
        ApplicationAudio app = (ApplicationAudio) activity.getApplication();
        String before = app.getOutputPath();
        ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 150 && (app.getOutputPath().equals(before) || app.prefs.isStopped() || app.prefs.isSpeechEnabled()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        File out = new File(app.getOutputPath());
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertTrue(out.getPath(), !out.equals(new File(before)) && out.length() > 0);
        return out;
    }

    /** Codec name and duration in ms, read as the app reads a file's info. */
    private static String[] info(File file) {
        NativeLibRecForge lib = new NativeLibRecForge();
        assertEquals(0, lib.FfmpegFileInfoGetFileInfo(file.getPath()));
        String[] info = {lib.FfmpegFileInfoGetAudioCodec(), String.valueOf(lib.FfmpegFileInfoGetDuration())};
        lib.Detach();
        return info;
    }
}
