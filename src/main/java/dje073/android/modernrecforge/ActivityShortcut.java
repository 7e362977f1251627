/*
 * Serves two kinds of launch. Started with the widget action, it builds a record file path in the
 * current folder, saves it as "currentfile", asks the audio service to act on it and closes
 * without showing anything. Started any other way, it answers a shortcut request with an intent
 * that relaunches itself with that widget action, plus a name and an icon.
 */
package dje073.android.modernrecforge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;

import app.android.modernrecforge.AudioServiceConnector;
import app.lyrics.cache.RecorderUtils;

/**
 * Cette classe c'est une activity Shortcut
 *
 */
public class ActivityShortcut extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get intent and action
        Intent intent = getIntent();
        String action = intent.getAction();

        // The action is matched ignoring case, and a null action goes to the shortcut branch.
        if ((action != null) && action.equalsIgnoreCase("dje073.android.audiowidget.WidgetAudio.ACTION_WIDGET_ACTION")) {
            String folder_ = RecorderUtils.getStringPref(this, "currentfolder", RecorderUtils.getRecordFolder(this));
            // The name format and encoding preferences are read with 0 and 1 as defaults.
            String filePath_ = folder_ + "/" + RecorderUtils.buildRecordFileName(this, RecorderUtils.getIntPref(this, "pref_recording_name_format", 0), RecorderUtils.getIntPref(this, "pref_encoding", 1));
            // commit() writes synchronously, so "currentfile" is stored before the service is
            // started.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("currentfile", filePath_).commit();
            Intent serviceIntentAction = AudioServiceConnector.buildRecordIntent(this, filePath_);
            serviceIntentAction.setAction("dje073.android.modernrecforge.service.ACTION");
            serviceIntentAction.putExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_STOP", true);
            startService(serviceIntentAction);
            finish();
        } else {
            // This explicit intent to this class carries the widget action, so tapping the
            // shortcut takes the first branch.
            Intent shortcutIntent = new Intent(getApplicationContext(), ActivityShortcut.class);
            shortcutIntent.setAction("dje073.android.audiowidget.WidgetAudio.ACTION_WIDGET_ACTION");
            Intent resultIntent = new Intent();
            resultIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            resultIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.record));
            Parcelable iconResource = Intent.ShortcutIconResource
                    .fromContext(this, R.drawable.shortcut);
            resultIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    iconResource);
            // The result goes back to whoever asked for the shortcut, and finish ends the activity
            // without showing a screen.
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }
}
