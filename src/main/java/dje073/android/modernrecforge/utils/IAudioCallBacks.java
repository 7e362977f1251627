/*
 * Declares the void callbacks that an implementer of this interface must provide; no method
 * returns a value. Most take no arguments, file operations take either one file name or an
 * ArrayList of names, and the seek, gain and selection slides come as start/stop pairs where only
 * the stop call carries the final int value.
 */
package dje073.android.modernrecforge.utils;

import dje073.android.modernrecforge.DialogGeneralOptions;

import java.util.ArrayList;

public interface IAudioCallBacks {
    void onAudioSettings(DialogGeneralOptions.Mode mode);

    void onBtnAction();

    void onBtnStop();

    void onBtnForward();

    void onBtnRewind();

    void onBtnClose();

    void onPreviewAudioOut();

    void onSeekStartSlide();

    void onSeekStopSlide(int iOffset);

    void onGainStartSlide();

    void onGainStopSlide(int iGain);

    void onRecordSplit();

    void onChangedOrder(int iMode, int iOrder);

    void onFileDelete(ArrayList<String> lstFiles);

    void onFileRename(String sFile);

    void onFileCrop();

    void onFileCut();

    void onFileShare(ArrayList<String> lstFiles);

    void onFileRingtone(String sFile);

    void onFileMetadata(String sFile);

    void onFileConvert(String sFile);

    void onItemSelected(String sFile);

    void onSeekSelectionStartSlide(boolean bLeft, boolean bRight);

    void onSeekSelectionStopSlide(boolean bLeft, boolean bRight);

    void onFolderAdd();

    void onFolderHome();

    /**
     * Merge and concat take the same list, order and audio format ints and differ only in their
     * last boolean flag.
     */
    void onFileMerge(ArrayList<String> lstFiles, int iOrder, int iSampleRate, int iSampleSize,
                     int iPolarity, int iChannelMode, boolean bTreble);

    void onFileConcat(ArrayList<String> lstFiles, int iOrder, int iSampleRate, int iSampleSize,
                      int iPolarity, int iChannelMode, boolean bIntermediate);
}
