package app.android.modernrecforge;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.SeekBar;

import dje073.android.modernrecforge.ui.ExpandableLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The recording options dialog of the main screen: what it sets shapes the next recording. */
@RunWith(RobolectricTestRunner.class)
public class RecordOptionsTest {

    private final ApplicationAudio app = (ApplicationAudio) RuntimeEnvironment.getApplication();
    private ActivityMain activity;

    /** Skip silence with a -80 dB threshold: a quiet voice after 20 s of silence is kept, the silence left out. */
    @Test
    public void skipSilenceLeavesTheSilenceOut() throws Exception {
        SilenceThenTone mic = new SilenceThenTone(20_000, 1000);
        Dialog options = openOptions();
        options.findViewById(R.id.chkSkipSilence).performClick();
        ((SeekBar) options.findViewById(R.id.sbThreshold)).setProgress(40);
        options.dismiss();

        record(() -> mic.toneMs() >= 2000);
        long ms = app.connector.getTotalPlayingTime();
        assertTrue(ms + " ms kept of " + mic.ms() + " ms with " + mic.toneMs() + " ms of voice",
                ms >= mic.toneMs() - 500 && ms < mic.ms() - 15_000);
    }

    /** Levels are in decibels: a voice at -30 dB (1000 of 32767) stays above a -40 dB threshold and is all kept. */
    @Test
    public void voiceAboveTheThresholdInDecibelsIsKept() throws Exception {
        SilenceThenTone mic = new SilenceThenTone(2_000, 1000);
        Dialog options = openOptions();
        options.findViewById(R.id.chkSkipSilence).performClick();
        ((SeekBar) options.findViewById(R.id.sbThreshold)).setProgress(80);
        options.dismiss();

        record(() -> mic.toneMs() >= 2000);
        long ms = app.connector.getTotalPlayingTime();
        assertTrue(ms + " ms kept with " + mic.toneMs() + " ms of voice", ms >= mic.toneMs() - 500);
    }

    /** A time limit of one second, set in the dialog's pickers, stops the recording by itself. */
    @Test
    public void timeLimitStopsTheRecording() throws Exception {
        AppHost.Sine mic = new AppHost.Sine(10);
        Dialog options = openOptions();
        View section = options.findViewById(R.id.radioTimeLimit);
        while (!(section instanceof ExpandableLayout)) section = (View) section.getParent();
        section.findViewById(R.id.header_layout).performClick();
        options.findViewById(R.id.radioCustomRecordingTimeLimit).performClick();
        ShadowLooper.idleMainLooper();
        NumberPicker seconds = options.findViewById(R.id.numberPickerSeconds);
        // Types 1 in the seconds field and leaves it.
        EditText field = (EditText) seconds.getChildAt(0);
        field.requestFocus();
        field.setText("1");
        field.clearFocus();
        options.dismiss();

        activity.findViewById(R.id.fab).performClick();
        assertTrue(AppHost.poll(() -> app.connector.isRecording()));
        assertTrue(AppHost.poll(() -> !app.connector.isRecording() && app.connector.getTotalPlayingTime() > 0));
        // The limit is looked at every eleventh buffer of the microphone, so the stop comes some seconds late.
        long ms = app.connector.getTotalPlayingTime();
        assertTrue(ms + " ms", ms >= 1000 && ms < 20_000);
    }

    private Dialog openOptions() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity = AppHost.startMain(AppHost.launcherIntent()).get();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.itemEmptyOptions));
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    private void record(java.util.function.BooleanSupplier until) throws Exception {
        activity.findViewById(R.id.fab).performClick();
        assertTrue(AppHost.poll(() -> app.connector.isRecording() && until.getAsBoolean()));
        activity.findViewById(R.id.btnStop).performClick();
        assertTrue(AppHost.poll(() -> !app.connector.isRecording() && app.connector.getTotalPlayingTime() > 0));
    }

    /** A microphone hearing silence, then a quiet 440 Hz voice (16-bit mono, 44100 Hz), ten times faster than the clock. */
    static final class SilenceThenTone implements ShadowAudioRecord.AudioRecordSource {
        private final long silentSamples;
        private final int amplitude;
        private volatile long sample;

        SilenceThenTone(int silentMs, int amplitude) {
            this.silentSamples = 44100L * silentMs / 1000;
            this.amplitude = amplitude;
            ShadowAudioRecord.setSource(this);
        }

        long ms() {
            return sample * 1000 / 44100;
        }

        long toneMs() {
            return Math.max(0, sample - silentSamples) * 1000 / 44100;
        }

        @Override
        public int readInByteArray(byte[] buffer, int offset, int length, boolean blocking) {
            long s0 = sample;
            for (int i = offset; i + 1 < offset + length; i += 2, s0++) {
                short s = s0 < silentSamples ? 0 : (short) (amplitude * Math.sin(2 * Math.PI * 440 * s0 / 44100.0));
                buffer[i] = (byte) s;
                buffer[i + 1] = (byte) (s >> 8);
            }
            try {
                Thread.sleep(length * 1000L / 88200 / 10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            sample = s0;
            return length;
        }
    }
}
