// Stand-in for com.mobeta.android.dslv.DragSortListView (DragSortListView library): a ListView with drop/remove listeners;
// removeItem reports to the RemoveListener (no drag gestures).
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface RemoveListener {
        void remove(int which);
    }

    private DropListener dropListener;
    private RemoveListener removeListener;

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stored but never called in this stub, which has no drag gesture; the real list calls it when
     * a drag ends.
     */
    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        removeListener = listener;
    }

    public void removeItem(int which) {
        if (removeListener != null)
            removeListener.remove(which);
    }
}
