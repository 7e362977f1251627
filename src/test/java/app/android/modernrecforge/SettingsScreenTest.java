/*
 * Each test opens the settings screen the way a person does: it clicks the drawer item on the main
 * screen and starts the activity from the intent the main screen asked for. It then taps
 * preference rows by key and checks their effect on the record intent, on tags in a finished
 * recording, on row enablement, on theme recreation, on the service's locale and on the consent
 * reset. The main activity and the settings controller are kept in fields because later steps feed
 * the settings result back to main or read the recreated settings instance. Rows are found through
 * the list adapter, so an absent key ends the test with an AssertionError.
 */
package app.android.modernrecforge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.preference.Preference;

import app.ads.consent.AdsConsent;
import app.android.modernrecforge.service.AudioService;
import app.lyrics.cache.RecorderUtils;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import dje073.android.audiorecorderlib.NativeLibRecForge;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The settings screen, opened from the drawer's settings item of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    /**
     * Set by openSettings; the recording and theme tests use it after the settings screen is up.
     */
    private ActivityMain main;
    /**
     * Kept as a controller rather than an activity, so get() can be called again after recreation
     * and return the new instance.
     */
    private ActivityController<ActivitySettings> settingsScreen;

    /** Presses the drawer's settings item and starts the screen it asks for. */
    private ActivitySettings openSettings() {
        main = AppHost.startMain(AppHost.launcherIntent()).get();
        com.google.android.material.navigation.NavigationView nav = main.findViewById(R.id.navigation_view);
        clickText(nav, nav.getMenu().findItem(R.id.item_nav_settings).getTitle());
        // Runs 300 ms of main looper time so that anything the click posts with a delay has run
        // before the started intent is read.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        // Takes the intent the main screen started for a result; if nothing was started that way,
        // reading intent throws NullPointerException.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        // Robolectric does not launch the requested activity itself, so it is built here from the
        // same intent and run through create, start and resume.
        settingsScreen = Robolectric.buildActivity(ActivitySettings.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return settingsScreen.get();
    }

    /**
     * Looks only at touchable views and needs the whole text to match; the first match is clicked
     * and any later ones are ignored.
     */
    private static void clickText(View root, CharSequence text) {
        for (View v : root.getTouchables()) {
            if (v instanceof TextView && text.toString().contentEquals(((TextView) v).getText())) {
                v.performClick();
                return;
            }
        }
        // The message lists the texts that were visible, to show what the screen held instead.
        throw new AssertionError("no " + text + " in " + AppHost.visibleTexts(root));
    }

    /** Taps the settings row of this key, as a person taps the list. */
    private static Preference clickRow(ActivitySettings settings, String key) {
        ListView list = settings.findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every adapter item is cast to Preference, so an item of another type would throw
            // ClassCastException.
            Preference p = (Preference) list.getAdapter().getItem(i);
            if (key.equals(p.getKey())) {
                // getView builds a row view for the click, and position and id are both i. The
                // looper then runs so that dialogs and preference changes posted by the click
                // exist before the caller inspects them.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                ShadowLooper.idleMainLooper();
                return p;
            }
        }
        throw new AssertionError("no row " + key);
    }

    @Test
    public void encoderDialogSetsTheNextRecordingsFormatAndRate() {
        ActivitySettings settings = openSettings();
        clickRow(settings, "pref_audio_record");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Spinner codec = dialog.findViewById(R.id.spinnercodec);
        // Positions come from the label arrays in RecorderUtils, so the test follows their order;
        // a label missing from an array gives -1.
        codec.setSelection(Arrays.asList(RecorderUtils.formatExtensions).indexOf("mp3"));
        ShadowLooper.idleMainLooper();
        Spinner rate = dialog.findViewById(R.id.spinnerfrequence);
        rate.setSelection(Arrays.asList(RecorderUtils.frequencyLabels).indexOf("22kHz"));
        ShadowLooper.idleMainLooper();
        // Only the positive button keeps the choices. The record intent built afterwards carries
        // encoding 2, the value RecordTest pairs with .mp3, and 22050 for the 22kHz label.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // The path only names the target inside the intent; no file is created.
        Intent record = AudioServiceConnector.buildRecordIntent(settings, "/tmp/next.mp3");
        assertEquals(2, record.getIntExtra("pref_encoding", 0));
        assertEquals(22050, record.getIntExtra("pref_frequency", 0));
    }

    @Test
    public void defaultArtistIsWrittenIntoAFinalizedRecording() throws Exception {
        // Recording needs the microphone permission, which must be granted before openSettings
        // starts the main screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        ActivitySettings settings = openSettings();
        clickRow(settings, "pref_metadata");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dialog.findViewById(R.id.txtArtist)).setText("Settings Artist");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // main was set by openSettings, so the same main screen both stored the artist setting and
        // records.
        File folder = new File(RecorderUtils.getRecordFolder(main));
        ApplicationAudio app = (ApplicationAudio) main.getApplication();
        main.findViewById(R.id.fab).performClick();
        // Stop once the service records and the screen knows it, as the record tests do.
        assertTrue(AppHost.poll(() -> app.connector.isRecording() && folder.list().length > 0));
        main.findViewById(R.id.btnStop).performClick();
        // Takes the folder's first entry and removes any .recforge2 part of its name to get the
        // finished file.
        File wav = new File(folder, folder.list()[0].replace(".recforge2", ""));
        // Polls because the tags come after stop; artistOf gives null until the file exists, so
        // the loop keeps waiting.
        assertTrue(AppHost.poll(() -> "Settings Artist".equals(artistOf(wav))));
    }

    /** A saved cover that no longer decodes as an image: the tags dialog opens without a cover, ready to add one. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void coverThatIsNoImageOpensTheTagsWithoutCover() throws Exception {
        // The file is written and its path stored as the cover setting before the screen opens, so
        // the dialog reads it on opening.
        File cover = new File(RecorderUtils.getRecordFolder(RuntimeEnvironment.getApplication()), "cover.jpg");
        Files.write(cover.toPath(), "not an image".getBytes());
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_metadata_cover", cover.getPath()).commit();
        clickRow(openSettings(), "pref_metadata");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // An empty description and an enabled add button are how the dialog shows that there is no
        // cover.
        assertEquals("", ((TextView) dialog.findViewById(R.id.txtCoverArtDesc)).getText().toString());
        assertTrue(dialog.findViewById(R.id.btnAdd).isEnabled());
    }

    @Test
    public void autoConvertEnablesTheConvertRows() {
        ActivitySettings settings = openSettings();
        // With automatic conversion off both convert rows are disabled, and a single tap on the
        // auto-convert row enables both in the same list.
        assertEquals("[false, false]", rowsEnabled(settings, "pref_audio_convert", "pref_convert_delete"));
        clickRow(settings, "pref_auto_convert");
        assertEquals("[true, true]", rowsEnabled(settings, "pref_audio_convert", "pref_convert_delete"));
    }

    @Test
    public void themeChangeRecreatesTheMainScreen() {
        ActivitySettings settings = openSettings();
        clickRow(settings, "pref_theme");
        // clickOnItem picks the theme by its index in themeLabels.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(Arrays.asList(RecorderUtils.themeLabels).indexOf("Light"));
        ShadowLooper.idleMainLooper();
        // The settings screen is recreated in the new theme and still lists its rows.
        assertTrue(settingsScreen.get() != settings);
        assertEquals("[true]", rowsEnabled(settingsScreen.get(), "pref_theme"));
        // The settings activity was built outside main, so its result code is handed to main by
        // hand. The request intent only names the class. Main is then expected to finish and start
        // itself again.
        shadowOf(main).receiveResult(new Intent(main, ActivitySettings.class), shadowOf(settingsScreen.get()).getResultCode(), null);
        ShadowLooper.idleMainLooper();

        assertTrue(main.isFinishing());
        assertEquals(ActivityMain.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The service's notifications take the language setting, not the microphone source. */
    @Test
    public void languageSettingReachesTheService() {
        // Both values are stored before the service is bound. Language value 2 is expected to give
        // "fr", and the source value must not change that.
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("pref_language", 2).putInt("pref_source", 5).commit();
        AudioService service = AppHost.bindService();
        // The main screen starts after the bind, and that start is expected to pass the language
        // on to the running service.
        Robolectric.buildActivity(ActivityMain.class, AppHost.launcherIntent()).setup();
        ShadowLooper.idleMainLooper();
        assertEquals("fr", service.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void resetConsentRowResetsTheConsentAndHides() throws Exception {
        // Robolectric makes a new Application per test: the process-wide consent is made anew for it.
        java.lang.reflect.Field instance = AdsConsent.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Setting a personalized status before opening makes the reset row appear enabled.
        ConsentInformation.getInstance(RuntimeEnvironment.getApplication()).setConsentStatus(ConsentStatus.PERSONALIZED);
        ActivitySettings settings = openSettings();
        assertEquals("[true]", rowsEnabled(settings, "pref_reset_gdrp"));
        clickRow(settings, "pref_reset_gdrp");
        assertEquals(ConsentStatus.UNKNOWN, ConsentInformation.getInstance(settings).getConsentStatus());
        // After the tap the row has left the adapter, so no entry matches its key.
        assertEquals("[]", rowsEnabled(settings, "pref_reset_gdrp"));
    }

    /** Whether the list lets a person tap each of these rows. */
    private static String rowsEnabled(ActivitySettings settings, String... keys) {
        ListView list = settings.findViewById(android.R.id.list);
        java.util.List<Boolean> enabled = new java.util.ArrayList<>();
        for (String key : keys)
            for (int i = 0; i < list.getAdapter().getCount(); i++)
                if (key.equals(((Preference) list.getAdapter().getItem(i)).getKey()))
                    enabled.add(list.getAdapter().isEnabled(i));
        return enabled.toString();
    }

    private static String artistOf(File file) {
        if (!file.exists())
            return null;
        // Opens the file through the native tag library, reads the artist and uninitializes, so
        // each poll opens the file afresh.
        NativeLibRecForge tags = new NativeLibRecForge();
        tags.TaglibInitialize(file.getPath());
        String artist = tags.TaglibGetArtist();
        tags.TaglibUnInitialize();
        return artist;
    }
}
