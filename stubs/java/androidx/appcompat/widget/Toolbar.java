// Stand-in for androidx.appcompat.widget.Toolbar (androidx.appcompat): the framework android.widget.Toolbar.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class Toolbar extends android.widget.Toolbar {
    /** androidx's own field, which ActivityMain reaches by reflection to ellipsize the subtitle. */
    private TextView mSubtitleTextView;

    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        super.setSubtitle(subtitle);
        // The framework adds its subtitle view last among the children showing this text.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView && subtitle != null && subtitle.toString().contentEquals(((TextView) getChildAt(i)).getText()))
                mSubtitleTextView = (TextView) getChildAt(i);
        }
    }
}
