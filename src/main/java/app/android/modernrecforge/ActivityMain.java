/*
 * Main activity of the recorder. It hosts the file list, a sliding panel with the wave editor, a
 * mini-control slot that swaps between three fragment types, and the navigation drawer. It also
 * relays callbacks from the audio engine held in audioApp.connector. Engine callbacks arrive off
 * the UI thread, so they hop to runOnUiThread and then mostly end in updateSelection, which writes
 * audioApp's input folder and output file, pushes them to the engine and refreshes every attached
 * fragment. Shared state is audioApp's paths, panelState, exitRequested and the fragment
 * references filled by onAttachFragment. onCreate creates the connector, onStart starts and binds
 * the service and re-reads the launch intent, onStop unbinds, and the quit paths release the
 * engine.
 */
package app.android.modernrecforge;

import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import ads.AdaptiveBanner;
import ads.ImpressionThrottle;
import ads.InterstitialAdLoader;

import kotlin.Pair;
import kotlin.Result;
import kotlin.Unit;

import app.config.AdsConfig;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.android.modernrecforge.service.RemoteCallbackProxy;
import app.android.modernrecforge.utils.EditTasks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import com.github.belvatec.lrcparser.parser.Sentence;

import permissions.PermissionCheck;
import permissions.StorageCheck;

import policy.PolicyDialog;

import storage.FileStatus;

import tool.android.module.ads.data.MyAdAppOpen;

import app.lyrics.cache.RecorderCallbacks;
import app.lyrics.cache.RecorderUtils;

/**
 * Main screen. It combines the file list, the sliding panel with the wave editor and its mini
 * controls, and the callbacks from the audio engine held in audioApp.connector.
 */
public class ActivityMain extends MainActivityBase implements FragmentWav.WavCallbacks,
        RemoteCallbackProxy.RemoteCallbacks, RecorderCallbacks,
        ActivityPurchase.PurchaseCallback, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Selects the editing tool. CUT and CROP go to runCutOrCrop, which turns them into engine
     * modes 0 or 1 according to the selection inversion. CONCAT and MERGE go to runConcatOrMerge,
     * which turns them into modes 3 and 2.
     */
    private enum ToolKind {
        CUT, CROP, CONCAT, MERGE
    }

    // Ads
    private AdaptiveBanner bannerAd = null;
    /**
     * Rebuilt by applyAdConfig only when interstitials are enabled and either no loader exists or
     * its personalization differs from the new config. showInterstitialThenStop shows it, and
     * releaseAds drops the reference without destroying it.
     */
    private InterstitialAdLoader interstitialAd = null;
    /**
     * Created together with interstitialAd, so its counters start over whenever the loader is
     * rebuilt. onStopClicked asks it whether an interstitial should run; while it is null,
     * stopping never shows one.
     */
    private ImpressionThrottle adFrequencyCap = null;
    /**
     * Replaced only when app-open ads are enabled and personalization changes. The previous
     * instance is destroyed first, in applyAdConfig and in releaseAds.
     */
    private MyAdAppOpen appOpenAd = null;

    /**
     * Created in onCreate on the main thread. It runs the file-polling runnable, the deferred
     * panel collapse on back, the delayed navigation action and the wait-for-stop loop in onShare.
     */
    private Handler handler;
    /**
     * checkPurchaseUnlock runs this check, and its result goes to onPurchaseChecked, which
     * refreshes the write-storage LiveData read by isProStoreOwned.
     */
    StorageCheck storageCheck;
    /**
     * checkPremiumUnlock runs this check, and its result goes to onPremiumChecked, which refreshes
     * the record-audio LiveData read by isPremiumUnlocked.
     */
    PermissionCheck permissionCheck;
    /**
     * Shown by showPrivacyPolicy when the ads-enabled LiveData reports false.
     */
    PolicyDialog policyDialog;

    // UI
    private FloatingActionButton fab, fabPlayOptions;
    /**
     * Bound in onCreate and installed as the support action bar. updateSelection writes the
     * current folder name into its subtitle.
     */
    private Toolbar toolbar;
    /**
     * isDrawerVisible on this layout is one input to the record button's visibility, so the drawer
     * listener re-runs updateFabVisibility on close and on every state change.
     */
    private DrawerLayout drawerLayout;
    /**
     * Registered as the drawer listener in onCreate and removed in onDestroy. onPostCreate and
     * onConfigurationChanged forward to it so the hamburger icon stays in sync.
     */
    private ActionBarDrawerToggle drawerToggle;
    /**
     * The panel that holds the wave editor. Touch is enabled only while a file is selected or the
     * engine is active, as decided by refreshSlidingUpPanel.
     */
    public SlidingUpPanelLayout slidingPanel;
    /**
     * The panel state the activity wants, kept apart from the layout's own state. The panel
     * listener sets it on collapse and expand, and selection logic sets EXPANDED.
     * refreshMiniControlFragment reads it to choose the fragment for the mini slot.
     */
    private SlidingUpPanelLayout.PanelState panelState;
    /**
     * Header icon whose drawable and tint updateLicenseIcon sets from the purchase state. A click
     * on it toasts a message that depends on the same state.
     */
    private ImageView licenseStateImage;
    /**
     * Non-null between onSupportActionModeStarted and onSupportActionModeFinished. While it is set
     * the record button stays hidden, onShare does not expand the panel, and dragging the drawer
     * finishes the mode.
     */
    private ActionMode actionMode;
    /**
     * Used for a 10 ms pulse on record-button taps when pref_vibrate is true, which is the
     * default.
     */
    private Vibrator vibrator;
    /**
     * finalizeDialog is created by onPositionChanged2 and reused while showing. metadataDialog is
     * created anew by onProgress(int) for each value other than 1, and is dismissed when the value
     * is 1.
     */
    private AlertDialog finalizeDialog, metadataDialog;
    // Fragments
    private FragmentFiles filesFragment;
    /**
     * The fragment currently in the fragment_mini_control slot: a files mini control, the
     * mini-mode wave control or the context control. onAttachFragment sets it, and the instanceof
     * checks in refreshMiniControlFragment compare against it to avoid replacing a fragment with
     * one of the same type.
     */
    private MiniControlFragment playerFragment;
    /**
     * The wave editor in the sliding panel. updateSelection tells it to reload the current file,
     * and position and seek callbacks refresh its status.
     */
    private FragmentWav wavFragment;
    /**
     * A FragmentMiniControlWav attached outside mini mode. It is told about range-selection
     * enabling and panel collapse apart from the slot fragment.
     */
    private FragmentMiniControlWav miniControlFragment;


    /**
     * Set by onComplete when a quit is requested while the engine is busy. The state-change
     * callbacks return early while it is set, so the UI is not refreshed during shutdown, and
     * onReset2 finishes the release once the engine reports stop.
     */
    private boolean exitRequested;

    /**
     * The engine lives in audioApp.connector. Every path that quits sets it to null, which is why
     * callbacks check it first.
     */
    private ApplicationAudio audioApp;
    /**
     * Obtained in onCreate. Its LiveData carry ad settings, policy acceptance and the two
     * permission states that isPremiumUnlocked and isProStoreOwned read.
     */
    private ActivityMainViewModel viewModel;

    // Ads

    private void applyAdConfig(AdsConfig config) {

        // Objects are rebuilt only when missing or when the personalization flag changes. For
        // example, if the current loader is non-personalized and the config now says personalized,
        // the throttle and the loader are both replaced; otherwise the existing ones are kept.
        if (config.getUseInterstitialAds()) {
            if ((interstitialAd == null) || (interstitialAd.isPersonalized() != config.getHasPersonalizedAds())) {
                // The throttle gets the delays and step from the config and a fixed 0.1f. It is
                // created before the loader, which onStopClicked relies on being present once the
                // throttle exists.
                adFrequencyCap = new ImpressionThrottle(config.getInterstitialAdsMinDelayFromStart(), config.getInterstitialAdsMinDelayBetweenEvents(), 0.1f, config.getInterstitialAdsThresholdIncreasePerStep());
                interstitialAd = new InterstitialAdLoader(this, getString(R.string.interstitial_ad_id), config.getHasPersonalizedAds());
                // The first interstitial is preloaded with a no-op completion callback, so
                // showInterstitialThenStop has an ad ready later.
                interstitialAd.load(ActivityMain::ignoreAdLoad);
            }
        }

        if (config.getUseAppOpenAds()) {
            if ((appOpenAd == null) || (appOpenAd.isPersonalized() != config.getHasPersonalizedAds())) {
                if (appOpenAd != null) {
                    // The old app-open instance is destroyed before it is replaced, so only one
                    // stays registered with the application.
                    appOpenAd.destroy();
                }
                appOpenAd = new MyAdAppOpen(getApplication(), getString(R.string.app_open_ad_id), config.getHasPersonalizedAds());
            }
        }

        // Unlike the other two formats, the banner is not gated by a use flag. It is created
        // whenever none exists or personalization changed, and it is loaded at once into the
        // admob_container view.
        if ((bannerAd == null) || (bannerAd.isPersonalized() != config.getHasPersonalizedAds())) {
            if (bannerAd != null) {
                bannerAd.destroy();
            }
            bannerAd = new AdaptiveBanner((ViewGroup) findViewById(R.id.admob_container), getString(R.string.banner_ad_id), config.getHasPersonalizedAds());
            bannerAd.loadAd();
        }

    }

    // Update UI

    private void resetFragments() {
        // Pushes the current engine state into every attached fragment. Nearly every engine
        // callback ends here. Each fragment is null-checked because any of them may not be
        // attached yet.
        if (playerFragment != null) {
            playerFragment.updateToolbar();
            playerFragment.onPanelCollapsed();
        }
        if (miniControlFragment != null) {
            miniControlFragment.updateToolbar();
            miniControlFragment.onPanelCollapsed();
        }
        if (filesFragment != null) {
            filesFragment.updatePlaybackState();
        }
        if (wavFragment != null) {
            // All three status flags are false here. The position, seek, rewind and forward paths
            // pass true as the first flag, and onRangeSeekStop passes the min and max flags in the
            // other two.
            wavFragment.updateStatus(false, false, false);
        }
    }

    /**
     * Puts the fragments into active-playback mode and starts the list's playback timer.
     * waitForFileRunnable calls it once an engine file appears, and onSeek calls it when the
     * engine is not paused.
     */
    private void updateFragmentsPlaying() {
        if (playerFragment != null) {
            playerFragment.onPanelAnchored();
        }
        if (miniControlFragment != null) {
            miniControlFragment.onPanelAnchored();
        }
        if (filesFragment != null) {
            filesFragment.startPlaybackTimer();
        }
    }

    /**
     * Reverses updateFragmentsPlaying by hiding the mini controls' playing view and stopping the
     * list timer. It runs on pause, when a recording, conversion or edit ends, and before
     * shutdown.
     */
    private void updateFragmentsRecording() {
        if (playerFragment != null) {
            playerFragment.onPanelHidden();
        }
        if (miniControlFragment != null) {
            miniControlFragment.onPanelHidden();
        }
        if (filesFragment != null) {
            filesFragment.stopPlaybackTimer();
        }
    }

    /**
     * Called from onPurchasesLoaded once the state has been stored in audioApp. licenseStateImage
     * must already be bound, which onCreate does.
     */
    private void updateLicenseIcon() {
        // getInAppPurchaseState carries the licence state set in onPurchasesLoaded: 0 is valid
        // (green), 1 is warning (orange), 2 is error (red). Any other value hides the icon.
        switch (audioApp.getInAppPurchaseState()) {
            case 0:
                licenseStateImage.setImageResource(R.drawable.ic_valid);
                licenseStateImage.setColorFilter(Color.argb(255, 0, 255, 0));
                break;
            case 1:
                licenseStateImage.setImageResource(R.drawable.ic_warning);
                licenseStateImage.setColorFilter(getResources().getColor(R.color.orange));
                break;
            case 2:
                licenseStateImage.setImageResource(R.drawable.ic_error);
                licenseStateImage.setColorFilter(Color.argb(255, 255, 0, 0));
                break;
            default:
                licenseStateImage.setImageResource(R.drawable.invisible);
                break;
        }
    }

    private void refreshMiniControlFragment() {
        // Logs both the desired panelState and the layout's actual state, which can differ during
        // a slide.
        Log.e("DEBUG", "refreshMiniControlFragment :" + panelState + "(" + slidingPanel.getPanelState() + ")");
        try {
            // Replace Mini ControlFragment
            if ((audioApp != null) && (audioApp.connector != null) && (((audioApp.getOutputPath() != null) && (!audioApp.getOutputPath().isEmpty())) || (audioApp.connector.isPlaying()) || (audioApp.connector.isRecording()) || (audioApp.connector.isConverting()) || (audioApp.connector.isEditing()) || (audioApp.connector.isPreviewing()))) {
                // While something is selected or the engine is active, EXPANDED puts the context
                // control in the slot and COLLAPSED the mini-mode wave control. Any other state,
                // such as a slide in progress, leaves the slot unchanged.
                if (panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    if (!(playerFragment instanceof ContextMiniControlFragment))
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_mini_control, ContextMiniControlFragment.newInstance()).commit();
                } else if (panelState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    // The instanceof check skips replacement when the slot already holds this
                    // type, so repeated panel callbacks do not recreate the fragment.
                    // onAttachFragment then points playerFragment at the new instance.
                    if (!(playerFragment instanceof FragmentMiniControlWav))
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_mini_control, FragmentMiniControlWav.newInstance(true)).commit();
                }
            } else if (!(playerFragment instanceof FilesMiniControlFragment)) {
                // With no selection and an idle engine, the slot falls back to the files mini
                // control whatever the panel state.
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_mini_control, FilesMiniControlFragment.newInstance()).commit();
            }
        } catch (IllegalStateException e) {
            // commit throws IllegalStateException once the activity state has been saved. The
            // exception is only logged, and the old fragment stays until the next refresh.
            e.printStackTrace();
        }
    }

    /**
     * forceContext comes from updateSelection's updateType. When true it may switch panelState to
     * EXPANDED before the panel is applied. When false the previously wanted state is reapplied
     * unchanged.
     */
    private void refreshSlidingUpPanel(boolean forceContext) {
        Log.e("** ** ** ** ** **", "refreshSlidingUpPanel");
        // Replace SlindingUpPanel ContentFragment
        if ((audioApp != null) && (audioApp.connector != null) && (((audioApp.getOutputPath() != null) && (!audioApp.getOutputPath().isEmpty())) || (audioApp.connector.isPlaying()) || (audioApp.connector.isRecording()) || (audioApp.connector.isConverting()) || (audioApp.connector.isEditing()) || (audioApp.connector.isPreviewing()))) {
            // Touch is enabled only while there is a file or engine activity to show, so the user
            // cannot drag open an empty panel.
            slidingPanel.setTouchEnabled(true);
            // A preview always expands the panel. Playback or recording expands it only when
            // pref_show_wav is true, which is the default. Any other active state keeps panelState
            // as it was.
            if ((audioApp.connector != null) && (forceContext)) {
                if (audioApp.connector.isPreviewing()) {
                    panelState = SlidingUpPanelLayout.PanelState.EXPANDED;
                } else if ((audioApp.connector.isPlaying()) || (audioApp.connector.isRecording())) {
                    if (RecorderUtils.getBooleanPref(this, "pref_show_wav", true))
                        panelState = SlidingUpPanelLayout.PanelState.EXPANDED;
                }
            }
            // Applies the wanted state. The slide listener then updates panelState again and swaps
            // the mini fragment on collapse or expand.
            slidingPanel.setPanelState(panelState);
            // Update FAB
            updateFabVisibility();
            // filesFragment is used without a null check, so this branch expects the file list to
            // be attached already.
            filesFragment.scrollToPlayingItem();
        } else {
            // The idle case locks and collapses the layout but leaves the panelState field as it
            // was. For example, if it was EXPANDED, the next active selection reopens the panel
            // expanded.
            slidingPanel.setTouchEnabled(false);
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            // Update FAB
            updateFabVisibility();
        }
    }

    /**
     * The two buttons depend on different state. Play options need a selected file and an engine
     * that is idle or only playing. Record needs no selected file, no action mode and a closed
     * drawer. For example, while a file plays, play options show and record hides; during a
     * recording of a selected file, both hide.
     */
    private void updateFabVisibility() {
        // Play options Fab
        if ((audioApp != null) && (audioApp.getOutputPath() != null) && (!audioApp.getOutputPath().isEmpty()) && (audioApp.connector != null) && (!audioApp.connector.isRecording()) && (!audioApp.connector.isConverting()) && (!audioApp.connector.isEditing()) && (!audioApp.connector.isPreviewing()))
            fabPlayOptions.show();
        else
            fabPlayOptions.hide();
        // Record Fab
        if ((audioApp != null) && ((audioApp.getOutputPath() == null) || (audioApp.getOutputPath().isEmpty())) && (actionMode == null) && (!drawerLayout.isDrawerVisible(GravityCompat.START)))
            fab.show();
        else
            fab.hide();
    }

    /**
     * Runs when the view model reports ads off, and in onDestroy. The throttle and the
     * interstitial are only dropped; the app-open and banner ads are destroyed before their
     * references are cleared.
     */
    private void releaseAds() {
        adFrequencyCap = null;
        interstitialAd = null;
        if (appOpenAd != null) {
            appOpenAd.destroy();
            appOpenAd = null;
        }
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
    }

    /**
     * Acts only when the activity was launched by a content-pick request, the recorder's
     * record-sound action or the third-party recording action. Then it scans the file, returns its
     * media content Uri as the result and quits. In a normal launch it does nothing.
     */
    private void scanMediaFile(final String filepath) {
        final File file = new File(filepath);
        // Tell the media scanner about the new file so that it is
        // immediately available to the user.
        if (!file.exists())
            return;
        // Any exception while checking the intent or starting the scan is logged and swallowed, so
        // a caller never fails because of this step.
        try {
            final Intent intent = getIntent();
            if ((intent != null) && (intent.getAction() != null)) {
                // These are the same actions that handleIncomingIntent treats as capture requests,
                // for which it leaves the output file empty so the user records at once.
                if ((intent.getAction().equalsIgnoreCase(Intent.ACTION_GET_CONTENT)) || (intent.getAction().equalsIgnoreCase(MediaStore.Audio.Media.RECORD_SOUND_ACTION)) || (intent.getAction().equalsIgnoreCase("com.whatsapp.action.WHATSAPP_RECORDING"))) {
                    final String absolutePath = file.getAbsolutePath();
                    // The anonymous client builds and connects its own scanner in an instance
                    // initializer. The connection then calls back onMediaScannerConnected, where
                    // the scan is requested.
                    new MediaScannerConnection.MediaScannerConnectionClient() {
                        private MediaScannerConnection scanner;
                        {
                            scanner = new MediaScannerConnection(getApplicationContext(), this);
                            scanner.connect();
                        }

                        @Override
                        public void onMediaScannerConnected() {
                            // A null MIME type lets the scanner infer the type from the file
                            // extension.
                            scanner.scanFile(absolutePath, null);
                        }

                        @Override
                        public void onScanCompleted(final String path, final Uri content) {
                            scanner.disconnect();
                            // The scanner reports completion on a non-UI thread, so setting the
                            // result, releasing the engine and finishing run on the UI thread.
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    Intent newIntent = new Intent().setData(content);
                                    // The caller receives the media store Uri that the scan
                                    // assigned to the file, not the file path.
                                    setResult(RESULT_OK, newIntent);
                                    try {
                                        // The engine loads the file, the fragments leave playback
                                        // mode, and the engine is released in the same order as
                                        // the other quit paths before the activity finishes.
                                        audioApp.connector.initPlayFile(path);
                                        updateFragmentsRecording();
                                        audioApp.connector.unbindAudioService();
                                        audioApp.connector.stopAudioService();
                                        audioApp.connector = null;
                                    } catch (NullPointerException e) {
                                        // If the engine was already released, the
                                        // NullPointerException is logged and the activity still
                                        // finishes with the result set above.
                                        e.printStackTrace();
                                    }
                                    finish();
                                }
                            });
                        }
                    };
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // UI Management

    private void updateSelection(final String newInputPath, final String newOutputPath, boolean forceListCreate) {
        // Central selection routine. It settles the input folder, accepts or clears the output
        // file, reloads the engine when idle, and then refreshes the toolbar, menu, panel and
        // fragments in order. forceListCreate rebuilds the file list and reselects the current
        // item. audioApp's paths must be non-null, since they are compared with equalsIgnoreCase.
        Log.e("updateSelection", "folder=" + newInputPath + " file=" + newOutputPath + " forceListCreate=" + forceListCreate);
        boolean updateType;
        // A folder is accepted only if it is non-blank and exists. Otherwise the stored current
        // folder, or the record folder, is used.
        if ((newInputPath != null) && (!newInputPath.trim().isEmpty()) && new File(newInputPath).exists()) {
            // updateType is true when the folder is unchanged or the file changed. For example,
            // with the same folder and file it is true, with a new folder and the same file it is
            // false, and with a null new file it is true, because equalsIgnoreCase(null) is false.
            updateType = (audioApp.getInputPath().equalsIgnoreCase(newInputPath)) || (!audioApp.getOutputPath().equalsIgnoreCase(newOutputPath));
            audioApp.setInputPath(newInputPath);
        } else {
            // Input Folder DEFAULT
            audioApp.setInputPath(RecorderUtils.getStringPref(this, "currentfolder", RecorderUtils.getRecordFolder(this)));
            if (!new File(audioApp.getInputPath()).exists()) {
                new File(audioApp.getInputPath()).mkdir();
            }
            // A fallback folder always counts as a change, so the panel may be forced into the
            // context state.
            updateType = true;
        }
        if (audioApp.connector != null) {
            // The engine is told the record folder before the output file is decided, so a
            // recording started afterwards lands in the folder just chosen.
            audioApp.connector.updateParamsRecordFolder(audioApp.getInputPath());
            // A file is accepted when it is non-blank and either exists or the engine is recording
            // or previewing, since those files may not exist on disk yet. In any other case the
            // selection is cleared to the empty string.
            if ((newOutputPath != null) && (!newOutputPath.trim().isEmpty()) && ((audioApp.connector.isRecording()) || (audioApp.connector.isPreviewing()) || (new File(newOutputPath).exists()))) {
                // Switching to a different file with pref_show_wav on requests an expanded panel,
                // which refreshSlidingUpPanel then applies.
                if ((!audioApp.getOutputPath().equalsIgnoreCase(newOutputPath)) && (RecorderUtils.getBooleanPref(this, "pref_show_wav", true))) {
                    panelState = SlidingUpPanelLayout.PanelState.EXPANDED;
                }
                // EDIT
                audioApp.setOutputPath(newOutputPath);
            } else {
                // RECORD/IDLE
                audioApp.setOutputPath("");
            }
            // The engine is reloaded only when it is idle, so a running recording, playback,
            // conversion, edit or preview keeps its own file.
            if (!audioApp.connector.isPlaying() && !audioApp.connector.isRecording() && !audioApp.connector.isConverting() && !audioApp.connector.isEditing() && !audioApp.connector.isPreviewing()) {
                // NOT RECORDING OR PLAYING BACK
                if ((!audioApp.connector.getFileNameLong().equalsIgnoreCase(audioApp.getOutputPath())) || (audioApp.connector.getCheapSoundFileIsVirtual())) {
                    // Runs when the engine's file differs from the selection or its loaded sound
                    // file is virtual. An empty output path is passed as well, which unloads the
                    // engine's file.
                    audioApp.connector.initPlayFile(audioApp.getOutputPath());
                }
            }
        }
        // Update Views
        toolbar.setSubtitle(new File(audioApp.getInputPath()).getName());
        // The record button is tinted grey when the folder status reports no error and red
        // otherwise.
        if (!FileStatus.check(new File(audioApp.getInputPath())).hasError())
            fab.setBackgroundTintList(getResources().getColorStateList(android.R.color.darker_gray));
        else
            fab.setBackgroundTintList(getResources().getColorStateList(android.R.color.holo_red_light));
        // The menu set depends on whether a file is selected, so the menu is rebuilt each time the
        // selection changes.
        invalidateOptionsMenu();
        // The panel is refreshed before the mini slot because refreshMiniControlFragment reads
        // panelState, which refreshSlidingUpPanel may have just changed.
        refreshSlidingUpPanel(updateType);
        refreshMiniControlFragment();
        if (playerFragment != null) {
            playerFragment.refresh();
        }
        if (miniControlFragment != null) {
            // Range selection on the panel control is turned off on every selection change, so an
            // old range never carries over to another file.
            miniControlFragment.setRangeSelectionEnabled(false);
            miniControlFragment.refresh();
        }
        if (filesFragment != null) {
            // With forceListCreate true the list is rebuilt from the folder. With false it is only
            // refreshed, which is enough for a change of file within one folder.
            filesFragment.refreshView(forceListCreate);
        }
        if (wavFragment != null) {
            wavFragment.loadCurrentFile();
        }
        if (filesFragment != null) {
            if (forceListCreate) {
                // The current item is selected only after the rebuilt list has been created by
                // refreshView.
                filesFragment.selectCurrentItem();
            }
        }
    }

    // Version Management

    private void checkAppVersion() {
        // audioApp.isStarted acts as a once-per-launch gate. It is cleared below once the dialog
        // is shown, so later purchase callbacks skip the whole check.
        if (!audioApp.isStarted()) {
            return;
        }
        int verCode = 0;
        try {
            verCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            // For two specific version codes, when the legacy folder preference is set, a marker
            // folder is created in the record folder. onShare turns a tap on that marker into
            // navigation to the stored folder.
            if (((verCode == 191285) || (verCode == 19999999)) && (!(RecorderUtils.getStringPref(this, "folder", "")).isEmpty())) {
                new File(RecorderUtils.getRecordFolder(this), "your_previous_files_are_here").mkdirs();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // last_version defaults to 0, so upd is true on a fresh install, and true after any
        // version change.
        int lastVer = RecorderUtils.getIntPref(this, "last_version", 0);
        boolean upd = (verCode != lastVer);
        // The migration runs only when upgrading from a stored version below 14, never on a fresh
        // install where lastVer is 0. It writes the compat flag back with its current value and
        // sets pref_limit_to_sdcard_new to 1.
        if ((verCode >= 14) && (lastVer < 14) && (lastVer != 0)) {
            boolean frequencyHardwareForce = RecorderUtils.getBooleanPref(this, "pref_force_hardware_frequency_compat", false);
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("pref_force_hardware_frequency_compat", frequencyHardwareForce).putInt("pref_limit_to_sdcard_new", 1).apply();
        }
        // The new code is stored after the migration test above, which still needed the previous
        // value.
        if (upd) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("last_version", verCode).apply();
        }
        boolean warn = RecorderUtils.getBooleanPref(this, "discard_warning", false);
        // The dialog appears after any version change, or on every launch while discard_warning is
        // false. For example, with the same version and discard_warning true, nothing is shown.
        boolean showWarning = (upd) || (!warn);
        if (showWarning) {
            // The "open" tag prevents a second dialog while one is still waiting for an answer. In
            // that case audioApp's started flag stays set and the check runs again on the next
            // call.
            if (getSupportFragmentManager().findFragmentByTag("open") == null) {
                // We are not currently waiting for a response in an open
                // dialog
                UpdateDialogFragment udf = UpdateDialogFragment.newInstance(upd, showWarning, warn);
                udf.setListener(new UpdateDialogFragment.UpdateListener() {

                    @Override
                    public void onConfirmed(boolean disable_message) {
                        PreferenceManager.getDefaultSharedPreferences(ActivityMain.this).edit()
                                .putBoolean("discard_warning", disable_message).apply();
                    }
                });
                udf.show(getSupportFragmentManager(), "open");
                // Clearing the flag here makes later calls return at the first line until audioApp
                // is marked started again.
                audioApp.setStarted(false);
            }
        }
    }

    /**
     * Paths are made absolute before the dialog gets them. On confirmation the delete choice is
     * saved and the engine receives the source list, output file, mode and format.
     */
    private void runConcatOrMerge(ToolKind kind, ArrayList<String> filenames, int encoding, int frequency, int depth, int bitrateMp3, int bitrateOgg, boolean sourceDelete) {
        String[] files = new String[filenames.size()];
        for (int i = 0; i < filenames.size(); i++) {
            files[i] = new File(filenames.get(i)).getAbsolutePath();
        }
        // Mode 3 is concatenation and mode 2 is merge. The same value selects the dialog title and
        // tag and is passed to startEdit.
        final int mode = (kind == ToolKind.CONCAT) ? 3 : 2;
        ConvertDialogFragment dlg = ConvertDialogFragment.newInstance(mode == 3 ? R.string.concat : R.string.merge, files, encoding, frequency, depth, bitrateMp3, bitrateOgg, sourceDelete, mode);
        dlg.setCallback(new ConvertDialogFragment.ConvertCallback() {

            @Override
            public void onConfirmed(String fileout, String[] sources, int encoding, int frequency, int depth, int bitrateMp3, int bitrateOgg, boolean delete) {
                // The saved pref_concat_tool_delete value becomes the default delete flag that
                // onOptionsItemSelected passes to the next concat or merge.
                PreferenceManager.getDefaultSharedPreferences(ActivityMain.this).edit().putBoolean("pref_concat_tool_delete", delete).apply();
                audioApp.connector.startEdit(sources, fileout, mode, frequency, depth, bitrateMp3, bitrateOgg, delete);
            }

            @Override
            public void onCancelled() {
                // Nothing to do
            }
        });
        // The dialog tag is the localized tool title, the same string that names the dialog.
        dlg.show(getSupportFragmentManager(), getResources().getString(mode != 3 ? R.string.merge : R.string.concat));
    }

    /**
     * Reads the source, selection, duration and format straight from the engine, so a file must be
     * loaded. mode is 0 or 1. With no inversion, CUT gives 0 and CROP gives 1, and an inverted
     * selection swaps them, so cutting an inverted range uses the same mode as cropping a plain
     * one.
     */
    private void runCutOrCrop(ToolKind kind) {
        final String source = audioApp.connector.getFileNameLong();
        long selectionStart = audioApp.connector.getBeginSelectionPositionMs();
        long selectionEnd = audioApp.connector.getEndSelectionPositionMs();
        long duration = audioApp.connector.getTotalPlayingTime();
        int encoding = audioApp.connector.getEncoding();
        int frequency = audioApp.connector.getFrequency();
        int depth = audioApp.connector.getChannelConfiguration();
        int bitrate = RecorderUtils.roundUpBitrate(audioApp.connector.getBitrate());
        // An Ogg quality level is derived from frequency, depth and rounded bitrate only when
        // encoding is 3. Every other encoding passes 0.
        int oggQuality = (encoding == 3) ? RecorderUtils.getQualityLevel(frequency, depth, bitrate) : 0;
        boolean delete = RecorderUtils.getBooleanPref(this, "pref_edit_tool_delete", false);
        int mode;
        int title;
        switch (kind) {
            case CUT:
                mode = audioApp.connector.getInvertSelection() ? 1 : 0;
                title = R.string.cut;
                break;
            case CROP:
                mode = !audioApp.connector.getInvertSelection() ? 1 : 0;
                title = R.string.crop;
                break;
            // CONCAT and MERGE are not valid here and return without any dialog.
            default:
                return;
        }
        final int finalMode = mode;
        // A missing selection bound (-1) means the start or the end of the file
        CutDialogFragment dlg = CutDialogFragment.newInstance(title, source, selectionStart == -1L ? 0L : selectionStart, selectionEnd == -1L ? duration : selectionEnd, duration, encoding, frequency, depth, bitrate, oggQuality, delete, finalMode);
        dlg.setCutListener(new CutDialogFragment.CutListener() {

            @Override
            public void onCutConfirmed(String fileout, long start, long end, int encoding, int frequency, int depth, int bitrate, int oggQuality, boolean delete) {
                // The edit tools keep their own delete preference, pref_edit_tool_delete, apart
                // from the concat and merge one.
                PreferenceManager.getDefaultSharedPreferences(ActivityMain.this).edit().putBoolean("pref_edit_tool_delete", delete).apply();
                audioApp.connector.startEditRange(source, fileout, start, end, finalMode, frequency, depth, bitrate, oggQuality, delete);
            }

            @Override
            public void onCutCancelled() {
                // Nothing to do
            }
        });
        dlg.show(getSupportFragmentManager(), getResources().getString(title));
    }

    /**
     * Observer of the ads-enabled LiveData. Once it reports acceptance nothing happens. Otherwise,
     * unless the pro store flag is set, the storage check runs first, and then the policy dialog
     * opens with the privacy contact and the pro store page address.
     */
    private void showPrivacyPolicy(Boolean accepted) {
        if (accepted)
            return;
        if (!isProStoreOwned()) {
            checkPurchaseUnlock();
        }
        policyDialog.show(getString(R.string.app_contact_privacy_policy), getString(R.string.app_store_page_url, getString(R.string.app_store_package_pro)));
    }

    /**
     * The Pair's first flag says whether ads are in use. When true, the second part is applied as
     * the new ad config; otherwise every ad object is released.
     */
    private void onAdConfigChanged(Pair<Boolean, AdsConfig> config) {
        if (config.getFirst()) {
            applyAdConfig(config.getSecond());
        } else {
            releaseAds();
        }
    }

    /**
     * Observer of the write-storage permission state. Each emission rebuilds the file list for the
     * current folder and file, so a newly granted permission shows the folder contents.
     */
    private void onRefreshRequested(Boolean acceptMusic) {
        updateSelection(audioApp.getInputPath(), audioApp.getOutputPath(), true);
    }

    // Callback for background audio service
    @Override
    public void onStart2() {
        // Engine connection callback. It syncs the selection with what the engine is doing, pushes
        // notification, encoding, language, theme and metadata settings, reports purchases, stops
        // all engine work and sends a record intent built from the current folder.
        Log.e("cb", "onConnect");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Refresh UI
                if (((!audioApp.connector.isPlaying()) && (!audioApp.connector.isRecording()) && (!audioApp.connector.isConverting()) && (!audioApp.connector.isEditing())) || (audioApp.connector.isPreviewing())) {
                    // When the engine is idle or only previewing, the activity's own folder and
                    // file are kept. When it is recording, playing, converting or editing, the
                    // engine's current file and its parent folder take over.
                    updateSelection(audioApp.getInputPath(), audioApp.getOutputPath(), true);
                } else {
                    // Precondition: getFileNameLong must contain a '/'. With none, lastIndexOf gives -1
                    // and substring(0, -1) throws StringIndexOutOfBoundsException.
                    updateSelection(audioApp.connector.getFileNameLong().substring(0, audioApp.connector.getFileNameLong().lastIndexOf("/")), audioApp.connector.getFileNameLong(), true);
                }
                // Update audio engine parameters
                if (audioApp.isRecording() != RecorderUtils.getBooleanPref(ActivityMain.this, "pref_notif", true)) {
                    // audioApp.isRecording holds the pref_notif value cached in onCreate. The
                    // engine is called only when the preference changed since, and the cache is
                    // updated first.
                    audioApp.setRecording(RecorderUtils.getBooleanPref(ActivityMain.this, "pref_notif", true));
                    audioApp.connector.setShowNotif(audioApp.isRecording());
                }
                // audioApp.getFormat caches pref_media_button, which defaults to 3, and it is
                // pushed to the engine through setEncodingQuality only when it differs.
                if (audioApp.getFormat() != RecorderUtils.getIntPref(ActivityMain.this, "pref_media_button", 3)) {
                    audioApp.setFormat(RecorderUtils.getIntPref(ActivityMain.this, "pref_media_button", 3));
                    audioApp.connector.setEncodingQuality(audioApp.getFormat());
                }
                // Notification language and theme are sent on every connection, unlike the two
                // cached settings above.
                audioApp.connector.setNotificationsLanguage(RecorderUtils.getLanguageValue(ActivityMain.this));
                audioApp.connector.setNotificationsTheme(RecorderUtils.getThemeValue(ActivityMain.this));
                // The metadata switch defaults to on, and the artist, album and comment defaults
                // come from string resources.
                boolean metadata = RecorderUtils.getBooleanPref(ActivityMain.this, "pref_metadata", true);

                String artist = RecorderUtils.getStringPref(
                        ActivityMain.this,
                        "pref_metadata_artist",
                        getString(R.string.metadata_artist)
                );
                String album = RecorderUtils.getStringPref(
                        ActivityMain.this,
                        "pref_metadata_album",
                        getString(R.string.metadata_album)
                );
                String comment = RecorderUtils.getStringPref(
                        ActivityMain.this,
                        "pref_metadata_comment",
                        getString(R.string.metadata_comment)
                );
                // Without a stored cover path, the cover defaults to artwork.jpg in the app cache
                // directory.
                String cover = RecorderUtils.getStringPref(
                        ActivityMain.this,
                        "pref_metadata_cover",
                        getCacheDir() + "/artwork.jpg"
                );

                // Metadata
                audioApp.connector.setMetadata(
                        metadata,
                        artist,
                        album,
                        comment,
                        cover
                );
                // Purchases are reported once the engine is connected, and onPurchasesLoaded later
                // calls checkAppVersion.
                ActivityPurchase.reportPurchases(ActivityMain.this);
                // All engine work is stopped before the record intent, built from audioApp and the
                // current input folder, is sent.
                audioApp.connector.stopAll();
                // Send record command
                audioApp.connector.updateParamsRecord(AudioServiceConnector.buildRecordIntent(audioApp, audioApp.getInputPath()));
            }
        });
    }

    // INTENT

    public void handleIncomingIntent() {
        // Runs on every onStart and only writes audioApp's input and output paths. The rest of the
        // UI picks them up when the engine connects. A viewed file or folder, a capture request
        // and a plain launch each set the paths differently.
        Intent intent = getIntent();
        Uri sourceUri = intent.getData();
        String sourceAction = intent.getAction();
        String newFile = "", newFolder = "";
        if ((sourceUri != null) && ((sourceAction != null) && (sourceAction.equalsIgnoreCase(Intent.ACTION_VIEW)))) {
            // File from Main Activity
            String filePath = null;
            // A viewed file or folder sets the stereo flag on audioApp. The capture and
            // plain-launch branches clear it.
            audioApp.setStereo(true);
            // A file scheme gives a usable path directly. A content scheme first tries the media
            // data column, then falls back to copying the stream.
            if (intent.getScheme().equalsIgnoreCase("file")) {
                filePath = sourceUri.getPath();
            } else if (intent.getScheme().equalsIgnoreCase("content")) {
                try {
                    // The media data column holds the absolute file path for items the media store
                    // knows. Any failure, including a null cursor or a missing row, is caught and
                    // leaves filePath null.
                    String[] projection = {MediaStore.Images.Media.DATA};
                    try (Cursor cursor = getContentResolver().query(sourceUri, projection, null, null,
                            null)) {
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(projection[0]);
                        filePath = cursor.getString(columnIndex);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // When no path with a separator was found, the content is copied into the public
                // Downloads folder, which is created if missing, and that copy becomes the file.
                if ((filePath == null) || (filePath.lastIndexOf("/") == -1)) {
                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    String filename = "";
                    try {
                        try (Cursor cursor = getContentResolver().query(sourceUri, null, null, null, null)) {
                            cursor.moveToFirst();
                            int nameIndex = cursor.getColumnIndex(
                                    OpenableColumns.DISPLAY_NAME);
                            // The display name column is used when present; otherwise the name is
                            // attachment.wav. If the query itself fails, filename stays empty, the
                            // target becomes the Downloads folder itself, the check below rejects
                            // it and filePath stays null.
                            filename = nameIndex >= 0 ? cursor.getString(nameIndex) : "attachment.wav";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Copy Uri to Download Path
                    try {
                        // getName keeps only the last path element. The canonical-path test then
                        // rejects names such as ".." that would still resolve outside Downloads,
                        // for example to Downloads' parent, by throwing IOException.
                        File myFile = new File(dir, new File(filename).getName());
                        if (!myFile.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                            throw new IOException("Invalid file name: " + filename);
                        }
                        // An existing file of the same name is deleted and replaced by the new
                        // copy.
                        if (myFile.exists()) {
                            myFile.delete();
                        }

                        try (InputStream source = getContentResolver().openInputStream(sourceUri);
                             FileOutputStream dest = new FileOutputStream(myFile)) {
                            // The stream is copied in 1 KB chunks until read returns -1 at end of
                            // stream. Both streams are closed by try-with-resources.
                            byte[] buffer = new byte[1024];
                            int dataSize;

                            while ((dataSize = source.read(buffer)) > 0) {
                                dest.write(buffer, 0, dataSize);
                            }
                        }

                        // filePath is set only after a full copy, so a failed copy leaves it null
                        // and the default folder is used below.
                        filePath = myFile.getAbsolutePath();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // get file System Path
            if (filePath != null) {
                // A directory becomes the input folder with no file selected. A file selects
                // itself and its parent folder.
                File realPath = new File(filePath);
                if (realPath.isDirectory()) {
                    newFolder = realPath.getAbsolutePath();
                } else {
                    newFolder = realPath.getParent();
                    newFile = realPath.getAbsolutePath();
                }
            } else {
                // Input Folder DEFAULT
                newFolder = RecorderUtils.getStringPref(this, "currentfolder", RecorderUtils.getRecordFolder(this));
            }
        } else if ((sourceAction != null) && ((sourceAction.equalsIgnoreCase(Intent.ACTION_GET_CONTENT)) || (sourceAction.equalsIgnoreCase(MediaStore.Audio.Media.RECORD_SOUND_ACTION)) || (sourceAction.equalsIgnoreCase("com.whatsapp.action.WHATSAPP_RECORDING")))) {
            // Folder from recorder
            newFolder = RecorderUtils.getStringPref(this, "currentfolder", RecorderUtils.getRecordFolder(this));
            // Capture requests open the stored folder with no file, so the record button is shown
            // ready to record.
            audioApp.setStereo(false);
        } else {
            // Folder from Preferences
            newFolder = RecorderUtils.getStringPref(this, "currentfolder", RecorderUtils.getRecordFolder(this));
            // A normal launch restores the last folder and file from preferences, where
            // currentfile is written whenever a recording, conversion or edit produces a new file.
            newFile = RecorderUtils.getStringPref(this, "currentfile", "");
            audioApp.setStereo(false);
        }
        // These paths are picked up when the engine connects, since onStart2 passes them to
        // updateSelection.
        audioApp.setInputPath(newFolder);
        audioApp.setOutputPath(newFile);
    }

    /**
     * Opens the time-stretch dialog with settings from preferences. The defaults are codec 2,
     * 44100 Hz, configuration 1, bitrate 128, quality 7, and 0 for tempo, pitch and rate. On
     * confirmation every choice is saved and the engine starts the effect on the source.
     */
    @Override
    public void onSaveAs(final String source) {
        // OPTIONS / TIME-STRETCH
        int convertEncoding = RecorderUtils.getIntPref(this, "pref_convert_tool_codec", 2);
        int convertFrequency = RecorderUtils.getIntPref(this, "pref_convert_tool_frequence", 44100);
        int convertDepth = RecorderUtils.getIntPref(this, "pref_convert_tool_configuration", 1);
        int convertBitrate = RecorderUtils.getIntPref(this, "pref_convert_tool_bitrate", 128);
        int convertOggBitrate = RecorderUtils.getIntPref(this, "pref_convert_tool_quality", 7);
        boolean deleteSource = RecorderUtils.getBooleanPref(this, "pref_convert_tool_delete", false);

        float tempo = RecorderUtils.getFloatPref(this, "preftempovalue", 0f);
        float pitch = RecorderUtils.getFloatPref(this, "prefpitchvalue", 0f);
        float rate = RecorderUtils.getFloatPref(this, "prefratevalue", 0f);
        boolean recover = RecorderUtils.getBooleanPref(this, "prefspeechvalue", false);
        TimeStretchDialog dlg = TimeStretchDialog.newInstance(source, convertEncoding, convertFrequency, convertDepth, convertBitrate, convertOggBitrate, deleteSource, tempo, pitch, rate, recover);
        dlg.setListener(new TimeStretchDialog.StretchListener() {

            @Override
            public void onConfirmed(String fileout, int encoder, int frequency, int depth, int bitrate, int oggquality, boolean delete, float tempo, float pitch, float rate, boolean recover) {
                // The codec, frequency, configuration, bitrate, quality and delete keys are the
                // same ones the convert dialog reads in onFileSelected, so choices made in one
                // tool become the defaults of the other.
                PreferenceManager.getDefaultSharedPreferences(ActivityMain.this).edit().putInt("pref_convert_tool_codec", encoder).putInt("pref_convert_tool_frequence", frequency).putInt("pref_convert_tool_configuration", depth).putInt("pref_convert_tool_bitrate", bitrate).putInt("pref_convert_tool_quality", oggquality).putBoolean("pref_convert_tool_delete", delete).putFloat("preftempovalue", tempo).putFloat("prefpitchvalue", pitch).putFloat("prefratevalue", rate).putBoolean("prefspeechvalue", recover).apply();
                audioApp.connector.startEffect(source, fileout, frequency, depth, bitrate, oggquality, delete, tempo, pitch, rate, recover);
            }

            @Override
            public void onCancelled() {
                // Nothing to do
            }
        });
        dlg.show(getSupportFragmentManager(), getResources().getString(R.string.time_stretching));
    }

    /**
     * A folder keeps its whole name. A file is split at its last dot so only the base name can be
     * edited. For example, take.01.wav gives base take.01 and extension .wav, and a name without a
     * dot gets an empty extension.
     */
    @Override
    public void onRename(final String source) {
        // OPTIONS / RENAME
        final File srcfile = new File(source);
        int id;
        String path, basename = "", extension = "";
        final boolean isDir = srcfile.isDirectory();
        if (isDir) {
            id = R.string.folder_name;
            path = srcfile.getParentFile().getPath() + "/";
            basename = srcfile.getName();
        } else {
            id = R.string.file_new_name;
            path = srcfile.getParentFile().getPath() + "/";
            basename = srcfile.getName();
            if (basename.lastIndexOf(".") != -1) {
                extension = basename.substring(basename.lastIndexOf("."));
                basename = basename.substring(0, basename.lastIndexOf("."));
            }
        }
        Log.e("DEBUG", "<" + id + "-" + path + "-" + basename + "-" + extension + ">");
        final String fext = extension;
        // The dialog gets the parent path with a trailing slash, the editable base name and the
        // fixed extension, with dialog mode 2.
        FileNameDialogFragment fndf = FileNameDialogFragment.newInstance(id, path, basename, extension, 2);
        fndf.setListener(new FileNameDialogFragment.FileNameListener() {

            @Override
            public void onConfirmed(String newname) {
                try {
                    String resetpath = new File(source).getParentFile().getPath() + "/";
                    // The new full path is rebuilt as parent, new base name and the original
                    // extension, and is used for both the list entry and the selection.
                    String resetfile = resetpath + newname + fext;
                    // Rename
                    EditTasks.renameFile(ActivityMain.this, source, (newname + fext));
                    // The list is patched by removing the old entry and adding the new one rather
                    // than rebuilding it. Only a renamed file becomes the selection; a renamed
                    // folder leaves the selection alone.
                    filesFragment.deleteFileItem(source, false);
                    filesFragment.addFileItem(resetfile);
                    if (!isDir) {
                        updateSelection(audioApp.getInputPath(), resetfile, false);
                    }
                } catch (EditTasks.EditTaskException e) {
                    // A failed rename shows the task's message and leaves the list and selection
                    // unchanged.
                    Toast.makeText(ActivityMain.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled() {
                // Do Nothing
            }
        });
        fndf.show(getSupportFragmentManager(), getResources().getString(R.string.rename));

    }

    /**
     * Concatenation entry point, which runConcatOrMerge turns into engine mode 3.
     */
    @Override
    public void onEncoderSetup(ArrayList<String> filenames, int encoding, int frequency, int depth, int bitrateMp3, int bitrateOgg, boolean sourceDelete) {
        runConcatOrMerge(ToolKind.CONCAT, filenames, encoding, frequency, depth, bitrateMp3, bitrateOgg, sourceDelete);
    }

    @Override
    public void onEjectClicked() {
        // Clears the file selection. updateSelection then unloads the engine file while idle and
        // collapses the panel, and the mini controls are told the panel collapsed.
        Log.e("cb", "onBtnClose");
        // Close fragments
        updateSelection(audioApp.getInputPath(), "", false);
        // Hide panel
        if (playerFragment != null) {
            playerFragment.onPanelCollapsed();
        }
        if (miniControlFragment != null) {
            miniControlFragment.onPanelCollapsed();
        }
    }

    @Override
    public void onRangeSeekStop(boolean min, boolean max) {
        Log.e("cb", "onSeekSelectionStopSlide " + min + ", " + max);
        // The field is copied to a local once, so the null check and the call use the same
        // reference.
        FragmentWav wavFragment = this.wavFragment;
        if (wavFragment != null) {
            wavFragment.updateStatus(false, min, max);
        }
    }

    /**
     * The result goes to onPremiumChecked, which refreshes the record-audio permission LiveData
     * that isPremiumUnlocked reads.
     */
    public void checkPremiumUnlock() {
        permissionCheck.check(ActivityMain.this::onPremiumChecked);
    }

    /**
     * The result goes to onPurchaseChecked, which refreshes the write-storage LiveData that
     * isProStoreOwned and onRefreshRequested observe.
     */
    public void checkPurchaseUnlock() {
        storageCheck.check(this::onPurchaseChecked);
    }

    /**
     * The check result itself is not inspected. The view model re-reads the permission state, and
     * returning null satisfies the Kotlin Unit callback type.
     */
    private Unit onPremiumChecked(Result<Boolean> check) {
        viewModel.updateRecordAudioPermission();
        return null;
    }

    // Helpers
    private static void ignoreFlag(Boolean flag) {
    }

    /**
     * No-op completion callbacks given to the LiveData observer and to the first interstitial
     * load.
     */
    private static Unit ignoreAdLoad() {
        return null;
    }

    private static Unit ignoreAdClose() {
        return null;
    }

    // Permissions Management
    private Unit onPurchaseChecked(Result<Boolean> check) {
        // Like onPremiumChecked, but refreshes the write-storage permission LiveData.
        viewModel.updateWriteStoragePermission();
        return null;
    }

    /**
     * Runs when a shown interstitial completes, and preloads the next one so a later stop has an
     * ad ready.
     */
    private Unit onInterstitialReloaded() {
        interstitialAd.load(ActivityMain::ignoreAdClose);
        return null;
    }

    /**
     * Passed to the throttle in onStopClicked and run when the throttle decides an ad is due.
     * Without a loader it does nothing.
     */
    private Unit showInterstitialThenStop() {
        if (interstitialAd != null) {
            interstitialAd.show(this::onInterstitialReloaded);
        }
        return null;

    }

    @Override
    public void onRangeSeekStart(boolean min, boolean max) {
        Log.e("cb", "onSeekSelectionStartSlide " + min + ", " + max);
    }

    /**
     * Engine callback that arrives off the UI thread, so the fragment refresh is posted with
     * runOnUiThread.
     */
    @Override
    public void onMute() {
        Log.e("cb", "isEof");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resetFragments();
            }
        });
    }

    /**
     * Any change of range from the editor rebuilds the list and reselects the current file through
     * updateSelection.
     */
    @Override
    public void onSeekRange(int start, int length) {
        updateSelection(audioApp.getInputPath(), audioApp.getOutputPath(), true);
    }

    /**
     * Engine callback for a change in editing state. While editing, the engine's output file
     * becomes the selection and is polled until it exists. When editing ends, the selection is
     * refreshed and the list entries for the result and, if requested, the deleted source are
     * updated.
     */
    @Override
    public void onUnmute() {
        Log.e("cb", "editChanged");
        // After a quit has been requested, only onReset2 acts on engine events, so the UI is not
        // rebuilt while shutting down.
        if (exitRequested)
            return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ((audioApp != null) && (audioApp.connector != null)) {
                    // Storing currentfile means a relaunch during or after the edit reopens the
                    // output file.
                    if (audioApp.connector.isEditing()) {
                        if (!audioApp.getOutputPath().equalsIgnoreCase(audioApp.connector.getFileNameLong())) {
                            audioApp.setOutputPath(audioApp.connector.getFileNameLong());
                            // Store path
                            PreferenceManager.getDefaultSharedPreferences(ActivityMain.this)
                                    .edit().putString("currentfile", audioApp.getOutputPath()).apply();
                        }
                        // The edit output may not exist yet when editing starts, so the shared
                        // poll adds it to the list and selects it once it appears.
                        handler.post(waitForFileRunnable);
                    } else {
                        updateSelection(audioApp.getInputPath(), audioApp.getOutputPath(), false);
                        updateFragmentsRecording();
                        if (filesFragment != null) {
                            // When the edit was set to delete its source, the source entry is
                            // refreshed too, so the list drops or updates it.
                            if (audioApp.connector.getEditDelete())
                                filesFragment.updateFileItem(audioApp.connector.getFileNameEditLong());
                            filesFragment.updateFileItem(audioApp.getOutputPath());
                        }
                    }
                }
                invalidateOptionsMenu();
                resetFragments();
            }
        });
    }

    /**
     * Finalize progress from 0 to 100. The first value below 100 creates a non-cancelable dialog
     * with a 0 to 100 bar, later values move the bar, and 100 dismisses it. For example, 30
     * creates the dialog, 60 moves the bar and 100 closes it.
     */
    @Override
    public void onPositionChanged2(final int progress) {
        Log.e("cb", "finalizeProgress " + progress);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resetFragments();
                if (progress == 100) {
                    // Finished Finalize
                    if ((finalizeDialog != null) && (finalizeDialog.isShowing())) {
                        finalizeDialog.dismiss();
                    }
                } else {
                    // Finalize in progress
                    if ((finalizeDialog != null) && (finalizeDialog.isShowing())) {
                        // requireNonNull turns a layout without the progressBar id into an
                        // immediate failure.
                        ProgressBar progBar = finalizeDialog.findViewById(R.id.progressBar);
                        Objects.requireNonNull(progBar);
                        progBar.setProgress(progress);
                    } else {
                        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        Objects.requireNonNull(inflater);
                        View view = inflater.inflate(R.layout.dialog_appcompathorizontalprogress, null);
                        ProgressBar progBar = view.findViewById(R.id.progressBar);
                        progBar.setMax(100);
                        TextView text = view.findViewById(R.id.txtMessage);
                        text.setText(getString(R.string.finalize));

                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityMain.this);
                        builder.setView(view);
                        finalizeDialog = builder.create();
                        finalizeDialog.setCancelable(false);
                        try {
                            // show can throw when the activity window is already gone. The
                            // exception is logged, and a later value then creates a new dialog
                            // because this one is not showing.
                            finalizeDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Called after a recording, preview, playback or backing track is started from here, so the
     * mini controls fold away for the active state.
     */
    @Override
    public void onActionButtonClicked() {
        Log.e("cb", "onBtnAction");
        // Close fragments
        if (playerFragment != null) {
            playerFragment.onPanelCollapsed();
        }
        if (miniControlFragment != null) {
            miniControlFragment.onPanelCollapsed();
        }
    }

    @Override
    public void onError(int resId, final String msg) {
        Log.e("cb", "sendToast");
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // -1 means no resource text. In that case the raw message alone is shown;
                // otherwise the resource text is prefixed directly to it.
                if (resId != -1)
                    Toast.makeText(getApplicationContext(), getString(resId) + msg, Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Only logs; no state changes on this callback.
     */
    @Override
    public void onPause3() {
        Log.e("cb", "onDisconnect");
    }

    /**
     * Conversion counterpart of onUnmute. While converting, the engine's output becomes the
     * selection and is polled. When conversion ends, the selection is refreshed and the list
     * entries for the result and, with the convert delete flag, the source are updated.
     */
    @Override
    public void onResume3() {
        Log.e("cb", "convertChanged");
        if (exitRequested)
            return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ((audioApp != null) && (audioApp.connector != null)) {
                    if (audioApp.connector.isConverting()) {
                        if (!audioApp.getOutputPath().equalsIgnoreCase(audioApp.connector.getFileNameLong())) {
                            audioApp.setOutputPath(audioApp.connector.getFileNameLong());
                            // Store path
                            PreferenceManager.getDefaultSharedPreferences(ActivityMain.this).edit().putString("currentfile", audioApp.getOutputPath()).apply();
                        }
                        // The converted file may not exist yet, so waitForFileRunnable retries
                        // until it appears or the retry budget runs out.
                        handler.post(waitForFileRunnable);
                    } else {
                        updateSelection(audioApp.getInputPath(), audioApp.getOutputPath(), false);
                        updateFragmentsRecording();
                        if (filesFragment != null) {
                            // getFileNameConvertLong names the conversion source, which is
                            // refreshed only when the source was set to be deleted.
                            if (audioApp.connector.getConvertDelete())
                                filesFragment.updateFileItem(audioApp.connector.getFileNameConvertLong());
                            filesFragment.updateFileItem(audioApp.getOutputPath());
                        }
                    }
                }
                invalidateOptionsMenu();
                resetFragments();
            }
        });
    }

    @Override
    public void onFileSeekStart() {
        Log.e("cb", "onSeekStartSlide ");
    }

    /**
     * Merge entry point, which runConcatOrMerge turns into engine mode 2.
     */
    @Override
    public void onDecoderSetup(ArrayList<String> filenames, int encoding, int frequency, int depth, int bitrate, int ogqquality, boolean sourceDelete) {
        runConcatOrMerge(ToolKind.MERGE, filenames, encoding, frequency, depth, bitrate, ogqquality, sourceDelete);
    }

    /**
     * Engine callback for a change in preview state. During a preview, the engine's file is
     * selected even though it may not exist yet, which updateSelection allows while previewing.
     * When the preview ends, the selection is cleared unless a recording took over.
     */
    @Override
    public void onRecordStart2() {
        Log.e("cb", "previewChanged");
        if (exitRequested)
            return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ((audioApp != null) && (audioApp.connector != null)) {
                    if (audioApp.connector.isPreviewing()) {
                        updateSelection(audioApp.getInputPath(), audioApp.connector.getFileNameLong(), false);
                        // During a preview the poll does not look for a file. It only switches the
                        // fragments into playing mode.
                        handler.post(waitForFileRunnable);
                    } else {
                        // When a preview turns into a recording, the recording file is kept
                        // selected; onRelease then handles it.
                        if (!audioApp.connector.isRecording()) {
                            updateSelection(audioApp.getInputPath(), "", false);
                        }
                        updateFragmentsRecording();
                    }
                }
                invalidateOptionsMenu();
                resetFragments();
            }
        });
    }

    @Override
    public void onTitleSet(final String source) {
        // OPTIONS / RINGTONE
        if (!Settings.System.canWrite(this)) {
            // Setting a ringtone needs the write-settings permission. Without it the system
            // settings page for this app opens and the method returns, so the user must choose the
            // ringtone option again afterwards.
            Intent goToSettings = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            goToSettings.setData(Uri.parse("package:" + getPackageName()));
            goToSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(goToSettings);
            return;
        }
        // The confirmation lists only the file name and uses dialog mode 6.
        ConfirmDialogFragment cdf = ConfirmDialogFragment.newInstance(R.string.ringtone, new String[]{new File(source).getName()}, 6);
        cdf.setCallback(new ConfirmDialogFragment.ConfirmCallback() {

            @Override
            public void onConfirmed() {
                try {
                    EditTasks.setAsRingtone(ActivityMain.this, source);
                } catch (EditTasks.EditTaskException e) {
                    Toast.makeText(ActivityMain.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled() {
                // Do Nothing
            }
        });
        cdf.show(getSupportFragmentManager(), getResources().getString(R.string.ringtone));
    }

    @Override
    public void onPurchasesLoaded(Map<String, Boolean> purchases) {
        // purchases must contain iap_reactivate and iap_warning with non-null values, since they
        // are unboxed in the if tests below. The four product flags are stored as received.
        audioApp.setInAppPurchaseIsNoAds(purchases.get("SKU_NOADS"));
        audioApp.setInAppPurchaseIsNoTimeLimit(purchases.get("SKU_NOTIMELIMIT"));
        audioApp.setInAppPurchaseIsPremium(purchases.get("SKU_PREMIUM"));
        audioApp.setInAppPurchaseIsRFProOwner(purchases.get("SKU_PREMIUM_RF_PRO_OWNER"));
        // The reactivate flag takes precedence over the warning flag. For example, with both true
        // the state is 2; with only the warning it is 1; with neither it is 0.
        if (purchases.get("iap_reactivate"))
            audioApp.setInAppPurchaseState(2);
        else if (purchases.get("iap_warning"))
            audioApp.setInAppPurchaseState(1);
        else
            audioApp.setInAppPurchaseState(0);
        // The icon is updated before the version check, and the version check runs only after
        // purchases are known.
        updateLicenseIcon();
        checkAppVersion();
    }

    @Override
    public void onClearLyrics() {
        // Splitting applies only during a recording; in any other state the request is ignored.
        if (audioApp.connector.isRecording())
            audioApp.connector.splitFile();
    }

    /**
     * Position update from the engine. Only the wave editor is redrawn, on the UI thread, and
     * nothing happens once a quit is pending.
     */
    @Override
    public void onRecordStop() {
        Log.e("cb", "onPlayingPositionChanged");
        if (exitRequested)
            return;
        // Refresh The View
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (wavFragment != null) {
                    wavFragment.updateStatus(true, false, false);
                }
            }
        });
    }

    @Override
    public void onArtistSet(String source) {
        // OPTIONS / BACKING-TRACK
        if ((audioApp != null) && (audioApp.connector != null)) {
            // Backing-track recording is gated by isPremiumUnlocked. When it is locked, the check
            // runs instead and nothing starts; the user must choose the option again after
            // granting it.
            if (!isPremiumUnlocked()) {
                checkPremiumUnlock();
            } else {
                audioApp.connector.startRecording(audioApp.getInputPath(), source);
            }
        }
        // The mini controls are collapsed even when nothing was started.
        onActionButtonClicked();
    }

    @Override
    public void onLyricAdded(final Sentence mp3) {
        Log.e("cb", "onLyricAdd " + mp3.getUuid() + " - " + mp3.getContent());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // New lyrics take the last colors saved by the edit dialog, or white text on blue
                // when none were saved.
                int textColor = RecorderUtils.getIntPref(ActivityMain.this, "edittagscolor", Color.WHITE);
                int backColor = RecorderUtils.getIntPref(ActivityMain.this, "edittagsbgcolor", Color.BLUE);
                audioApp.connector.lyricsEdit(mp3, mp3.getContent(), mp3.getFromTime(), mp3.getPercentY(), mp3.isMovable(), textColor, backColor);
                // wavFragment is used without a null check, so this path expects the wave editor
                // to be attached.
                wavFragment.notifyWavState(mp3);
                if (playerFragment != null) {
                    playerFragment.onPanelCollapsed();
                }
                if (miniControlFragment != null) {
                    miniControlFragment.onPanelCollapsed();
                }
            }
        });
    }

    /**
     * Rewind redraws the wave with the same status flags as seek stop and forward, and collapses
     * the mini controls.
     */
    @Override
    public void onRewindClicked() {
        Log.e("cb", "onBtnRewind");
        if (wavFragment != null) {
            wavFragment.updateStatus(true, false, false);
        }
        if (playerFragment != null) {
            playerFragment.onPanelCollapsed();
        }
        if (miniControlFragment != null) {
            miniControlFragment.onPanelCollapsed();
        }
    }


    // CALLBACKS

    @Override
    public void onSeekRequested() {
        // Posted to the UI thread because the callback may come from another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resetFragments();
            }
        });
    }

    @Override
    public void onLyricDoubleTapped(final Sentence mp3) {
        Log.e("cb", "onLyricEdit " + mp3.getUuid() + " - " + mp3.getContent());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog starts from the lyric's own text and colors, not from the saved
                // defaults.
                EditDialogFragment edg = EditDialogFragment.newInstance(getResources().getString(R.string.edittags), mp3.getContent(), mp3.getTxtColor(), mp3.getTxtBgColor());
                edg.setListener(new EditDialogFragment.InputListener() {

                    @Override
                    public void onConfirm(String title, int textColor, int backColor) {
                        // Saving the chosen colors makes them the defaults that onLyricAdded
                        // applies to the next new lyric.
                        PreferenceManager.getDefaultSharedPreferences(ActivityMain.this).edit().putInt("edittagscolor", textColor).putInt("edittagsbgcolor", backColor).apply();
                        audioApp.connector.lyricsEdit(mp3, title, mp3.getFromTime(), mp3.getPercentY(), mp3.isMovable(), textColor, backColor);
                        wavFragment.notifyWavState(mp3);
                    }

                    @Override
                    public void onCancel() {
                        // Nothing to do
                    }
                });
                edg.show(getSupportFragmentManager(), getResources().getString(R.string.edittags));
            }
        });
    }

    @Override
    public void onGainSeekStop(int progress) {
        Log.e("cb", "onGainStopSlide " + progress);
        // Maps the slider to a gain in half steps centred on 40. For example, 40 gives 0.0, 60
        // gives 10.0 and 0 gives -20.0; the division by 2.0 keeps the half step.
        float balance = (float) ((progress - 40) / 2.0);
        PreferenceManager.getDefaultSharedPreferences(this).edit().putFloat("gainvalue", balance).apply();
    }

    @Override
    public void onLyricLongPressed(Sentence mp3) {
        Log.e("cb", "onLyricFocusChange " + mp3.getUuid() + " - " + mp3.getContent());
    }

    /**
     * Opens the convert dialog seeded from the shared convert preferences, with the force flag
     * false and dialog mode 1. On confirmation the choices are saved and the engine converts the
     * file.
     */
    @Override
    public void onFileSelected(final String filename) {
        // OPTIONS / CONVERT
        EncodingDialogFragment conv = EncodingDialogFragment.newInstance(R.string.convert, filename, RecorderUtils.getIntPref(this, "pref_convert_tool_codec", 2), RecorderUtils.getIntPref(this, "pref_convert_tool_frequence", 44100), false, RecorderUtils.getIntPref(this, "pref_convert_tool_configuration", 1), RecorderUtils.getIntPref(this, "pref_convert_tool_bitrate", 128), RecorderUtils.getIntPref(this, "pref_convert_tool_quality", 7), RecorderUtils.getBooleanPref(this, "pref_convert_tool_delete", false), 1);
        conv.setListener(new EncodingDialogFragment.ConfirmListener() {

            @Override
            public void onConfirm(String fileout, int encoding, int frequency, boolean force, int depth, int bitrateMp3, int bitrateOgg, boolean delete) {
                // The same keys are written by the time-stretch tool, so the two dialogs share
                // their codec, frequency, configuration, bitrate, quality and delete defaults.
                PreferenceManager.getDefaultSharedPreferences(ActivityMain.this).edit().putInt("pref_convert_tool_codec", encoding).putInt("pref_convert_tool_frequence", frequency).putInt("pref_convert_tool_configuration", depth).putInt("pref_convert_tool_bitrate", bitrateMp3).putInt("pref_convert_tool_quality", bitrateOgg).putBoolean("pref_convert_tool_delete", delete).apply();
                audioApp.connector.startConvert(filename, fileout, frequency, depth, bitrateMp3, bitrateOgg, delete);
            }

            @Override
            public void onCancel() {
                // Do Nothing
            }
        });
        conv.show(getSupportFragmentManager(), getResources().getString(R.string.convert));
    }

    // CALLBACKS FOR AUDIO PROCESSING
    @Override
    public void onProgress(final boolean add) {
        // add both enables or disables range selection on the panel control and is followed by a
        // full fragment refresh.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (miniControlFragment != null) {
                    miniControlFragment.setRangeSelectionEnabled(add);
                }
                resetFragments();
            }
        });
    }

    @Override
    public void onListUpdated(ArrayList<String> filenames) {
        // The pending and done file lists in audioApp are cleared as soon as the dialog is
        // requested, before the user confirms or cancels.
        audioApp.getPendingFiles().clear();
        audioApp.getDoneFiles().clear();
        String[] files = new String[filenames.size()];
        for (int i = 0; i < filenames.size(); i++) {
            files[i] = new File(filenames.get(i)).getName();
        }
        final ArrayList<String> finalFilenames = filenames;
        // Only bare file names are listed in the dialog, while the task receives the full paths.
        ConfirmDialogFragment cdf = ConfirmDialogFragment.newInstance(R.string.delete, files, 4);
        cdf.setCallback(new ConfirmDialogFragment.ConfirmCallback() {

            @Override
            public void onConfirmed() {
                // The delete task gets the list fragment so it can update the list itself. The
                // selection is refreshed right after the task is started.
                new EditTasks.DeleteFilesTask(filesFragment, finalFilenames).execute();
                updateSelection(audioApp.getInputPath(), audioApp.getOutputPath(), false);
            }

            @Override
            public void onCancelled() {
            }
        });
        cdf.show(getSupportFragmentManager(), getResources().getString(R.string.delete));
    }

    @Override
    public void onSelectionChanged() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any selection change triggers a full fragment refresh on the UI thread.
                resetFragments();
            }
        });
    }

    /**
     * Seek stop redraws the wave with the first status flag true, like the position callback.
     */
    @Override
    public void onFileSeekStop(int progress) {
        Log.e("cb", "onSeekStopSlide " + progress);
        if (wavFragment != null) {
            wavFragment.updateStatus(true, false, false);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Only collapses the mini controls, after logging the lyric.
     */
    @Override
    public void onError(Sentence mp3) {
        Log.e("cb", "onLyricMove " + mp3.getUuid() + " - " + mp3.getContent());
        // Close fragments
        if (playerFragment != null) {
            playerFragment.onPanelCollapsed();
        }
        if (miniControlFragment != null) {
            miniControlFragment.onPanelCollapsed();
        }
    }

    /**
     * Fragments are routed by type and mode. Mini-mode wave controls, files mini controls and
     * context controls occupy the slot and become playerFragment. The list and the wave editor get
     * their own fields, and a wave control outside mini mode becomes miniControlFragment.
     * References are only replaced here, never cleared.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        if (fragment instanceof FragmentFiles) {
            filesFragment = (FragmentFiles) fragment;
        } else if (fragment instanceof FilesMiniControlFragment) {
            // Each replacement in the mini slot lands here, which keeps the instanceof checks in
            // refreshMiniControlFragment accurate.
            playerFragment = (FilesMiniControlFragment) fragment;
        } else if ((fragment instanceof FragmentMiniControlWav) && (((FragmentMiniControlWav) fragment).isMiniMode())) {
            // Inset Play Control Fragment
            playerFragment = (FragmentMiniControlWav) fragment;
        } else if (fragment instanceof ContextMiniControlFragment) {
            // Inset Play Control Fragment
            playerFragment = (ContextMiniControlFragment) fragment;
        } else if (fragment instanceof FragmentWav) {
            // SlindingUpPanel Layout Fragment
            wavFragment = (FragmentWav) fragment;
        } else if ((fragment instanceof FragmentMiniControlWav) && (!((FragmentMiniControlWav) fragment).isMiniMode())) {
            // Only a non-mini wave control reaches this branch, because mini-mode instances were
            // matched by the earlier branch.
            miniControlFragment = (FragmentMiniControlWav) fragment;
        }
    }

    /**
     * Forward mirrors rewind: it redraws the wave and collapses the mini controls.
     */
    @Override
    public void onForwardClicked() {
        Log.e("cb", "onBtnForward");
        if (wavFragment != null) {
            wavFragment.updateStatus(true, false, false);
        }
        if (playerFragment != null) {
            playerFragment.onPanelCollapsed();
        }
        if (miniControlFragment != null) {
            miniControlFragment.onPanelCollapsed();
        }
    }

    /**
     * Only collapses the mini controls after logging the lyric.
     */
    @Override
    public void onComplete(final Sentence mp3) {
        Log.e("cb", "onLyricRemove " + mp3.getUuid() + " - " + mp3.getContent());
        if (playerFragment != null) {
            playerFragment.onPanelCollapsed();
        }
        if (miniControlFragment != null) {
            miniControlFragment.onPanelCollapsed();
        }
    }

    /**
     * Asks for a new folder name with dialog mode 3 under the current input folder. On success the
     * folder is added to the list without a full rebuild.
     */
    @Override
    public void onRefresh() {
        // OPTIONS / ADD-FOLDER
        FileNameDialogFragment fndf = FileNameDialogFragment.newInstance(R.string.folder_name, new File(audioApp.getInputPath()).getPath() + "/", "", "", 3);
        fndf.setListener(new FileNameDialogFragment.FileNameListener() {

            @Override
            public void onConfirmed(String newname) {
                try {
                    // A failed creation shows the task's message and the list is left unchanged.
                    EditTasks.createFolder(ActivityMain.this, audioApp.getInputPath(), newname);
                    if (filesFragment != null) {
                        filesFragment.addFileItem(new File(audioApp.getInputPath()).getPath() + "/" + newname);
                    }
                } catch (EditTasks.EditTaskException e) {
                    Toast.makeText(ActivityMain.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled() {
                // Do Nothing
            }
        });
        fndf.show(getSupportFragmentManager(), "AddFolder");
    }

    // CALLBACKS for FILE PROCESSING

    @Override
    public void onProgress(final int progress) {
        // Metadata write progress: 1 means finished and closes the dialog, and any other value
        // opens a new indeterminate non-cancelable dialog.
        Log.e("cb", "metadataProgress " + progress);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resetFragments();
                // The fragments are refreshed even when finishing, but no dialog is touched then.
                if (ActivityMain.this.isFinishing()) {
                    return;
                }
                if (progress == 1) {
                    // Finished Metadata Management
                    if ((metadataDialog != null) && (metadataDialog.isShowing())) {
                        metadataDialog.dismiss();
                    }
                } else {
                    // Write Metadata
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    Objects.requireNonNull(inflater);
                    View view = inflater.inflate(R.layout.dialog_appcompatinfiniteprogress, null);
                    ProgressBar progBar = view.findViewById(R.id.progressBar);
                    progBar.setIndeterminate(true);
                    TextView text = view.findViewById(R.id.txtMessage);
                    text.setText(getString(R.string.writing_metadata));

                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityMain.this);
                    builder.setView(view);
                    // The field is overwritten with the new dialog, so the value 1 dismisses only
                    // the most recent one.
                    metadataDialog = builder.create();
                    metadataDialog.setCancelable(false);
                    metadataDialog.show();
                }
            }
        });
    }

    @Override
    public void onCancel() {
        // setAudioOut gets the opposite of getAudioOut, which onCreateOptionsMenu shows as the check
        // state of itemPreviewAudioOut. The menu is rebuilt so the icon follows.
        audioApp.connector.setAudioOut(!audioApp.connector.getAudioOut());
        invalidateOptionsMenu();
        // Refresh fragment action
        if (playerFragment instanceof ContextMiniControlFragment) {
            playerFragment.refresh();
        }
    }

    // Release Engine & Quit

    @Override
    public void onComplete() {
        // Quit entry point. With a busy engine it sets exitRequested, asks the engine to end and
        // stops the file, leaving the release to onReset2. With an idle engine it releases the
        // service and clears connector at once.
        try {
            if ((audioApp != null) && (audioApp.connector != null))
                if (audioApp.connector.isPlaying() || audioApp.connector.isRecording() || audioApp.connector.isConverting() || audioApp.connector.isEditing() || audioApp.connector.isPreviewing()) {
                    // Setting the flag before stopFile makes the busy-state callbacks that follow
                    // the stop return early, so only onReset2 reacts.
                    exitRequested = true;
                    audioApp.connector.setRequestEnd(true);
                    audioApp.connector.stopFile();
                } else {
                    // The service is unbound before it is stopped, in the same order as the back
                    // key and scan-result paths.
                    audioApp.connector.unbindAudioService();
                    audioApp.connector.stopAudioService();
                    audioApp.connector = null;
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // finish runs in both branches, so with a busy engine the activity closes at once while
        // onReset2 completes the release later.
        finish();
    }

    @Override
    public void onGainSeekStart() {
        Log.e("cb", "onGainStartSlide ");
    }

    /**
     * Crop entry point from the file menu.
     */
    @Override
    public void onSubmit() {
        // OPTIONS / CROP
        runCutOrCrop(ToolKind.CROP);
    }

    @Override
    public void onItemSelected(final OptionsDialogFragment.OptionsMode action) {
        OptionsDialogFragment opt = OptionsDialogFragment.newInstance(action);
        // Only the playback options dialog gets a listener. It hides the play-options button while
        // attached and shows it again on detach. The record options dialog has no listener.
        if (action == OptionsDialogFragment.OptionsMode.PLAY) {
            opt.setListener(new OptionsDialogFragment.OptionsCallback() {

                @Override
                public void onOptionsDetached() {
                    // PLAYBACK OPTIONS State
                    fabPlayOptions.show();
                }

                @Override
                public void onOptionsAttached() {
                    // PLAYBACK OPTIONS State
                    fabPlayOptions.hide();
                }
            });
        }
        opt.show(getSupportFragmentManager(), "generalOptions");
    }

    /**
     * Opens the metadata editor for the given file, passed as the param_file extra.
     */
    @Override
    public void onMessage(String filename) {
        // INFO / METADATA
        Intent intent = new Intent(this, ActivityMetadata.class);
        intent.putExtra("param_file", filename);
        startActivity(intent);
    }

    /**
     * Engine pause callback. A paused engine puts the fragments into the stopped mode and a
     * resumed one into playing mode, before the full refresh.
     */
    @Override
    public void onSeek() {
        Log.e("cb", "pauseChanged");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ((audioApp != null) && (audioApp.connector != null)) {
                    if (audioApp.connector.isPaused()) {
                        updateFragmentsRecording();
                    } else {
                        updateFragmentsPlaying();
                    }
                }
                resetFragments();
            }
        });
    }

    /**
     * Reports the record-audio permission state from the view model. A null value gives false
     * through Boolean.TRUE.equals, and a missing LiveData or view model is caught as
     * NullPointerException and also gives false.
     */
    public boolean isPremiumUnlocked() {
        try {
            return Boolean.TRUE.equals(viewModel.getRecordAudioPermissionLiveData().getValue());
        } catch (NullPointerException e) {
            return false;
        }
    }

    // ACTIVITY ###########################

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result is ignored for every request code. Code 1 comes from the settings
        // screen and code 4 from the folder-tree picker opened by the error dialog.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CANCELED)
            return;
        switch (requestCode) {
            // audioApp.getBitrate holds the pref_language value and getQuality holds pref_theme,
            // both cached in onCreate. A change to either restarts the activity so that onCreate
            // applies the new language or theme.
            case 1:
                if (audioApp.getBitrate() != RecorderUtils.getIntPref(this, "pref_language", 1)) {
                    // Reset Activity
                    finish();
                    startActivity(new Intent(this, ActivityMain.class));
                } else if (audioApp.getQuality() != RecorderUtils.getIntPref(this, "pref_theme", 1)) {
                    // Reset Activity
                    finish();
                    startActivity(new Intent(this, ActivityMain.class));
                } else {
                    // Reset Folder
                    if (audioApp.getVolume() != RecorderUtils.getIntPref(this, "pref_limit_to_sdcard_new", 1)) {
                        // audioApp.getVolume caches pref_limit_to_sdcard_new. When it changes,
                        // both paths are cleared so the next selection falls back to the default
                        // folder.
                        audioApp.setVolume(RecorderUtils.getIntPref(this, "pref_limit_to_sdcard_new", 1));
                        audioApp.setInputPath("");
                        audioApp.setOutputPath("");
                    }
                    // Keep screen on
                    if (audioApp.isAutoGain() != RecorderUtils.getBooleanPref(this, "pref_fullwakelock", false)) {
                        // audioApp.isAutoGain caches pref_fullwakelock, which here sets or clears
                        // the keep-screen-on window flag immediately.
                        audioApp.setAutoGain(RecorderUtils.getBooleanPref(this, "pref_fullwakelock", false));
                        if (audioApp.isAutoGain()) {
                            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        } else {
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        }
                    }
                }
                break;
            // The persisted permissions are logged before the new grant, so the log shows the
            // state the error came from.
            case 4:
                List<UriPermission> perms = getContentResolver().getPersistedUriPermissions();
                Log.e("DEBUG", "#### Permissions (" + perms.size() + ") :");
                for (int i = 0; i < perms.size(); i++) {
                    Log.e("DEBUG", "#### " + perms.get(i).toString());
                }
                if (resultCode == RESULT_OK) {
                    if (data == null)
                        return;
                    Uri uri = data.getData();
                    // Only the read and write bits of the returned flags are kept, because
                    // takePersistableUriPermission accepts no others. For example, flags carrying
                    // read, write and persistable become read plus write.
                    int maskedFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    // The app also grants itself read and write on the tree for the current
                    // process, then persists the permission so it survives restarts.
                    grantUriPermission(getPackageName(), uri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Objects.requireNonNull(uri);
                    getContentResolver().takePersistableUriPermission(uri, maskedFlags);
                }
                break;
        }
    }

    /**
     * Forwards configuration changes to the drawer toggle so its icon follows the new
     * configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Sets up the activity. Language and theme come first, then audioApp caches the preferences
     * that onActivityResult compares later, the LiveData observers are attached, and the toolbar,
     * buttons, drawer and panel are wired. The engine connector is created last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Language and theme are applied before super.onCreate so the window and every inflated
        // view use them.
        RecorderUtils.applyLanguageFromPrefs(this);
        RecorderUtils.applyThemeFromPrefs(this);
        super.onCreate(savedInstanceState);
        // Hardware volume keys control the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // A new instance starts with no pending quit, even when the application object outlives a
        // previous activity.
        exitRequested = false;
        // Reset Status
        audioApp = (ApplicationAudio) getApplication();
        viewModel = new ViewModelProvider(this).get(ActivityMainViewModel.class);
        // These values are snapshots of the preferences at creation. onActivityResult and onStart2
        // compare them with the current preferences to detect changes, whatever the setter names.
        audioApp.setBitrate(RecorderUtils.getIntPref(this, "pref_language", 1));
        audioApp.setQuality(RecorderUtils.getIntPref(this, "pref_theme", 1));
        audioApp.setVolume(RecorderUtils.getIntPref(this, "pref_limit_to_sdcard_new", 1));
        audioApp.setAutoGain(RecorderUtils.getBooleanPref(this, "pref_fullwakelock", false));
        audioApp.setChannelCount(RecorderUtils.getIntPref(this, "audioorderattr", 0));
        audioApp.setSampleRate(RecorderUtils.getIntPref(this, "audioorder", 1));
        audioApp.setRecording(RecorderUtils.getBooleanPref(this, "pref_notif", true));
        audioApp.setFormat(RecorderUtils.getIntPref(this, "pref_media_button", 3));
        // Check privacy policy & update ads
        viewModel.getAdsEnabledLiveData().observe(this, this::showPrivacyPolicy);
        viewModel.getAdsReadyLiveData().observe(this, ActivityMain::ignoreFlag);
        viewModel.getAdsWithDataLiveData().observe(this, this::onAdConfigChanged);
        viewModel.getWriteStoragePermissionLiveData().observe(this, this::onRefreshRequested);

        setContentView(R.layout.activity_main);
        // Set a Toolbar to replace the ActionBar.
        toolbar = findViewById(R.id.toolbar);
        // Hack to display long title
        try {
            // Setting a subtitle first makes the toolbar create its subtitle view. Reflection then
            // reads that private field and sets start ellipsizing, so a long folder name loses its
            // beginning rather than its end. Any failure is only logged.
            toolbar.setSubtitle("null");
            Field f = toolbar.getClass().getDeclaredField("mSubtitleTextView");
            f.setAccessible(true);
            ((TextView) f.get(toolbar)).setEllipsize(TextUtils.TruncateAt.START);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setSupportActionBar(toolbar);
        // Show menu icon
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Status bar
        getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
        // The vibrator service is looked up once and reused by both record-button handlers.
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ((audioApp == null) || (audioApp.connector == null))
                    return;
                // Recording is gated by isPremiumUnlocked. When it is locked, the permission check
                // runs and the click goes no further.
                if (!isPremiumUnlocked()) {
                    checkPremiumUnlock();
                    return;
                }
                if ((RecorderUtils.getBooleanPref(ActivityMain.this, "pref_vibrate", true))) {
                    vibrator.vibrate(10);
                }
                // A tap starts something only when the engine is idle and no file is selected; in
                // any other state it does nothing beyond the vibration. pref_preview selects
                // preview into the cache directory, otherwise recording goes straight into the
                // input folder.
                if ((!audioApp.connector.isPlaying()) && (!audioApp.connector.isRecording()) && (!audioApp.connector.isConverting()) && (!audioApp.connector.isEditing()) && (!audioApp.connector.isPreviewing())) {
                    if (audioApp.getOutputPath().isEmpty()) {
                        // RECORIDING OPTIONS
                        if ((RecorderUtils.getBooleanPref(ActivityMain.this, "pref_preview", false)))
                            audioApp.connector.startPreview(getApplicationContext().getCacheDir().getAbsolutePath());
                        else
                            audioApp.connector.startRecordingToDir(audioApp.getInputPath());
                        onActionButtonClicked();
                    }
                }
            }
        });
        // Long click swaps preview and direct recording
        fab.setOnLongClickListener(new View.OnLongClickListener() {
            // Returns true only when a start was made. Returning false lets the normal click
            // handling follow on release, which then runs the tap handler.
            @Override
            public boolean onLongClick(View v) {
                if ((audioApp == null) || (audioApp.connector == null))
                    return false;
                if (!isPremiumUnlocked()) {
                    checkPremiumUnlock();
                    return false;
                }
                if ((RecorderUtils.getBooleanPref(ActivityMain.this, "pref_vibrate", true))) {
                    vibrator.vibrate(10);
                }
                if ((!audioApp.connector.isPlaying()) && (!audioApp.connector.isRecording()) && (!audioApp.connector.isConverting()) && (!audioApp.connector.isEditing()) && (!audioApp.connector.isPreviewing())) {
                    if (audioApp.getOutputPath().isEmpty()) {
                        // RECORIDING OPTIONS
                        if ((RecorderUtils.getBooleanPref(ActivityMain.this, "pref_preview", false)))
                            audioApp.connector.startRecordingToDir(audioApp.getInputPath());
                        else
                            audioApp.connector.startPreview(getApplicationContext().getCacheDir().getAbsolutePath());

                        onActionButtonClicked();
                        return true;
                    }
                }
                return false;
            }
        });
        // Play options Fab
        fabPlayOptions = (FloatingActionButton) findViewById(R.id.fabplayoptions);
        fabPlayOptions.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onItemSelected(OptionsDialogFragment.OptionsMode.PLAY);
            }
        });
        NavigationView nav = findViewById(R.id.navigation_view);
        nav.setNavigationItemSelectedListener(this);

        // Update App Info
        View headerView = nav.getHeaderView(0);
        TextView appVersion = headerView.findViewById(R.id.app_version);
        // The version text in the drawer header is formatted from the version label and a fixed
        // version string.
        appVersion.setText(String.format(Locale.getDefault(), "%s %s", getString(R.string.version), "1.2.8.7g"));
        licenseStateImage = (ImageView) headerView.findViewById(R.id.imgLicenseState);
        licenseStateImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The toast follows the same states as updateLicenseIcon. State 2 distinguishes a
                // first activation, where last_check still equals the epoch default, from a
                // reactivation.
                switch (audioApp.getInAppPurchaseState()) {
                    case 0:
                        Toast.makeText(ActivityMain.this, R.string.state_iap_ok, Toast.LENGTH_LONG).show();
                        break;
                    case 1:
                        Toast.makeText(ActivityMain.this, R.string.state_iap_warning, Toast.LENGTH_LONG).show();
                        break;
                    case 2:
                        if (RecorderUtils.getLongPref(ActivityMain.this, "last_check", new Date(0).getTime()) == new Date(0).getTime())
                            Toast.makeText(ActivityMain.this, R.string.state_iap_activate, Toast.LENGTH_LONG).show();
                        else
                            Toast.makeText(ActivityMain.this, R.string.state_iap_reactivate, Toast.LENGTH_LONG).show();
                        break;
                    default:
                        break;
                }
            }
        });
        ImageView img_gmail = (ImageView) headerView.findViewById(R.id.img_gmail);
        img_gmail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A mailto chooser is opened with a subject built from the app name, the app
                // version and the Android release, and with an empty body.
                Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getString(R.string.app_contact_mail), null));
                mailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " - " + getString(R.string.app_version, "1.2.8.7g") + " - " + getString(R.string.android_version, Build.VERSION.RELEASE));
                mailIntent.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(mailIntent, getString(R.string.menu8)));
            }
        });
        // Each contact icon in the header opens its URL from string resources in a browser through
        // ACTION_VIEW.
        ImageView img_twitter = (ImageView) headerView.findViewById(R.id.img_twitter);
        img_twitter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app_contact_twitter)));
                startActivity(browserIntent);
            }
        });
        ImageView img_web = (ImageView) headerView.findViewById(R.id.img_web);
        img_web.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app_contact_web)));
                startActivity(browserIntent);
            }
        });
        ImageView img_facebook = (ImageView) headerView.findViewById(R.id.img_facebook);
        img_facebook.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app_contact_facebook)));
                startActivity(browserIntent);
            }
        });
        ImageView img_linkedin = (ImageView) headerView.findViewById(R.id.img_linkedin);
        img_linkedin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app_contact_linkedin)));
                startActivity(browserIntent);
            }
        });
        ImageView img_youtube = (ImageView) headerView.findViewById(R.id.img_youtube);
        img_youtube.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app_contact_youtube)));
                startActivity(browserIntent);
            }
        });
        ImageView img_googleplus = (ImageView) headerView.findViewById(R.id.img_googleplus);
        img_googleplus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app_contact_google)));
                startActivity(browserIntent);
            }
        });
        // Drawer Toggle
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Closing the drawer and every drawer state change re-run updateFabVisibility, since the
        // record button hides while the drawer is visible.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                Log.e("***", "onDrawerOpened");
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                Log.e("***", "onDrawerClosed");
                updateFabVisibility();
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                Log.e("***", "onDrawerStateChanged:" + newState);
                super.onDrawerStateChanged(newState);
                // Starting to drag the drawer ends any action mode, which also lets the record
                // button come back once the drawer closes.
                if ((newState == DrawerLayout.STATE_DRAGGING) && (actionMode != null))
                    actionMode.finish();
                updateFabVisibility();
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.setDrawerIndicatorEnabled(true);
        // The toolbar's navigation icon always opens the drawer rather than acting as up
        // navigation.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        // SlidingUpPanel
        slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        // Not overlayed, so the main content is laid out above the panel rather than behind it.
        slidingPanel.setOverlayed(false);
        // The panel starts collapsed, and the field and the layout agree from the start.
        panelState = SlidingUpPanelLayout.PanelState.COLLAPSED;
        slidingPanel.setPanelState(panelState);
        slidingPanel.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelHidden(View view) {
                Log.e("**** **** Panel 0", "onPanelHidden");
            }

            @Override
            public void onPanelAnchored(View view) {
                Log.e("**** **** Panel 0", "onPanelAnchored");
            }

            @Override
            public void onPanelCollapsed(View view) {
                Log.e("**** **** Panel 0", "onPanelCollapsed");
                // On collapse, panelState is updated before the mini slot is refreshed, so the
                // wave mini control is chosen. The slot fragment gets the primary color at zero
                // alpha.
                panelState = SlidingUpPanelLayout.PanelState.COLLAPSED;
                refreshMiniControlFragment();
                if (playerFragment != null) {
                    TypedValue typedValue = new TypedValue();
                    getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
                    playerFragment.applyBackgroundColor(Color.argb(0, Color.red(typedValue.data), Color.green(typedValue.data), Color.blue(typedValue.data)));
                    playerFragment.applyAlpha(0f);
                }
            }

            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                if (playerFragment != null) {
                    TypedValue typedValue = new TypedValue();
                    getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
                    // The slot fragment's background and content alpha follow the slide offset.
                    // For example, an offset of 0.5 gives a background alpha of 127, from the cast
                    // of 127.5, and a content alpha of 0.5.
                    playerFragment.applyBackgroundColor(Color.argb((int) (255 * slideOffset), Color.red(typedValue.data), Color.green(typedValue.data), Color.blue(typedValue.data)));
                    playerFragment.applyAlpha(slideOffset);
                }
            }

            @Override
            public void onPanelExpanded(View view) {
                Log.e("**** **** Panel 0", "onPanelExpanded");
                // On expansion the context control is chosen for the slot, with a fully opaque
                // primary background.
                panelState = SlidingUpPanelLayout.PanelState.EXPANDED;
                refreshMiniControlFragment();
                if (playerFragment != null) {
                    TypedValue typedValue = new TypedValue();
                    getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
                    playerFragment.applyBackgroundColor(Color.argb(255, Color.red(typedValue.data), Color.green(typedValue.data), Color.blue(typedValue.data)));
                    playerFragment.applyAlpha(1f);
                }
            }
        });
        actionMode = null;
        // The keep-screen-on flag is applied from the cached pref_fullwakelock value, as it is
        // again after the settings screen returns.
        if (audioApp.isAutoGain()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // The no-argument Handler binds to the current thread's looper, which is the main thread
        // here, so everything posted to it runs on the UI thread.
        handler = new Handler();

        // The engine is created last. onStart starts and binds the service only while connector is
        // non-null, and every quit path sets it back to null.
        audioApp.connector = new AudioServiceConnector((ApplicationAudio) getApplication());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.e("** ** ** ** ** **", "onCreateOptionsMenu");
        // The menu follows engine state. With no engine or a selection-free idle engine it is
        // empty. An idle engine with a file gets the file tools, recording and preview get their
        // own sets with an audio-out toggle, and playing gets the play menu.
        if ((audioApp == null) || (audioApp.connector == null)) {
            getMenuInflater().inflate(R.menu.menu_empty, menu);
        } else {
            try {
                if ((!audioApp.connector.isPlaying()) && (!audioApp.connector.isRecording()) && (!audioApp.connector.isConverting()) && (!audioApp.connector.isEditing()) && (!audioApp.connector.isPreviewing())) {
                    // RECORDING OPTIONS
                    if ((audioApp.getOutputPath() == null) || (audioApp.getOutputPath().isEmpty())) {
                        // Idle without a file means only the record options entry, through
                        // menu_empty.
                        getMenuInflater().inflate(R.menu.menu_empty, menu);
                    } else {
                        // PLAYBACK OPTIONS
                        getMenuInflater().inflate(R.menu.menu_file, menu);
                        // Metadata editing is disabled when the engine reports encoding 0 for the
                        // loaded file.
                        menu.findItem(R.id.itemFileMetadata).setEnabled(audioApp.connector.getEncoding() != 0);
                        // The backing-track item is forced into the overflow menu, whatever the
                        // menu resource declares.
                        menu.findItem(R.id.itemFileBackingtrack).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                    }
                } else {
                    if (audioApp.connector.isRecording()) {
                        // SILENCE SKIP
                        getMenuInflater().inflate(R.menu.menu_record, menu);
                        MenuItem item = menu.findItem(R.id.itemPreviewAudioOut);
                        // The audio-out toggle is hidden while the echo canceller is on. Its
                        // checked state and icon mirror getAudioOut, which onCancel flips.
                        item.setVisible(!audioApp.connector.getAcousticEchoCanceler());
                        item.setChecked(audioApp.connector.getAudioOut());
                        item.setIcon(item.isChecked() ? R.drawable.ic_volume : R.drawable.ic_volume_mute);
                    } else if (audioApp.connector.isPreviewing()) {
                        // INVERTED
                        getMenuInflater().inflate(R.menu.menu_preview, menu);
                        MenuItem item = menu.findItem(R.id.itemPreviewAudioOut);
                        item.setChecked(audioApp.connector.getAudioOut());
                        item.setIcon(item.isChecked() ? R.drawable.ic_volume : R.drawable.ic_volume_mute);
                    } else if (audioApp.connector.isPlaying()) {
                        getMenuInflater().inflate(R.menu.menu_play, menu);
                    } else {
                        getMenuInflater().inflate(R.menu.menu_empty, menu);
                    }
                }
            } catch (NullPointerException e) {
                // A NullPointerException while reading engine state falls back to the empty menu
                // instead of failing.
                getMenuInflater().inflate(R.menu.menu_empty, menu);
            }
        }

        // Every toolbar menu icon is tinted with the theme's ColorToolBarTint attribute.
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.ColorToolBarTint, typedValue, true);
        for (int i = 0; i < toolbar.getMenu().size(); i++) {
            Drawable icon = toolbar.getMenu().getItem(i).getIcon();
            if (icon != null) {
                // mutate gives this icon its own drawable state, so the color filter does not
                // change other users of the same resource.
                icon.mutate();
                icon.setColorFilter(typedValue.data, PorterDuff.Mode.SRC_ATOP);
            }
        }
        return (super.onCreateOptionsMenu(menu));
    }

    /**
     * Only the drawer listener and the ads are released here. The engine connector is released by
     * the quit paths, not by destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        drawerLayout.removeDrawerListener(drawerToggle);
        releaseAds();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the drawer first, then collapses an expanded panel, then quits when the
        // engine is idle. When the engine is busy, the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
                return true;
            } else if (panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                // The collapse is posted, so it runs after the key event has been handled rather
                // than inside it.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    }
                });
                return true;
            } else if ((audioApp != null) && (audioApp.connector != null)) {
                // An idle engine is released in the same order as onComplete and the activity
                // finishes, with the event reported as handled.
                if ((!audioApp.connector.isPlaying()) && (!audioApp.connector.isRecording()) && (!audioApp.connector.isConverting()) && (!audioApp.connector.isEditing()) && (!audioApp.connector.isPreviewing())) {
                    // Idle engine: release it and quit
                    audioApp.connector.unbindAudioService();
                    audioApp.connector.stopAudioService();
                    audioApp.connector = null;
                    finish();
                    return true;
                }
            }
        }
        // This is reached for other keys, and for back while the engine is busy.
        return (super.onKeyDown(keyCode, event));
    }

    // ACTION MENU CALLBACK METHODS

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // With no engine there is no action. Otherwise the output file, its format and the concat
        // delete default are gathered first, because concat, merge, share and delete all take
        // them.
        if ((audioApp == null) || (audioApp.connector == null))
            return false;
        boolean boo = true;
        ArrayList<String> filenames = new ArrayList<String>();
        // The list holds the one selected file, so concat, merge, share and delete start from that
        // file.
        filenames.add(audioApp.getOutputPath());
        int encoding = audioApp.connector.getEncoding();
        int frequency = audioApp.connector.getFrequency();
        int depth = audioApp.connector.getChannelConfiguration();
        int bitrate = RecorderUtils.roundUpBitrate(audioApp.connector.getBitrate());
        // Quality is derived only for encoding 3, as in runCutOrCrop, and passed in place of the
        // Ogg bitrate.
        int ogqquality = (encoding == 3) ? RecorderUtils.getQualityLevel(frequency, depth, bitrate) : 0;
        boolean delete = RecorderUtils.getBooleanPref(this, "pref_concat_tool_delete", false);
        // Menu items are routed to the callbacks: Cut goes to onPlay, Crop to onSubmit, Convert to
        // onFileSelected, Time stretch to onSaveAs, Metadata to onMessage, Backing track to
        // onArtistSet, Ringtone to onTitleSet, Share to onLoaded, Rename to onRename, Delete to
        // onListUpdated, Split to onClearLyrics and Audio out to onCancel.
        switch (item.getItemId()) {
            default:
                Log.e("DEBUG", "D E F A U L T   ! ! ! (" + item.getTitle() + ")");
                return (super.onOptionsItemSelected(item));

            case R.id.itemEmptyOptions:
            case R.id.itemRecordOptions:
            case R.id.itemPreviewOptions:
                onItemSelected(OptionsDialogFragment.OptionsMode.RECORD);
                break;

            case R.id.itemRecordSplit:
                onClearLyrics();
                break;

            case R.id.itemPreviewAudioOut:
                // Flips the engine's audio output and rebuilds the menu so the toggle icon
                // matches.
                onCancel();
                break;

            case R.id.itemFileConvert:
                onFileSelected(audioApp.getOutputPath());
                break;

            case R.id.itemFileCut:
                onPlay();
                break;

            case R.id.itemFileCrop:
                onSubmit();
                break;

            case R.id.itemFileConcat:
                onEncoderSetup(filenames, encoding, frequency, depth, bitrate, ogqquality, delete);
                break;

            case R.id.itemFileMerge:
                onDecoderSetup(filenames, encoding, frequency, depth, bitrate, ogqquality, delete);
                break;

            case R.id.itemFileTimeStretch:
                onSaveAs(audioApp.getOutputPath());
                break;

            case R.id.itemFileMetadata:
                onMessage(audioApp.getOutputPath());
                break;

            case R.id.itemFileBackingtrack:
                onArtistSet(audioApp.getOutputPath());
                break;

            case R.id.itemFileRingtone:
                onTitleSet(audioApp.getOutputPath());
                break;

            case R.id.itemFileShare:
                onLoaded(filenames);
                break;

            case R.id.itemFileRename:
                onRename(audioApp.getOutputPath());
                break;

            case R.id.itemFileDelete:
                onListUpdated(filenames);
                break;
        }
        return boo;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The application is told about pause before the banner pauses. onResume mirrors this
        // order.
        audioApp.onActivityPaused(this);
        if (bannerAd != null) {
            bannerAd.pause();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after restore makes the toggle icon match whether the drawer is open.
        drawerToggle.syncState();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Log.e("** ** ** ** ** **", "onPrepareOptionsMenu");
        return (super.onPrepareOptionsMenu(menu));
    }

    @Override
    public void onResume() {
        super.onResume();
        audioApp.onActivityResumed(this);
        if (bannerAd != null) {
            bannerAd.resume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        // The service is started and bound only while a connector exists, so a resumed activity
        // after a quit does not restart it.
        super.onStart();
        // Launch the background audio service and bind to it
        if ((audioApp != null) && (audioApp.connector != null)) {
            audioApp.connector.startAudioService();
            audioApp.connector.bindAudioService(this);
        }
        // The intent is re-read on every start, so returning to the activity applies the launch
        // intent or the stored paths again.
        handleIncomingIntent();
    }

    @Override
    public void onStop() {
        // Only the binding is dropped; stopping the service is left to the quit paths.
        if ((audioApp != null) && (audioApp.connector != null)) {
            audioApp.connector.unbindAudioService();
        }
        super.onStop();
    }

    /**
     * Runs 250 ms after the drawer starts closing. Settings uses request 1, which onActivityResult
     * handles. Exit goes through onComplete, so a busy engine is shut down by the deferred path.
     */
    private void handleNavigationItem(MenuItem menuItem) {
        menuItem.setChecked(true);
        switch (menuItem.getItemId()) {
            case R.id.item_nav_settings:
                startActivityForResult(new Intent(this, ActivitySettings.class), 1);
                break;
            case R.id.item_nav_purchase:
                Intent browserPurchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app_store_page_url, getString(R.string.app_store_package_pro))));
                startActivity(browserPurchIntent);
                break;
            case R.id.item_nav_about:
                Intent intent = new Intent(this, ActivityAbout.class);
                startActivity(intent);
                break;
            case R.id.item_nav_help:
                Intent actionintent = new Intent(this, ActivityNavigate.class);
                actionintent.putExtra("param_title", getString(R.string.menu2));
                actionintent.putExtra("param_url", getString(R.string.app_contact_help));
                startActivity(actionintent);
                break;
            case R.id.item_nav_comment:
                Intent browserRateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app_store_page_url, getPackageName())));
                startActivity(browserRateIntent);
                break;
            case R.id.item_nav_exit:
                onComplete();
                break;
        }

    }

    /**
     * The drawer closes at once and the chosen action runs 250 ms later on the handler. The item
     * is always reported as handled.
     */
    @Override
    public boolean onNavigationItemSelected(final MenuItem menuItem) {

        // Close the navigation drawer.
        drawerLayout.closeDrawer(GravityCompat.START);
        // Handle menu actions.
        // Launch new activity according to selected item.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handleNavigationItem(menuItem);
            }
        }, 250);
        return (true);
    }

    @Override
    public void onPlay() {
        // OPTIONS / CUT
        runCutOrCrop(ToolKind.CUT);
    }

    /**
     * Reports the write-storage permission state from the view model. It gives false when the
     * value is null, and when a NullPointerException is caught.
     */
    public boolean isProStoreOwned() {
        try {
            return Boolean.TRUE.equals(viewModel.getWriteStoragePermissionLiveData().getValue());
        } catch (NullPointerException e) {
            return false;
        }
    }


    @Override
    public void onQuit() {
        // Resets to the default record folder while keeping the current file, and rebuilds the
        // list.
        updateSelection(RecorderUtils.getRecordFolder(this), audioApp.getOutputPath(), true);
    }

    // ITEM-CLICK CALLBACK

    @Override
    public void onShare(String source) {
        // Replace False Current Item
        String str = new File(source).getName();
        // A tap on the marker folder is redirected to the folder stored under the folder
        // preference, if that is an existing directory. The selection is then cleared and the
        // stereo flag set before it is opened like any folder.
        if (str.equalsIgnoreCase("your_previous_files_are_here")) {
            String search = RecorderUtils.getStringPref(this, "folder", "");
            if (!search.isEmpty()) {
                str = search;
                if (new File(str).isDirectory()) {
                    // Read Folder
                    audioApp.setStereo(true);
                    audioApp.setInputPath(str);
                    audioApp.setOutputPath("");
                    source = str;
                }
            }
        }

        // After the redirect, source may name the stored folder, which is then handled by the
        // directory branch below.
        final File file = new File(source);
        Log.e("onItemSelected", "" + file.getPath());
        // A readable directory is navigated into. A file is played or selected according to engine
        // state. A missing path clears the selection if it was the engine's file.
        if (file.isDirectory() && (file.canRead())) {
            // Folder System
            updateSelection(file.getPath(), audioApp.getOutputPath(), true);
        } else if (file.isFile()) {
            // Play the file
            if (audioApp != null) {
                if (audioApp.connector != null) {
                    // In this branch the engine is busy with something. A different file during
                    // playback replaces it. The same file, outside action mode, opens the panel. A
                    // tap during recording, conversion, editing or preview on another file does
                    // nothing.
                    if ((audioApp.connector.isPlaying()) || (audioApp.connector.isRecording()) || (audioApp.connector.isConverting()) || (audioApp.connector.isEditing()) || (audioApp.connector.isPreviewing())) {
                        // The engine is busy on another file, so playback is paused first. The new
                        // file is started only once isPlaying reports false.
                        if ((audioApp.connector.isPlaying()) && (!file.getPath().equalsIgnoreCase(audioApp.connector.getFileNameLong()))) {
                            audioApp.connector.stopFile();
                            // Wait for the current playback to stop before starting the new file
                            final Runnable r = new Runnable() {
                                @Override
                                public void run() {
                                    if (!audioApp.connector.isPlaying()) {
                                        Log.e("DEBUG", "D O N E");
                                        updateSelection(audioApp.getInputPath(), file.getPath(), false);
                                        audioApp.connector.playAtPosition(file.getPath(), 0);
                                        onActionButtonClicked();
                                    } else {
                                        Log.e("DEBUG", "R E P O S T");
                                        // There is no retry limit. This keeps reposting every 50
                                        // ms for as long as isPlaying stays true.
                                        handler.postDelayed(this, 50);
                                    }
                                }
                            };
                            // The first check waits 100 ms, which gives stopFile time to act
                            // before polling at the shorter interval.
                            handler.postDelayed(r, 100);
                        } else {
                            // Tapping the file already in the engine shows its panel, unless an
                            // action mode is active.
                            if ((actionMode == null) && (file.getPath().equalsIgnoreCase(audioApp.connector.getFileNameLong()))) {
                                // Show player
                                panelState = SlidingUpPanelLayout.PanelState.EXPANDED;
                                slidingPanel.setPanelState(panelState);
                            }
                        }
                    } else {
                        // Not Active so reset
                        if (file.getPath().equalsIgnoreCase(audioApp.connector.getFileNameLong())) {
                            // With an idle engine, tapping the current file deselects it, which
                            // unloads it and collapses the panel. Tapping another file selects it.
                            updateSelection(audioApp.getInputPath(), "", false);
                        } else {
                            updateSelection(audioApp.getInputPath(), file.getPath(), false);
                            // In capture mode this returns the tapped file to the caller and
                            // quits. In a normal launch it does nothing.
                            scanMediaFile(audioApp.getOutputPath());
                        }
                    }
                }
            }

        } else if (!file.exists()) {
            // A path that no longer exists clears the selection only if the engine still holds it.
            if (audioApp != null) {
                if ((audioApp.connector != null) && (file.getPath().equalsIgnoreCase(audioApp.connector.getFileNameLong()))) {
                    updateSelection(audioApp.getInputPath(), "", false);
                }
            }
        }
    }

    @Override
    public void onLoaded(ArrayList<String> filenames) {
        startActivity(Intent.createChooser(RecorderUtils.createShareIntent(this, filenames), getResources().getText(R.string.share)));
    }

    @Override
    public void onSupportActionModeStarted(ActionMode mode) {
        super.onSupportActionModeStarted(mode);
        Log.e("!!!!!!!!!!", "onSupportActionModeStarted");
        actionMode = mode;
        updateFabVisibility();
    }

    @Override
    public void onBufferStart() {
        Log.e("cb", "isInError");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Acts only if the engine reports an error. The code and message choose a dialog
                // text and decide whether to log, and then playback is stopped.
                if ((audioApp != null) && (audioApp.connector != null) && (audioApp.connector.isInError())) {
                    int errorcode = audioApp.connector.getError();
                    String codeStr = RecorderUtils.getErrorMessage(errorcode);
                    String msg = audioApp.connector.getLastError();
                    int dialogType = 7;
                    if (msg == null)
                        msg = " ";
                    boolean log = true;
                    // Each code starts with the file-format message, dialog type 7 and logging on.
                    // The switch can only change them, and -1 means the generic incompatibility
                    // text.
                    int id = R.string.err_play_fileformat;
                    // Map the engine error code to a message, -1 meaning no specific diagnostic
                    switch (errorcode) {
                        // For this group the message text decides. No space gives the space
                        // message without logging. A WAV parse error keeps the format message
                        // without logging. Anything else falls back to the generic text with
                        // logging.
                        case 0:
                        case 1:
                        case 2:
                        case 20:
                        case 21:
                        case 29:
                        case 30:
                            // Try to detect cause
                            if (msg.contains("No space left on device")) {
                                id = R.string.err_insufficient_space;
                                log = false;
                            } else if ((msg.contains("Unsupported WAV file encoding")) || (msg.contains("Not a WAV file (RIFF)")) || (msg.contains("Not a WAV file (data)")) || (msg.contains("Not a WAV file (fmt )"))) {
                                log = false;
                            } else {
                                id = -1;
                            }
                            break;
                        // This group keeps the file-format message and logs.
                        case 4:
                        case 5:
                        case 6:
                        case 12:
                        case 13:
                        case 19:
                            break;
                        // The record-init failure uses its own message and dialog type 8.
                        case 7:
                            id = R.string.err_rec_init_failed;
                            dialogType = 8;
                            break;
                        // These two codes keep the file-format message but are not logged.
                        case 11:
                        case 18:
                            log = false;
                            break;
                        case 14:
                            id = R.string.err_play_init_failed;
                            break;
                        case 38:
                            id = R.string.err_audiofocus;
                            break;
                        // Any unlisted code gets the generic text.
                        default:
                            id = -1;
                            break;
                    }
                    MessageDialogFragment errorDialog;
                    // The generic text has no listener. A specific message gets a neutral action
                    // that opens the folder-tree picker, whose result comes back as request 4.
                    if (id == -1) {
                        errorDialog = MessageDialogFragment.newInstance(R.string.diagnostic, R.string.incompatibility_0, getString(R.string.incompatibility_1) + "\r\n" + getString(R.string.incompatibility_2), dialogType);
                    } else {
                        errorDialog = MessageDialogFragment.newInstance(R.string.diagnostic, R.string.incompatibility_0, getString(id), dialogType);
                        errorDialog.setListener(new MessageDialogFragment.MessageListener() {

                            @Override
                            public void onNeutral() {
                                // The tree picker asks for read and write access, which
                                // onActivityResult then persists.
                                Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                                i.addFlags(
                                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                startActivityForResult(i, 4);
                            }

                            @Override
                            public void onOk() {
                                // Do nothing
                            }
                        });
                    }
                    try {
                        // Showing after the state was saved throws IllegalStateException. It is
                        // logged, and the logging and stop below still run.
                        errorDialog.show(getSupportFragmentManager(), "Error");
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    // Logged as the code name, an arrow and the engine message, unless one of the
                    // cases above turned logging off.
                    if (log) {
                        audioApp.logException(codeStr + " -> " + msg);
                    }
                    // The engine is stopped after each reported error, so onReset2 follows.
                    audioApp.connector.stopFile();
                }
                resetFragments();
            }
        });
    }

    @Override
    public void onBufferEnd() {
        Log.e("cb", "playChanged");
        if (exitRequested)
            return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ((audioApp != null) && (audioApp.connector != null)) {
                    if (audioApp.connector.isPlaying()) {
                        handler.post(waitForFileRunnable);
                    } else {
                        updateFragmentsRecording();
                    }
                }
                invalidateOptionsMenu();
                resetFragments();
            }
        });
    }

    // ACTIONMODE TOGGLE

    @Override
    public void onSupportActionModeFinished(ActionMode mode) {
        // Clearing the mode lets the record button come back if the other conditions allow it.
        super.onSupportActionModeFinished(mode);
        Log.e("!!!!!!!!!!", "onSupportActionModeFinished:" + mode);
        actionMode = null;
        updateFabVisibility();
    }

    @Override
    public void onRelease() {
        Log.e("cb", "recordChanged");
        if (exitRequested)
            return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ((audioApp != null) && (audioApp.connector != null)) {
                    if (audioApp.connector.isRecording()) {
                        if (!audioApp.getOutputPath().equalsIgnoreCase(audioApp.connector.getFileNameLong())) {
                            audioApp.setOutputPath(audioApp.connector.getFileNameLong());
                            // Store path
                            PreferenceManager.getDefaultSharedPreferences(ActivityMain.this)
                                    .edit().putString("currentfile", audioApp.getOutputPath()).apply();
                        }
                        // A new recording file may not exist yet, so the shared poll adds and
                        // selects it once it appears.
                        handler.post(waitForFileRunnable);
                    } else {
                        updateSelection(audioApp.getInputPath(), audioApp.getOutputPath(), false);
                        updateFragmentsRecording();
                        if (filesFragment != null) {
                            filesFragment.updateFileItem(audioApp.getOutputPath());
                        }
                    }
                }
                invalidateOptionsMenu();
                resetFragments();
            }
        });
    }

    // AUDIO CALLBACKS FROM ENGINE
    @Override
    public void onStopClicked() {
        // Stop is where interstitials may appear. The throttle decides whether
        // showInterstitialThenStop runs, and then the mini controls collapse whether or not an ad
        // is shown.
        Log.e("cb", "onBtnStop");
        // Check if Ad Should be Displayed
        if (adFrequencyCap != null) {
            adFrequencyCap.shouldShow(this::showInterstitialThenStop);
        }
        // Hide panel
        if (playerFragment != null) {
            playerFragment.onPanelCollapsed();
        }
        if (miniControlFragment != null) {
            miniControlFragment.onPanelCollapsed();
        }
    }

    @Override
    public void onReset2() {
        Log.e("cb", "stopChanged");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                invalidateOptionsMenu();
                resetFragments();
                // In capture mode, scanning returns the finished file to the caller and closes the
                // activity. In a normal launch it does nothing.
                scanMediaFile(audioApp.getOutputPath());
                updateSelection(audioApp.getInputPath(), audioApp.getOutputPath(), true);
                wavFragment.loadCurrentFile();
                // This is the deferred part of an exit requested while the engine was busy. The
                // engine is released and connector is set to null so later callbacks find no engine.
                if (exitRequested) {
                    // The output file is loaded before release, so the engine's final state points
                    // at the finished file.
                    audioApp.connector.initPlayFile(audioApp.getOutputPath());
                    updateFragmentsRecording();
                    audioApp.connector.unbindAudioService();
                    audioApp.connector.stopAudioService();
                    audioApp.connector = null;
                    finish();
                }
            }
        });
    }

    // Polls until the file produced by the engine exists, then selects it
    private final Runnable waitForFileRunnable = new Runnable() {
        // The counter belongs to the single shared runnable. It is set back to 15 when the file is
        // found or the retries run out, so the next poll starts with up to 15 retries of 200 ms
        // (15 × 200 = 3000 ms).
        int cpt = 15; // Equivalent to 3 sec
        // Only recording, converting and editing wait for a file. Playing or previewing just
        // switches the fragments into playing mode, and any other state ends the poll at once.
        @Override
        public void run() {
            if ((audioApp != null) && (audioApp.connector != null)) {
                if ((audioApp.connector.isRecording()) || (audioApp.connector.isConverting()) || (audioApp.connector.isEditing())) {
                    File file = new File(audioApp.connector.getFileNameLong());
                    if (file.exists()) {
                        // The counter is reset as soon as the file is seen, so the next poll
                        // started by another callback gets the full budget.
                        cpt = 15;
                        if (filesFragment != null) {
                            filesFragment.addFileItem(audioApp.connector.getFileNameLong());
                        }
                        updateSelection(audioApp.getInputPath(), audioApp.connector.getFileNameLong(), false);
                        updateFragmentsPlaying();
                    } else if (cpt-- > 0) {
                        handler.postDelayed(this, 200);
                    } else {
                        // When the budget is used up, polling stops silently with the counter
                        // reset. The file is then picked up by a later selection refresh, for
                        // example when recording stops.
                        cpt = 15;
                    }
                } else if ((audioApp.connector.isPlaying()) || (audioApp.connector.isPreviewing())) {
                    // No file wait is needed for playback or preview. Only the fragments switch to
                    // playing mode.
                    updateFragmentsPlaying();
                }
            }
        }
    };

}
