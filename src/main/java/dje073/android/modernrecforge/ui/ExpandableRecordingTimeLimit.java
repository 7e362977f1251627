/*
 * Builds the recording time-limit section on top of ExpandableLayout, with hour, minute and second
 * pickers and a choice between no limit and a custom limit. The constructor reads the stored limit
 * to set the radio buttons and pickers, then installs the listeners. Each later change recomputes
 * the milliseconds, passes them to app.connector and saves them. The expanded state is restored at
 * construction and saved again by the overridden setState.
 */
package dje073.android.modernrecforge.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioGroup;

import app.android.modernrecforge.ApplicationAudio;
import app.android.modernrecforge.R;

import app.lyrics.cache.RecorderUtils;

/**
 * Collapsible section that sets a recording time limit, where 0 ms means no limit. The value goes
 * both to app.connector and to the "recordingtimelimitvalue" preference.
 */
public class ExpandableRecordingTimeLimit extends ExpandableLayout {
	private final ApplicationAudio app;
	private final RadioGroup radioGroup;
	private final LinearLayout timeLimitLayout;
	private final NumberPicker hoursPicker;
	private final NumberPicker minutesPicker;
	private final NumberPicker secondsPicker;
	private long timeLimitMillis;

	public ExpandableRecordingTimeLimit(final Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		setTitle(R.string.recording_time_limit);
		setIcon(R.drawable.ic_timer);
		addContentLayout(context, R.layout.expandable_recording_time_limit);
		
		app = (ApplicationAudio) context.getApplicationContext();
		radioGroup = (RadioGroup) findViewById(R.id.radioTimeLimit);
		timeLimitLayout = (LinearLayout) findViewById(R.id.linearLayoutRecordingTimeLimit);
		
		hoursPicker = (NumberPicker) findViewById(R.id.numberPickerHours);
		hoursPicker.setMinValue(0);
		// Hours stop at 23, so the largest limit the pickers can set is 23:59:59, which is
		// 86,399,000 ms.
		hoursPicker.setMaxValue(23);
		
		minutesPicker = (NumberPicker) findViewById(R.id.numberPickerMinutes);
		minutesPicker.setMinValue(0);
		minutesPicker.setMaxValue(59);
		
		secondsPicker = (NumberPicker) findViewById(R.id.numberPickerSeconds);
		secondsPicker.setMinValue(0);
		secondsPicker.setMaxValue(59);
		
		timeLimitMillis = RecorderUtils.getLongPref(context, "recordingtimelimitvalue", 0L);
		// This runs before the listeners are attached, so restoring the saved state sends nothing
		// to the connector and writes no preference.
		radioGroup.check(timeLimitMillis == 0 ? R.id.radioNoRecordingTimeLimit : R.id.radioCustomRecordingTimeLimit);
		timeLimitLayout.setVisibility(timeLimitMillis == 0 ? View.GONE : View.VISIBLE);
		
		// Example: 5,025,000 ms is 5025 s; 5025 / 3600 gives 1 hour, 1425 / 60 gives 23 minutes,
		// and 5025 % 60 gives 45 seconds.
		hoursPicker.setValue((int) (timeLimitMillis / 1000 / 3600));
		minutesPicker.setValue((int) (timeLimitMillis / 1000 % 3600 / 60));
		secondsPicker.setValue((int) (timeLimitMillis / 1000 % 60));
		
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.radioNoRecordingTimeLimit) {
			        timeLimitLayout.setVisibility(View.GONE);
			        timeLimitMillis = 0;
			        app.connector.setTimeLimit(timeLimitMillis);
					PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("recordingtimelimitvalue", timeLimitMillis).apply();
				} else {
			        timeLimitLayout.setVisibility(View.VISIBLE);
			        // The pickers still hold the earlier custom time, so switching back restores
			        // that limit; if all three pickers read 0, the result is 0, which also means
			        // no limit.
			        updateTimeLimit();
				}
			}
		});
        
		hoursPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateTimeLimit();
			}
		});
        
		minutesPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateTimeLimit();
			}
		});
        
		secondsPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateTimeLimit();
			}
		});
        
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Calls the base version so that restoring the state does not write the same preference
        // back.
        super.setState(preferences.getBoolean("pref_option_recording_time_limit_expanded", false));
	}
	
    private void updateTimeLimit() {
    	// Uses int arithmetic before widening to long; the maximum of 23·3,600,000 + 59·60,000 +
    	// 59,000 = 86,399,000 fits in an int.
    	timeLimitMillis =
    			hoursPicker.getValue() * 60 * 60 * 1000 +
    			minutesPicker.getValue() * 60 * 1000 +
    			secondsPicker.getValue() * 1000;
    	app.connector.setTimeLimit(timeLimitMillis);
    	PreferenceManager.getDefaultSharedPreferences(contextRef.get()).edit().
    		putLong("recordingtimelimitvalue", timeLimitMillis).apply();
    }

    /** Store the latest value of the state to restore it on a subsequent call. */
	@Override protected void setState(Boolean expanded) {
		super.setState(expanded);
        // This runs on every header click as well, so the next construction reopens the section in
        // the same state.
        PreferenceManager.getDefaultSharedPreferences(contextRef.get()).edit().
        	putBoolean("pref_option_recording_time_limit_expanded", expanded).apply();
    }
}
