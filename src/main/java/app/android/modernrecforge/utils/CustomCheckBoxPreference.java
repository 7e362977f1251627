/*
 * Checkbox preference whose bound row recolors its title and summary from theme attributes,
 * choosing a primary or an inverse color by whether each view is enabled. The static helper is
 * also called by CustomPreference, so both row types follow one coloring rule.
 */
package app.android.modernrecforge.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceViewHolder;

import app.android.modernrecforge.R;

public class CustomCheckBoxPreference extends CheckBoxPreference {
	public CustomCheckBoxPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override public void onBindViewHolder(PreferenceViewHolder viewHolder) {
		super.onBindViewHolder(viewHolder);
		// Runs after super.onBindViewHolder, which binds the row's views, so these colors are
		// applied to the finished row.
		colorTitleAndSummary(getContext(), viewHolder);
	}

	/**
	 * Shared by the custom preference rows.
	 */
	static void colorTitleAndSummary(Context context, PreferenceViewHolder viewHolder) {
		// One TypedValue is reused for every lookup; each color is read from data right after its
		// own resolveAttribute call, and resolving references makes data hold the final value.
		TypedValue typedValue = new TypedValue();
		TextView title = (TextView) viewHolder.itemView.findViewById(android.R.id.title);
		TextView summaryText = (TextView) viewHolder.itemView.findViewById(android.R.id.summary);
		// Title and summary are checked separately, so each view gets the color matching its own
		// enabled state.
		if (title.isEnabled()) {
			context.getTheme().resolveAttribute(R.attr.ColorPrefTextPrimary, typedValue, true);
			title.setTextColor(typedValue.data);
		} else {
			context.getTheme().resolveAttribute(R.attr.ColorPrefTextPrimaryInverse, typedValue, true);
			title.setTextColor(typedValue.data);
		}
		if (summaryText.isEnabled()) {
			context.getTheme().resolveAttribute(R.attr.ColorPrefTextSecondary, typedValue, true);
			summaryText.setTextColor(typedValue.data);
		} else {
			context.getTheme().resolveAttribute(R.attr.ColorPrefTextSecondaryInverse, typedValue, true);
			summaryText.setTextColor(typedValue.data);
		}
	}
}
