/*
 * Builds a fragment that acts as a control panel for recording and playback. The compact layout
 * has buttons and a file seek bar; the full layout adds a range selection bar and a gain bar.
 * Button presses and bar moves go to app.connector and to callbacks. Each press picks an action
 * from the connector's current state: playing, recording, converting, editing, previewing, or idle
 * with or without a loaded output path. updateToolbar then swaps icons and shows or hides controls
 * to match that state. onPanelCollapsed redraws the timers, status text and bar positions from the
 * connector. progressUpdater calls it about once a second from onPanelAnchored until onPanelHidden
 * or onDetach removes it. All bars convert between progress and milliseconds as progress divided
 * by fileSeekBar.getMax(), times getTotalPlayingTime().
 */
package app.android.modernrecforge;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

import com.github.belvatec.lrcparser.parser.Sentence;
import app.lyrics.cache.RangeSeekBar;
import app.lyrics.cache.RecorderUtils;

/**
 * Extends MiniControlFragment; the app, rootView and callbacks fields used throughout are not
 * declared in this class.
 */
public class FragmentMiniControlWav extends MiniControlFragment {

    /**
     * The inner layout whose opacity applyAlpha sets; the root view keeps full opacity.
     */
    private RelativeLayout mainLayout;
    private TextView timerText;
    private ImageButton actionButton;
    private ImageButton stopButton;
    private ImageButton forwardButton;
    private ImageButton rewindButton;
    private TextView timerDescView;
    private SeekBar fileSeekBar;
    private SeekBar gainSeekBar;
    private TextView gainValueText;
    private RangeSeekBar<Long> rangeSeekBar;
    /**
     * True while the user drags fileSeekBar, so onPanelCollapsed leaves the bar's progress alone
     * until release.
     */
    private boolean tracking;
    /**
     * draggingMin and draggingMax mark which range thumb is held, so onPanelCollapsed does not
     * move a thumb under the user's finger.
     */
    private boolean draggingMin;
    private boolean draggingMax;
    /**
     * The isPaused() value saved when a fileSeekBar drag starts during playback, put back on
     * release.
     */
    private boolean resumeAfterSeek;
    private Animation blinkAnimation;
    private Vibrator vibrator;
    /**
     * The whole second last redrawn by progressUpdater; onPanelAnchored sets it to -1 so the first
     * tick differs from any position and forces a redraw.
     */
    private long lastSecond;
    /**
     * Polls every 100 ms but redraws only when the whole second of getPosition() changes:
     * positions 1999 and 2000 give 1 and 2, so the second tick redraws.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (app != null && app.connector != null) {
                long sec = app.connector.getPosition() / 1000;
                if (lastSecond != sec) {
                    lastSecond = sec;
                    onPanelCollapsed();
                }
            }
            // Re-posts itself even when app or connector is null, so the loop stops only through
            // removeCallbacks in onPanelAnchored or onPanelHidden.
            handler.postDelayed(this, 100);
        }
    };
    /**
     * progressUpdater reads this field only inside run, after construction, so declaring it after
     * that field still works.
     */
    private final Handler handler = new Handler();
    /**
     * Read only by updateToolbar in the full layout, in the playing and idle states; it chooses
     * whether rangeSeekBar or fileSeekBar is shown there. A change takes effect on the next
     * updateToolbar.
     */
    private Boolean rangeSelectionEnabled = false;
    /**
     * Chooses the layout once, in onCreateView; in mini mode rangeSeekBar, gainSeekBar and
     * gainValueText stay null, which is why each use of them checks !miniMode.
     */
    private boolean miniMode = false;

    /**
     * Sets miniMode before the fragment's view exists, so onCreateView inflates the matching
     * layout.
     */
    public static FragmentMiniControlWav newInstance(boolean isStatusbar) {
        FragmentMiniControlWav fragment = new FragmentMiniControlWav();
        fragment.setMiniMode(isStatusbar);
        return fragment;
    }

    /**
     * Inflates one of two layouts and wires every control to the connector. It ends with
     * refresh(), so icons and timers match the current state before the view is shown. Views that
     * exist only in the full layout are looked up only when miniMode is false.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (miniMode) {
            rootView = inflater.inflate(R.layout.fragment_mini_control_wav, container, false);
            rootView.setTag("fragment_mini_control_wav");
        } else {
            rootView = inflater.inflate(R.layout.fragment_control, container, false);
            rootView.setTag("fragment_control");
        }
        mainLayout = rootView.findViewById(R.id.main_relative_layout);
        // Shared pulse used for the paused state and for timerText while isPreviewing() holds; fades
        // between half and full opacity, reversing forever.
        blinkAnimation = new AlphaAnimation(0.5f, 1.0f);
        blinkAnimation.setDuration(400);
        blinkAnimation.setStartOffset(100);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        blinkAnimation.setRepeatCount(Animation.INFINITE);
        // Used for a 10 ms tap feedback on each button, gated by the pref_vibrate preference,
        // which defaults to on.
        vibrator = (Vibrator) requireActivity().getSystemService(Context.VIBRATOR_SERVICE);
        timerText = rootView.findViewById(R.id.timer);
        timerText.setText("");
        timerDescView = rootView.findViewById(R.id.timerdesc);
        timerDescView.setText("");
        actionButton = rootView.findViewById(R.id.btnAction);
        actionButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Returns before the vibration when there is no connector, so a press with nothing
                // to control gives no feedback.
                if (app == null || app.connector == null) return;
                if (RecorderUtils.getBooleanPref(getContext(), "pref_vibrate", true))
                    vibrator.vibrate(10);
                // Checked in this order: an engine state first, then isPreviewing(), then no file
                // loaded, then playback of the loaded file.
                if (app.connector.isPlaying() || app.connector.isRecording() || app.connector.isConverting() || app.connector.isEditing()) {
                    // A single toggle covers pausing and resuming for all four active states.
                    app.connector.togglePauseFile();
                } else if (app.connector.isPreviewing()) {
                    // Confirming a preview stops it first, then starts a real recording into
                    // getInputPath().
                    app.connector.stopFile();
                    app.connector.startRecordingToDir(app.getInputPath());
                } else if (app.getOutputPath().isEmpty()) {
                    // pref_preview decides whether a plain tap previews into the app cache
                    // directory or records at once; the long press does the opposite.
                    if (RecorderUtils.getBooleanPref(getContext(), "pref_preview", false))
                        app.connector.startPreview(requireActivity().getApplication().getCacheDir().getAbsolutePath());
                    else
                        app.connector.startRecordingToDir(app.getInputPath());
                } else {
                    // The float cast keeps the ratio from truncating to 0; with max 1000, progress
                    // 250 and getTotalPlayingTime() 200000 this starts at 50000.
                    long playPosition = (long) (((float) fileSeekBar.getProgress() / fileSeekBar.getMax()) * app.connector.getTotalPlayingTime());
                    app.connector.playAtPosition(app.getOutputPath(), playPosition);
                }
                // Runs after whichever branch was taken, so the host is told of every handled tap.
                callbacks.onActionButtonClicked();
            }
        });
        // With no file loaded and nothing running, a long press does the other start action of the
        // tap: preview when pref_preview is off, record when it is on. In every other state it
        // returns false and does nothing.
        actionButton.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                if (app == null || app.connector == null) return false;
                if (RecorderUtils.getBooleanPref(getContext(), "pref_vibrate", true))
                    vibrator.vibrate(10);
                if (app.connector.isPlaying() || app.connector.isRecording() || app.connector.isConverting() || app.connector.isEditing()) {
                    return false;
                } else if (app.connector.isPreviewing()) {
                    return false;
                } else if (app.getOutputPath().isEmpty()) {
                    if (RecorderUtils.getBooleanPref(getContext(), "pref_preview", false))
                        app.connector.startRecordingToDir(app.getInputPath());
                    else
                        app.connector.startPreview(requireActivity().getApplication().getCacheDir().getAbsolutePath());
                    callbacks.onActionButtonClicked();
                    // Returning true consumes the long press, so Android does not also deliver the
                    // click that would start the tap action.
                    return true;
                }
                return false;
            }
        });
        // Stop ends any running state; when idle with a loaded output path, the same button ejects
        // the file through callbacks.
        stopButton = rootView.findViewById(R.id.btnStop);
        stopButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (app == null || app.connector == null) return;
                if (RecorderUtils.getBooleanPref(getContext(), "pref_vibrate", true))
                    vibrator.vibrate(10);
                if (app.connector.isPlaying() || app.connector.isRecording() || app.connector.isPreviewing() || app.connector.isConverting() || app.connector.isEditing()) {
                    app.connector.stopFile();
                    // onStopClicked is reported only when something was running; the eject branch
                    // reports onEjectClicked instead.
                    callbacks.onStopClicked();
                } else if (app.getOutputPath() != null && !app.getOutputPath().isEmpty()) {
                    callbacks.onEjectClicked();
                }
            }
        });
        rewindButton = rootView.findViewById(R.id.btnRewind);
        rewindButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (app != null && app.connector != null) {
                    // Seeks to the start time of the recording findPreviousSentence returns for the current
                    // position; with no match the position stays, but onRewindClicked still runs.
                    Sentence match1 = app.connector.findPreviousSentence(app.connector.getPosition());
                    if (match1 != null) {
                        app.connector.setPlayingPosition(match1.getFromTime());
                    }
                }
                // Reported even when app or connector is null and no seek took place.
                callbacks.onRewindClicked();
            }
        });
        forwardButton = rootView.findViewById(R.id.btnForward);
        forwardButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (app != null && app.connector != null) {
                    // Uses findNextSentence with the current position, unlike rewind; with no
                    // match onForwardClicked still runs without a seek.
                    Sentence match1 = app.connector.findNextSentence(app.connector.getPosition());
                    if (match1 != null) {
                        app.connector.setPlayingPosition(match1.getFromTime());
                    }
                }
                // Like rewind, the callback runs whether or not a seek happened.
                callbacks.onForwardClicked();
            }
        });

        // Reset with each new view so a drag cut off by a view rebuild cannot keep progress
        // frozen.
        tracking = false;
        fileSeekBar = rootView.findViewById(R.id.sbFile);
        fileSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Left empty: the position is applied only on release, and the timers are redrawn by
            // progressUpdater and onPanelCollapsed.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                tracking = true;
                // Pauses only during playback; in other states the drag just moves the bar, and
                // resumeAfterSeek keeps its old value.
                if (app != null && app.connector != null && app.connector.isPlaying()) {
                    // Remember the state to restore once seeking ends
                    resumeAfterSeek = app.connector.isPaused();
                    // Auto-convert stays on for the whole drag; onStopTrackingTouch puts back the
                    // isPaused() value saved above.
                    app.connector.setPauseFile(true);
                }
                // Reported in every state, including when no connector exists.
                callbacks.onFileSeekStart();
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                if (app != null && app.connector != null) {
                    long playPosition = (long) (((float) fileSeekBar.getProgress() / fileSeekBar.getMax()) * app.connector.getTotalPlayingTime());
                    // During playback the saved pause state is put back after the seek; in other
                    // states only the position moves.
                    if (app.connector.isPlaying()) {
                        app.connector.setPlayingPosition(playPosition);
                        app.connector.setPauseFile(resumeAfterSeek);
                    } else {
                        app.connector.setPlayingPosition(playPosition);
                    }
                }
                // Runs while tracking is still true, so this redraw updates texts and thumbs but
                // keeps the bar at the dropped progress instead of rewriting it from
                // getPosition().
                onPanelCollapsed();
                tracking = false;
                // Reports the raw progress, not milliseconds.
                callbacks.onFileSeekStop(fileSeekBar.getProgress());

            }
        });
        // Range selection and gain controls exist only in the full layout.
        if (!miniMode) {
            draggingMin = false;
            draggingMax = false;
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = requireActivity().getTheme();
            // Both bar colours are read from theme attributes so the range bar follows the current
            // theme.
            theme.resolveAttribute(R.attr.ColorAccent, typedValue, true);
            TypedValue typedProgValue = new TypedValue();
            Resources.Theme theme_prog = requireActivity().getTheme();
            theme_prog.resolveAttribute(R.attr.ColorRangeSeekBarProgress, typedProgValue, true);
            // Uses the same 0..fileSeekBar.getMax() scale as the file bar, so one conversion to
            // milliseconds serves both.
            rangeSeekBar = new RangeSeekBar<>(0L, (long) fileSeekBar.getMax(), getActivity(), typedValue.data, typedProgValue.data);
            rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Long>() {
                @Override
                public void onStartTrackingTouch(boolean isMin, boolean isMax) {
                    // Records which thumb the user grabbed so onPanelCollapsed skips it during the
                    // drag.
                    draggingMin = isMin;
                    draggingMax = isMax;
                    callbacks.onRangeSeekStart(isMin, isMax);
                }

                @Override
                public void onStopTrackingTouch(boolean isMin, boolean isMax) {
                    callbacks.onRangeSeekStop(isMin, isMax);
                    // Cleared after the host callback, so the next redraw moves both thumbs again.
                    draggingMin = false;
                    draggingMax = false;
                }

                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Long minValue, Long maxValue, boolean isMin, boolean isMax) {
                    // The min thumb sets the selection begin (seek position) and the max thumb
                    // the selection end (playback position), both scaled by getTotalPlayingTime().
                    draggingMin = isMin;
                    draggingMax = isMax;
                    // With max 1000, minValue 100 and a total of 60000 ms the selection begins at
                    // 6000 ms; maxValue 900 gives an end of 54000 ms.
                    long playPosition = (long) (((float) minValue / fileSeekBar.getMax()) * app.connector.getTotalPlayingTime());
                    app.connector.setBeginSelectionPositionMs(playPosition);
                    playPosition = (long) (((float) maxValue / fileSeekBar.getMax()) * app.connector.getTotalPlayingTime());
                    app.connector.setEndSelectionPositionMs(playPosition);
                }
            });
            ((LinearLayout) rootView.findViewById(R.id.sbSelection)).addView(rangeSeekBar);

            // set gain
            gainSeekBar = rootView.findViewById(R.id.sbGain);
            // Fills the secondary track across the whole bar.
            gainSeekBar.setSecondaryProgress(gainSeekBar.getMax());
            // set by default to 0dB
            float defaultValue = RecorderUtils.getFloatPref(getActivity(), "gainvalue", 0.0f);
            // Inverse of the dB mapping: a stored gain of -3.5 dB gives 40 + (int) -7.0 = 33.
            gainSeekBar.setProgress(40 + (int) (defaultValue * 2));
            gainSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Each step is 0.5 dB, with 0 dB at progress 40
                    if (fromUser) {
                        // Only user moves update the text, since the initial text is set directly
                        // after setup; progress 45 shows "+2.50 dB", 40 shows "0.00 dB" and 30
                        // shows "-5.00 dB", the minus coming from %.2f.
                        gainValueText.setText(String.format(Locale.getDefault(), "%s%.2f dB", ((progress>40?"+":"")), (float) ((progress-40) / 2.0)));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    callbacks.onGainSeekStart();
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The host gets the raw progress, while the connector gets dB.
                    callbacks.onGainSeekStop(gainSeekBar.getProgress());
                    if (app != null && app.connector != null)
                        app.connector.setGain((float) ((gainSeekBar.getProgress()-40) / 2.0));
                }
            });
            gainValueText = rootView.findViewById(R.id.txtGainValue);
            // Sets the first text from the current progress, since onProgressChanged writes only
            // for user moves.
            gainValueText.setText(String.format(Locale.getDefault(), "%s%.2f dB", ((gainSeekBar.getProgress()>40?"+":"")), (float) ((gainSeekBar.getProgress()-40) / 2.0)));
        }
        refresh();
        return rootView;
    }

    @Override
    public void onDetach() {
        // Stops the poll before detaching so it no longer posts redraws for this fragment's views.
        onPanelHidden();
        super.onDetach();
    }

    @Override
    public void refresh() {
        // Updates the buttons first, then either starts the one-second poll for an active state or
        // draws once for an idle one. An NPE during this is printed and the update dropped.
        try {
            if (app != null && app.connector != null) {
                updateToolbar();
                if (app.connector.isPlaying() || app.connector.isRecording() || app.connector.isConverting() || app.connector.isEditing() || app.connector.isPreviewing()) {
                    // onPanelAnchored also triggers an immediate redraw, because it resets
                    // lastSecond to -1.
                    onPanelAnchored();
                } else {
                    onPanelCollapsed();
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateToolbar() {
        try {
            // A null or empty output path is tested before any engine state, so this branch wins
            // even while isRecording() or isPreviewing() holds. It shows the start icon chosen by
            // pref_preview and a disabled stop.
            if (app != null && (app.getOutputPath() == null || app.getOutputPath().isEmpty())) {
                if (RecorderUtils.getBooleanPref(getContext(), "pref_preview", false)) {
                    actionButton.setImageResource(R.drawable.ic_big_preview);
                } else {
                    actionButton.setImageResource(R.drawable.ic_big_record);
                }
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setEnabled(true);
                stopButton.setImageResource(R.drawable.ic_big_stop);
                stopButton.setVisibility(View.VISIBLE);
                stopButton.setEnabled(false);
                forwardButton.setVisibility(View.INVISIBLE);
                forwardButton.setEnabled(false);
                rewindButton.setVisibility(View.INVISIBLE);
                rewindButton.setEnabled(false);
                fileSeekBar.setEnabled(false);
                fileSeekBar.setVisibility(View.GONE);
                if (!miniMode) {
                    rangeSeekBar.setEnabled(false);
                    rangeSeekBar.setVisibility(View.GONE);
                    gainSeekBar.setEnabled(true);
                    gainSeekBar.setVisibility(View.VISIBLE);
                    gainValueText.setVisibility(View.VISIBLE);
                }
            } else if (app != null && app.connector != null && app.connector.isPlaying()) {
                actionButton.setImageResource((app.connector.isPaused() ? R.drawable.ic_big_play : R.drawable.ic_big_pause));
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setEnabled(true);
                stopButton.setImageResource(R.drawable.ic_big_stop);
                stopButton.setVisibility(View.VISIBLE);
                stopButton.setEnabled(true);
                forwardButton.setVisibility(View.VISIBLE);
                forwardButton.setEnabled(true);
                rewindButton.setVisibility(View.VISIBLE);
                rewindButton.setEnabled(true);
                if (miniMode) {
                    fileSeekBar.setEnabled(true);
                    fileSeekBar.setVisibility(View.VISIBLE);
                } else {
                    // In the full layout, rangeSelectionEnabled swaps the file bar for the range
                    // bar; gain controls are hidden during playback.
                    if (rangeSelectionEnabled) {
                        fileSeekBar.setEnabled(false);
                        fileSeekBar.setVisibility(View.GONE);
                        rangeSeekBar.setEnabled(true);
                        rangeSeekBar.setVisibility(View.VISIBLE);
                    } else {
                        fileSeekBar.setEnabled(true);
                        fileSeekBar.setVisibility(View.VISIBLE);
                        rangeSeekBar.setEnabled(false);
                        rangeSeekBar.setVisibility(View.GONE);
                    }
                    gainSeekBar.setEnabled(false);
                    gainSeekBar.setVisibility(View.GONE);
                    gainValueText.setVisibility(View.INVISIBLE);
                }
            } else if (app != null && app.connector != null && app.connector.isRecording()) {
                // While recording, the paused icon is record, so the same tap resumes through
                // togglePauseFile.
                actionButton.setImageResource((app.connector.isPaused() ? R.drawable.ic_big_record : R.drawable.ic_big_pause));
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setEnabled(true);
                stopButton.setImageResource(R.drawable.ic_big_stop);
                stopButton.setVisibility(View.VISIBLE);
                stopButton.setEnabled(true);
                forwardButton.setVisibility(View.INVISIBLE);
                forwardButton.setEnabled(false);
                rewindButton.setVisibility(View.INVISIBLE);
                rewindButton.setEnabled(false);
                fileSeekBar.setEnabled(false);
                fileSeekBar.setVisibility(View.GONE);
                if (!miniMode) {
                    rangeSeekBar.setEnabled(false);
                    rangeSeekBar.setVisibility(View.GONE);
                    gainSeekBar.setEnabled(true);
                    gainSeekBar.setVisibility(View.VISIBLE);
                    gainValueText.setVisibility(View.VISIBLE);
                }
            } else if (app != null && app.connector != null && app.connector.isConverting()) {
                actionButton.setImageResource((app.connector.isPaused() ? R.drawable.ic_big_convert : R.drawable.ic_big_pause));
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setEnabled(true);
                stopButton.setImageResource(R.drawable.ic_big_stop);
                stopButton.setVisibility(View.VISIBLE);
                stopButton.setEnabled(true);
                forwardButton.setVisibility(View.INVISIBLE);
                forwardButton.setEnabled(false);
                rewindButton.setVisibility(View.INVISIBLE);
                rewindButton.setEnabled(false);
                fileSeekBar.setEnabled(true);
                fileSeekBar.setVisibility(View.VISIBLE);
                if (!miniMode) {
                    rangeSeekBar.setEnabled(false);
                    rangeSeekBar.setVisibility(View.GONE);
                    gainSeekBar.setEnabled(false);
                    gainSeekBar.setVisibility(View.GONE);
                    gainValueText.setVisibility(View.INVISIBLE);
                }
            } else if (app != null && app.connector != null && app.connector.isEditing()) {
                actionButton.setImageResource((app.connector.isPaused() ? R.drawable.ic_big_convert : R.drawable.ic_big_pause));
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setEnabled(true);
                stopButton.setImageResource(R.drawable.ic_big_stop);
                stopButton.setVisibility(View.VISIBLE);
                stopButton.setEnabled(true);
                forwardButton.setVisibility(View.INVISIBLE);
                forwardButton.setEnabled(false);
                rewindButton.setVisibility(View.INVISIBLE);
                rewindButton.setEnabled(false);
                fileSeekBar.setEnabled(true);
                fileSeekBar.setVisibility(View.VISIBLE);
                if (!miniMode) {
                    rangeSeekBar.setEnabled(false);
                    rangeSeekBar.setVisibility(View.GONE);
                    gainSeekBar.setEnabled(false);
                    gainSeekBar.setVisibility(View.GONE);
                    gainValueText.setVisibility(View.INVISIBLE);
                }
            } else if (app != null  && app.connector != null && app.connector.isPreviewing()) {
                // While isPreviewing() holds, action and stop read as confirm and cancel, matching
                // stopFile plus startRecordingToDir on click.
                actionButton.setImageResource(R.drawable.ic_big_valid);
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setEnabled(true);
                stopButton.setImageResource(R.drawable.ic_big_cancel);
                stopButton.setVisibility(View.VISIBLE);
                stopButton.setEnabled(true);
                forwardButton.setVisibility(View.INVISIBLE);
                forwardButton.setEnabled(false);
                rewindButton.setVisibility(View.INVISIBLE);
                rewindButton.setEnabled(false);
                fileSeekBar.setEnabled(false);
                fileSeekBar.setVisibility(View.GONE);
                if (!miniMode) {
                    rangeSeekBar.setEnabled(false);
                    rangeSeekBar.setVisibility(View.GONE);
                    gainSeekBar.setEnabled(true);
                    gainSeekBar.setVisibility(View.VISIBLE);
                    gainValueText.setVisibility(View.VISIBLE);
                }
            } else {
                actionButton.setImageResource(R.drawable.ic_big_play);
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setEnabled(true);
                stopButton.setImageResource(R.drawable.ic_big_eject);
                stopButton.setVisibility(View.VISIBLE);
                stopButton.setEnabled(true);
                forwardButton.setVisibility(View.VISIBLE);
                forwardButton.setEnabled(true);
                rewindButton.setVisibility(View.VISIBLE);
                rewindButton.setEnabled(true);
                if (miniMode) {
                    fileSeekBar.setEnabled(true);
                    fileSeekBar.setVisibility(View.VISIBLE);
                } else {
                    if (rangeSelectionEnabled) {
                        fileSeekBar.setEnabled(false);
                        fileSeekBar.setVisibility(View.GONE);
                        rangeSeekBar.setEnabled(true);
                        rangeSeekBar.setVisibility(View.VISIBLE);
                    } else {
                        fileSeekBar.setEnabled(true);
                        fileSeekBar.setVisibility(View.VISIBLE);
                        rangeSeekBar.setEnabled(false);
                        rangeSeekBar.setVisibility(View.GONE);
                    }
                    gainSeekBar.setEnabled(false);
                    gainSeekBar.setVisibility(View.GONE);
                    gainValueText.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPanelCollapsed() {
        // Despite its name, this redraws the timers, status text and bar positions, and it is what
        // progressUpdater calls. With app or connector null, the first dereference throws and the
        // catch at the end drops the redraw.
        try {
            TypedValue typedValue = new TypedValue();
            // With no file loaded, both bars reset to their full span and the panel shows the
            // ready text at 0.
            if (app.getOutputPath().isEmpty()) {
                fileSeekBar.setProgress(0);
                if (!miniMode) {
                    rangeSeekBar.setSelectedMinValue(0L);
                    rangeSeekBar.setSelectedMaxValue((long) fileSeekBar.getMax());
                }
                Resources.Theme theme_ready = requireActivity().getTheme();
                theme_ready.resolveAttribute(R.attr.ColorTextControlTimerDesc, typedValue, true);
                timerDescView.setTextColor(typedValue.data);
                timerDescView.setText(getString(R.string.ready));
                timerText.setText(RecorderUtils.formatTime(0));
            } else {
                // Scales the position to the bar: position 30000 ms of 120000 ms with max 1000
                // gives 250.
                int position = (int) (((float) app.connector.getPosition() / app.connector.getTotalPlayingTime()) * fileSeekBar.getMax());
                // Both branches write progress only when no drag is in progress.
                if (app.connector.isPlaying() && !tracking) {
                    fileSeekBar.setProgress(position);
                } else if (!tracking) {
                    fileSeekBar.setProgress(position);
                }
                if (!miniMode) {
                    // Each thumb is moved only when it is not held, using the same ms-to-progress
                    // scale as the file bar.
                    if (!draggingMin) {
                        // The min thumb follows getBeginSelectionPositionMs() and the max thumb
                        // getEndSelectionPositionMs(), each on the same 0..max scale.
                        position = (int) (((float) app.connector.getBeginSelectionPositionMs() / app.connector.getTotalPlayingTime()) * fileSeekBar.getMax());
                        rangeSeekBar.setSelectedMinValue((long) position);
                    }
                    if (!draggingMax) {
                        position = (int) (((float) app.connector.getEndSelectionPositionMs() / app.connector.getTotalPlayingTime()) * fileSeekBar.getMax());
                        rangeSeekBar.setSelectedMaxValue((long) position);
                    }
                }
                String timerDescText;
                // Clears both blinks before choosing the state, so only the current state's
                // animation runs.
                timerDescView.clearAnimation();
                timerText.clearAnimation();
                // isPaused() is tested before the states, so a paused state shows "pause" text
                // and a blinking status line over its own colours.
                if (app.connector.isPaused()) {
                    timerDescText = getString(R.string.pause) + " : " + RecorderUtils.formatTime(app.connector.getPosition());
                    // The total is appended while paused only for states with a known length;
                    // recording and preview show elapsed time alone.
                    if (app.connector.isPlaying() || app.connector.isConverting() || app.connector.isEditing())
                        timerDescText += " / " + RecorderUtils.formatTime(app.connector.getTotalPlayingTime());
                    Resources.Theme theme_pause = requireActivity().getTheme();
                    theme_pause.resolveAttribute(R.attr.ColorTextFilePaused, typedValue, true);
                    timerDescView.setTextColor(typedValue.data);
                    timerDescView.startAnimation(blinkAnimation);
                } else if (app.connector.isPlaying()) {
                    timerDescText = getString(R.string.play) + " : " + RecorderUtils.formatTime(app.connector.getPosition()) + " / " + RecorderUtils.formatTime(app.connector.getTotalPlayingTime());
                    Resources.Theme theme_play = requireActivity().getTheme();
                    theme_play.resolveAttribute(R.attr.ColorTextFilePlaying, typedValue, true);
                    timerDescView.setTextColor(typedValue.data);
                } else if (app.connector.isRecording()) {
                    timerDescText = getString(R.string.record) + " : " + RecorderUtils.formatTime(app.connector.getPosition());
                    Resources.Theme theme_record = requireActivity().getTheme();
                    theme_record.resolveAttribute(R.attr.ColorTextFileRecording, typedValue, true);
                    timerDescView.setTextColor(typedValue.data);
                } else if (app.connector.isConverting()) {
                    timerDescText = getString(R.string.convert) + " : " + RecorderUtils.formatTime(app.connector.getPosition()) + " / " + RecorderUtils.formatTime(app.connector.getTotalPlayingTime());
                    Resources.Theme theme_convert = requireActivity().getTheme();
                    theme_convert.resolveAttribute(R.attr.ColorTextFileConverting, typedValue, true);
                    timerDescView.setTextColor(typedValue.data);
                } else if (app.connector.isEditing()) {
                    timerDescText = getString(R.string.edit) + " : " + RecorderUtils.formatTime(app.connector.getPosition()) + " / " + RecorderUtils.formatTime(app.connector.getTotalPlayingTime());
                    Resources.Theme theme_edit = requireActivity().getTheme();
                    theme_edit.resolveAttribute(R.attr.ColorTextFileEditing, typedValue, true);
                    timerDescView.setTextColor(typedValue.data);
                } else if (app.connector.isPreviewing()) {
                    // Preview text shows elapsed time only, with no total.
                    timerDescText = getString(R.string.preview) + " : " + RecorderUtils.formatTime(app.connector.getPosition());
                    Resources.Theme theme_preview = requireActivity().getTheme();
                    theme_preview.resolveAttribute(R.attr.ColorTextFilePreviewing, typedValue, true);
                    timerDescView.setTextColor(typedValue.data);
                    // While isPreviewing() holds, the big timer blinks rather than the status
                    // line.
                    timerText.startAnimation(blinkAnimation);
                } else {
                    timerDescText = RecorderUtils.formatTime(app.connector.getPosition()) + " / " + RecorderUtils.formatTime(app.connector.getTotalPlayingTime());
                    Resources.Theme theme = requireActivity().getTheme();
                    theme.resolveAttribute(R.attr.ColorTextControlTimerDesc, typedValue, true);
                    timerDescView.setTextColor(typedValue.data);
                }
                timerDescView.setText(timerDescText);
                // While isPreviewing() holds the big timer stays at zero and blinks; the elapsed
                // time shows only in the status line.
                if (app.connector.isPreviewing()) {
                    timerText.setText(RecorderUtils.formatTime(0));
                } else {
                    timerText.setText(RecorderUtils.formatTime(app.connector.getPosition()));
                }
                // Forward needs room before the end and a recording from findNextSentence; rewind
                // needs a position past 0 and one from findPreviousSentence.
                forwardButton.setEnabled(app.connector.getPosition() < app.connector.getTotalPlayingTime() && app.connector.findNextSentence(app.connector.getPosition()) != null);
                rewindButton.setEnabled(app.connector.getPosition() > 0 && app.connector.findPreviousSentence(app.connector.getPosition()) != null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void applyBackgroundColor(int color) {
        if (rootView != null) {
            rootView.setBackgroundColor(color);
        }
    }

    @Override
    public void applyAlpha(float alpha) {
        if (mainLayout != null) {
            // Inverts the given value: alpha 0.25 leaves the main layout at 0.75 opacity, and 1.0
            // hides it.
            mainLayout.setAlpha(1.0f - alpha);
        }
    }

    @Override
    public void onPanelAnchored() {
        // Removing first keeps a single poll chain even when called repeatedly, as refresh does on
        // each call.
        handler.removeCallbacks(progressUpdater);
        lastSecond = -1;
        handler.post(progressUpdater);
    }

    @Override
    public void onPanelHidden() {
        // Stops the poll; any redraw after this comes only from refresh or seek bar release.
        handler.removeCallbacks(progressUpdater);
    }

    /**
     * Exposes the layout choice made at creation.
     */
    boolean isMiniMode() {
        return miniMode;
    }

    /**
     * Must precede onCreateView to matter; a later change does not re-inflate the view.
     */
    public void setMiniMode(boolean statusbar) {
        this.miniMode = statusbar;
    }

    /**
     * Takes effect on the next updateToolbar call, for example through refresh.
     */
    void setRangeSelectionEnabled(boolean rangeSelectionEnabled) {
        this.rangeSelectionEnabled = rangeSelectionEnabled;
    }
}
