package app.lyrics.cache;

import app.android.modernrecforge.OptionsDialogFragment;

import java.util.ArrayList;

public interface RecorderCallbacks {
	void onItemSelected(OptionsDialogFragment.OptionsMode modeOption);
	void onTrimStart();
	void onSaveAs(String str);
	void onFileSelected(String str);
	void onCancel();
	void onSubmit();
	void onReset();
	void onQuit();
	void onPause2();
	void onResume2();
	void onStop2();
	void onPlay();
	void onRefresh();
	void onRename(String str);
	void onTitleSet(String str);
	void onArtistSet(String str);
	void onPositionChanged(int position);
	void onSeekRange(int length, int pos);
	void onVolumeChanged(int volume);
    void onFlagsChangedI(boolean isPanelItogVisible, boolean isProgressRecord);
    void onFlagsChangedM(boolean isTrimexVisible, boolean isVisibleItogPanel);
    void onMessage(String title);

    void onEncoderSetup(ArrayList<String> items, int channels, int rate, int bitrate, int mode, int encoderId, boolean enabled);
    void onDecoderSetup(ArrayList<String> items, int channels, int rate, int bitrate, int mode, int decoderId, boolean enabled);
    void onLoaded(ArrayList<String> items);
    void onListUpdated(ArrayList<String> items);
    void onClearLyrics();
  void onClose();
  void onShare(String str);
  void onRecordStart();
}
