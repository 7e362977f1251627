// Stand-in for androidx.preference.CheckBoxPreference (androidx.preference): a TwoStatePreference shown with a CheckBox.
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

public class CheckBoxPreference extends TwoStatePreference {
    public CheckBoxPreference(Context context) {
        this(context, null);
    }

    public CheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void onCreateWidget(ViewGroup widgetFrame) {
        CheckBox box = new CheckBox(getContext());
        box.setId(android.R.id.checkbox);
        box.setFocusable(false);
        box.setClickable(false);
        widgetFrame.addView(box);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View box = holder.findViewById(android.R.id.checkbox);
        if (box instanceof CheckBox) {
            ((CheckBox) box).setChecked(isChecked());
            box.setEnabled(isEnabled());
        }
    }
}
