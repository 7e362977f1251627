/*
 * Handles media-button broadcasts and turns a key press into a record or stop command for the
 * recording service. Only ACTION_DOWN events are acted on, and the "pref_media_button" setting
 * gates everything: the value 3 drops the event. Play, pause and headset-hook keys build a file
 * path from stored folder and naming preferences, save it as "currentfile", and start a record
 * intent whose extras depend on that setting. The stop key sends a stop action to AudioService.
 * When "pref_vibrate" is on, either command is preceded by a 10 ms vibration.
 */
package app.android.modernrecforge.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;

import app.android.modernrecforge.AudioServiceConnector;
import app.android.modernrecforge.service.AudioService;
import app.lyrics.cache.RecorderUtils;

import java.util.Objects;

public class RemoteControlReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is checked for null before equals is called on it, so a broadcast with no
        // action is ignored instead of throwing.
        if (intent.getAction() != null) {
            if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {
                KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                if (keyEvent != null) {
                    // Only the press is handled, so a press-and-release pair starts one command,
                    // not two.
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        Log.e("DEBUG", "KeyEvent = " +keyEvent.getKeyCode() + " -> " + keyEvent.getAction());
                        // 3 means media buttons are ignored
                        int buttonPref = RecorderUtils.getIntPref(context, "pref_media_button", 3);
                        // Any value other than 3 goes on. Value 3 is also the fallback when the
                        // preference was never stored, so by default media buttons do nothing.
                        if (buttonPref == 3) {
                            return;
                        }
                        int keyCode = keyEvent.getKeyCode();
                        if ((keyCode == KeyEvent.KEYCODE_HEADSETHOOK) || (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
                                || (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) || (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE)) {
                            if (RecorderUtils.getBooleanPref(context, "pref_vibrate", true)) {
                                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                                // If the system returns no vibrator service, this throws a
                                // NullPointerException and the broadcast ends before any recording
                                // is started.
                                Objects.requireNonNull(vibrator);
                                vibrator.vibrate(10);
                            }
                            // The stored "currentfolder" wins, and the folder from getRecordFolder
                            // is used only when none is stored. The name format defaults to 0 and
                            // the encoding to 1 when unset.
                            String fullBaseFolder = RecorderUtils.getStringPref(context, "currentfolder", RecorderUtils.getRecordFolder(context));
                            String filename = RecorderUtils.buildRecordFileName(context,
                                    RecorderUtils.getIntPref(context, "pref_recording_name_format", 0),
                                    RecorderUtils.getIntPref(context, "pref_encoding", 1));
                            // Folder and file name are joined with a single "/", so the stored
                            // folder is expected to have no trailing slash.
                            String filepath = fullBaseFolder + "/" + filename;

                            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                            // The path is saved asynchronously with apply, so another component
                            // reading "currentfile" right away may not see it yet.
                            defaultSharedPreferences.edit().putString("currentfile", filepath).apply();
                            Intent recordIntent = AudioServiceConnector.buildRecordIntent(context, filepath);
                            recordIntent.setAction("dje073.android.modernrecforge.service.ACTION");

                            // Setting 1 sends STOP=false and setting 2 sends STOP=true. Any other
                            // value, for example 0, copies the scheduling extras and STOP from the
                            // incoming broadcast, using false or -1 where the sender gave none.
                            switch (buttonPref) {
                                case 1:
                                    recordIntent.putExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_STOP", false);
                                    break;
                                case 2:
                                    recordIntent.putExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_STOP", true);
                                    break;
                                default:
                                    recordIntent.putExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_SCHEDULED",
                                            intent.getBooleanExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_SCHEDULED", false));
                                    recordIntent.putExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_SCHEDULED_DATE",
                                            intent.getLongExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_SCHEDULED_DATE", -1));
                                    recordIntent.putExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_SCHEDULED_LENGTH_TIME",
                                            intent.getLongExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_SCHEDULED_LENGTH_TIME", -1));
                                    recordIntent.putExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_SCHEDULED_REPEAT_TIME",
                                            intent.getLongExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_SCHEDULED_REPEAT_TIME", -1));
                                    recordIntent.putExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_STOP",
                                            intent.getBooleanExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_STOP", false));
                                    break;
                            }

                            // From Android O on, a service started from the background must go
                            // through startForegroundService, and the service then has to call
                            // startForeground shortly after.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                context.startForegroundService(recordIntent);
                            } else {
                                context.startService(recordIntent);
                            }
                        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
                            if (RecorderUtils.getBooleanPref(context, "pref_vibrate", true)) {
                                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                                Objects.requireNonNull(vibrator);
                                vibrator.vibrate(10);
                            }

                            // This is an explicit intent aimed at AudioService with only the stop
                            // action set and no file path or extras.
                            Intent stopIntent = new Intent(context, AudioService.class);
                            stopIntent.setAction("dje073.android.modernrecforge.service.ACTION_STOP");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                context.startForegroundService(stopIntent);
                            } else {
                                context.startService(stopIntent);
                            }
                        }
                    }
                }
            }
        }
    }
}
