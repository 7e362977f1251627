/*
 * Builds the general settings screen from R.xml.pref_general and keeps each entry's icon and
 * summary in step with SharedPreferences. onCreate first repairs unsupported recording values and
 * refreshes the RecorderUtils label tables, then inflates the preferences and fills them from
 * stored values. Click handlers open dialogs whose confirm callbacks write grouped keys back with
 * apply(). While resumed, the fragment listens for changes and routes each key to the refresh for
 * its group, so dialog writes appear without a separate update. Value-to-label lookups go through
 * indexOf, and language or theme changes ask the host activity to recreate.
 */
package app.android.modernrecforge;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import app.android.modernrecforge.utils.CustomCheckBoxPreference;
import app.android.modernrecforge.utils.CustomListPreference;
import app.android.modernrecforge.utils.CustomPreference;
import app.lyrics.cache.RecorderUtils;

public class GeneralSettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Do-nothing callback used whenever no activity is attached, so mCallback is never null and
     * recreate requests made after onDetach are dropped.
     */
    private static final RecreateListener NO_OP_LISTENER = (recreate) -> {
    };
    private RecreateListener mCallback = NO_OP_LISTENER;

    /**
     * Opens the metadata dialog seeded with the stored values and returns true so the click counts
     * as handled; text defaults come from string resources, and the cover defaults to artwork.jpg
     * in the cache directory.
     */
    private boolean onMetadataClick(Preference preference) {
        String defaultCoverPath = requireActivity().getCacheDir() + "/artwork.jpg";
        boolean metadata = RecorderUtils.getBooleanPref(requireActivity(), "pref_metadata", true);
        String artist = RecorderUtils.getStringPref(requireActivity(), "pref_metadata_artist", getString(R.string.metadata_artist));
        String album = RecorderUtils.getStringPref(requireActivity(), "pref_metadata_album", getString(R.string.metadata_album));
        String comment = RecorderUtils.getStringPref(requireActivity(), "pref_metadata_comment", getString(R.string.metadata_comment));
        String cover = RecorderUtils.getStringPref(requireActivity(), "pref_metadata_cover", defaultCoverPath);

        // The default cover path only points to a real file after the bundled raw artwork is
        // copied there, so the copy runs whenever the stored cover is still that path, compared
        // without regard to case.
        if (cover.equalsIgnoreCase(defaultCoverPath)) {
            RecorderUtils.copyRawResourceToFile(requireActivity(), defaultCoverPath, R.raw.artwork);
        }

        MetadataDialogFragment dialog = MetadataDialogFragment.newInstance(R.string.metadata, metadata, artist, album, comment, cover);
        dialog.setListener(new MetadataDialogFragment.MetadataDialogListener() {
            @Override
            public void onConfirmed(boolean enabled, String artist, String album, String comment, String coverPath) {
                // Writes all five metadata keys in one edit; while the fragment is resumed, this
                // reaches the metadata branch of onSharedPreferenceChanged, which refreshes the
                // icon and summary. Cancelling writes nothing.
                PreferenceManager.getDefaultSharedPreferences(GeneralSettingsFragment.this.requireActivity()).edit().putBoolean("pref_metadata", enabled).putString("pref_metadata_artist", artist).putString("pref_metadata_album", album).putString("pref_metadata_comment", comment).putString("pref_metadata_cover", coverPath).apply();
            }

            @Override
            public void onCancelled() {
            }
        });
        dialog.show(requireActivity().getSupportFragmentManager(), requireActivity().getResources().getString(R.string.metadata));
        return true;
    }

    /**
     * Opens the encoding dialog for conversion, seeded from the pref_convert_* keys with defaults
     * codec 2, 44100, configuration 1, bitrate 128, quality 7 and delete false; the compatibility
     * argument is always false here.
     */
    private boolean onConvertClick(Preference preference) {
        EncodingDialogFragment dialog = EncodingDialogFragment.newInstance(R.string.convert, "", RecorderUtils.getIntPref(requireActivity(), "pref_convert_codec", 2), RecorderUtils.getIntPref(requireActivity(), "pref_convert_frequence", 44100), false, RecorderUtils.getIntPref(requireActivity(), "pref_convert_configuration", 1), RecorderUtils.getIntPref(requireActivity(), "pref_convert_bitrate", 128), RecorderUtils.getIntPref(requireActivity(), "pref_convert_quality", 7), RecorderUtils.getBooleanPref(requireActivity(), "pref_convert_delete", false), 1);
        dialog.setListener(new EncodingDialogFragment.ConfirmListener() {
            @Override
            public void onConfirm(String outputExtension, int encoding, int frequency, boolean compatible, int channel, int bitrate, int quality, boolean delete) {
                // The outputExtension and compatible arguments are ignored; only codec, frequency,
                // channel, bitrate, quality and delete are stored.
                PreferenceManager.getDefaultSharedPreferences(GeneralSettingsFragment.this.requireActivity()).edit().putInt("pref_convert_codec", encoding).putInt("pref_convert_frequence", frequency).putInt("pref_convert_configuration", channel).putInt("pref_convert_bitrate", bitrate).putInt("pref_convert_quality", quality).putBoolean("pref_convert_delete", delete).apply();
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show(requireActivity().getSupportFragmentManager(), requireActivity().getResources().getString(R.string.convert));
        return true;
    }

    /**
     * Opens the system app details page for this package, addressed by a package: URI with no
     * fragment part.
     */
    private boolean onAppSettingsClick(Preference preference) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", requireActivity().getPackageName(), null));
        requireActivity().startActivity(intent);
        return true;
    }

    /**
     * Assumes the host is ActivitySettings; any other activity makes this cast throw
     * ClassCastException.
     */
    private boolean onResetGdprClick(Preference preference) {
        ((ActivitySettings) requireActivity()).consentManager.resetConsent();
        return true;
    }

    /**
     * Unboxes visible, so a null value from the observed data would throw NullPointerException.
     */
    private static void applyGdprState(CustomPreference resetGdprPref, Boolean visible) {
        resetGdprPref.setVisible(visible);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The preferences were already inflated in onCreate, so the reset entry exists by the time
        // the view is created.
        CustomPreference resetGdprPref = (CustomPreference) findPreference("pref_reset_gdrp");
        // Visibility then follows the consent manager's reset-visibility data, observed with the
        // view lifecycle owner so the observer goes away with the view.
        resetGdprPref.setOnPreferenceClickListener(this::onResetGdprClick);

        ((ActivitySettings) requireActivity()).consentManager.getResetVisibility().observe(getViewLifecycleOwner(), visible -> applyGdprState(resetGdprPref, visible));

        return view;
    }

    @Override
    public void onDetach() {
        // Dropping the activity reference means a late recreate request cannot reach a detached
        // host.
        mCallback = NO_OP_LISTENER;
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed and removed in onPause, so changes made while paused do
        // not reach this screen through the listener.
        PreferenceManager.getDefaultSharedPreferences(requireActivity()).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        PreferenceManager.getDefaultSharedPreferences(requireActivity()).unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Keys are routed by group: the six recording keys, the five metadata keys, the five
        // conversion keys, and then single keys that each have their own refresh; any other key
        // changes nothing here.
        if (!key.equals("pref_encoding") && !key.equals("pref_frequency") && !key.equals("pref_force_hardware_frequency_compat") && !key.equals("pref_conf") && !key.equals("pref_bitrate") && !key.equals("pref_quality")) {
            // Shared local reused for whichever list preference the matched key names.
            ListPreference encoding;
            if (!key.equals("pref_metadata") && !key.equals("pref_metadata_artist") && !key.equals("pref_metadata_album") && !key.equals("pref_metadata_comment") && !key.equals("pref_metadata_cover")) {
                if (!key.equals("pref_convert_codec") && !key.equals("pref_convert_frequence") && !key.equals("pref_convert_configuration") && !key.equals("pref_convert_bitrate") && !key.equals("pref_convert_quality")) {
                    if (key.equals("pref_source")) {
                        encoding = (ListPreference) findPreference(key);
                        // The stored value's position in the value table indexes both icon and
                        // label, and an unknown value falls back to index 0; changing the source
                        // also re-evaluates whether AGC can be enabled.
                        encoding.setIcon(RecorderUtils.microphoneIcons[indexOf(RecorderUtils.microphoneSourceValues, Integer.parseInt(encoding.getValue()))]);
                        encoding.setSummary(RecorderUtils.microphoneSourceLabels[indexOf(RecorderUtils.microphoneSourceValues, Integer.parseInt(encoding.getValue()))]);
                        this.updateAgcPreference();
                    } else if (key.equals("pref_recording_name_format")) {
                        encoding = (ListPreference) findPreference(key);
                        encoding.setIcon(RecorderUtils.recordFileIcons[indexOf(RecorderUtils.recordFileIndexes, Integer.parseInt(encoding.getValue()))]);
                        encoding.setSummary(RecorderUtils.recordFileNames[indexOf(RecorderUtils.recordFileIndexes, Integer.parseInt(encoding.getValue()))]);
                    } else if (key.equals("pref_auto_convert")) {
                        this.updateAutoConvertDependents();
                    } else if (key.equals("pref_limit_to_sdcard_new")) {
                        encoding = (ListPreference) findPreference(key);
                        // Value 2 with writable external storage uses the external folder tables
                        // and shows the folder for storage 2; anything else uses the internal
                        // tables and storage 1. For example, value 2 without writable storage
                        // takes the internal branch, where indexOf returns 0 if 2 is not in
                        // internalFolderValues.
                        if (Integer.parseInt(encoding.getValue()) == 2 && RecorderUtils.isExternalStorageWritable(requireActivity())) {
                            encoding.setIcon(RecorderUtils.folderIcons[indexOf(RecorderUtils.folderValues, Integer.parseInt(encoding.getValue()))]);
                            encoding.setSummary(RecorderUtils.folderLabels[indexOf(RecorderUtils.folderValues, Integer.parseInt(encoding.getValue()))]);
                            findPreference("pref_home_folder_shortcut").setSummary(RecorderUtils.getRecordFolderForStorage(requireActivity(), 2));
                        } else {
                            encoding.setIcon(RecorderUtils.internalFolderIcons[indexOf(RecorderUtils.internalFolderValues, Integer.parseInt(encoding.getValue()))]);
                            encoding.setSummary(RecorderUtils.internalFolderLabels[indexOf(RecorderUtils.internalFolderValues, Integer.parseInt(encoding.getValue()))]);
                            findPreference("pref_home_folder_shortcut").setSummary(RecorderUtils.getRecordFolderForStorage(requireActivity(), 1));
                        }
                    } else if (key.equals("pref_language")) {
                        encoding = (ListPreference) findPreference(key);
                        encoding.setIcon(RecorderUtils.localeFlags[indexOf(RecorderUtils.localeValues, Integer.parseInt(encoding.getValue()))]);
                        encoding.setSummary(RecorderUtils.localeLabels[indexOf(RecorderUtils.localeValues, Integer.parseInt(encoding.getValue()))]);
                        // Language and theme changes ask the host to recreate; after onDetach this
                        // goes to the no-op listener instead.
                        this.mCallback.onRecreateRequested(true);
                    } else if (key.equals("pref_theme")) {
                        encoding = (ListPreference) findPreference(key);
                        encoding.setIcon(RecorderUtils.themeIcons[indexOf(RecorderUtils.themeValues, Integer.parseInt(encoding.getValue()))]);
                        encoding.setSummary(RecorderUtils.themeLabels[indexOf(RecorderUtils.themeValues, Integer.parseInt(encoding.getValue()))]);
                        this.mCallback.onRecreateRequested(true);
                    } else if (key.equals("pref_media_button")) {
                        encoding = (ListPreference) findPreference(key);
                        encoding.setIcon(RecorderUtils.headsetActionIcons[indexOf(RecorderUtils.headsetActionValues, Integer.parseInt(encoding.getValue()))]);
                        encoding.setSummary(RecorderUtils.headsetActionLabels[indexOf(RecorderUtils.headsetActionValues, Integer.parseInt(encoding.getValue()))]);
                    }
                } else {
                    // Any conversion key refreshes the whole conversion entry: the extension label
                    // as image description and the rebuilt summary.
                    CustomPreference convert = (CustomPreference) findPreference("pref_audio_convert");
                    convert.setIcon(R.drawable.ic_file);
                    convert.setImageDescription(this.getConvertCodecLabel());
                    convert.setSummary(this.getConvertSummary());
                }
            } else {
                // The icon tint is on only while metadata is disabled, matching the setup in
                // onCreate.
                CustomPreference metadata = (CustomPreference) findPreference("pref_metadata");
                metadata.setIcon(this.getArtworkDrawable());
                metadata.setSummary(this.getMetadataSummary());
                metadata.setIconTintEnabled(!RecorderUtils.getBooleanPref(requireActivity(), "pref_metadata", true));
            }
        } else {
            // Recording keys rebuild the record entry and re-check AGC, whose eligibility depends
            // on pref_frequency and pref_conf.
            CustomPreference recorder = (CustomPreference) findPreference("pref_audio_record");
            recorder.setIcon(R.drawable.ic_file);
            recorder.setImageDescription(this.getRecordEncodingLabel());
            recorder.setSummary(this.getRecordSummary());
            this.updateAgcPreference();
            // A new encoding changes the file name options, so the name-format entries are
            // reloaded from the refreshed recordFileNames before its icon and summary are reset.
            if (key.equals("pref_encoding")) {
                ListPreference encoding = (ListPreference) findPreference("pref_recording_name_format");
                RecorderUtils.updateRecordFileNames(requireActivity());
                encoding.setEntries(RecorderUtils.recordFileNames);
                encoding.setIcon(RecorderUtils.recordFileIcons[indexOf(RecorderUtils.recordFileIndexes, Integer.parseInt(encoding.getValue()))]);
                encoding.setSummary(RecorderUtils.recordFileNames[indexOf(RecorderUtils.recordFileIndexes, Integer.parseInt(encoding.getValue()))]);
            }
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement RecreateListener; otherwise attaching throws
        // IllegalStateException.
        if (this.requireActivity() instanceof RecreateListener) {
            this.mCallback = (RecreateListener) this.requireActivity();
        } else {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: unsupported recording values are replaced first and label tables
        // refreshed next; only then are preferences inflated and filled, so summaries show
        // corrected values and current labels.
        this.resetInvalidRecordingSettings();
        RecorderUtils.updateMicrophoneLabels(requireActivity());
        RecorderUtils.updateRecordFileNames(requireActivity());
        RecorderUtils.updateFolderLabels(requireActivity());
        RecorderUtils.updateInternalFolderLabel(requireActivity());
        RecorderUtils.updateLocaleLabels(requireActivity());
        RecorderUtils.updateHeadsetActionLabels(requireActivity());
        // Preferences are inflated here while onCreatePreferences stays empty, so they exist
        // before onCreateView looks up the reset entry.
        this.addPreferencesFromResource(R.xml.pref_general);
        CustomPreference recordPref = (CustomPreference) findPreference("pref_audio_record");
        recordPref.setIcon(R.drawable.ic_file);
        recordPref.setImageDescription(this.getRecordEncodingLabel());
        recordPref.setSummary(this.getRecordSummary());
        recordPref.setOnPreferenceClickListener(this::onRecordSettingsClick);
        // List defaults used when a key has no stored int: source 1, name format 0, storage 1,
        // language 1, theme 1, media button 3.
        this.setupListPreference("pref_source", RecorderUtils.microphoneSourceLabels, RecorderUtils.microphoneSourceValues, RecorderUtils.microphoneIcons, 1);
        this.setupListPreference("pref_recording_name_format", RecorderUtils.recordFileNames, RecorderUtils.recordFileIndexes, RecorderUtils.recordFileIcons, 0);
        this.setupCheckBoxPreference("pref_agc", false);
        CustomPreference metadataPref = (CustomPreference) findPreference("pref_metadata");
        metadataPref.setIconTintEnabled(!RecorderUtils.getBooleanPref(requireActivity(), "pref_metadata", true));
        metadataPref.setIcon(this.getArtworkDrawable());
        metadataPref.setSummary(this.getMetadataSummary());
        metadataPref.setOnPreferenceClickListener(this::onMetadataClick);
        this.setupCheckBoxPreference("pref_fullwakelock", false);
        CustomPreference convertPref = (CustomPreference) findPreference("pref_audio_convert");
        convertPref.setIcon(R.drawable.ic_file);
        convertPref.setImageDescription(this.getConvertCodecLabel());
        convertPref.setSummary(this.getConvertSummary());
        convertPref.setOnPreferenceClickListener(this::onConvertClick);
        this.setupCheckBoxPreference("pref_auto_convert", false);
        this.setupCheckBoxPreference("pref_convert_delete", false);
        this.setupCheckBoxPreference("pref_show_wav", true);
        this.setupCheckBoxPreference("pref_preview", false);
        this.setupCheckBoxPreference("pref_vibrate", true);
        CustomCheckBoxPreference notifPref = (CustomCheckBoxPreference) findPreference("pref_notif");
        CustomPreference propertySettings = (CustomPreference) findPreference("pref_property_shortcut");
        // Amazon devices keep the notification option; others keep the app settings shortcut
        if (Build.MANUFACTURER.equalsIgnoreCase("Amazon")) {
            ((PreferenceCategory) findPreference("pref_key_general_interface")).removePreference(propertySettings);
            this.setupCheckBoxPreference("pref_notif", true);
        } else {
            // The notification checkbox is removed on these devices, so pref_notif is first forced
            // to true to keep notifications on with no way to change it here.
            PreferenceManager.getDefaultSharedPreferences(requireActivity()).edit().putBoolean("pref_notif", true).apply();
            ((PreferenceCategory) findPreference("pref_key_general_interface")).removePreference(notifPref);
            propertySettings.setOnPreferenceClickListener(this::onAppSettingsClick);
        }

        CustomPreference folderShortcutPref = (CustomPreference) findPreference("pref_home_folder_shortcut");
        folderShortcutPref.setIcon(R.drawable.ic_home);
        folderShortcutPref.setSummary(RecorderUtils.getRecordFolder(requireActivity()));
        // Display only: shows the current record folder and cannot be clicked.
        folderShortcutPref.setEnabled(false);
        // The tables backing the storage list depend on whether external storage is writable when
        // the screen is created.
        if (RecorderUtils.isExternalStorageWritable(requireActivity())) {
            this.setupListPreference("pref_limit_to_sdcard_new", RecorderUtils.folderLabels, RecorderUtils.folderValues, RecorderUtils.folderIcons, 1);
        } else {
            this.setupListPreference("pref_limit_to_sdcard_new", RecorderUtils.internalFolderLabels, RecorderUtils.internalFolderValues, RecorderUtils.internalFolderIcons, 1);
        }
        this.setupListPreference("pref_language", RecorderUtils.localeLabels, RecorderUtils.localeValues, RecorderUtils.localeFlags, 1);
        this.setupListPreference("pref_theme", RecorderUtils.themeLabels, RecorderUtils.themeValues, RecorderUtils.themeIcons, 1);
        this.setupListPreference("pref_media_button", RecorderUtils.headsetActionLabels, RecorderUtils.headsetActionValues, RecorderUtils.headsetActionIcons, 3);
        // With readAgain false, this writes the XML defaults only for keys never set, and only the
        // first time it runs.
        PreferenceManager.setDefaultValues(requireActivity(), R.xml.pref_general, false);
        // Dependent enabled states are computed last, once the values and defaults are in place.
        this.updateAgcPreference();
        this.updateAutoConvertDependents();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

    /**
     * Same encoding dialog as for conversion, seeded from the recording keys with defaults
     * encoding 1, 44100, compatibility true, configuration 1, bitrate 128, quality 7; delete is
     * passed as false, and reads use getActivity().
     */
    private boolean onRecordSettingsClick(Preference preference) {
        EncodingDialogFragment dialog = EncodingDialogFragment.newInstance(R.string.record, "", RecorderUtils.getIntPref(getActivity(), "pref_encoding", 1), RecorderUtils.getIntPref(getActivity(), "pref_frequency", 44100), RecorderUtils.getBooleanPref(getActivity(), "pref_force_hardware_frequency_compat", true), RecorderUtils.getIntPref(getActivity(), "pref_conf", 1), RecorderUtils.getIntPref(getActivity(), "pref_bitrate", 128), RecorderUtils.getIntPref(getActivity(), "pref_quality", 7), false, 0);
        dialog.setListener(new EncodingDialogFragment.ConfirmListener() {
            @Override
            public void onConfirm(String outputExtension, int encoding, int frequency, boolean compatible, int channel, int bitrate, int quality, boolean delete) {
                // Stores six recording keys, including the compatibility flag, and ignores the
                // extension and delete arguments; the write triggers the recording branch of
                // onSharedPreferenceChanged.
                PreferenceManager.getDefaultSharedPreferences(GeneralSettingsFragment.this.requireActivity()).edit().putInt("pref_encoding", encoding).putInt("pref_frequency", frequency).putBoolean("pref_force_hardware_frequency_compat", compatible).putInt("pref_conf", channel).putInt("pref_bitrate", bitrate).putInt("pref_quality", quality).apply();
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show(requireActivity().getSupportFragmentManager(), requireActivity().getResources().getString(R.string.record));

        return true;
    }

    // Automatic gain control is only offered for source 1 with a supported recording configuration
    private void updateAgcPreference() {
        // The format is read from pref_format with default 2; the other defaults are source 1,
        // 44100 and configuration 1.
        int microphoneSourceIndex = RecorderUtils.getIntPref(requireActivity(), "pref_source", 1);
        int frequencyIndex = RecorderUtils.getIntPref(requireActivity(), "pref_frequency", 44100);
        int monoIndex = RecorderUtils.getIntPref(requireActivity(), "pref_conf", 1);
        int formatIndex = RecorderUtils.getIntPref(requireActivity(), "pref_format", 2);
        boolean mustDisable = microphoneSourceIndex != 1 || !RecorderUtils.isRecordingSupported(frequencyIndex, monoIndex, formatIndex);
        CustomCheckBoxPreference pref = (CustomCheckBoxPreference) findPreference("pref_agc");
        // Disabling also unchecks, so after a later re-enable AGC stays off until ticked again.
        // Example: source 5 makes mustDisable true whatever the format; source 1 with a setup that
        // isRecordingSupported accepts only enables the box and leaves its check state alone.
        if (mustDisable) {
            pref.setChecked(false);
            pref.setEnabled(false);
        } else {
            pref.setEnabled(true);
        }

    }

    /**
     * Tests the stored rate, channel and format with isConfigSupported and, on failure, hands the
     * default SharedPreferences to detectSupportedConfig; this runs in onCreate, before the
     * listener is registered in onResume.
     */
    private void resetInvalidRecordingSettings() {
        int sampleRate = RecorderUtils.getIntPref(requireActivity(), "pref_frequency", 44100);
        int channels = RecorderUtils.getIntPref(requireActivity(), "pref_conf", 1);
        int encoding = RecorderUtils.getIntPref(requireActivity(), "pref_format", 2);

        if (!RecorderUtils.isConfigSupported(sampleRate, channels, encoding)) {
            RecorderUtils.detectSupportedConfig(PreferenceManager.getDefaultSharedPreferences(requireActivity()));
        }
    }

    /**
     * The conversion entry and delete-after-convert can be edited only while auto conversion is
     * checked.
     */
    private void updateAutoConvertDependents() {
        boolean isEnabled = ((CustomCheckBoxPreference) findPreference("pref_auto_convert")).isChecked();
        findPreference("pref_audio_convert").setEnabled(isEnabled);
        findPreference("pref_convert_delete").setEnabled(isEnabled);
    }

    /**
     * ListPreference entry values are strings, e.g. {1, 5} becomes {"1", "5"}, matching the
     * String.valueOf form used when the value is set.
     */
    private String[] toStringArray(int[] array) {
        String[] result = new String[array.length];
        for (int i = 0; i < array.length; i++)
            result[i] = Integer.toString(array[i]);
        return result;
    }

    /**
     * Extension label for the conversion codec; an unknown codec shows formatExtensions[0] through
     * the indexOf fallback.
     */
    private String getConvertCodecLabel() {
        int codec = RecorderUtils.getIntPref(requireActivity(), "pref_convert_codec", 2);
        int index = indexOf(RecorderUtils.formatIds, codec);
        return RecorderUtils.formatExtensions[index];
    }

    /**
     * With the defaults (codec 2, 44100, configuration 1, bitrate 128), this yields
     * frequencyLabels[i(44100)] + "-" + channelLabels[i(1)] + "-" + bitrateLabels[i(128)], while
     * codec 1 or 5 stops after the channel part.
     */
    private String getConvertSummary() {
        int convertCodec = RecorderUtils.getIntPref(requireActivity(), "pref_convert_codec", 2);
        int convertFrequence = RecorderUtils.getIntPref(requireActivity(), "pref_convert_frequence", 44100);
        int convertMono = RecorderUtils.getIntPref(requireActivity(), "pref_convert_configuration", 1);
        int convertBitrate = RecorderUtils.getIntPref(requireActivity(), "pref_convert_bitrate", 128);
        int convertQuality = RecorderUtils.getIntPref(requireActivity(), "pref_convert_quality", 7);
        String summary = "";
        summary += RecorderUtils.frequencyLabels[indexOf(RecorderUtils.frequencyValues, convertFrequence)];
        summary += "-";
        summary += RecorderUtils.channelLabels[indexOf(RecorderUtils.channelValues, convertMono)];

        // codec 3 is described by its quality, the listed lossy codecs by their bitrate
        if (convertCodec == 3) {
            summary += "-";
            summary += RecorderUtils.qualityLabels[indexOf(RecorderUtils.qualityValues, convertQuality)];
        } else if (convertCodec == 2 || convertCodec == 7 || convertCodec == 4 || convertCodec == 6 || convertCodec == 8 || convertCodec == 9 || convertCodec == 10) {
            summary += "-";
            summary += RecorderUtils.bitrateLabels[indexOf(RecorderUtils.bitrateValues, convertBitrate)];
        }

        return summary;
    }

    // Position of value in array, or 0 when it is absent
    private static int indexOf(int[] array, int value) {
        // Linear scan that returns the first match, so duplicate values resolve to the earliest
        // index; an empty array also yields 0.
        for (int i = 0; i < array.length; i++) {
            if (array[i] == value) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Enabled gives artist and album, each followed by a newline; disabled gives only the
     * metadata_disabled string. The comment field is never shown.
     */
    private String getMetadataSummary() {
        boolean enabled = RecorderUtils.getBooleanPref(requireActivity(), "pref_metadata", true);
        String artist = RecorderUtils.getStringPref(requireActivity(), "pref_metadata_artist", getString(R.string.metadata_artist));
        String album = RecorderUtils.getStringPref(requireActivity(), "pref_metadata_album", getString(R.string.metadata_album));
        String summary = "";

        if (enabled) {
            summary += artist + "\n";
            summary += album + "\n";
        } else {
            summary += getString(R.string.metadata_disabled);
        }
        return summary;
    }

    /**
     * Makes sure the default artwork file exists, then decodes the stored cover path;
     * Drawable.createFromPath returns null when the file cannot be decoded, which leaves the
     * preference without an icon.
     */
    private Drawable getArtworkDrawable() {
        String defaultCoverPath = requireActivity().getCacheDir() + "/artwork.jpg";
        String cover = RecorderUtils.getStringPref(requireActivity(), "pref_metadata_cover", defaultCoverPath);

        if (cover.equalsIgnoreCase(defaultCoverPath)) {
            RecorderUtils.copyRawResourceToFile(requireActivity(), defaultCoverPath, R.raw.artwork);
        }

        return Drawable.createFromPath(cover);
    }

    /**
     * Same lookup as getConvertCodecLabel, but for pref_encoding with default 1.
     */
    private String getRecordEncodingLabel() {
        int currentEncoding = RecorderUtils.getIntPref(requireActivity(), "pref_encoding", 1);
        int selectedIndex = indexOf(RecorderUtils.formatIds, currentEncoding);
        return RecorderUtils.formatExtensions[selectedIndex];
    }

    /**
     * Same shape as getConvertSummary, but built from the recording keys and with
     * allChannelLabels/allChannelValues in place of the conversion channel tables.
     */
    private String getRecordSummary() {
        int encoding = RecorderUtils.getIntPref(requireActivity(), "pref_encoding", 1);
        int frequence = RecorderUtils.getIntPref(requireActivity(), "pref_frequency", 44100);
        int configuration = RecorderUtils.getIntPref(requireActivity(), "pref_conf", 1);
        int bitrate = RecorderUtils.getIntPref(requireActivity(), "pref_bitrate", 128);
        int quality = RecorderUtils.getIntPref(requireActivity(), "pref_quality", 7);
        String summary = "";
        summary += RecorderUtils.frequencyLabels[indexOf(RecorderUtils.frequencyValues, frequence)];
        summary += "-";
        summary += RecorderUtils.allChannelLabels[indexOf(RecorderUtils.allChannelValues, configuration)];

        if (encoding == 3) {
            summary += "-";
            summary += RecorderUtils.qualityLabels[indexOf(RecorderUtils.qualityValues, quality)];
        } else if (encoding == 2 || encoding == 7 || encoding == 4 || encoding == 6 || encoding == 8 || encoding == 9 || encoding == 10) {
            summary += "-";
            summary += RecorderUtils.bitrateLabels[indexOf(RecorderUtils.bitrateValues, bitrate)];
        }
        return summary;
    }

    /**
     * Sets the fallback default, then checks the box from the stored value, which defaults to the
     * same value.
     */
    private void setupCheckBoxPreference(String preferenceKey, boolean defaultValue) {
        CustomCheckBoxPreference pref = (CustomCheckBoxPreference) findPreference(preferenceKey);
        pref.setDefaultValue(defaultValue);
        pref.setChecked(RecorderUtils.getBooleanPref(requireActivity(), preferenceKey, defaultValue));
    }

    /**
     * Fills a list preference from parallel tables: labels, int values and icons share indexes, so
     * the entry at position i uses labels[i], values[i] and icons[i].
     */
    private void setupListPreference(String preferenceKey, String[] labels, int[] values, int[] icons, int defaultValue) {
        CustomListPreference pref = (CustomListPreference) findPreference(preferenceKey);
        pref.setEntries(labels);
        pref.setEntryValues(this.toStringArray(values));

        // A ClassCastException from setDefaultValue is printed and ignored so that setup
        // continues.
        try {
            pref.setDefaultValue(defaultValue);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        // The stored int is written back in string form so it matches one of the entry values; for
        // example, stored 3 selects entry value "3".
        pref.setValue(String.valueOf(RecorderUtils.getIntPref(requireActivity(), preferenceKey, defaultValue)));
        // A stored value missing from values falls back to icon 0 through indexOf.
        pref.setIcon(icons[indexOf(values, Integer.parseInt(pref.getValue()))]);

        // Each handled key gets the label for its value, and the language entry also turns off
        // icon tinting; keys outside this list get no summary here.
        if (preferenceKey.compareToIgnoreCase("pref_source") == 0) {
            pref.setSummary(labels[indexOf(values, Integer.parseInt(pref.getValue()))]);
        } else if (preferenceKey.compareToIgnoreCase("pref_recording_name_format") == 0) {
            pref.setSummary(labels[indexOf(values, Integer.parseInt(pref.getValue()))]);
        } else if (preferenceKey.compareToIgnoreCase("pref_limit_to_sdcard_new") == 0) {
            pref.setSummary(labels[indexOf(values, Integer.parseInt(pref.getValue()))]);
        } else if (preferenceKey.compareToIgnoreCase("pref_language") == 0) {
            pref.setSummary(labels[indexOf(values, Integer.parseInt(pref.getValue()))]);
            pref.setIconTintEnabled(false);
        } else if (preferenceKey.compareToIgnoreCase("pref_theme") == 0) {
            pref.setSummary(labels[indexOf(values, Integer.parseInt(pref.getValue()))]);
        } else if (preferenceKey.compareToIgnoreCase("pref_media_button") == 0) {
            pref.setSummary(labels[indexOf(values, Integer.parseInt(pref.getValue()))]);
        }

    }

    // Implemented by the host activity, which is asked to recreate itself after a language or theme change
    public interface RecreateListener {
        void onRecreateRequested(boolean recreate);
    }
}
