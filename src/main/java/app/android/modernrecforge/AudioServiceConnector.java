/*
 * Connects the app to the remote audio service and forwards commands and queries to it.
 * bindAudioService creates the callback proxy and the ServiceConnection, then requests the bind;
 * the binder arrives later in onServiceConnected, which sets service and registers the callback.
 * The start methods first store the target path in the default shared preferences under
 * "currentfile", then send the service an Intent. The Intent builders put preference values into
 * that Intent as extras, each with its own default. The remote-calling methods return a fixed
 * fallback value when the connection is not set up or a remote call throws, and unbindAudioService
 * or a disconnect sets the three mutable fields back to null.
 */
package app.android.modernrecforge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.widget.Toast;

import app.lyrics.cache.RecorderUtils;
import app.android.modernrecforge.service.AudioService;
import app.android.modernrecforge.service.AudioServiceRemote;
import app.android.modernrecforge.service.AudioServiceRemoteCallBack;
import app.android.modernrecforge.service.RemoteCallbackProxy;

import java.util.ArrayList;
import java.util.List;

import com.github.belvatec.lrcparser.parser.Sentence;

/**
 * Responsible for managing the binding and communication between the
 * application and the remote audio service.
 */
public class AudioServiceConnector {

    // ╔═══════════════════════════════╗
    // ║ Fields                        ║
    // ╚═══════════════════════════════╝

    private final ApplicationAudio application;
    /**
     * Remote proxy to the service. It stays null after bindAudioService until onServiceConnected
     * runs, because binding is asynchronous, so the guards test it together with connection.
     */
    private AudioServiceRemote service;
    /**
     * Wraps the client object passed to bindAudioService. It is registered with the service on
     * connect, unregistered on unbind or disconnect, and then set to null.
     */
    private AudioServiceRemoteCallBack callback;
    /**
     * Being non-null means a bind has been requested. bindAudioService and unbindAudioService use
     * it as the bound flag, and both clear it together with service.
     */
    private ServiceConnection connection;

    // ╔═══════════════════════════════╗
    // ║ Constructor                   ║
    // ╚═══════════════════════════════╝

    AudioServiceConnector(ApplicationAudio application) {
        this.application = application;
        // The connector starts unbound, so every guarded remote call falls back to its default
        // until bindAudioService has run and the binder has arrived.
        this.service = null;
        this.callback = null;
        this.connection = null;
    }



    // ╔═══════════════════════════════╗
    // ║ Intent Builders               ║
    // ╚═══════════════════════════════╝

    /**
     * Builds the base intent with common service configuration
     */
    private static Intent buildBaseIntent(Context ctx) {
        // The Intent targets AudioService in this app's own package. setClassName on the next line
        // names the same class again, using the context's package name.
        Intent i = new Intent(ctx, AudioService.class);
        i.setClassName(ctx.getPackageName(), AudioService.class.getName());

        // Preferences are read when the Intent is built, so a preference changed afterwards
        // reaches the service only through the next Intent built here. Each default applies only
        // while its key is unset.
        i.putExtra("pref_notif", RecorderUtils.getBooleanPref(ctx, "pref_notif", true));
        i.putExtra("pref_media_button", RecorderUtils.getIntPref(ctx, "pref_media_button", 3));
        i.putExtra("pref_metadata", RecorderUtils.getBooleanPref(ctx, "pref_metadata", true));
        i.putExtra("pref_metadata_artist", RecorderUtils.getStringPref(ctx, "pref_metadata_artist", ctx.getString(R.string.metadata_artist)));
        i.putExtra("pref_metadata_album", RecorderUtils.getStringPref(ctx, "pref_metadata_album", ctx.getString(R.string.metadata_album)));
        i.putExtra("pref_metadata_comment", RecorderUtils.getStringPref(ctx, "pref_metadata_comment", ctx.getString(R.string.metadata_comment)));
        // The default cover is the file artwork.jpg in the app cache directory. For a cache
        // directory D, the value is D plus "/artwork.jpg", built by string concatenation of the
        // File's string form.
        String defaultCover = ctx.getCacheDir() + "/artwork.jpg";
        i.putExtra("pref_metadata_cover", RecorderUtils.getStringPref(ctx, "pref_metadata_cover", defaultCover));
        // This extra is sent with every Intent built on the base, whether it starts playback,
        // recording, editing or conversion. It defaults to false.
        i.putExtra("audiooutvalue", RecorderUtils.getBooleanPref(ctx, "audiooutvalue", false));

        return i;
    }

    /**
     * Configures intent for full playback with all effects
     */
    private static Intent buildPlayIntent(Context ctx, String file, long position) {
        // Playback extras are added on top of the base, so a play Intent also carries the
        // notification and metadata preferences.
        Intent i = buildBaseIntent(ctx);
        i.putExtra("lastfile", file);
        // The position is passed through unchanged; initPlayFile always passes 0.
        i.putExtra("playatposition", position);

        // 0.0f is the shared default for tempo, pitch and rate when the user has never stored
        // them. Unlike buildEffectIntent, these values come from preferences and not from
        // arguments.
        Float defaultValue = 0.0f;
        i.putExtra("tempovalue", RecorderUtils.getFloatPref(ctx,"tempovalue", defaultValue));
        i.putExtra("pitchvalue", RecorderUtils.getFloatPref(ctx, "pitchvalue", defaultValue));
        i.putExtra("ratevalue", RecorderUtils.getFloatPref(ctx, "ratevalue", defaultValue));
        // The speech, loop and invert flags all default to false and are read at the moment
        // playback starts.
        i.putExtra("speechvalue", RecorderUtils.getBooleanPref(ctx, "speechvalue", false));
        i.putExtra("loopvalue", RecorderUtils.getBooleanPref(ctx, "loopvalue", false));
        i.putExtra("invertvalue", RecorderUtils.getBooleanPref(ctx, "invertvalue", false));

        return i;
    }

    /**
     * Configures intent for recording with backing track playback
     */
    private static Intent buildBackingTrackIntent(Context ctx, String outputFile, String backingTrackFile) {
        // The record intent already holds every recording extra, with outputFile as lastfile.
        // Only the backing track file is added.
        Intent i = buildRecordIntent(ctx, outputFile);
        // This is the only extra that separates a backing-track recording Intent from a plain
        // record Intent.
        i.putExtra("backingtrackFile", backingTrackFile);
        return i;
    }

    /**
     * Configures intent for recording with advanced audio processing options
     */
    public static Intent buildRecordIntent(Context ctx, String outputFile) {
        // buildRecordIntent is public, unlike the other builders, so code outside this class can
        // also build a full recording Intent.
        Intent i = buildBaseIntent(ctx);

        boolean defaultAGC = false;
        boolean agcEnabled = RecorderUtils.getBooleanPref(ctx, "pref_agc", defaultAGC);

        i.putExtra("lastfile", outputFile);
        i.putExtra("pref_encoding", RecorderUtils.getIntPref(ctx, "pref_encoding", 1));
        i.putExtra("pref_frequency", RecorderUtils.getIntPref(ctx, "pref_frequency", 44100));
        i.putExtra("pref_force_hardware_frequency_compat", RecorderUtils.getBooleanPref(ctx, "pref_force_hardware_frequency_compat", true));
        i.putExtra("pref_bitrate", RecorderUtils.getIntPref(ctx, "pref_bitrate", 128));
        i.putExtra("pref_quality", RecorderUtils.getIntPref(ctx, "pref_quality", 7));
        i.putExtra("pref_format", RecorderUtils.getIntPref(ctx, "pref_format", 2));
        i.putExtra("pref_recording_name_format", RecorderUtils.getIntPref(ctx, "pref_recording_name_format", 0));
        i.putExtra("pref_conf", RecorderUtils.getIntPref(ctx, "pref_conf", 1));
        // When pref_agc is true, the source is forced to 6 and the stored pref_source is ignored.
        // For example, pref_agc true with pref_source 1 sends 6, while pref_agc false with
        // pref_source 1 sends 1.
        i.putExtra("pref_source", agcEnabled ? 6 : RecorderUtils.getIntPref(ctx, "pref_source", 1));

        // Recording Intents built here always carry recordatend false. There is no parameter or
        // preference that sets it.
        i.putExtra("recordatend", false);
        i.putExtra("gainvalue", RecorderUtils.getFloatPref(ctx, "gainvalue", Float.valueOf(0.0f)));
        i.putExtra("skipsilencevalue", RecorderUtils.getBooleanPref(ctx, "skipsilencevalue", false));
        // The silence-skip defaults are a threshold of -15 and before and after values of 2, used
        // only while those keys are unset.
        i.putExtra("skipsilencethresholdvalue", RecorderUtils.getIntPref(ctx, "skipsilencethresholdvalue", -15));
        i.putExtra("skipsilencebeforevalue", RecorderUtils.getIntPref(ctx, "skipsilencebeforevalue", 2));
        i.putExtra("skipsilenceaftervalue", RecorderUtils.getIntPref(ctx, "skipsilenceaftervalue", 2));
        // The time limit is read as a long and defaults to 0L when it has never been set.
        i.putExtra("recordingtimelimitvalue", RecorderUtils.getLongPref(ctx, "recordingtimelimitvalue", 0L));
        i.putExtra("effectsagc", RecorderUtils.getBooleanPref(ctx, "effectsagc", false));
        i.putExtra("effectsaec", RecorderUtils.getBooleanPref(ctx, "effectsaec", false));
        i.putExtra("effectsns", RecorderUtils.getBooleanPref(ctx, "effectsns", false));

        // The convert settings are added only when auto-convert is on. Otherwise the Intent
        // carries pref_auto_convert false and none of the pref_convert_* keys.
        boolean autoConvert = RecorderUtils.getBooleanPref(ctx, "pref_auto_convert", false);
        i.putExtra("pref_auto_convert", autoConvert);
        if (autoConvert) {
            i.putExtra("pref_convert_codec", RecorderUtils.getIntPref(ctx, "pref_convert_codec", 2));
            i.putExtra("pref_convert_frequence", RecorderUtils.getIntPref(ctx, "pref_convert_frequence", 44100));
            i.putExtra("pref_convert_configuration", RecorderUtils.getIntPref(ctx, "pref_convert_configuration", 1));
            i.putExtra("pref_convert_bitrate", RecorderUtils.getIntPref(ctx, "pref_convert_bitrate", 128));
            i.putExtra("pref_convert_quality", RecorderUtils.getIntPref(ctx, "pref_convert_quality", 7));
            i.putExtra("pref_convert_delete", RecorderUtils.getBooleanPref(ctx, "pref_convert_delete", false));
        }

        return i;
    }

    /**
     * Configures intent for audio conversion operation
     */
    private static Intent buildConvertIntent(Context ctx, String source, String destination,
                                             int frequency, int channels, int bitrate, int quality, boolean deleteSource) {
        Intent i = buildBaseIntent(ctx);
        // Conversion takes its settings from the caller's arguments and not from stored
        // preferences. The destination goes in lastfile, the same key the recording and playback
        // Intents use for their file.
        i.putExtra("pref_convert_file", source);
        i.putExtra("pref_convert_frequence", frequency);
        i.putExtra("pref_convert_configuration", channels);
        i.putExtra("pref_convert_bitrate", bitrate);
        i.putExtra("pref_convert_quality", quality);
        i.putExtra("pref_convert_delete", deleteSource);
        i.putExtra("lastfile", destination);
        return i;
    }

    /**
     * Configures intent for audio editing operation with an array of files
     */
    private static Intent buildEditArrayIntent(Context ctx, String[] ranges, String outputFile,
                                               int operation, int frequency, int channels, int bitrate, int quality, boolean deleteSource) {
        Intent i = buildBaseIntent(ctx);
        // The operation code is passed through unchanged, and the range strings go into one String
        // array extra. They are not split or checked here.
        i.putExtra("pref_edit_mode", operation);
        i.putExtra("pref_edit_array_file", ranges);
        i.putExtra("pref_edit_frequence", frequency);
        i.putExtra("pref_edit_config", channels);
        i.putExtra("pref_edit_bitrate", bitrate);
        i.putExtra("pref_edit_quality", quality);
        i.putExtra("pref_edit_delete", deleteSource);
        i.putExtra("lastfile", outputFile);
        return i;
    }

    /**
     * Configures intent for audio editing operation with time range
     */
    private static Intent buildEditIntent(Context ctx, String source, String destination,
                                          long startTime, long endTime, int operation, int frequency, int channels, int bitrate, int quality, boolean deleteSource) {
        Intent i = buildBaseIntent(ctx);
        i.putExtra("pref_edit_mode", operation);
        // This differs from the array variant by naming a single source file plus begin and end
        // times under pref_edit_begin and pref_edit_end.
        i.putExtra("pref_edit_file", source);
        i.putExtra("pref_edit_begin", startTime);
        i.putExtra("pref_edit_end", endTime);
        i.putExtra("pref_edit_frequence", frequency);
        i.putExtra("pref_edit_config", channels);
        i.putExtra("pref_edit_bitrate", bitrate);
        i.putExtra("pref_edit_quality", quality);
        i.putExtra("pref_edit_delete", deleteSource);
        i.putExtra("lastfile", destination);
        return i;
    }

    /**
     * Configures intent for effects editing with tempo/pitch adjustment
     */
    private static Intent buildEffectIntent(Context ctx, String source, String destination,
                                            int frequency, int channels, int bitrate, int quality, boolean deleteSource, float tempo, float pitch, float rate, boolean speech) {
        Intent i = buildBaseIntent(ctx);

        // Effects Intents always use edit mode 4 and reach the service through startEditFile, the
        // same entry point used by the other edit operations.
        i.putExtra("pref_edit_mode", 4);
        i.putExtra("pref_edit_file", source);
        i.putExtra("pref_edit_frequence", frequency);
        i.putExtra("pref_edit_config", channels);
        i.putExtra("pref_edit_bitrate", bitrate);
        i.putExtra("pref_edit_quality", quality);
        i.putExtra("pref_edit_delete", deleteSource);
        // Tempo, pitch, rate and speech come from the arguments here, whereas buildPlayIntent
        // reads the same kind of values from preferences.
        i.putExtra("pref_edit_tempo", tempo);
        i.putExtra("pref_edit_pitch", pitch);
        i.putExtra("pref_edit_rate", rate);
        i.putExtra("pref_edit_speech", speech);
        i.putExtra("lastfile", destination);

        return i;
    }



    // ╔═══════════════════════════════╗
    // ║ Status Query Methods          ║
    // ╚═══════════════════════════════╝

    public long getRecordingTimeLimit() {
        // The status queries share one pattern. They return a fixed fallback when unbound, when
        // the binder has not arrived yet, or when the remote call throws. Here that fallback is 0,
        // so 0 can also mean no answer.
        if (connection == null || service == null) return 0;

        try {
            return service.getRecordingTimeLimit();
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    public float getTimeStretchingRate() {
        // 0.0f is returned both when the service is unavailable and when the call fails.
        if (connection == null || service == null) return 0.0f;

        try {
            return service.getTimeStretchingRate();
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0.0f;
        }
    }

    public float getDbL() {
        // -120 is the fallback level for the left channel when no service answers. getDbR uses the
        // same value.
        if (connection == null || service == null) return -120;

        try {
            return service.getDbL();
        } catch (Exception ex) {
            ex.printStackTrace();
            return -120;
        }
    }

    public boolean getSkipSilence() {
        if (connection == null || service == null) return false;

        try {
            return service.getSkipSilence();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public boolean getConvertDelete() {
        if (connection == null || service == null) return false;

        try {
            return service.getConvertDelete();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public boolean getCheapSoundFileIsCreate() {
        if (connection == null || service == null) return false;

        try {
            return service.getCheapSoundFileIsCreate();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public boolean isInError() {
        // false is returned when unbound, so callers cannot use it to tell "no error" apart from
        // "no service".
        if (connection == null || service == null) return false;

        try {
            return service.isInError();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public boolean isPreviewing() {
        if (connection == null || service == null) return false;

        try {
            return service.isPreviewing();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public boolean isEditing() {
        if (connection == null || service == null) return false;

        try {
            return service.isEditing();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public int getCheapSoundFileFrameIndex() {
        if (connection == null || service == null) return 0;

        try {
            return service.getCheapSoundFileFrameIndex();
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * The value comes from the service's getChannelCount call. 0 means either no service or a
     * failed call.
     */
    public int getChannelConfiguration() {
        if (connection == null || service == null) return 0;

        try {
            return service.getChannelCount();
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    public boolean getTimeStretchingSpeech() {
        if (connection == null || service == null) return false;

        try {
            return service.getTimeStretchingSpeech();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public boolean isPaused() {
        if (connection == null || service == null) return false;

        try {
            return service.isPaused();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public boolean isPlaying() {
        // Returns false while unbound, so a disconnect reads as "not playing".
        if (connection == null || service == null) return false;

        try {
            return service.isPlaying();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public boolean getAcousticEchoCanceler() {
        if (connection == null || service == null) return false;

        try {
            return service.getAcousticEchoCanceler();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public boolean getAudioOut() {
        if (connection == null || service == null) return false;

        try {
            return service.getAudioOut();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public boolean isRecording() {
        // Returns false while unbound or when the call fails, the same as a service that is not
        // recording.
        if (connection == null || service == null) return false;

        try {
            return service.isRecording();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public boolean isConverting() {
        if (connection == null || service == null) return false;

        try {
            return service.isConverting();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public boolean getEditDelete() {
        if (connection == null || service == null) return false;

        try {
            return service.getEditDelete();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public boolean isLiteVersion() {
        // Unlike most of the boolean queries, this one falls back to true, so an unbound connector
        // reports the lite variant.
        if (connection == null || service == null) return true;

        try {
            return service.isLiteVersion();
        } catch (Exception ex) {
            ex.printStackTrace();
            return true;
        }
    }

    public boolean getCheapSoundFileIsVirtual() {
        // This query also falls back to true, matching isLiteVersion rather than the false default
        // of the other boolean queries.
        if (connection == null || service == null) return true;

        try {
            return service.getCheapSoundFileIsVirtual();
        } catch (Exception ex) {
            ex.printStackTrace();
            return true;
        }
    }

    // The bound service plays a backing track while it records.
    public boolean isBackingTrackSupported() {
        // Depends only on the local binding state and makes no remote call.
        return connection != null && service != null;
    }

    public boolean isBackingTrackEnabled() {
        // Unlike isBackingTrackSupported, this one asks the service and returns false when the
        // call fails.
        if (connection == null || service == null) return false;

        try {
            return service.isBackingTrackEnabled();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public boolean getInvertSelection() {
        if (connection == null || service == null) return false;

        try {
            return service.getInvertSelection();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public boolean getLoopSelection() {
        if (connection == null || service == null) return false;

        try {
            return service.getLoopSelection();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }



    // ╔═══════════════════════════════╗
    // ║ Action Methods                ║
    // ╚═══════════════════════════════╝

    public void stopAll() {
        // In the action methods the binding check sits inside the try block. The effect is the
        // same: nothing is sent when unbound.
        try {
            if (connection == null || service == null) return;
            // stopAll sends cancelRecording to the service. It has no other effect here.
            service.cancelRecording();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void splitFile() {
        try {
            if (connection == null || service == null) return;
            // Forwards with no arguments. Any result is reported by the service through its own
            // channels.
            service.splitFile();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void stopFile() {
        try {
            if (connection == null || service == null) return;
            service.stopFile();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void togglePauseFile() {
        try {
            if (connection == null || service == null) return;
            // The service flips its own pause state. setPauseFile is the call that sets an
            // explicit value.
            service.togglePauseFile();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }



    // ╔═══════════════════════════════╗
    // ║ Recording Methods             ║
    // ╚═══════════════════════════════╝

    /**
     * Starts recording to specified directory
     */
    public void startRecordingToDir(String dir) {
        // Nothing is written to preferences when unbound, because the guard runs before
        // currentfile is stored.
        if (connection == null || service == null) {
            return;
        }
        // The file name comes from the name-format and encoding preferences, then is joined to dir
        // with a "/". For example, dir "/rec" gives "/rec/" followed by the built name.
        String filepath = dir + "/" + RecorderUtils.buildRecordFileName(application, RecorderUtils.getIntPref(application, "pref_recording_name_format", 0), RecorderUtils.getIntPref(application, "pref_encoding", 1));
        // apply() writes asynchronously and runs before the remote call, so currentfile holds the
        // new path even if startRecordFile then throws.
        PreferenceManager.getDefaultSharedPreferences(application).edit().putString("currentfile", filepath).apply();
        Intent intent = buildRecordIntent(application, filepath);
        try {
            service.startRecordFile(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Starts preview recording
     */
    public void startPreview(String dir) {
        if (connection == null || service == null) return;

        int encodingCode = RecorderUtils.getIntPref(application, "pref_encoding", 1);
        // The extension depends only on the encoding id, so each preview path is dir + "/preview."
        // + extension and reuses the same file name for a given encoding.
        String extension = RecorderUtils.getExtensionFromFormatId(encodingCode);
        String previewFilePath = dir + "/preview." + extension;

        PreferenceManager.getDefaultSharedPreferences(application).edit().putString("currentfile", previewFilePath).apply();
        Intent start = buildRecordIntent(application, previewFilePath);

        try {
            // startPreviewFile receives a full recording Intent, with the same extras as a real
            // recording but pointing at the preview path.
            service.startPreviewFile(start);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Starts recording with backing track
     */
    public void startRecording(String dir, String backingTrackFile) {
        if (connection == null || service == null) {
            return;
        }
        // Builds the output path the same way startRecordingToDir does. Only the Intent differs,
        // adding the backing track file.
        String filepath = dir + "/" + RecorderUtils.buildRecordFileName(application, RecorderUtils.getIntPref(application, "pref_recording_name_format", 0), RecorderUtils.getIntPref(application, "pref_encoding", 1));
        PreferenceManager.getDefaultSharedPreferences(application).edit().putString("currentfile", filepath).apply();
        Intent backing = buildBackingTrackIntent(application, filepath, backingTrackFile);
        try {
            service.startRecordFile(backing);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void initPlayFile(String filepath) {
        if (connection == null || service == null) return;

        // currentfile is updated before playback is prepared, the same ordering used by the
        // recording methods.
        PreferenceManager.getDefaultSharedPreferences(application).edit().putString("currentfile", filepath).apply();
        // Position 0 is fixed here, and the service's initPlayFile is called instead of
        // startPlayFile, which playAtPosition uses.
        Intent playIntent = buildPlayIntent(application, filepath, 0L);

        try {
            service.initPlayFile(playIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Starts audio editing operation
     */
    public void startEdit(String[] ranges, String outputFile, int operation,
                          int frequency, int channels, int bitrate, int quality, boolean deleteSource) {
        if (connection == null || service == null) return;

        // For array edits, currentfile records the output file and not any of the range sources.
        PreferenceManager.getDefaultSharedPreferences(application).edit().putString("currentfile", outputFile).apply();
        Intent editIntent = buildEditArrayIntent(application, ranges, outputFile,
                operation, frequency, channels, bitrate, quality, deleteSource);

        try {
            service.startEditFile(editIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Starts editing within specified time range
     */
    public void startEditRange(String source, String destination, long startTime, long endTime,
                               int operation, int frequency, int channels, int bitrate, int quality, boolean deleteSource) {
        if (connection == null || service == null) return;

        // The destination, not the source, becomes the current file, so later currentfile reads
        // point at the edited result.
        PreferenceManager.getDefaultSharedPreferences(application).edit().putString("currentfile", destination).apply();
        Intent editIntent = buildEditIntent(application, source, destination, startTime, endTime,
                operation, frequency, channels, bitrate, quality, deleteSource);

        try {
            service.startEditFile(editIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Starts playback at specific position
     */
    public void playAtPosition(String filepath, long timestamp) {
        if (connection == null || service == null) return;

        PreferenceManager.getDefaultSharedPreferences(application).edit().putString("currentfile", filepath).apply();
        // The timestamp goes into the playatposition extra unchanged.
        Intent playIntent = buildPlayIntent(application, filepath, timestamp);

        try {
            service.startPlayFile(playIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Starts effects processing
     */
    public void startEffect(String source, String destination,
                            int frequency, int channels, int bitrate, int quality, boolean deleteSource, float tempo, float pitch, float rate, boolean speech) {
        if (connection == null || service == null) return;

        // currentfile is set to the destination, so it follows the processed output rather than
        // the input.
        PreferenceManager.getDefaultSharedPreferences(application).edit().putString("currentfile", destination).apply();
        Intent effectIntent = buildEffectIntent(application, source, destination,
                frequency, channels, bitrate, quality, deleteSource, tempo, pitch, rate, speech);

        try {
            service.startEditFile(effectIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Starts file conversion operation
     */
    public void startConvert(String source, String destination,
                             int frequency, int channels, int bitrate, int quality, boolean deleteSource) {
        if (connection == null || service == null) return;

        // Conversion also records the destination as the current file before startConvertFile is
        // called.
        PreferenceManager.getDefaultSharedPreferences(application).edit().putString("currentfile", destination).apply();
        Intent convertIntent = buildConvertIntent(application, source, destination,
                frequency, channels, bitrate, quality, deleteSource);

        try {
            service.startConvertFile(convertIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends command intent to background service
     */
    public void updateParamsRecord(Intent commandIntent) {
        // The caller's Intent is passed to the service as given. No base extras are added, unlike
        // the start methods.
        if (connection == null || service == null) return;
        try {
            service.updateParamsRecord(commandIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Start background service
    public void startAudioService() {
        // Uses only the base extras, so no lastfile is sent. This method does not depend on the
        // binding state.
        Intent i = buildBaseIntent(application);
        try {
            application.startService(i);
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stops background service
     */
    public void stopAudioService() {
        // Stopping needs only the component, so a bare Intent with the class name is used instead
        // of the base Intent and its extras.
        Intent i = new Intent();
        i.setClassName(application.getPackageName(), AudioService.class.getName());
        // Stopping does not clear the connection fields. Those are reset only by
        // unbindAudioService or onServiceDisconnected.
        application.stopService(i);
    }

    public void bindAudioService(Object client) {
        // A second bind while connection is set only shows a toast, so the client passed in is
        // ignored and the existing callback is kept.
        if (connection == null) {
            callback = new RemoteCallbackProxy(client);
            connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder iservice) {
                    // asInterface turns the raw binder into the remote interface that all
                    // forwarding methods use.
                    service = AudioServiceRemote.Stub.asInterface(iservice);
                    try {
                        // The callback is registered before the client-side onReleased call. If
                        // registering throws, onReleased is skipped, while service stays set.
                        service.registerCallback(callback);
                        callback.onReleased();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName className) {
                    try {
                        // onFinished is called on the callback first. Since the service is gone at
                        // this point, unregistering may throw, which is caught so cleanup
                        // continues.
                        callback.onFinished();
                        service.unregisterCallback(callback);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // callback is cleared even when unregistering failed, so a later bind always
                    // builds a fresh proxy.
                    callback = null;

                    try {
                        // The connection is released on disconnect, and connection is then set to
                        // null so that bindAudioService can bind again.
                        application.unbindService(connection);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    service = null;
                    connection = null;
                }
            };

            Intent i = new Intent();
            i.setClassName(application.getPackageName(), AudioService.class.getName());
            // BIND_AUTO_CREATE creates the service if needed. The call returns before the binder
            // arrives, so service stays null until onServiceConnected.
            application.bindService(i, connection, Context.BIND_AUTO_CREATE);
        } else {
            Toast.makeText(application, application.getString(R.string.state_service_bound), Toast.LENGTH_SHORT).show();
        }
    }

    public void unbindAudioService() {
        // If the binder has not arrived yet, service is null here and the call fails inside the
        // try. The exception is printed and unbinding continues.
        if (connection != null) {
            try {
                service.unregisterCallback(callback);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            callback = null;

            try {
                // An exception from unbindService is printed and ignored, and the fields below are
                // cleared either way.
                application.unbindService(connection);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            service = null;
            connection = null;
        } else {
            // When nothing is bound, this only shows a toast and changes no state.
            Toast.makeText(application, application.getString(R.string.state_service_not_bound), Toast.LENGTH_SHORT).show();
        }
    }



    // ╔═══════════════════════════════╗
    // ║ Getter Methods                ║
    // ╚═══════════════════════════════╝

    public long getTotalPlayingTime() {
        // Returns 0 when unbound or on failure, the same value as a real total of zero.
        if (connection == null || service == null) return 0;
        try {
            return service.getTotalPlayingTime();
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    public int getResampledFrequency() {
        if (connection == null || service == null) return 0;
        try {
            return service.getResampledFrequency();
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    public float getSkipSilenceThreshold() {
        if (connection == null || service == null) return 0;
        try {
            return service.getSkipSilenceThreshold();
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    public float getTimeStretchingTempo() {
        if (connection == null || service == null) return 0;
        try {
            return service.getTimeStretchingTempo();
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    public float getTimeStretchingPitch() {
        if (connection == null || service == null) return 0;
        try {
            return service.getTimeStretchingPitch();
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    public long getPosition() {
        // The position comes from the service's elapsed time and falls back to 0.
        if (connection == null || service == null) return 0;
        try {
            return service.getEllapsedTime();
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    public long getFileSize() {
        // The file size is the service's total playing byte count, with 0 as the fallback.
        if (connection == null || service == null) return 0;
        try {
            return service.getTotalPlayingByte();
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    public long getHeap() {
        if (connection == null || service == null) return 0;
        try {
            return service.getHeap();
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    public int getFrequency() {
        if (connection == null || service == null) return 0;
        try {
            return service.getSampleRate();
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    public int getCheapSoundFileNumFrames() {
        if (connection == null || service == null) return 0;
        try {
            return service.getCheapSoundFileNumFrames();
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    public int getEncoding() {
        if (connection == null || service == null) return 0;
        try {
            return service.getFileEncoding();
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    public int getError() {
        // The fallback is -1 instead of 0, so callers can tell a missing service apart from an
        // error code of 0.
        if (connection == null || service == null) return -1;
        try {
            return service.getError();
        } catch (Exception ex) {
            ex.printStackTrace();
            return -1;
        }
    }

    public int getBitrate() {
        // 0 stands for "unknown" when the service cannot answer.
        if (connection == null || service == null) return 0;
        try {
            return service.getBitRate();
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    public float getDbR() {
        // Mirrors getDbL: -120 when unbound or when the call fails.
        if (connection == null || service == null) return -120;
        try {
            return service.getDbR();
        } catch (Exception ex) {
            ex.printStackTrace();
            return -120;
        }
    }

    public long getBeginSelectionPositionMs() {
        // -1 means no selection value could be read, either because the service is unavailable or
        // because the call failed.
        if (connection == null || service == null) return -1;
        try {
            return service.getBeginSelectionPositionMs();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached only after a caught exception, because the try returns directly on success.
        return -1;
    }

    public long getEndSelectionPositionMs() {
        if (connection == null || service == null) return -1;
        try {
            return service.getEndSelectionPositionMs();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return -1;
    }

    public String getFileNameEditLong() {
        // The string getters fall back to an empty string, never null, when unbound or when the
        // call fails.
        if (connection == null || service == null) return "";
        try {
            return service.getFileNameEditLong();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public String getFileNameLong() {
        if (connection == null || service == null) return "";
        try {
            return service.getFileNameLong();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public String getFileNameShort() {
        if (connection == null || service == null) return "";
        try {
            return service.getFileNameShort();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public String getLastError() {
        if (connection == null || service == null) return "";
        try {
            // The text comes from the service's getLibError call.
            return service.getLibError();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public String getFileNameConvertShort() {
        if (connection == null || service == null) return "";
        try {
            return service.getFileNameConvertShort();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public String getFileNameConvertLong() {
        if (connection == null || service == null) return "";
        try {
            return service.getFileNameConvertLong();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }



    // ╔═══════════════════════════════╗
    // ║ Setter Methods                ║
    // ╚═══════════════════════════════╝

    public void setBeginSelectionPositionMs(long timestamp) {
        // Setters are silently ignored when unbound, so a value set before the binder arrives is
        // lost and must be set again after connecting.
        if (connection == null || service == null) return;
        try {
            service.setBeginSelectionPositionMs(timestamp);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setEndSelectionPositionMs(long timestamp) {
        if (connection == null || service == null) return;
        try {
            service.setEndSelectionPositionMs(timestamp);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setGain(float gain) {
        if (connection == null || service == null) return;
        try {
            // The gain is sent as the service's volume value, unchanged.
            service.setVolume(gain);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setTimeStretchingRate(float rate) {
        if (connection == null || service == null) return;
        try {
            service.setTimeStretchingRate(rate);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setTimeStretchingTempo(float tempo) {
        if (connection == null || service == null) return;
        try {
            service.setTimeStretchingTempo(tempo);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setSkipSilenceThreshold(float threshold) {
        if (connection == null || service == null) return;
        try {
            service.setSkipSilenceThreshold(threshold);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setSkipSilenceTimeBeforeMs(long timestamp) {
        if (connection == null || service == null) return;
        try {
            service.setSkipSilenceTimeBeforeMs(timestamp);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setSkipSilenceTimeAfterMs(long timestamp) {
        if (connection == null || service == null) return;
        try {
            service.setSkipSilenceTimeAfterMs(timestamp);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setSkipSilence(boolean enabled) {
        if (connection == null || service == null) return;
        try {
            service.setSkipSilence(enabled);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The value is passed on as given. No unit conversion happens here.
     */
    public void setTimeLimit(long seconds) {
        if (connection == null || service == null) return;
        try {
            service.setRecordingTimeLimit(seconds);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setPlayingPosition(long timestamp) {
        if (connection == null || service == null) return;
        try {
            // The position is sent unchanged through the service's setPlayingPosition2 call.
            service.setPlayingPosition2(timestamp);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setTimeStretchingSpeech(boolean enable) {
        if (connection == null || service == null) return;
        try {
            service.setTimeStretchingSpeech(enable);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setAutomaticGainControl(boolean enable) {
        if (connection == null || service == null) return;
        try {
            service.setAutomaticGainControl(enable);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setAudioOut(boolean enable) {
        if (connection == null || service == null) return;
        try {
            service.setAudioOut(enable);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setMetadata(boolean enable, String title, String artist, String album, String coverUrl) {
        if (connection == null || service == null) return;
        try {
            service.setMetadata(enable, title, artist, album, coverUrl);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setShowNotif(boolean enable) {
        if (connection == null || service == null) return;
        try {
            service.setShowNotif(enable);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setInvertSelection(boolean enable) {
        if (connection == null || service == null) return;
        try {
            service.setInvertSelection(enable);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setLoopSelection(boolean enable) {
        if (connection == null || service == null) return;
        try {
            service.setLoopSelection(enable);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setAcousticEchoCanceler(boolean enable) {
        if (connection == null || service == null) return;
        try {
            service.setAcousticEchoCanceler(enable);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setEncodingQuality(int quality) {
        if (connection == null || service == null) return;
        try {
            service.setAudioSource(quality);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The pitch is taken as an int here, whereas getTimeStretchingPitch returns a float.
     */
    public void setTimeStretchingPitch(int pitch) {
        if (connection == null || service == null) return;
        try {
            service.setTimeStretchingPitch(pitch);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The language and theme codes below are forwarded without validation.
     */
    public void setNotificationsLanguage(int language) {
        if (connection == null || service == null) return;
        try {
            service.setNotificationsLanguage(language);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setNotificationsTheme(int theme) {
        if (connection == null || service == null) return;
        try {
            service.setNotificationsTheme(theme);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setPauseFile(boolean enable) {
        // Sets an explicit pause state, as opposed to togglePauseFile, which flips it.
        if (connection == null || service == null) return;
        try {
            service.setPauseFile(enable);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setRequestEnd(boolean enabled) {
        if (connection == null || service == null) return;
        try {
            service.setRequestEnd(enabled);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void updateParamsRecordFolder(String filepath) {
        if (connection == null || service == null) return;
        try {
            // Only the folder path is sent, as a plain string and not inside an Intent.
            service.updateParamsRecordFolder(filepath);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setNoiseSuppressor(boolean enable) {
        if (connection == null || service == null) return;
        try {
            // Forwarded as the service's setNoiseReduction call.
            service.setNoiseReduction(enable);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void lyricsAdd(Sentence lyric) {
        if (connection == null || service == null) return;
        try {
            // The Sentence object goes to the service as it is, with no copy or check here.
            service.lyricsAdd(lyric);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void lyricsEdit(Sentence lyric, String content, long fromTime, double percentY, boolean isMovable, int txtColor, int txtBgColor) {
        if (connection == null || service == null) return;
        try {
            // All display properties are passed in one call, together with the Sentence that names
            // the entry to change.
            service.lyricsEdit(lyric, content, fromTime, percentY, isMovable, txtColor, txtBgColor);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void lyricsMove(Sentence lyric, long fromTime, double percentY) {
        if (connection == null || service == null) return;
        try {
            // Only the time and vertical position are sent, so the content and colors set by
            // lyricsEdit are untouched.
            service.lyricsMove(lyric, fromTime, percentY);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }



    // ╔═══════════════════════════════╗
    // ║ Data Retrieval Methods        ║
    // ╚═══════════════════════════════╝

    public List<Sentence> lyricsGet(long startTimestamp, long endTimestamp) {
        // When no service is available, callers get a new empty ArrayList from each call, never
        // null.
        if (connection == null || service == null) return new ArrayList<Sentence>();
        try {
            return service.lyricsGet(startTimestamp, endTimestamp);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new ArrayList<Sentence>();
    }

    public Sentence findNextSentence(long time) {
        // null is the fallback here, so callers must null-check the result before using it.
        if (connection == null || service == null) return null;
        try {
            return service.findNextSentence(time);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public Sentence lyricGet(Sentence lyric) {
        // Unlike the other lookups, this falls back to a new empty Sentence rather than null, so a
        // non-null result does not prove the lookup reached the service.
        if (connection == null || service == null) return new Sentence();
        try {
            return service.lyricGet(lyric);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new Sentence();
    }

    public Sentence findPreviousSentence(long time) {
        // Like findNextSentence, this returns null when unbound or when the call fails.
        if (connection == null || service == null) return null;
        try {
            return service.findPreviousSentence(time);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public void lyricsRemove(Sentence lyric) {
        // Removal is silently skipped when unbound.
        if (connection == null || service == null) return;
        try {
            service.lyricsRemove(lyric);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public int[] getWaveform(int startIndex, int dataCount) {
        // A new zero-length array is the fallback, so a length of 0 signals that no peaks were
        // received.
        if (connection == null || service == null) return new int[0];
        try {
            return service.getPeaks(startIndex, dataCount);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new int[0];
    }

}
