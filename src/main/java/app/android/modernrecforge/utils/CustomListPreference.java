package app.android.modernrecforge.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceViewHolder;

import app.android.modernrecforge.R;

/**
 * List preference themed like CustomPreference. Its entry values are numbers and the chosen one is
 * stored as an int, because every reader of these keys uses getInt.
 */
public class CustomListPreference extends ListPreference {
	/**
	 * The setter only stores the value; it shows up the next time the row is bound.
	 */
	private boolean iconTintEnabled = true;

	public CustomListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIconTintEnabled(boolean iconTintEnabled) {
		this.iconTintEnabled = iconTintEnabled;
	}

	@Override protected boolean persistString(String value) {
		return persistInt(Integer.parseInt(value));
	}

	@Override protected String getPersistedString(String defaultReturnValue) {
		if (!getSharedPreferences().contains(getKey()))
			return defaultReturnValue;
		return String.valueOf(getPersistedInt(0));
	}

	@Override public void onBindViewHolder(PreferenceViewHolder viewHolder) {
		super.onBindViewHolder(viewHolder);
		TypedValue typedValue = new TypedValue();
		ImageView imageView = (ImageView) viewHolder.itemView.findViewById(android.R.id.icon);

		CustomCheckBoxPreference.colorTitleAndSummary(getContext(), viewHolder);

		// Flag icons (language) keep their own colours; other icons take the theme tint.
		if (iconTintEnabled) {
			getContext().getTheme().resolveAttribute(R.attr.ColorImageTint, typedValue, true);
			imageView.setColorFilter(typedValue.data);
		} else {
			imageView.clearColorFilter();
		}
	}
}
