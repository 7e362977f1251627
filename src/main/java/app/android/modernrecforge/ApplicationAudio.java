/*
 * Holds process-wide state shared by the screens and the audio service: plain fields behind
 * getters and setters, the in-app purchase flags and state, two file lists and the resumed
 * activity. AudioService writes the purchase flags and state in onInventoryFinished, and reads
 * three of them to decide lite mode. Its audio instance reports starts and durations through
 * trackEvent and trackTiming. No setter checks or saves its value, so everything returns to its
 * initial value when the process restarts.
 */
package app.android.modernrecforge;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;

import ads.AdsUseCase;

/**
 * The application: holds the engine that talks to the audio service, the browsing state shared by
 * the screens, the settings read at start and the licence state.
 */
public class ApplicationAudio extends HiltApplicationBase {

    public AudioServiceConnector connector;
    public AdsUseCase recorder;

    private String inputPath = "";
    private String outputPath = "";
    private int channelCount;        // sort attribute of the file list
    private int sampleRate;          // sort direction of the file list
    private boolean stereo;          // browsing outside the record folder
    private boolean autoGain;        // pref_fullwakelock
    private int volume;              // pref_limit_to_sdcard_new
    private boolean recording;       // pref_notif
    private int format;              // pref_media_button
    private int bitrate;             // pref_language
    private int quality;             // pref_theme
    private boolean started = true;  // the version check is still due in this start

    /**
     * Filled from the inventory result in AudioService.onInventoryFinished. Lite mode there
     * ignores the no-ads flag and only checks the other three.
     */
    private boolean inAppPurchaseIsNoAds;
    private boolean inAppPurchaseIsNoTimeLimit;
    private boolean inAppPurchaseIsPremium;
    private boolean inAppPurchaseIsRFProOwner;
    private int inAppPurchaseState;  // 0 valid, 1 warning, 2 error

    /**
     * Final lists handed out by reference. The getters return these same objects, so callers share
     * and change them directly, from whatever thread calls.
     */
    private final ArrayList<String> pendingFiles = new ArrayList<>();
    private final ArrayList<String> doneFiles = new ArrayList<>();
    /**
     * Last resumed activity, or null. It is held as a strong reference until the matching pause
     * clears it.
     */
    private Activity currentActivity;

    public String getInputPath() { return inputPath; }
    public void setInputPath(String inputPath) { this.inputPath = inputPath; }
    public String getOutputPath() { return outputPath; }
    public void setOutputPath(String outputPath) { this.outputPath = outputPath; }
    public int getChannelCount() { return channelCount; }
    public void setChannelCount(int channelCount) { this.channelCount = channelCount; }
    public int getSampleRate() { return sampleRate; }
    public void setSampleRate(int sampleRate) { this.sampleRate = sampleRate; }
    public boolean isStereo() { return stereo; }
    public void setStereo(boolean stereo) { this.stereo = stereo; }
    public boolean isAutoGain() { return autoGain; }
    public void setAutoGain(boolean autoGain) { this.autoGain = autoGain; }
    public int getVolume() { return volume; }
    public void setVolume(int volume) { this.volume = volume; }
    public boolean isRecording() { return recording; }
    public void setRecording(boolean recording) { this.recording = recording; }
    public int getFormat() { return format; }
    public void setFormat(int format) { this.format = format; }
    public int getBitrate() { return bitrate; }
    public void setBitrate(int bitrate) { this.bitrate = bitrate; }
    public int getQuality() { return quality; }
    public void setQuality(int quality) { this.quality = quality; }
    public boolean isStarted() { return started; }
    public void setStarted(boolean started) { this.started = started; }

    public boolean getInAppPurchaseIsNoAds() { return inAppPurchaseIsNoAds; }
    public void setInAppPurchaseIsNoAds(boolean value) { inAppPurchaseIsNoAds = value; }
    public boolean getInAppPurchaseIsNoTimeLimit() { return inAppPurchaseIsNoTimeLimit; }
    public void setInAppPurchaseIsNoTimeLimit(boolean value) { inAppPurchaseIsNoTimeLimit = value; }
    public boolean getInAppPurchaseIsPremium() { return inAppPurchaseIsPremium; }
    public void setInAppPurchaseIsPremium(boolean value) { inAppPurchaseIsPremium = value; }
    public boolean getInAppPurchaseIsRFProOwner() { return inAppPurchaseIsRFProOwner; }
    public void setInAppPurchaseIsRFProOwner(boolean value) { inAppPurchaseIsRFProOwner = value; }
    public int getInAppPurchaseState() { return inAppPurchaseState; }
    public void setInAppPurchaseState(int state) { inAppPurchaseState = state; }

    public ArrayList<String> getPendingFiles() { return pendingFiles; }
    public ArrayList<String> getDoneFiles() { return doneFiles; }

    public void onActivityResumed(Activity activity) { currentActivity = activity; }

    /**
     * Clears only when the paused activity is the stored one, so a pause that arrives after
     * another activity resumed keeps the newer reference.
     */
    public void onActivityPaused(Activity activity) {
        if (currentActivity == activity) currentActivity = null;
    }

    /**
     * Errors only go to logcat under the class tag; nothing else records them.
     */
    public void logException(String message) {
        Log.e("ApplicationAudio", message);
    }

    /**
     * Called when an audio action starts, for example with category Record, an extension, a
     * frequency label and 1. The call becomes a single debug log line with the four values joined
     * by spaces.
     */
    public void trackEvent(String category, String action, String label, long value) {
        Log.d("ApplicationAudio", category + " " + action + " " + label + " " + value);
    }

    /**
     * Timing lines put the elapsed milliseconds after the category, followed by "ms", then the
     * name and label, for example "Play 5000 ms" plus extension and frequency label.
     */
    public void trackTiming(String category, long time, String name, String label) {
        Log.d("ApplicationAudio", category + " " + time + " ms " + name + " " + label);
    }
}
