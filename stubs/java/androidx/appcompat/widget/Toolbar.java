// Stand-in for androidx.appcompat.widget.Toolbar (androidx.appcompat): the framework android.widget.Toolbar.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class Toolbar extends android.widget.Toolbar {
    /** androidx's own fields, which the activities reach by reflection to ellipsize the title and subtitle. */
    private TextView mTitleTextView;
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
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        TextView view = childShowing(title);
        mTitleTextView = view != null ? view : mTitleTextView;
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        super.setSubtitle(subtitle);
        TextView view = childShowing(subtitle);
        mSubtitleTextView = view != null ? view : mSubtitleTextView;
    }

    /** The framework adds its title and subtitle views last among the children showing this text. */
    private TextView childShowing(CharSequence text) {
        TextView found = null;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView && text != null && text.toString().contentEquals(((TextView) getChildAt(i)).getText()))
                found = (TextView) getChildAt(i);
        }
        return found;
    }
}
