/*
 * Static helpers for a recording app: parallel label, value and icon tables for settings pickers,
 * preference readers, file-name building, PCM byte and time arithmetic, audio capture probing, and
 * locale, theme and text formatting. Most methods are stateless and can be called in any order.
 * The shared state is the public static arrays: the update* methods overwrite their label entries
 * in place with strings from the given Context, and updateRecordFileNames replaces the
 * record-file-name arrays outright. Table lookups go through findLabelByValue and
 * findValueByLabel, which only work while each label array lines up index by index with its value
 * array. File names pass from buildRecordFileName or buildOutputFileName through
 * makeUniqueFileName and isFileCreatable, and getRecordFolder picks the storage folder from a
 * stored preference.
 */
package app.lyrics.cache;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.TypedValue;

import androidx.core.content.FileProvider;

import app.android.modernrecforge.OptionsDialogFragment;
import app.android.modernrecforge.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Utility holder with only static members; each array group below is a parallel table where index
 * i of the labels, values and icons describes the same choice, so entries must be added or removed
 * at the same position in every array of a group.
 */
public final class RecorderUtils {

    /**
     * Display labels for bitrateValues, one per entry in the same order; roundUpBitrate returns
     * only values from this list.
     */
    public static final String[] bitrateLabels = {"24 kbps",  "32 kbps",  "40 kbps",  "48 kbps",  "56 kbps",  "64 kbps",  "80 kbps",  "96 kbps",  "112 kbps",  "128 kbps",  "160 kbps",  "192 kbps",  "224 kbps",  "256 kbps",  "320 kbps" };
    public static final int[] bitrateValues = { 24,  32,  40,  48,  56,  64,  80,  96,  112,  128,  160,  192,  224,  256,  320 };
    /**
     * Ten quality levels, matching the range 1 to 10 that getQualityLevel returns.
     */
    public static final String[] qualityLabels = {"Quality 1",  "Quality 2",  "Quality 3",  "Quality 4",  "Quality 5",  "Quality 6",  "Quality 7",  "Quality 8",  "Quality 9",  "Quality 10",  };
    public static final int[] qualityValues = { 1,  2,  3,  4,  5,  6,  7,  8,  9,  10,  };
    /**
     * One-entry and reduced frequency tables are alternatives to the full frequencyValues list,
     * for pickers that offer fewer sample rates.
     */
    public static final String[] singleFrequencyLabels = {"48kHz" };
    public static final int[] singleFrequencyValues = { 48000 };
    public static final String[] lowFrequencyLabels = { "8kHz",  "16kHz",  "32kHz" };
    public static final int[] lowFrequencyValues = { 8000,  16000,  32000 };
    /**
     * Labels are rounded, so 11025 Hz shows as 11kHz and 44100 Hz as 44kHz; getFrequencyLabel
     * returns "" for any rate not in frequencyValues.
     */
    public static final String[] frequencyLabels = { "8kHz",  "11kHz",  "12kHz",  "16kHz",  "22kHz",  "24kHz",  "32kHz",  "44kHz",  "48kHz" };
    public static final int[] frequencyValues = { 8000,  11025,  12000,  16000,  22050,  24000,  32000,  44100,  48000 };
    /**
     * Encodings tried by detectSupportedConfig; each value is passed straight to
     * AudioRecord.getMinBufferSize as its audio format argument.
     */
    private static final int[] pcmEncodings = { 2 };
    public static final String[] microphoneSourceLabels = { "Front Microphone",  "Back Microphone",  "Default" };
    /**
     * Values are kept as given and paired by index with the labels and icons on either side;
     * updateMicrophoneLabels rewrites the labels, not these values.
     */
    public static final int[] microphoneSourceValues = { 1,  5,  0 };
    public static final int[] microphoneIcons = { R.drawable.ic_phone, R.drawable.ic_ringtone,  R.drawable.ic_mic };
    public static final String[] channelLabels = { "Mono",  "Stereo" };
    public static final int[] channelValues = { 1,  2 };
    public static final String[] dualChannelLabels = { "Mono",  "Stereo (Mono x 2)" };
    /**
     * In the dual and full channel tables, value 0 marks the two-channel mode built from mono
     * capture, while 2 is native stereo; getChannelConfig asks the recorder for stereo only for 2.
     */
    public static final int[] dualChannelValues = { 1,  0 };
    public static final String[] allChannelLabels = {"Mono", "Stereo (Native)", "Stereo (Mono x 2)"};
    public static final int[] allChannelValues = {1, 2, 0};
    /**
     * File extensions without the dot, paired by index with formatCodecNames and formatIds.
     */
    public static final String[] formatExtensions = {
            "wav",
            "mp3",
            "ogg",
            "wma",
            "flac",
            "opus",
            "m4a",
            "spx",
            "mp4",
    };
    /**
     * Codec name per format id, read only through getCodecName; ids 7 and 10 both map to "aac".
     */
    private static final String[] formatCodecNames = {
            "pcm_s16le",
            "mp3",
            "vorbis",
            "wmav2",
            "flac",
            "opus",
            "aac",
            "speex",
            "aac"
    };
    /**
     * Numeric format ids for the two tables above; 9 does not appear here, so lookups through
     * these tables with id 9 find nothing, while getFileSuffix and getFormatIdFromFile handle 9 on
     * their own.
     */
    public static final int[] formatIds = {
            1,
            2,
            3,
            4,
            5,
            6,
            7,
            8,
            10,
    };
    /**
     * Start empty and are reallocated by updateRecordFileNames to one entry per file-name pattern;
     * code reading them before that call sees zero-length arrays.
     */
    public static String[] recordFileNames = new String[0];
    public static int[] recordFileIndexes = new int[0];
    public static int[] recordFileIcons = new int[0];
    /**
     * Labels here and in the folder and locale tables below are placeholders that the matching
     * update* method replaces with localized strings.
     */
    public static final String[] headsetActionLabels = {"Toggle Record/Pause", "Toggle Record/Stop", "Disabled"};
    public static final int[] headsetActionValues = { 1, 2, 3 };
    public static final int[] headsetActionIcons = {R.drawable.ic_pause, R.drawable.ic_stop, R.drawable.ic_folder_lock};
    public static final String[] folderLabels = {"Int. Folder", "Ext. Folder"};
    public static final int[] folderValues = { 1, 2 };
    public static final int[] folderIcons = { R.drawable.ic_phone, R.drawable.ic_sd_card };
    public static final String[] internalFolderLabels = {"Int. Folder" };
    public static final int[] internalFolderValues = {1};
    public static final int[] internalFolderIcons = {R.drawable.ic_phone};
    /**
     * Index 0 means follow the device language; getLanguageCode and applyLanguage decide what that
     * resolves to.
     */
    public static final String[] localeLabels = {"Default",  "French",  "English (UK)",  "German",  "Russian",  "Simplified Chinese",  "Turkish",  "Hungarian",  "Italian",  "Traditional Chinese",  "Finnish",  "Spanish",  "Portuguese",  "Polish",  "Catalan",  "Arab", "English (US)", "Indonesian", "South Korean", "Brazilian"};
    /**
     * Values start at 1, so a value is its label index plus one; getLanguageCode switches on these
     * numbers, with 10, 17 and 20 also picking a regional variant in applyLanguage.
     */
    public static final int[] localeValues = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20};
    /**
     * Entry 0 starts as the UK flag and is replaced by updateLocaleLabels with the flag for the
     * device's current language.
     */
    public static final int[] localeFlags = {R.drawable.flag_english_uk, R.drawable.flag_french, R.drawable.flag_english_uk, R.drawable.flag_german, R.drawable.flag_russian, R.drawable.flag_simpchinese, R.drawable.flag_turkey, R.drawable.flag_hungary, R.drawable.flag_italian, R.drawable.flag_tradchinese, R.drawable.flag_finland, R.drawable.flag_spanish, R.drawable.flag_portuguese, R.drawable.flag_polish, R.drawable.flag_catalan, R.drawable.flag_arab, R.drawable.flag_english_us, R.drawable.flag_indonesian, R.drawable.flag_south_korea , R.drawable.flag_brazil};
    public static final String[] themeLabels = {"Dark", "Light"};
    public static final int[] themeValues = { 1, 2 };
    public static final int[] themeIcons = {R.drawable.ic_theme_1,R.drawable.ic_theme_2};
    /**
     * Labels for autoStopDurations, matched by index.
     */
    public static final String[] autoStopLabels = {"No", "60 sec", "3 min", "15 min", "30 min", "60 min", "8 hour", "12 hour", "24 hour", "7 days"};
    /**
     * Durations in milliseconds, 0 meaning no auto stop; for example 900000 ms is 15 minutes and
     * 604800000 ms is 7 days.
     */
    public static final long[] autoStopDurations = {0, 60000, 180000, 900000, 1800000, 3600000, 28800000, 43200000, 86400000, 604800000};
    /**
     * Shared DecimalFormat instances; DecimalFormat is not synchronized, so concurrent formatting
     * from several threads can interleave, and the decimal separator follows the default locale at
     * the moment each format is created.
     */
    private static final DecimalFormat oneDecimalFormat = new DecimalFormat("#.0");
    public static final DecimalFormat twoDecimalFormat = new DecimalFormat("#.00");
    public static final DecimalFormat threeDecimalFormat = new DecimalFormat("#.000");
    /**
     * "00" and "000" pad to at least two or three digits but never truncate, so 123 hours still
     * prints as 123.
     */
    private static final DecimalFormat twoDigitFormat = new DecimalFormat("00");
    private static final DecimalFormat threeDigitFormat = new DecimalFormat("000");
    /**
     * No-op implementation of every RecorderCallbacks method, usable wherever a listener is
     * required but no reaction is wanted.
     */
    public static final RecorderCallbacks emptyListener = new RecorderCallbacks()  {
        @Override
        public void onGainSeekStart() {}
        @Override
        public void onQuit() {}
        @Override
        public void onPlay() {}
        @Override
        public void onFileSelected(String filename) {}
        @Override
        public void onCancel() {}
        @Override
        public void onSubmit() {}
        @Override
        public void onItemSelected(OptionsDialogFragment.OptionsMode result) {}
        @Override
        public void onRename(String newName) {}
        @Override
        public void onListUpdated(ArrayList<String> listOfItems) {}
        @Override
        public void onRefresh() {}
        @Override
        public void onClearLyrics() {}
        @Override
        public void onShare(String info) {}
        @Override
        public void onEncoderSetup(ArrayList<String> encoderInfo, int frequencyTableIndex, int channelIndex, int bitrate, int bitrateMode, int qualityTableIndex, boolean setAutoGain) {}
        @Override
        public void onDecoderSetup(ArrayList<String> decoderInfo, int frequencyTableIndex, int channelIndex, int bitrate, int bitrateMode, int qualityTableIndex, boolean setAutoGain) {}
        @Override
        public void onRewindClicked() {}
        @Override
        public void onTitleSet(String title) {}
        @Override
        public void onArtistSet(String artist) {}
        @Override
        public void onFileSeekStop(int position) {}
        @Override
        public void onStopClicked() {}
        @Override
        public void onEjectClicked() {}
        @Override
        public void onActionButtonClicked() {}
        @Override
        public void onSaveAs(String newName) {}
        @Override
        public void onMessage(String text) {}
        @Override
        public void onLoaded(ArrayList<String> listOfItems) {}
        @Override
        public void onRangeSeekStop(boolean isSelected, boolean isPlaying) {}
        @Override
        public void onRangeSeekStart(boolean isSelected, boolean isPlaying) {}
        @Override
        public void onGainSeekStop(int leftVolume) {}
        @Override
        public void onFileSeekStart() {}
        @Override
        public void onSeekRange(int startPos, int endPos) {}
        @Override
        public void onForwardClicked() {}
    };
    /**
     * Indexed by error code through getErrorMessage, so the position of each string is its code;
     * inserting an entry shifts every code after it.
     */
    private static final String[] errorMessages = new String[] {
            "ERROR_STARTPLAYFILE : startPlayFile - CheapSoundFile.create",
            "ERROR_STARTRECORDFILE : startRecordFile - CheapSoundFile.createVirtual",
            "ERROR_STARTRECORDFILEATEND : startRecordFileAtEnd - CheapSoundFile.createVirtual",
            "ERROR_NOTMINGOODSETTINGSFOUND : Run - !isMinGoodSettingsFound",
            "ERROR_RECORDGETMINBUFFERSIZE : Run - isRecording - getMinBufferSize <= 1",
            "ERROR_RECORDNEARESTPOWEROFTWO : Run - isRecording - nearestPowerOfTwo <= 1",
            "ERROR_RECORDINIT : Run - AudioRecord init",
            "ERROR_RECORDINITFAILED : Run - !AudioRecord.STATE_INITIALIZED",
            "ERROR_RECORDSTART : Run - recordInstance.startRecording()",
            "ERROR_RECORDREAD : Run - recordInstance.read",
            "ERROR_RECORDCLOSE : Run - recordInstance.stop/release",
            "ERROR_PLAYGETMINBUFFERSIZE : Run - isPlaying - getMinBufferSize <= 1",
            "ERROR_PLAYNEARESTPOWEROFTWO : Run - isPlaying - nearestPowerOfTwo <= 1",
            "ERROR_PLAYINIT : Run - AudioTrack init",
            "ERROR_PLAYINITFAILED : Run - !AudioTrack.STATE_INITIALIZED",
            "ERROR_PLAYSTART : Run - playInstance.startPlaying()",
            "ERROR_PLAYREAD : Run - playInstance.read",
            "ERROR_PLAYCLOSE : Run - playInstance.stop/release",
            "ERROR_CONVERTGETMINBUFFERSIZE : Run - isConverting - getMinBufferSize <= 1",
            "ERROR_CONVERTNEARESTPOWEROFTWO : Run - isConverting - nearestPowerOfTwo <= 1",
            "ERROR_RECORDCREATEFILE : Run - isRecording - write header",
            "ERROR_RECORDWRITEFILE : Run - isRecording - write",
            "ERROR_RECORDCLOSEFILE : Run - isRecording - close",
            "ERROR_PLAYREADFILE : Run - isConverting - read",
            "ERROR_PLAYREADFILEHEADER : Run - isConverting - read header",
            "ERROR_PLAYCLOSEFILE : Run - isConverting - close",
            "ERROR_CONVERTREADFILE : Run - isConverting - read",
            "ERROR_CONVERTREADFILEHEADER : Run - isConverting - read header",
            "ERROR_CONVERTCREATEFILE : Run - isConverting - create",
            "ERROR_CONVERTCREATEFILEHEADER : Run - isConverting - create header",
            "ERROR_CONVERTWRITEFILE : Run - isConverting - write",
            "ERROR_CONVERTWRITEFILEHEADER : Run - isConverting - write header",
            "ERROR_CONVERTCLOSEFILE : Run - isConverting - close",
            "ERROR_CONVERTCLOSEFILE2 : Run - isConverting - close",
            "ERROR_SETPLAYINGPOS : Run - SetPlayingPosition",
            "ERROR_GETTOTALPLAYINGBYTE : Run - GetTotalPlayingByte",
            "ERROR_GETTOTALPLAYINGBYTE2 : Run - GetTotalPlayingByte",
            "ERROR_RECORDATENDFILE : Run - isRecording - seek"
    };

    /**
     * Builds a timestamped file name from the date pattern at the given index of the
     * record_file_name_format array plus the extension for the encoder id; with the fallback
     * pattern and id 2 the result has the form yyyyMMdd_HHmmss.mp3.
     */
    public static String buildRecordFileName(final Context context, final int selectedFormatNameIndex,
                                             final int encoderId)  {
        final Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf;
        // Any failure here, such as an index beyond the array or a pattern SimpleDateFormat
        // rejects, is caught so a name is still produced.
        try {
            sdf = new SimpleDateFormat(context.getResources().getStringArray(R.array.record_file_name_format)
                    [selectedFormatNameIndex], Locale.getDefault());
        } catch (Exception e) {
            e.printStackTrace();
            sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        }
        final String filePrefix = sdf.format(cal.getTime());
        // getExtensionFromFormatId returns "" for ids not in formatIds, so such ids give a name
        // ending in a bare dot.
        return String.format("%s.%s", filePrefix, getExtensionFromFormatId(encoderId));
    }

    /**
     * Case-insensitive reverse lookup; returns 0 when no label matches, which callers cannot tell
     * apart from a stored 0 value.
     */
    private static int findValueByLabel(String[] labels, int[] values, String target) {
        for (int i = 0; i < labels.length; i++) {
            if (labels[i].equalsIgnoreCase(target)) {
                return values[i];
            }
        }
        return 0;
    }

    /**
     * Returns the label for the first value equal to target, or "" when none is; for duplicate
     * values only the first label is ever returned.
     */
    private static String findLabelByValue(String[] labels, int[] values, int target) {
        for (int i = 0; i < labels.length; i++) {
            if (values[i] ==  target) {
                return labels[i];
            }
        }
        return "";
    }

    /**
     * Exceptions from the read, such as the ClassCastException SharedPreferences throws when the
     * key holds another type, are swallowed and def is returned.
     */
    public static boolean getBooleanPref(Context ctx, String key, boolean def) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
            return preferences.getBoolean(key, def);
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * defaultVal is unboxed for getFloat, so a null default throws inside the try and the catch
     * then returns that null.
     */
    public static Float getFloatPref(Context context, String key, Float defaultVal) {
        try {
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            return prefs.getFloat(key, defaultVal);
        } catch (Exception e) {
            return defaultVal;
        }
    }

    /**
     * Same fall-back rule as getBooleanPref, for int values.
     */
    public static int getIntPref(Context ctx, String key, int def) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
            return preferences.getInt(key, def);
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * Same fall-back rule as getBooleanPref, for long values.
     */
    public static long getLongPref(Context ctx, String key, long def) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
            return preferences.getLong(key, def);
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * Same fall-back rule as getBooleanPref; the stored string or def may be null.
     */
    public static String getStringPref(Context ctx, String key, String def) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
            return preferences.getString(key, def);
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * Stored theme value, 1 when unset; applyTheme and getThemeStyle treat any value other than 2
     * like 1.
     */
    public static int getThemeValue(final Context context) {
        return getIntPref(context, "pref_theme", 1);
    }

    /**
     * Converts a byte count to a duration using a per-millisecond rate built from the same factors
     * durationToBytes multiplies by; a zero rate returns 0 instead of dividing.
     */
    public static long bytesToDurationMs(int channelMode,int highQualityBitDepth,int highQualitySampleRate,
                                         long bytes) {
        final int sampleSize = highQualityBitDepth == 2 ? 16 : 8;
        final float bytesPerSecond = (float) (sampleSize / 8 * channelMode *
                (highQualitySampleRate == 1 ? 1 : 2) / 1000.0);
        if (bytesPerSecond != 0) {
            return (long)(bytes / bytesPerSecond);
        }
        return 0;
    }

    /**
     * Loads the icon and tints it with the color that attrRes resolves to in the context's current
     * theme.
     */
    public static Drawable getTintedDrawable(final Context context, final int iconRes, final int attrRes) {
        final TypedValue themeTv = new TypedValue();
        // resolveRefs is true, so an attribute pointing at a color resource is followed through to
        // the final value in themeTv.data.
        context.getTheme().resolveAttribute(attrRes, themeTv, true);
        final Drawable icon = context.getResources().getDrawable(iconRes);
        if (icon != null) {
            // mutate gives this drawable its own state, so the color filter does not spread to
            // other drawables loaded from the same resource.
            icon.mutate().setColorFilter(themeTv.data, PorterDuff.Mode.SRC_ATOP);
            return icon;
        } else {
            return null;
        }
    }

    /**
     * Returns filePath unchanged when nothing exists there, otherwise inserts -0, -1 and so on
     * before the last dot until a free name is found; "/a/b.mp3" becomes "/a/b-0.mp3", then
     * "/a/b-1.mp3". It expects a dot in the path whenever the first name is taken.
     */
    private static String makeUniqueFileName(String filePath) {
        if (filePath.isEmpty()) {
            return "";
        }
        String uniquePath = filePath;
        int i = 0;
        while (new File(uniquePath).exists()) {
            // Each candidate is rebuilt from the original path, so suffixes never pile up as in
            // b-0-1.
            uniquePath = filePath.substring(0, filePath.lastIndexOf(".")) + "-" + i +
                    filePath.substring(filePath.lastIndexOf("."), filePath.length());
            i++;
        }
        return uniquePath;
    }

    /**
     * Checks only the app-specific external files directory, which can be null when no external
     * storage is mounted.
     */
    public static boolean isExternalStorageWritable(Context context) {
        File implicitCacheDir = context.getExternalFilesDir("");
        return implicitCacheDir != null && implicitCacheDir.exists() && implicitCacheDir.canWrite();
    }

    /**
     * Replaces the placeholder folder labels in place; every holder of the shared array sees the
     * new text.
     */
    public static void updateFolderLabels(Context context) {
        folderLabels[0] = context.getString(R.string.intfolder);
        folderLabels[1] = context.getString(R.string.extfolder);
    }

    public static void updateInternalFolderLabel(Context context) {
        internalFolderLabels[0] = context.getString(R.string.intfolder);
    }

    /**
     * Rewrites all twenty locale labels from the context's resources, then sets flag 0 from the
     * device language so the "Default" row shows the matching flag.
     */
    public static void updateLocaleLabels(Context context) {
        localeLabels[0] = context.getString(R.string.locale_default);
        localeLabels[1] = context.getString(R.string.locale_french);
        localeLabels[2] = context.getString(R.string.locale_english_uk);
        localeLabels[3] = context.getString(R.string.locale_german);
        localeLabels[4] = context.getString(R.string.locale_russian);
        localeLabels[5] = context.getString(R.string.locale_simpchinese);
        localeLabels[6] = context.getString(R.string.locale_turkish);
        localeLabels[7] = context.getString(R.string.locale_hungarian);
        localeLabels[8] = context.getString(R.string.locale_italian);
        localeLabels[9] = context.getString(R.string.locale_tradchinese);
        localeLabels[10] = context.getString(R.string.locale_finnish);
        localeLabels[11] = context.getString(R.string.locale_spanish);
        localeLabels[12] = context.getString(R.string.locale_portuguese);
        localeLabels[13] = context.getString(R.string.locale_polish);
        localeLabels[14] = context.getString(R.string.locale_catalan);
        localeLabels[15] = context.getString(R.string.locale_arab);
        localeLabels[16] = context.getString(R.string.locale_english_us);
        localeLabels[17] = context.getString(R.string.locale_indonesian);
        localeLabels[18] = context.getString(R.string.locale_south_korean);
        localeLabels[19] = context.getString(R.string.locale_brazilian);
        localeFlags[0] = getFlagForLanguageCode(Locale.getDefault().getLanguage());
    }

    /**
     * Localized labels for the three headset actions, in the order of headsetActionValues.
     */
    public static void updateHeadsetActionLabels(Context context) {
        headsetActionLabels[0] = context.getString(R.string.rec_pause);
        headsetActionLabels[1] = context.getString(R.string.rec_stop);
        headsetActionLabels[2] = context.getString(R.string.disabled);
    }

    /**
     * Rebuilds the three parallel arrays sized to the pattern count, with each name being a sample
     * built right now from that pattern and the stored encoder (1 when unset), so the list
     * reflects the current time and encoding.
     */
    public static void updateRecordFileNames(Context context) {
        final int formatCount = context.getResources().getStringArray(R.array.record_file_name_format).length;
        recordFileNames = new String[formatCount];
        recordFileIndexes = new int[formatCount];
        recordFileIcons = new int[formatCount];
        for (int i = 0; i < formatCount; i++) {
            recordFileNames[i] = buildRecordFileName(context, i, RecorderUtils.getIntPref(context, "pref_encoding", 1));
            recordFileIndexes[i] = i;
            recordFileIcons[i] = R.drawable.ic_edit;
        }
    }

    /**
     * Index 2 reuses the locale_default string as the label for the Default source.
     */
    public static void updateMicrophoneLabels(Context context) {
        RecorderUtils.microphoneSourceLabels[0] = context.getString(R.string.source_mic_front);
        RecorderUtils.microphoneSourceLabels[1] = context.getString(R.string.source_mic_back);
        RecorderUtils.microphoneSourceLabels[2] = context.getString(R.string.locale_default);
    }

    /**
     * Tests the combination by creating a real AudioRecord and waiting for it to reach
     * STATE_INITIALIZED; the recorder is always released before returning.
     */
    public static boolean isRecordingSupported(final int frequency, final int channelConf,
                                        final int encodingType) {
        int minInternalBufferSize = AudioRecord.getMinBufferSize(frequency, getChannelConfig(channelConf),
                encodingType);
        // getMinBufferSize reports failure with negative codes; those and tiny sizes are replaced
        // by 10 so construction still gets a positive size, which nextPowerOfTwo then raises to
        // 16.
        if (minInternalBufferSize <= 1)  {
            minInternalBufferSize = 10;
        }
        // A result of, say, 3000 bytes is rounded up to 4096.
        int minBufferSize = nextPowerOfTwo(minInternalBufferSize);
        if (minBufferSize <= 1)  {
            minBufferSize = 10;
        }
        final AudioRecord audioInstance;
        try {
            // The recorder is opened with the VOICE_RECOGNITION source whatever microphone the
            // settings name; constructor exceptions count as unsupported.
            audioInstance = new AudioRecord(MediaRecorder.AudioSource.VOICE_RECOGNITION,
                    frequency, getChannelConfig(channelConf), encodingType, minBufferSize);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Wait up to 2.5 seconds for the recorder to initialize.
        int i = 2500;
        try {
            // The countdown of 2500 allows at most 50 sleeps of 50 ms before giving up.
            while (audioInstance.getState() != AudioRecord.STATE_INITIALIZED && i > 0) {
                Thread.sleep(50);
                i -= 50;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            audioInstance.release();
            return false;
        }
        // Still uninitialized after the wait means the combination is rejected, and the instance
        // is released so the capture device is not held.
        if (audioInstance.getState() != AudioRecord.STATE_INITIALIZED) {
            audioInstance.release();
            return false;
        }
        // A failure during release is only logged; the combination is still reported as supported.
        try {
            audioInstance.release();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Probes a path by creating the file and deleting it again; success means the file existed
     * after the attempt. Callers here pass a name from makeUniqueFileName, which does not exist
     * yet, so the file deleted is the probe itself.
     */
    public static boolean isFileCreatable(final File file) {
        boolean bCanCreate;
        try {
            file.createNewFile();
            if (file.exists()) {
                file.delete();
                bCanCreate = true;
            } else {
                bCanCreate = false;
            }
        } catch(IOException e) {
            bCanCreate = false;
        }
        return bCanCreate;
    }

    /**
     * Case-insensitive extension check against a fixed list of audio and video container types;
     * the same extensions appear in getFormatIdFromFile.
     */
    public static boolean isMediaFileName(final String fileName) {
        if (fileName.toLowerCase().endsWith(".mp3")) { return true; }
        if (fileName.toLowerCase().endsWith(".wav")) { return true; }
        if (fileName.toLowerCase().endsWith(".ogg")) { return true; }
        if (fileName.toLowerCase().endsWith(".wma")) { return true; }
        if (fileName.toLowerCase().endsWith(".flac")) { return true; }
        if (fileName.toLowerCase().endsWith(".opus")) { return true; }
        if (fileName.toLowerCase().endsWith(".m4a")) { return true; }
        if (fileName.toLowerCase().endsWith(".spx")) { return true; }
        if (fileName.toLowerCase().endsWith(".m2a")) { return true; }
        if (fileName.toLowerCase().endsWith(".mp2")) { return true; }
        if (fileName.toLowerCase().endsWith(".aac")) { return true; }
        if (fileName.toLowerCase().endsWith(".m4v")) { return true; }
        if (fileName.toLowerCase().endsWith(".mp4")) { return true; }
        if (fileName.toLowerCase().endsWith(".mka")) { return true; }
        if (fileName.toLowerCase().endsWith(".mkv")) { return true; }
        if (fileName.toLowerCase().endsWith(".ac3")) { return true; }
        if (fileName.toLowerCase().endsWith(".eac3")) { return true; }
        if (fileName.toLowerCase().endsWith(".amr")) { return true; }
        if (fileName.toLowerCase().endsWith(".3gp")) { return true; }
        if (fileName.toLowerCase().endsWith(".3g2")) { return true; }
        if (fileName.toLowerCase().endsWith(".avi")) { return true; }
        if (fileName.toLowerCase().endsWith(".mov")) { return true; }
        if (fileName.toLowerCase().endsWith(".asf")) { return true; }
        if (fileName.toLowerCase().endsWith(".ogv")) { return true; }
        if (fileName.toLowerCase().endsWith(".wmv")) { return true; }
        if (fileName.toLowerCase().endsWith(".flv")) { return true; }
        if (fileName.toLowerCase().endsWith(".f4v")) { return true; }
        if (fileName.toLowerCase().endsWith(".webm")) { return true; }
        return false;
    }

    /**
     * Stores the first combination, in table order, for which the platform reports a positive
     * minimum buffer size, and returns false without touching preferences when none qualifies.
     */
    public static boolean detectSupportedConfig(final SharedPreferences preferences) {
        // Loop order decides the winner: frequencies from the lowest, then channel values in the
        // order 1, 2, 0, so 8000 Hz mono is saved whenever the device reports it as usable.
        for (int frequency : frequencyValues) {
            for (int channelConf : allChannelValues) {
                for (int encodingType : pcmEncodings) {
                    if (AudioRecord.getMinBufferSize(frequency, getChannelConfig(channelConf), encodingType) > 0) {
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putInt("pref_format", encodingType);
                        editor.putInt("pref_frequency", frequency);
                        editor.putInt("pref_conf", channelConf);
                        // apply writes asynchronously; the values are already visible to readers
                        // of the same SharedPreferences object when this returns.
                        editor.apply();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Only asks for the minimum buffer size, without opening a recorder as isRecordingSupported
     * does.
     */
    public static boolean isConfigSupported(final int frequency, final int channelConf,
                                            final int encodingType) {
        return (AudioRecord.getMinBufferSize(frequency, getChannelConfig(channelConf), encodingType) > 0);
    }

    /**
     * Builds a share intent for recorded files served through a FileProvider; an empty list
     * returns null, so callers must check before starting an activity.
     */
    public static Intent createShareIntent(final Context context, final ArrayList<String> filePaths) {
        if (filePaths.size() == 0) return null;
        Intent shareIntent = null;
        // A single file uses ACTION_SEND with the file name as subject; several use
        // ACTION_SEND_MULTIPLE with an empty subject.
        if (filePaths.size() == 1) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("audio/*");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, new File(filePaths.get(0)).getName());
            shareIntent.putExtra(Intent.EXTRA_TEXT, "");
            // The authority is the package name plus ".provider", which must match the provider
            // declared by the app, and every path must lie in a folder that provider exposes or
            // getUriForFile throws.
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                    context, context.getApplicationContext().getPackageName() + ".provider",
                    new File(filePaths.get(0))
            ));
        } else {
            final ArrayList<Uri> files = new ArrayList<>();
            for (int i = 0; i < filePaths.size(); i++) {
                final File file = new File(filePaths.get(i));
                final Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
                files.add(uri);
            }
            shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.setType("audio/*");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "");
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        }
        return shareIntent;
    }

    /**
     * Copies a raw resource to filePath only when nothing exists there yet; an existing file,
     * whatever its contents, counts as success.
     */
    public static boolean copyRawResourceToFile(final Context context, final String filePath, final int raw) {
        final File destFile = new File(filePath);
        boolean copySuccessful = true;
        if (destFile.exists() == false) {
            try {
                //First, we copy the full raw source file
                final InputStream in = context.getResources().openRawResource(raw);
                try {
                    File outfile = new File(filePath);
                    // The nested try/finally blocks close the output before the input, even when a
                    // read or write throws; any IOException makes the method return false.
                    outfile.createNewFile();
                    final FileOutputStream out = new FileOutputStream(outfile);
                    try {
                        byte[] buf = new byte[1024];
                        int len;
                        // Streams in 1024-byte chunks until read returns -1 at end of stream.
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                        }
                        out.flush();
                    } finally {
                        out.close();
                    }
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                copySuccessful = false;
                e.printStackTrace();
            }
        }
        return copySuccessful;
    }

    /**
     * Works for any array type, primitives included, by creating a new array of the same component
     * type through reflection.
     */
    public static Object resizeArray (Object oldArray, int newSize) {
        int oldSize = java.lang.reflect.Array.getLength(oldArray);
        Class elementType = oldArray.getClass().getComponentType();
        Object newArray = java.lang.reflect.Array.newInstance(
                elementType,newSize);
        // Shrinking keeps the leading elements; growing leaves the new slots at their default, so
        // an int[3] resized to 5 ends with two zeros.
        int preserveLength = Math.min(oldSize,newSize);
        if (preserveLength > 0)
            System.arraycopy (oldArray,0,newArray,0,preserveLength);
        return newArray;
    }

    /**
     * Reports whether currentFileFolder differs, ignoring case, from the current record folder;
     * when the activity was opened by ACTION_VIEW with a data URI, a match with that URI's path
     * also counts as unchanged.
     */
    public static boolean isStorageChanged(final Activity activity, final String currentFileFolder) {
        final Intent callingIntent = activity.getIntent();
        final Uri intentURI = callingIntent.getData();
        final String intentAction = callingIntent.getAction();
        if (intentURI != null && intentAction != null &&
                intentAction.equalsIgnoreCase(Intent.ACTION_VIEW)) {
            return !(currentFileFolder.equalsIgnoreCase(RecorderUtils.getRecordFolder(activity)) ||
                    currentFileFolder.equalsIgnoreCase((new File(intentURI.getPath())).getAbsolutePath()));
        } else {
            return !currentFileFolder.equalsIgnoreCase(RecorderUtils.getRecordFolder(activity));
        }
    }

    /**
     * Applies the stored language choice, defaulting to 1, the follow-the-device entry.
     */
    public static void applyLanguageFromPrefs(final Context sourceContext) {
        applyLanguage(sourceContext, getIntPref(sourceContext, "pref_language", 1));
    }

    /**
     * Picks the unit by size: under 1024 bytes whole bytes, under 1 MiB whole kilobytes truncated,
     * under 1 GiB megabytes with two decimals, else gigabytes with one; 1536 gives "1 KB" and
     * 5242880 gives "5.00 MB".
     */
    public static String formatFileSize(float fileLength) {
        // Sizes below lower_offset print as bytes, below upper_offset as KB.
        final float upper_offset = 1048576;
        final float lower_offset = 1024;
        // One gigabyte.
        final float gigabyte = upper_offset * 1024;
        if (fileLength >= 0 && fileLength < lower_offset) {
            return (int) fileLength + " B";
        } else if (fileLength >= lower_offset && fileLength < upper_offset) {
            // The cast truncates rather than rounds, so 2047 bytes still shows as 1 KB.
            return (int) (fileLength / lower_offset) + " KB";
        } else if (fileLength >= upper_offset && fileLength < gigabyte) {
            return twoDecimalFormat.format (fileLength / upper_offset) + " MB";
        } else if (fileLength >= gigabyte) {
            return oneDecimalFormat.format (fileLength / gigabyte) + " GB";
        }
        // Reached only for negative sizes or NaN, which give an empty string.
        return "";
    }

    /**
     * Sets the configuration locale of sourceContext's resources to the language chosen by
     * localeValue, through updateConfiguration; failures are only logged.
     */
    public static void applyLanguage(final Context sourceContext, final int localeValue) {
        Resources resources = sourceContext.getResources();
        Configuration config = resources.getConfiguration();
        final String myLang;
        myLang = getLanguageCode(localeValue);
        try {
            // zh, en and pt are always re-applied even when the language already matches, because
            // the region still has to be set; for example value 17 turns an en_GB setting into
            // en_US.
            if (!config.locale.getLanguage().equals(myLang) || myLang.equals("zh")  || myLang.equals("en")  || myLang.equals("pt")) {
                switch (myLang) {
                    case "zh":
                        // Value 10 is the Traditional Chinese entry; any other value mapping to
                        // zh, including a Chinese device default, gets Simplified.
                        config.locale = localeValue == 10 ? Locale.TRADITIONAL_CHINESE : Locale.SIMPLIFIED_CHINESE;
                        break;
                    case "en":
                        // Only 17 selects US English; 3 and the device-default case for English
                        // both get en_GB.
                        config.locale = localeValue == 17 ? Locale.US : new Locale("en", "GB", "");
                        break;
                    case "pt":
                        config.locale = localeValue == 20 ? new Locale("pt", "BR", "") : new Locale("pt", "PT", "");
                        break;
                    default:
                        // Other languages get a locale with no region.
                        config.locale = new Locale(myLang);
                        break;
                }
                resources.updateConfiguration(config, resources.getDisplayMetrics());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits the duration into hours, minutes, seconds and milliseconds; 3723456 ms gives ms 456,
     * seconds 3000, minutes 120000 and hours 3600000, printed as "01:02:03:456".
     */
    public static String formatTimeWithMillis(long milliseconds) {
        final long ms = milliseconds % 1000;
        milliseconds -= ms;
        final long seconds = (milliseconds % 60000);
        milliseconds -= seconds;
        final long minutes = (milliseconds % 3600000);
        final long hours = milliseconds - minutes;
        return twoDigitFormat.format(hours / 3600000) + ":" + twoDigitFormat.format(minutes / 60000) + ":" +
                twoDigitFormat.format(seconds / 1000) + ":" + threeDigitFormat.format(ms);
    }

    /**
     * Reads the stored theme and calls setTheme on the context; it only affects views inflated
     * after the call.
     */
    public static void applyThemeFromPrefs(final Context sourceContext) {
        applyTheme(sourceContext, getThemeValue(sourceContext));
    }

    /**
     * Same split as formatTimeWithMillis with the milliseconds dropped, so 59999 ms prints as
     * "00:00:59".
     */
    public static String formatTime(long milliseconds) {
        milliseconds -= milliseconds % 1000;
        final long seconds = (milliseconds % 60000);
        milliseconds -= seconds;
        final long minutes = (milliseconds % 3600000);
        final long hours = milliseconds - minutes;
        return twoDigitFormat.format(hours / 3600000) + ":" + twoDigitFormat.format(minutes / 60000) + ":" +
                twoDigitFormat.format(seconds / 1000);
    }

    /**
     * Value 2 is the light style; the default label falls through to case 1, so any unknown value
     * gets the dark AppTheme.
     */
    private static void applyTheme(final Context sourceContext, final int themeValue) {
        switch (themeValue) {
            case 2:
                sourceContext.setTheme(R.style.AppThemeLight);
                break;
            default:
            case 1:
                sourceContext.setTheme(R.style.AppTheme);
                break;
        }
    }

    /**
     * Formats in the default time zone as year/MM/dd HH:mm:ss; MONTH is zero-based in Calendar,
     * hence the +1.
     */
    public static String formatDateTime(final Date dateParam) {
        final Calendar dateCalTo = Calendar.getInstance();
        dateCalTo.setTime(dateParam);
        return dateCalTo.get(Calendar.YEAR) + "/" + twoDigitFormat.format(dateCalTo.get(Calendar.MONTH) + 1)
                + "/" + twoDigitFormat.format(dateCalTo.get(Calendar.DAY_OF_MONTH)) + " " +
                twoDigitFormat.format(dateCalTo.get(Calendar.HOUR_OF_DAY)) + ":" +
                twoDigitFormat.format(dateCalTo.get(Calendar.MINUTE)) + ":" +
                twoDigitFormat.format(dateCalTo.get(Calendar.SECOND));
    }

    /**
     * Codec name from formatCodecNames for a format id, or "" when the id is not in formatIds.
     */
    public static String getCodecName(final int encoderId) {
        return findLabelByValue(formatCodecNames, formatIds, encoderId);
    }

    /**
     * Maps a file name's extension, ignoring case, to a format id: 1 to 10 for formats with an id,
     * 0 for media types listed without one, and -1 for anything isMediaFileName would reject.
     */
    public static int getFormatIdFromFile(final File file) {
        if (file.getName().toLowerCase().endsWith(".mp3")) { return 2; }
        if (file.getName().toLowerCase().endsWith(".wav")) { return 1; }
        if (file.getName().toLowerCase().endsWith(".ogg")) { return 3; }
        if (file.getName().toLowerCase().endsWith(".wma")) { return 4; }
        if (file.getName().toLowerCase().endsWith(".flac")) { return 5; }
        if (file.getName().toLowerCase().endsWith(".opus")) { return 6; }
        if (file.getName().toLowerCase().endsWith(".m4a")) { return 7; }
        if (file.getName().toLowerCase().endsWith(".spx")) { return 8; }
        if (file.getName().toLowerCase().endsWith(".m2a")) { return 0; }
        if (file.getName().toLowerCase().endsWith(".mp2")) { return 0; }
        // aac gets 9 here even though the formatIds table has no 9.
        if (file.getName().toLowerCase().endsWith(".aac")) { return 9; }
        if (file.getName().toLowerCase().endsWith(".m4v")) { return 0; }
        if (file.getName().toLowerCase().endsWith(".mp4")) { return 10; }
        if (file.getName().toLowerCase().endsWith(".mka")) { return 0; }
        if (file.getName().toLowerCase().endsWith(".mkv")) { return 0; }
        if (file.getName().toLowerCase().endsWith(".ac3")) { return 0; }
        if (file.getName().toLowerCase().endsWith(".eac3")) { return 0; }
        if (file.getName().toLowerCase().endsWith(".amr")) { return 0; }
        if (file.getName().toLowerCase().endsWith(".3gp")) { return 0; }
        if (file.getName().toLowerCase().endsWith(".3g2")) { return 0; }
        if (file.getName().toLowerCase().endsWith(".avi")) { return 0; }
        if (file.getName().toLowerCase().endsWith(".mov")) { return 0; }
        if (file.getName().toLowerCase().endsWith(".asf")) { return 0; }
        if (file.getName().toLowerCase().endsWith(".ogv")) { return 0; }
        if (file.getName().toLowerCase().endsWith(".wmv")) { return 0; }
        if (file.getName().toLowerCase().endsWith(".flv")) { return 0; }
        if (file.getName().toLowerCase().endsWith(".f4v")) { return 0; }
        if (file.getName().toLowerCase().endsWith(".webm")) { return 0; }
        return -1;
    }

    /**
     * Counterpart of bytesToDurationMs using the same rate factors, so the two round-trip up to
     * float precision.
     */
    public static long durationToBytes(int channelMode, int highQualityBitDepth, int highQualitySampleRate,
                                       final long duration) {
        int sampleSize = highQualityBitDepth == 2 ? 16 : 8;
        final float bytesPerSecond = (float) (sampleSize / 8 * channelMode *
                (highQualitySampleRate == 1 ? 1 : 2) / 1000.0);
        return (long) (bytesPerSecond * duration);
    }

    /**
     * Derives a conversion output path from the source path and encoder id, then tries up to three
     * folders: the source's own folder, the record folder, and a public RecForge folder.
     */
    public static String buildOutputFileName(final Context sourceContext, String filePath, final int encoderId) {
        String fileName = "getConvertNameError";
        if (filePath == null || filePath.isEmpty()) {
            fileName = "getConvertNameError";
        }
        else {
            // The dot index must be above 0, so a name that begins with its only dot is kept
            // whole.
            if (filePath.lastIndexOf(".") > 0) {
                filePath = filePath.substring(0, filePath.lastIndexOf("."));
            }
            fileName = filePath;
        }
        final String suffix = getFileSuffix(encoderId);
        // getFileSuffix returns the text "none" for unknown ids, in which case the whole name
        // becomes the marker string.
        if (suffix.compareToIgnoreCase("none") != 0) {
            fileName += suffix;
        } else {
            fileName = "getConvertNameError";
        }
        // The name is made unique before the creatability probe, so the probe never lands on an
        // existing file.
        fileName =  makeUniqueFileName(fileName);
        final File file = new File(fileName);
        if (RecorderUtils.isFileCreatable(file)) {
            return fileName;
        } else {
            // Same file name moved into the current record folder and made unique again.
            fileName = RecorderUtils.getRecordFolder(sourceContext) + "/" + file.getName();
            fileName =  makeUniqueFileName(fileName);
            if (RecorderUtils.isFileCreatable(new File(fileName))) {
                return fileName;
            } else {
                // Last resort is returned without a creatability check, so callers can still
                // receive a path they cannot write.
                fileName = Environment.getExternalStoragePublicDirectory("RecForge").getAbsolutePath() + "/" + file.getName();
                fileName =  makeUniqueFileName(fileName);
                return fileName;
            }
        }
    }

    /**
     * Case-insensitive, without a dot; "MP3" gives 2, and unknown extensions give 0.
     */
    public static int getFormatIdFromExtension(final String extension) {
        return findValueByLabel(formatExtensions, formatIds, extension);
    }

    /**
     * Extension without a dot for an id in formatIds, or "" otherwise.
     */
    public static String getExtensionFromFormatId(final int id) {
        return findLabelByValue(formatExtensions, formatIds, id);
    }

    /**
     * Text after the last dot, upper-cased: "a.b.mp3" gives "MP3"; null or dotless names give "".
     */
    public static String getFileExtension(String fileName) {
        if (fileName != null && fileName.lastIndexOf(".") != -1) {
            return fileName.substring(fileName.lastIndexOf(".") + 1).toUpperCase();
        }
        return "";
    }

    public static String getFrequencyLabel(final int frequency) {
        return findLabelByValue(frequencyLabels, frequencyValues, frequency);
    }

    /**
     * Uses the stored folder choice, 1 when unset.
     */
    public static String getRecordFolder(final Context context) {
        return getRecordFolderForStorage(context, getIntPref(context, "pref_limit_to_sdcard_new", 1));
    }

    /**
     * Folder 2 asks for a RecForge folder under the app's external files directory; every other
     * value, and any external failure, falls back to RecForge under internal files.
     */
    public static String getRecordFolderForStorage(final Context context, final int folder) {
        if (folder == 2) {

            final File cacheDir = context.getExternalFilesDir("");
            if (cacheDir != null && cacheDir.exists()) {
                File recordFolder = new File(cacheDir.getAbsolutePath(), "RecForge");
                // mkdirs returns false when the folder already exists, so the following exists()
                // check decides instead.
                recordFolder.mkdirs();
                if (recordFolder.exists()) {
                    return recordFolder.getAbsolutePath();
                }
            }
        }
        File recordFolder = new File(context.getFilesDir().getAbsolutePath(), "RecForge");
        recordFolder.mkdirs();
        if (recordFolder.exists()) {
            return recordFolder.getAbsolutePath();
        }
        // Reached only when even the internal RecForge folder cannot be created; the bare files
        // directory is returned.
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * Linear search returning the first index holding value; a missing value also returns 0, the
     * same as a match at index 0.
     */
    public static int indexOfValue(final int[] array, int value) {
        for (int i=0; i<array.length; i++) {
            if (array[i] == value) { return i; }
        }
        return 0;
    }

    public static int getLanguageValue(final Context mainActivity) {
        return getIntPref(mainActivity, "pref_language", 1);
    }

    /**
     * Maps a locale value to a two-letter language code; several values share a code and are told
     * apart later by applyLanguage.
     */
    private static String getLanguageCode(final int localeValue) {
        switch (localeValue) {
            case 2:
                return "fr";
            case 3:
            case 17:
                return "en";
            case 4:
                return "de";
            case 5:
                return "ru";
            case 6:
            case 10:
                return "zh";
            case 7:
                return "tr";
            case 8:
                return "hu";
            case 9:
                return "it";
            case 11:
                return "fi";
            case 12:
                return "es";
            case 13:
            case 20:
                return "pt";
            case 14:
                return "pl";
            case 15:
                return "ca";
            case 16:
                return "ar";
            case 18:
                return "in";
            case 19:
                return "ko";
            // Value 1 and any unknown value follow the device language when it is one of the
            // supported codes, else English.
            default:
                final String localeStr2 = Locale.getDefault().getLanguage();
                switch (localeStr2) {
                    case "fr":
                    case "en":
                    case "de":
                    case "ru":
                    case "zh":
                    case "tr":
                    case "hu":
                    case "it":
                    case "fi":
                    case "es":
                    case "pt":
                    case "pl":
                    case "ca":
                    case "ar":
                    case "in":
                    case "ko":
                        return localeStr2;
                    default:
                        return "en";
                }
        }
    }

    /**
     * Flag drawable for a language code; English and any unlisted code get the UK flag.
     */
    private static int getFlagForLanguageCode(final String languageCode) {
        switch (languageCode) {
            case "fr":
                return R.drawable.flag_french;
            case "de":
                return R.drawable.flag_german;
            case "ru":
                return R.drawable.flag_russian;
            case "zh":
                return R.drawable.flag_simpchinese;
            case "tr":
                return R.drawable.flag_turkey;
            case "hu":
                return R.drawable.flag_hungary;
            case "it":
                return R.drawable.flag_italian;
            case "fi":
                return R.drawable.flag_finland;
            case "es":
                return R.drawable.flag_spanish;
            case "pt":
                return R.drawable.flag_portuguese;
            case "pl":
                return R.drawable.flag_polish;
            case "ca":
                return R.drawable.flag_catalan;
            case "ar":
                return R.drawable.flag_arab;
            case "in":
                return R.drawable.flag_indonesian;
            case "ko":
                return R.drawable.flag_south_korea;
            case "en":
            default:
                return R.drawable.flag_english_uk;
        }
    }

    /**
     * Negative or out-of-range codes give "unknown" instead of throwing.
     */
    public static String getErrorMessage(final int code) {
        if (code >= 0 && code < errorMessages.length) {
            return errorMessages[code];
        } else {
            return "unknown";
        }
    }

    /**
     * Maps a bitrate to a level from 1 to 10 using one threshold ladder when bitrateMode is 1 and
     * another for any other mode; 96 gives 7 in mode 1 and 5 otherwise.
     */
    public static int getQualityLevel(final int channelMode, final int bitrateMode, int bitrate) {
        if (bitrateMode == 1) {
            if (bitrate < 65) { return 1; }
            else if (bitrate < 68) { return 2; }
            else if (bitrate < 70) { return 3; }
            else if (bitrate < 75) { return 4; }
            else if (bitrate < 85) { return 5; }
            else if (bitrate < 95) { return 6; }
            else if (bitrate < 110) { return 7; }
            else if (bitrate < 120) { return 8; }
            else if (bitrate < 165) { return 9; }
            return 10;
        }
        // Ladder used for every bitrateMode other than 1.
        if (bitrate < 70) { return 1; }
        else if (bitrate < 75) { return 2; }
        else if (bitrate < 85) { return 3; }
        else if (bitrate < 90) { return 4; }
        else if (bitrate < 100) { return 5; }
        else if (bitrate < 140) { return 6; }
        else if (bitrate < 160) { return 7; }
        else if (bitrate < 180) { return 8; }
        else if (bitrate < 250) { return 9; }
        return 10;
    }

    /**
     * Rounds up to the next entry of bitrateValues; 100 gives 112, and anything above 256, even
     * beyond 320, gives 320.
     */
    public static int roundUpBitrate(int bitrate) {
        if (bitrate <= 24) { return 24;  }
        if (bitrate <= 32) { return 32;  }
        if (bitrate <= 40) { return 40;  }
        if (bitrate <= 48) { return 48;  }
        if (bitrate <= 56) { return 56;  }
        if (bitrate <= 64) { return 64;  }
        if (bitrate <= 80) { return 80;  }
        if (bitrate <= 96) { return 96;  }
        if (bitrate <= 112) { return 112;  }
        if (bitrate <= 128) { return 128;  }
        if (bitrate <= 160) { return 160;  }
        if (bitrate <= 192) { return 192;  }
        if (bitrate <= 224) { return 224;  }
        if (bitrate <= 256) { return 256;  }
        return 320;
    }

    /**
     * Public name for nextPowerOfTwo.
     */
    public static int nearestPowerOfTwo(final int val) {
        return nextPowerOfTwo(val);
    }

    /**
     * PCM byte count at sampleRate Hz to milliseconds, as the audio service counts: format 2
     * (16-bit) has 2-byte samples, any other 1; channel mode 1 is one channel, 2 and the
     * "Mono x 2" value 0 are two.
     */
    public static long getTimeFromBytes(int sampleRate, int format, int channelMode, long bytes) {
        // Computed in long before any multiply, so large rates and byte counts do not overflow
        // int; 44100 Hz, format 2, stereo gives 176400 bytes per second.
        final long bytesPerSecond = (long) sampleRate * (format == 2 ? 2 : 1) * (channelMode == 1 ? 1 : 2);
        // Multiplying by 1000 before dividing keeps millisecond precision, so 88200 bytes at that
        // rate gives 500 ms; a zero rate returns 0.
        return bytesPerSecond > 0 ? bytes * 1000 / bytesPerSecond : 0;
    }

    /**
     * Inverse of getTimeFromBytes(int, int, int, long).
     */
    public static long getBytesFromTime(int sampleRate, int format, int channelMode, long ms) {
        // Multiplies before dividing by 1000, so 500 ms at 176400 bytes per second gives exactly
        // 88200 bytes.
        return (long) sampleRate * (format == 2 ? 2 : 1) * (channelMode == 1 ? 1 : 2) * ms / 1000;
    }

    /**
     * buildRecordFileName with the name pattern stored in pref_recording_name_format.
     */
    public static String buildRecordFileName(final Context context, final int encoderId) {
        // Falls back to pattern 0 when no pattern index is stored.
        return buildRecordFileName(context, getIntPref(context, "pref_recording_name_format", 0), encoderId);
    }

    /**
     * Smallest power of two not below val, found by doubling from 1: 10 gives 16 and 4096 stays
     * 4096.
     */
    private static int nextPowerOfTwo (final int val) {
        // Zero and negative inputs are returned unchanged, which is why callers check for results
        // of 1 or less.
        if (val <= 0) return val;
        int result = 1;
        while (val > result) {
            result = result << 1;
        }
        return result;
    }

    /**
     * Dotted suffix for an encoder id, covering 1 to 10 including 9; the text "none" signals an
     * unknown id, and buildOutputFileName checks for it.
     */
    public static String getFileSuffix(final int encoderId) {
        switch (encoderId) {
            case 1:
                return ".wav";
            case 2:
                return ".mp3";
            case 3:
                return ".ogg";
            case 4:
                return ".wma";
            case 5:
                return ".flac";
            case 6:
                return ".opus";
            case 7:
                return ".m4a";
            case 8:
                return ".spx";
            case 9:
                return ".aac";
            case 10:
                return ".mp4";
            default:
                return "none";
        }
    }

    /**
     * Only mode 2 records as stereo; mode 1 and the Mono x 2 value 0 both capture mono.
     */
    public static int getChannelConfig(final int channelMode) {
        if (channelMode == 2) {
            return android.media.AudioFormat.CHANNEL_IN_STEREO;
        }
        return android.media.AudioFormat.CHANNEL_IN_MONO;
    }

    /**
     * Playback counterpart of getChannelConfig with the same rule: only 2 plays as stereo.
     */
    public static int getPlaybackChannelConfig(final int channelMode) {
        if (channelMode == 2) {
            return android.media.AudioFormat.CHANNEL_OUT_STEREO;
        }
        return android.media.AudioFormat.CHANNEL_OUT_MONO;
    }

    /**
     * Same mapping as applyTheme, returning the style id instead of setting it.
     */
    public static int getThemeStyle(final int theme) {
        switch (theme) {
            case 2:
                return R.style.AppThemeLight;
            default:
                return R.style.AppTheme;
        }
    }
}
