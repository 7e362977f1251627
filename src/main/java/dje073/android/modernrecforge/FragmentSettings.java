/*
 * Builds the app's settings screen from an XML preference resource and ties custom rows to dialogs
 * that edit groups of shared preferences, keeping each row's icon, summary and enabled state in
 * step with the stored values. onCreate first checks the audio settings and prepares
 * AudioConstant's lookup tables, then inflates the XML, wires each row and applies the dependency
 * checks. Dialog callbacks write to the default SharedPreferences with commit, and
 * onSharedPreferenceChanged reacts to those writes by redrawing the affected rows. That listener
 * is registered in onResume and removed in onPause. Stored int codes become display text, icons
 * and extensions through getIdx, which falls back to index 0, and language or theme changes are
 * reported to the host activity through Callbacks.
 */
package dje073.android.modernrecforge;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;

import dje073.android.modernrecforge.utils.AudioConstant;
import dje073.android.modernrecforge.utils.CustomCheckBoxPreference;
import dje073.android.modernrecforge.utils.CustomListPreference;
import dje073.android.modernrecforge.utils.CustomPreference;

import java.util.List;

/*
 * A Preference fragment
 */
public class FragmentSettings extends PreferenceFragment implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Takes no arguments; everything the fragment shows is read from shared preferences.
	 */
	public static FragmentSettings newInstance() {
		FragmentSettings myFragment = new FragmentSettings();
		return myFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The audio check runs before any summary is built, so the summaries below read whatever
		// recording values it leaves in place.
		super.onCreate(savedInstanceState);

		// Check good audio settings recording and modify preferences accordingly
		checkAudioDependency();
		// Initialize data for localization
		AudioConstant.initSource(getActivity());
		// These AudioConstant init calls run before any binding below reads the source, limit and
		// locale tables.
		AudioConstant.initLimit(getActivity());
		AudioConstant.initLimitNoExtSD(getActivity());
		AudioConstant.initLocale(getActivity());

		// Must come before every findPreference call, because until the XML is inflated those
		// lookups return null and the casts and method calls that follow would throw.
		addPreferencesFromResource(R.xml.pref_general);

		// Bind a preference Record to its handler.
		CustomPreference preference_record = (CustomPreference) findPreference("pref_audio_record");
		// The row shows a file icon labelled with the extension of the stored recording codec.
		preference_record.setIcon(R.drawable.ic_file);
		preference_record.setExtension(getRecordCodecExt());
		// Set correct summary
		preference_record.setSummary(getRecordDesc());
		// The defaults read here (codec 1, 44100 Hz, config 1, bitrate 128, quality 7) match those
		// in getRecordDesc and getRecordCodecExt, so an unset preference reads the same in the
		// dialog and in the summary.
		preference_record
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						int iPrefCodec = AudioConstant
								.getPrefInt(getActivity(),
										"pref_encoding",
										1);
						int iPrefFrequence = AudioConstant.getPrefInt(
								getActivity(), "pref_frequency", 44100);
						boolean bPrefForceHardwareFrequenceCompat = AudioConstant.getPrefBool (
								getActivity(), "pref_force_hardware_frequency_compat", true);
						int iPrefConfig = AudioConstant.getPrefInt(
								getActivity(), "pref_conf", 1);
						int iPrefBitrate = AudioConstant.getPrefInt(getActivity(),
								"pref_bitrate", 128);
						int iPrefQuality = AudioConstant.getPrefInt(getActivity(),
								"pref_quality", 7);
						// Recording passes the stored hardware frequency flag, an empty file name,
						// delete-at-end false and a trailing 0; the convert handler reuses the
						// same dialog with false, its stored delete flag and a trailing 1.
						DialogConvert dConv = DialogConvert.newInstance(
								R.string.record, "", iPrefCodec, iPrefFrequence, bPrefForceHardwareFrequenceCompat,
								iPrefConfig, iPrefBitrate, iPrefQuality, false, 0);
						dConv.setDialogFragmentListener(new DialogConvert.Callbacks() {
							@Override
							public void onPositiveClick(String file,
									int iCodec, int iFrequence, boolean bForceHardwareFrequenceCompat, 
									int iConfig, int iBitrate, int iQuality, boolean bDeleteAtEnd) {
								// All six recording keys go out in one commit, and each key whose
								// value changed triggers onSharedPreferenceChanged, where the
								// first branch redraws the record row and rechecks AGC.
								PreferenceManager
										.getDefaultSharedPreferences(
												getActivity()).edit()
										.putInt("pref_encoding", iCodec)
										.putInt("pref_frequency", iFrequence)
										.putBoolean("pref_force_hardware_frequency_compat", bForceHardwareFrequenceCompat)
										.putInt("pref_conf", iConfig)
										.putInt("pref_bitrate", iBitrate)
										.putInt("pref_quality", iQuality)
										.commit();
							}

							// Cancelling leaves every preference as it was.
							@Override
							public void onNegativeClick() {
							}
						});
						// The cast means the host must be a FragmentActivity, otherwise a
						// ClassCastException is thrown; the localized record title is used as the
						// fragment tag.
						dConv.show(
								((FragmentActivity) getActivity())
										.getSupportFragmentManager(),
								getActivity()
										.getResources()
										.getString(R.string.record));
						// Returning true marks the click as handled.
						return true;
					}
				});

		// Bind a preference Source to its handler.
		initListPreference("pref_source", AudioConstant.sSource,
				AudioConstant.iSource, AudioConstant.iSourceIcon, 1);

		// Bind a preference AGC to its handler.
		initCheckBoxPreference("pref_agc", false);

		// Bind a preference Metadata to its handler.
		CustomPreference preference_metadata = (CustomPreference) findPreference("pref_metadata");
		// The row is tinted when metadata writing is off, which is the inverse of pref_metadata
		// with its default of true.
		preference_metadata.setTint(!AudioConstant.getPrefBool(getActivity(),
				"pref_metadata", true));
		preference_metadata.setIcon(getMetadataDrawable());
		// Set correct summary
		preference_metadata.setSummary(getMetadataDesc());
		preference_metadata
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						// This cache-dir path is the default cover whenever no other cover has
						// been stored.
						String fileCover = getActivity().getCacheDir()
								+ "/artwork.jpg";
						boolean bPrefWriteMetadata = AudioConstant.getPrefBool(
								getActivity(), "pref_metadata", true);
						String sPrefArtist = AudioConstant.getPrefString(
								getActivity(), "pref_metadata_artist",
								getString(R.string.metadata_artist));
						String sPrefAlbum = AudioConstant.getPrefString(
								getActivity(), "pref_metadata_album",
								getString(R.string.metadata_album));
						String sPrefComment = AudioConstant.getPrefString(
								getActivity(), "pref_metadata_comment",
								getString(R.string.metadata_comment));
						// When pref_metadata_cover is unset, the default path above is returned,
						// and that in turn triggers the creation below.
						String sPrefCovert = AudioConstant.getPrefString(
								getActivity(), "pref_metadata_cover", fileCover);

						// Create default cover image if it doesn't exist
						if (sPrefCovert.equalsIgnoreCase(fileCover)) {
							// The bundled artwork is written out only when the stored cover is the
							// default path, compared ignoring case; a cover the user chose
							// elsewhere is passed through untouched.
							AudioConstant.createTemporaryImageFile(getActivity(),
									fileCover, R.raw.artwork);
						}

						DialogMetadata dMeta = DialogMetadata.newInstance(
								R.string.metadata, bPrefWriteMetadata,
								sPrefArtist, sPrefAlbum, sPrefComment,
								sPrefCovert);
						dMeta.setDialogFragmentListener(new DialogMetadata.Callbacks()
						{
							@Override
							public void onPositiveClick(boolean bPrefWriteMetadata, 
                                String artist, String album, String comment, String cover) {
                                	// The five metadata keys are committed together, and the
                                	// listener's metadata branch redraws the icon, summary and
                                	// tint for each one that changed.
                                	PreferenceManager.getDefaultSharedPreferences(
                                		getActivity()).edit()
                                		.putBoolean("pref_metadata", bPrefWriteMetadata)
                                		.putString("pref_metadata_artist", artist)
                                		.putString("pref_metadata_album", album)
                                		.putString("pref_metadata_comment", comment)
                                		.putString("pref_metadata_cover", cover)
	                            		.commit();
							}
							@Override
							public void onNegativeClick() {
					    	}
						});
						// The dialog is tagged with the localized metadata title.
						dMeta.show(((FragmentActivity)getActivity())
								.getSupportFragmentManager() , getActivity().getResources().getString(R.string.metadata));
						return true;
					}
				});

		// Bind a preference FullWakeLock to its handler.
		initCheckBoxPreference("pref_fullwakelock", false);

		// Bind a preference Convert to its handler.
		CustomPreference preference_convert = (CustomPreference) findPreference("pref_audio_convert");
		// Set up like the record row, but from the conversion keys.
		preference_convert.setIcon(R.drawable.ic_file);
		preference_convert.setExtension(getConvertCodecExt());
		// Set correct summary
		preference_convert.setSummary(getConvertDesc());
		preference_convert
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						// Conversion defaults to codec 2, where recording defaults to 1;
						// getConvertCodecExt and getConvertDesc use the same default, so the row
						// and the dialog agree.
						int iPrefCodec = AudioConstant
								.getPrefInt(getActivity(),
										"pref_convert_codec",
										2);
						int iPrefFrequence = AudioConstant.getPrefInt(
								getActivity(), "pref_convert_frequence", 44100);
						int iPrefConfig = AudioConstant.getPrefInt(
								getActivity(), "pref_convert_configuration", 1);
						int iPrefBitrate = AudioConstant.getPrefInt(getActivity(),
								"pref_convert_bitrate", 128);
						int iPrefQuality = AudioConstant.getPrefInt(getActivity(),
								"pref_convert_quality", 7);
						boolean iPrefDelete = AudioConstant.getPrefBool(getActivity(),
								"pref_convert_delete", false);
						// Conversion always passes false for the hardware frequency flag.
						DialogConvert dConv = DialogConvert.newInstance(
								R.string.convert, "", iPrefCodec, iPrefFrequence, false,
								iPrefConfig, iPrefBitrate, iPrefQuality, iPrefDelete, 1);
						dConv.setDialogFragmentListener(new DialogConvert.Callbacks() {
							@Override
							public void onPositiveClick(String file,
									int iCodec, int iFrequence, boolean bForceHardwareFrequenceCompat, 
									int iConfig, int iBitrate, int iQuality, boolean bDeleteAtEnd) {
								// The callback's hardware frequency flag is not stored here;
								// bDeleteAtEnd goes to pref_convert_delete, the same key as the
								// delete checkbox bound below.
								PreferenceManager
										.getDefaultSharedPreferences(
												getActivity()).edit()
										.putInt("pref_convert_codec", iCodec)
										.putInt("pref_convert_frequence", iFrequence)
										.putInt("pref_convert_configuration", iConfig)
										.putInt("pref_convert_bitrate", iBitrate)
										.putInt("pref_convert_quality", iQuality)
										.putBoolean("pref_convert_delete", bDeleteAtEnd)
										.commit();
							}

							@Override
							public void onNegativeClick() {
							}
						});
						// Tagged with the localized convert title.
						dConv.show(
								((FragmentActivity) getActivity())
										.getSupportFragmentManager(),
								getActivity().getResources().getString(
										R.string.convert));
						return true;
					}
				});

		// Bind a preference Auto Convert to its handler.
		initCheckBoxPreference("pref_auto_convert", false);

		// Bind a preference Delete Wav to its handler.
		initCheckBoxPreference("pref_convert_delete",
				false);

		// Bind a preference Show Wav File to its handler.
		initCheckBoxPreference("pref_show_wav", true);

		// Bind a preference Preview to its handler.
		initCheckBoxPreference("pref_preview", false);

		// Bind a preference Vibrate to its handler.
		initCheckBoxPreference("pref_vibrate", true);

		// Bind a preference Notification to its handler.
		CustomCheckBoxPreference preference_notif = (CustomCheckBoxPreference) findPreference("pref_notif");
		// Both rows are looked up before the branch because exactly one of them is removed from
		// the general interface category.
		CustomPreference preference_property_shortcut = (CustomPreference) findPreference("pref_property_shortcut");
		// On non-Amazon devices at API 16 or later, the notification checkbox is hidden and
		// pref_notif is forced true, and the shortcut row opens the system app details screen.
		// Otherwise the shortcut row is hidden and the checkbox is shown with a default of true.
		if ( (!Build.MANUFACTURER.equalsIgnoreCase("Amazon")) && (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN )) {
			// Force the notification to true
			PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
					.putBoolean("pref_notif", true).commit();
			PreferenceCategory category = (PreferenceCategory) findPreference("pref_key_general_interface");
			category.removePreference(preference_notif);
            preference_property_shortcut.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
					// The intent targets this app's details page through a URI of the form
					// package:<package name>.
					Intent intent = new Intent();
					intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
					intent.setData(uri);
					getActivity().startActivity(intent);
                	return true;
                }
            });
		} else {
			PreferenceCategory category = (PreferenceCategory) findPreference("pref_key_general_interface");
			category.removePreference(preference_property_shortcut);
			initCheckBoxPreference("pref_notif", true);
		}

		// Bind a preference Home Folder to its handler.
		CustomPreference preference_home_folder_shortcut = (CustomPreference) findPreference("pref_home_folder_shortcut");
		// The summary shows AudioConstant.getHomeFolder rather than the raw preference, and the
		// listener refreshes it the same way when the key changes.
		preference_home_folder_shortcut.setIcon(R.drawable.ic_home);
		preference_home_folder_shortcut.setSummary(AudioConstant
				.getHomeFolder(getActivity()));
		preference_home_folder_shortcut
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {

						// The picker opens at the current home folder.
						DialogFilePicker dFilePicker = DialogFilePicker.newInstance(
								R.string.select_folder, AudioConstant
										.getHomeFolder(getActivity()),
								0);
						dFilePicker.setDialogFragmentListener(new DialogFilePicker.Callbacks() {
							@Override
							public void onPositiveClick(String filename) {
		                        // The chosen path is stored under pref_home_folder_shortcut, whose
		                        // change makes the listener refresh this row's summary.
		                        PreferenceManager.getDefaultSharedPreferences(getActivity())
		                        		.edit().putString("pref_home_folder_shortcut",
										filename).commit();
							}

							@Override
							public void onNegativeClick() {
							}
						});
						dFilePicker.show(
								((FragmentActivity) getActivity())
										.getSupportFragmentManager(),
								getActivity().getResources().getString(
										R.string.select_folder));
						return true;
					}
				});

		// Bind a preference Limit to SD card to its handler.
		List<String> l1 = AudioConstant.getExternalSDCardsRecForgeFolders(getActivity());
		// With no external SD folder found, the reduced NoExtSD tables are used;
		// onSharedPreferenceChanged makes the same choice, so the icon and summary always come
		// from the table that supplied the entries. The default value is 2 in both cases.
		if ( l1.size() == 0 ) {
			initListPreference("pref_limit_to_sdcard",
					AudioConstant.sLimitNoExtSD, AudioConstant.iLimitNoExtSD,
					AudioConstant.iLimitIconNoExtSD, 2);
		} else {
			initListPreference("pref_limit_to_sdcard",
				AudioConstant.sLimit, AudioConstant.iLimit,
				AudioConstant.iLimitIcon, 2);
		}

		// Bind a preference Language to its handler.
		initListPreference("pref_language", AudioConstant.sLocale,
				AudioConstant.iLocale, AudioConstant.iLocaleIcon, 1);

		// Bind a preference Theme to its handler.
		initListPreference("pref_theme", AudioConstant.sTheme,
				AudioConstant.iTheme, AudioConstant.iThemeIcon, 1);

		// Assign default values for preferences
		PreferenceManager.setDefaultValues(getActivity(),
				R.xml.pref_general, false);

		// Check dependencies
		checkAGCDependency();
		// Dependencies are applied last, after every row is bound and the XML defaults are
		// assigned (setDefaultValues with false applies them only once), because they read
		// checkbox states and stored values.
		checkConvertDependency();
	}

	/**
	 * Get the extension of recording encoding
	 * 
	 * @return encoding extension
	 */
	public String getRecordCodecExt() {
		// Codec 1 is the default, matching the record dialog and summary.
		int iPrefCodec = AudioConstant.getPrefInt(getActivity(),
				"pref_encoding", 1);
		// An unknown stored codec makes getIdx return 0, so the first extension is shown instead
		// of throwing. For example, with iCodec of {1,2,3} and a stored 9, the lookup gives
		// sCodec[0].
		return AudioConstant.sCodec[getIdx(AudioConstant.iCodec, iPrefCodec)];
	}

	/**
	 * Get the metadata drawable
	 * 
	 * @return drawable
	 */
	public Drawable getMetadataDrawable() {
		// Same default-cover logic as the metadata click handler.
		String fileCover = getActivity().getCacheDir() + "/artwork.jpg";
		String sPrefCovert = AudioConstant.getPrefString(getActivity(),
				"pref_metadata_cover", fileCover);

		// Create default cover image if it doesn't exist
		if (sPrefCovert.equalsIgnoreCase(fileCover)) {
			AudioConstant.createTemporaryImageFile(getActivity(),
					fileCover, R.raw.artwork);
		}
		// Drawable.createFromPath returns null if the file cannot be decoded, and that null is
		// what the row's icon receives.
		return Drawable.createFromPath(sPrefCovert);
	}

	/**
	 * Get the extension of conversion encoding
	 * 
	 * @return encoding extension
	 */
	public String getConvertCodecExt() {
		int iPrefCodec = AudioConstant.getPrefInt(getActivity(),
				"pref_convert_codec", 2);
		return AudioConstant.sCodec[getIdx(AudioConstant.iCodec, iPrefCodec)];
	}

	/**
	 * Get the description of recording quality
	 * 
	 * @return description
	 */
	public String getRecordDesc() {
		// Builds "frequency-config", then adds "-quality" for codec 3 or "-bitrate" for codecs 2,
		// 4 and 6. With the defaults (codec 1), only the two parts
		// sFrequency[getIdx(iFrequency,44100)] and sConf[getIdx(iConf,1)] are joined.
		String desc = "";
		int iPrefCodec = AudioConstant.getPrefInt(getActivity(),
				"pref_encoding", 1);
		int iPrefFrequence = AudioConstant.getPrefInt(getActivity(),
				"pref_frequency", 44100);
		int iPrefConfig = AudioConstant
				.getPrefInt(getActivity(), "pref_conf", 1);
		int iPrefBitrate = AudioConstant.getPrefInt(getActivity(),
				"pref_bitrate", 128);
		int iPrefQuality = AudioConstant.getPrefInt(getActivity(),
				"pref_quality", 7);

		// Get frequency
		desc = desc
				+ AudioConstant.sFrequency[getIdx(
						AudioConstant.iFrequency, iPrefFrequence)];
		desc = desc + "-";

		// Get configuration
		desc = desc + AudioConstant.sConf[getIdx(AudioConstant.iConf, iPrefConfig)];
		// Codec 3 is described by its quality level, and the bitrate branch covers codecs 2, 4 and
		// 6; any other codec adds nothing.
		if (iPrefCodec == 3) {
			desc = desc + "-";
			desc = desc
					+ AudioConstant.sQuality[getIdx(AudioConstant.iQuality,
							iPrefQuality)];
		} else if (iPrefCodec == 2
				|| iPrefCodec == 4
				|| iPrefCodec == 6) {
			desc = desc + "-";
			desc = desc
					+ AudioConstant.sBitRate[getIdx(AudioConstant.iBitRate,
							iPrefBitrate)];
		}
		return desc;
	}

	/**
	 * Get the description of metdata
	 * 
	 * @return description
	 */
	public String getMetadataDesc() {
		// When writing is on, the artist and album each end with a newline; comment and cover
		// never appear in the summary.
		String desc = "";
		boolean bPrefWriteMetadata = AudioConstant.getPrefBool(getActivity(),
				"pref_metadata", true);
		String sPrefArtist = AudioConstant.getPrefString(getActivity(),
				"pref_metadata_artist", getString(R.string.metadata_artist));
		String sPrefAlbum = AudioConstant.getPrefString(getActivity(),
				"pref_metadata_album", getString(R.string.metadata_album));
		// Off shows only the localized disabled text, whatever artist and album are stored.
		if (bPrefWriteMetadata == true) {
			desc = desc + sPrefArtist + "\n";
			desc = desc + sPrefAlbum + "\n";
		} else {
			desc = desc + getString(R.string.metadata_disabled);
		}
		return desc;
	}

	/**
	 * Get the description of conversion quality
	 * 
	 * @return description
	 */
	public String getConvertDesc() {
		// Same layout as getRecordDesc, but the configuration comes from the sConfConv/iConfConv
		// tables. The default codec 2 means a bitrate part (for 128) is appended by default.
		String desc = "";
		int iPrefCodec = AudioConstant.getPrefInt(getActivity(),
				"pref_convert_codec", 2);
		int iPrefFrequence = AudioConstant.getPrefInt(getActivity(),
				"pref_convert_frequence", 44100);
		int iPrefConfig = AudioConstant.getPrefInt(getActivity(),
				"pref_convert_configuration", 1);
		int iPrefBitrate = AudioConstant.getPrefInt(getActivity(),
				"pref_convert_bitrate", 128);
		int iPrefQuality = AudioConstant.getPrefInt(getActivity(),
				"pref_convert_quality", 7);

		// Get frequency
		desc = desc
				+ AudioConstant.sFrequency[getIdx(
						AudioConstant.iFrequency, iPrefFrequence)];
		desc = desc + "-";

		// Get configuration
		desc = desc
				+ AudioConstant.sConfConv[getIdx(AudioConstant.iConfConv,
						iPrefConfig)];
		if (iPrefCodec == 3) {
			desc = desc + "-";
			desc = desc
					+ AudioConstant.sQuality[getIdx(AudioConstant.iQuality,
							iPrefQuality)];
		} else if (iPrefCodec == 2
				|| iPrefCodec == 4
				|| iPrefCodec == 6) {
			desc = desc + "-";
			desc = desc
					+ AudioConstant.sBitRate[getIdx(AudioConstant.iBitRate,
							iPrefBitrate)];
		}
		return desc;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.content.SharedPreferences.
	 * OnSharedPreferenceChangeListener #onSharedPreferenceChanged
	 * (android.content.SharedPreferences, java.lang.String)
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Each branch recomputes the derived UI from the stored values for one group of keys. The
		// force-compat key redraws the row even though it doesn't appear in the summary, and the
		// group ends with an AGC recheck because frequency and configuration feed isAgcSupported.
		if (key.equals("pref_encoding") || key.equals("pref_frequency") ||
			key.equals("pref_force_hardware_frequency_compat") ||
			key.equals("pref_conf") || key.equals("pref_bitrate") || key.equals("pref_quality")) {
			CustomPreference p = (CustomPreference) findPreference("pref_audio_record");
			p.setIcon(R.drawable.ic_file);
			p.setExtension(getRecordCodecExt());
			p.setSummary(getRecordDesc());
			checkAGCDependency();
		} else if (key.equals("pref_metadata") || key.equals("pref_metadata_artist")
				|| key.equals("pref_metadata_album") || key.equals("pref_metadata_comment") 
				|| key.equals("pref_metadata_cover")) {
			// Icon, summary and tint are all rebuilt, because any of the five keys can change one
			// of them.
			CustomPreference p = (CustomPreference) findPreference("pref_metadata");
			p.setIcon(getMetadataDrawable());
			p.setSummary(getMetadataDesc());
			p.setTint(!AudioConstant.getPrefBool(getActivity(),
					"pref_metadata", true));
		} else if (key.equals("pref_convert_codec") || key.equals("pref_convert_frequence") ||
			key.equals("pref_convert_configuration") || key.equals("pref_convert_bitrate")
			|| key.equals("pref_convert_quality")) {
			// Conversion keys neither recheck AGC nor include pref_convert_delete, which does not
			// appear in the row.
			CustomPreference p = (CustomPreference) findPreference("pref_audio_convert");
			p.setIcon(R.drawable.ic_file);
			p.setExtension(getConvertCodecExt());
			p.setSummary(getConvertDesc());
		} else if (key.equals("pref_source")) {
			// ListPreference values are the stringified codes set by initListPreference, so
			// parseInt turns them back into the ints that getIdx searches.
			ListPreference l = (ListPreference) findPreference(key);
			l.setIcon(AudioConstant.iSourceIcon[getIdx(AudioConstant.iSource,
					Integer.parseInt(l.getValue()))]);
			l.setSummary(AudioConstant.sSource[getIdx(
					AudioConstant.iSource, Integer.parseInt(l.getValue()))]);
			// The source decides whether AGC is allowed at all, since only the microphone
			// qualifies.
			checkAGCDependency();
		} else if (key.equals("pref_auto_convert")) {
			checkConvertDependency();
		} else if (key.equals("pref_home_folder_shortcut")) {
			CustomPreference p = (CustomPreference) findPreference("pref_home_folder_shortcut");
			p.setSummary(AudioConstant.getHomeFolder(getActivity()));
		} else if (key.equals("pref_limit_to_sdcard")) {
			ListPreference l = (ListPreference) findPreference(key);
			// The external SD folders are queried again on each change, so the table used matches
			// what is present now.
			List<String> l1 = AudioConstant.getExternalSDCardsRecForgeFolders(getActivity());
			if ( l1.size() == 0 ) {
				l.setIcon(AudioConstant.iLimitIconNoExtSD[getIdx(AudioConstant.iLimitNoExtSD,
						Integer.parseInt(l.getValue()))]);
				l.setSummary(AudioConstant.sLimitNoExtSD[getIdx(
						AudioConstant.iLimitNoExtSD, Integer.parseInt(l.getValue()))]);
			} else {
				l.setIcon(AudioConstant.iLimitIcon[getIdx(AudioConstant.iLimit,
						Integer.parseInt(l.getValue()))]);
				l.setSummary(AudioConstant.sLimit[getIdx(
						AudioConstant.iLimit, Integer.parseInt(l.getValue()))]);
	            // On API 19 or later, choosing 3, 4 or 5 from the full limit table shows a warning
	            // dialog; the no-SD branch never shows it.
	            if ( Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT ) {
	            	if ( (Integer.parseInt(l.getValue()) == 5) || (Integer.parseInt(l.getValue()) == 4) || 
	            			(Integer.parseInt(l.getValue()) == 3) ) {
	        			DialogError dlgError = DialogError.newInstance(
								R.string.kitkat_warning, R.string.notif_invisible_label,
	         					getActivity().getResources().getString(
	         							R.string.kitkat_warning_desc));
	         			dlgError.show(
	         					((FragmentActivity) getActivity())
	         					.getSupportFragmentManager(), "Error");
	            	}
	            }
			}
		} else if (key.equals("pref_language")) {
			ListPreference l = (ListPreference) findPreference(key);
			l.setIcon(AudioConstant.iLocaleIcon[getIdx(AudioConstant.iLocale,
					Integer.parseInt(l.getValue()))]);
			l.setSummary(AudioConstant.sLocale[getIdx(
					AudioConstant.iLocale, Integer.parseInt(l.getValue()))]);
			// A language change reports onFinish(true) to the host; before onAttach or after
			// onDetach this reaches the no-op dummy instead.
			mCallbacks.onFinish(true);
		} else if (key.equals("pref_theme")) {
			ListPreference l = (ListPreference) findPreference(key);
			l.setIcon(AudioConstant.iThemeIcon[getIdx(AudioConstant.iTheme,
					Integer.parseInt(l.getValue()))]);
			l.setSummary(AudioConstant.sTheme[getIdx(
					AudioConstant.iTheme, Integer.parseInt(l.getValue()))]);
			// Theme changes are reported the same way as language changes.
			mCallbacks.onFinish(true);
		}
	}

	// Callbacks call parent
	public interface Callbacks {
		/**
		 * Callback to indicate settings are finished
		 */
		void onFinish(boolean bRestart);
	}

	private static Callbacks sDummyCallbacks = new Callbacks() {
		@Override
		public void onFinish(boolean bRestart) {
		}
	};

	/**
	 * Callback handler
	 */
	private Callbacks mCallbacks = sDummyCallbacks;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The fragment refuses any host that doesn't implement Callbacks, so language and theme
		// changes always have someone to tell.
		if (!(activity instanceof Callbacks)) {
			throw new IllegalStateException(
					"Activity must implement fragment's callbacks.");
		}

		mCallbacks = (Callbacks) activity;
	}

	@Override
	public void onDetach() {
		// Reset before detaching so the fragment stops holding the activity as its callback.
		mCallbacks = sDummyCallbacks;
		super.onDetach();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered only while the fragment is resumed, paired with onPause, so changes committed
		// while paused never reach onSharedPreferenceChanged.
		PreferenceManager.getDefaultSharedPreferences(getActivity())
				.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onPause() {
		// Unregistered before super.onPause, mirroring onResume.
		PreferenceManager.getDefaultSharedPreferences(getActivity())
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onPause();
	}

	/**
	 * Initialize list preference
	 * 
	 * @param tag
	 * @param sValues
	 * @param iValues
	 * @param iIcons 
	 * @param defaultValue
	 */
	private void initListPreference(String tag, String[] sValues,
			int[] iValues, int[] iIcons, int defaultValue) {
		// Entries are the display strings, and entry values are the int codes turned into strings.
		// The current value comes from the stored int with defaultValue as the fallback. For
		// example, with iValues {0,1,2} and a stored 1, the value is "1", getIdx gives 1, and
		// iIcons[1] and sValues[1] are shown.
		CustomListPreference l = (CustomListPreference) findPreference(tag);
		l.setEntries(sValues);
		l.setEntryValues(convert(iValues));
		l.setDefaultValue(defaultValue);
		// No listener is registered during onCreate, so setting the value here does not re-enter
		// onSharedPreferenceChanged.
		l.setValue(String.valueOf(AudioConstant.getPrefInt(getActivity(),
				tag, defaultValue)));
		l.setIcon(iIcons[getIdx(iValues, Integer.parseInt(l.getValue()))]);
		// Only these four tags get a summary, each built the same way; any other tag keeps the
		// summary from the XML.
		if (tag.compareToIgnoreCase("pref_source") == 0) {
			l.setSummary(sValues[getIdx(iValues,
					Integer.parseInt(l.getValue()))]);
		} else if (tag.compareToIgnoreCase("pref_limit_to_sdcard") == 0) {
			l.setSummary(sValues[getIdx(iValues,
					Integer.parseInt(l.getValue()))]);
		} else if (tag.compareToIgnoreCase("pref_language") == 0) {
			l.setSummary(sValues[getIdx(iValues,
					Integer.parseInt(l.getValue()))]);
			// The language row alone has its tint turned off.
			l.setTint(false);
		} else if (tag.compareToIgnoreCase("pref_theme") == 0) {
			l.setSummary(sValues[getIdx(iValues,
					Integer.parseInt(l.getValue()))]);
		}
	}

	/**
	 * Initialize checkbox preference
	 * 
	 * @param tag
	 * @param defaultValue
	 */
	private void initCheckBoxPreference(String tag, boolean defaultValue) {
		// The default is passed as the string "true" or "false", while the checked state comes
		// from getPrefBool with the boolean default.
		CustomCheckBoxPreference c = (CustomCheckBoxPreference) findPreference(tag);
		c.setDefaultValue(Boolean.toString(defaultValue));
		c.setChecked(AudioConstant.getPrefBool(getActivity(), tag,
				defaultValue));
	}

	/**
	 * Check if auto convert is supported for recording
	 */
	public void checkConvertDependency() {
		// The convert row and the delete checkbox are enabled only while auto-convert is checked;
		// this reads the checkbox's state rather than the preference.
		CustomCheckBoxPreference c = (CustomCheckBoxPreference) findPreference("pref_auto_convert");
		CustomPreference ce = (CustomPreference) findPreference("pref_audio_convert");
		ce.setEnabled(c.isChecked());
		CustomCheckBoxPreference cd = (CustomCheckBoxPreference) findPreference("pref_convert_delete");
		cd.setEnabled(c.isChecked());
	}
	/**
	 * Check if agc is supported for actual setting
	 */
	public void checkAGCDependency() {
		// AGC is allowed only when the source equals MediaRecorder.AudioSource.MIC (1, also the
		// default) and isAgcSupported accepts the stored frequency, configuration and format.
		boolean bAgcSupported = false;
		int AUDIO_SOURCE = AudioConstant.getPrefInt(getActivity(),
				"pref_source", 1);
		int AUDIO_FREQUENCE = AudioConstant.getPrefInt(getActivity(),
				"pref_frequency", 44100);
		int AUDIO_CONF = AudioConstant.getPrefInt(getActivity(),
				"pref_conf", 1);
		// pref_format has no row on this screen; it is read with a default of 2.
		int AUDIO_FORMAT = AudioConstant.getPrefInt(getActivity(),
				"pref_format", 2);
		if ((AUDIO_SOURCE == MediaRecorder.AudioSource.MIC)
				&& (AudioConstant.isAgcSupported(AUDIO_FREQUENCE, AUDIO_CONF,
						AUDIO_FORMAT))) {
			bAgcSupported = true;
		}
		CustomCheckBoxPreference c = (CustomCheckBoxPreference) findPreference("pref_agc");
		if (bAgcSupported) {
			c.setEnabled(true);
		} else {
			// Assume not supported if source isn't microphone
			c.setChecked(false);
			c.setEnabled(false);
		}
	}

	/**
	 * Check if audio settings is ok
	 */
	public void checkAudioDependency() {
		// Reads the same three values as checkAGCDependency, with the same defaults.
		int AUDIO_FREQUENCE = AudioConstant.getPrefInt(getActivity(),
				"pref_frequency", 44100);
		int AUDIO_CONF = AudioConstant.getPrefInt(getActivity(),
				"pref_conf", 1);
		int AUDIO_FORMAT = AudioConstant.getPrefInt(getActivity(),
				"pref_format", 2);
		// Check Default audio Settings
		if (!AudioConstant.isSettingsOk(AUDIO_FREQUENCE, AUDIO_CONF,
				AUDIO_FORMAT)) {
			// Only when the stored combination fails isSettingsOk is the shared preferences object
			// handed to isMinGoodSettingsFound.
			AudioConstant.isMinGoodSettingsFound(PreferenceManager
					.getDefaultSharedPreferences(getActivity()));
		}
	}

	/**
	 * Get position in array
	 * 
	 * @param iValues
	 * @param iValue
	 * @return position index
	 */
	public static int getIdx(int[] iValues, int iValue) {
		// A linear search that returns the first index holding iValue, or 0 when there is no match
		// or the array is empty. For example, in {8000,16000,44100}, 44100 gives 2 and 22050 gives
		// 0. Callers index a parallel array with the result, so that array must be at least as
		// long.
		int i;

		for (i = 0; i < iValues.length; i++) {
			if (iValues[i] == iValue) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Convert an int array to a string array
	 * 
	 * @param iArray
	 * @return new array
	 */
	private String[] convert(int[] iArray) {
		// Keeps the order of iArray, so entry value i still lines up with display string i.
		String[] result = new String[iArray.length];
		for (int i = 0; i < iArray.length; i++) {
			result[i] = Integer.toString(iArray[i]);
		}

		return result;
	}
}
