/*
 * Plain preference row that, on bind, colors and fills an optional image-description text, reuses
 * the checkbox row's title and summary coloring, and tints the icon unless tinting was switched
 * off. Both setters only store fields that are read during binding, so a change shows the next
 * time the row is bound.
 */
package app.android.modernrecforge.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import app.android.modernrecforge.R;

public class CustomPreference extends Preference {
	private String imageDescription = "";
	private boolean iconTintEnabled = true;
	
	public CustomPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setImageDescription(String imageDescription) {
		this.imageDescription = imageDescription;
	}
	
	public void setIconTintEnabled(boolean iconTintEnabled) {
		this.iconTintEnabled = iconTintEnabled;
	}

	@Override public void onBindViewHolder(PreferenceViewHolder viewHolder) {
		super.onBindViewHolder(viewHolder);
		TypedValue typedValue = new TypedValue();
		ImageView imageView = (ImageView) viewHolder.itemView.findViewById(android.R.id.icon);
		TextView descriptionText = (TextView) viewHolder.itemView.findViewById(R.id.imgDesc);
		
		// Only layouts that contain the imgDesc view get a description; other rows skip this step.
		if (descriptionText != null) {
			getContext().getTheme().resolveAttribute(R.attr.ColorImgDescription, typedValue, true);
			descriptionText.setTextColor(typedValue.data);
			descriptionText.setText(imageDescription);
		}
		
		CustomCheckBoxPreference.colorTitleAndSummary(getContext(), viewHolder);

		// Tinting stays on unless setIconTintEnabled(false) was called before the bind.
		if (iconTintEnabled) {
			getContext().getTheme().resolveAttribute(R.attr.ColorImageTint, typedValue, true);
			imageView.setColorFilter(typedValue.data);
		}
	}
}
