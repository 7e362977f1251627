/*
 * Declares the events a recorder screen reports to whatever hosts it: transport buttons, file and
 * gain seek bars, range selection, naming and lyric actions, encoder and decoder settings, and
 * list updates. An implementer handles each event in its own method and receives the values shown
 * as arguments.
 */
package app.lyrics.cache;

import app.android.modernrecforge.OptionsDialogFragment;

import java.util.ArrayList;

public interface RecorderCallbacks {
	void onItemSelected(OptionsDialogFragment.OptionsMode modeOption);
	void onFileSeekStart();
	void onSaveAs(String str);
	void onFileSelected(String str);
	void onCancel();
	void onSubmit();
	void onGainSeekStart();
	void onQuit();
	void onActionButtonClicked();
	void onForwardClicked();
	void onEjectClicked();
	void onPlay();
	void onRefresh();
	void onRename(String str);
	void onTitleSet(String str);
	void onArtistSet(String str);
	void onFileSeekStop(int position);
	void onSeekRange(int length, int pos);
	void onGainSeekStop(int volume);
    void onRangeSeekStop(boolean isPanelItogVisible, boolean isProgressRecord);
    void onRangeSeekStart(boolean isTrimexVisible, boolean isVisibleItogPanel);
    void onMessage(String title);

    /**
     * The encoder and decoder variants take the same list, channels, rate, bitrate, mode, codec id
     * and enabled flag.
     */
    void onEncoderSetup(ArrayList<String> items, int channels, int rate, int bitrate, int mode, int encoderId, boolean enabled);
    void onDecoderSetup(ArrayList<String> items, int channels, int rate, int bitrate, int mode, int decoderId, boolean enabled);
    void onLoaded(ArrayList<String> items);
    void onListUpdated(ArrayList<String> items);
    void onClearLyrics();
  void onStopClicked();
  void onShare(String str);
  void onRewindClicked();
}
