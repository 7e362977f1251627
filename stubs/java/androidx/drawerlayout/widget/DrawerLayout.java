// Stand-in for androidx.drawerlayout.widget.DrawerLayout (androidx.drawerlayout): a FrameLayout whose children with a
// start/end layout_gravity are drawers, shown when opened and hidden when closed.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The library class extends ViewGroup and slides its drawers in and out with animation; this stub
 * only toggles their visibility.
 */
public class DrawerLayout extends FrameLayout {
    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;

    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);

        void onDrawerStateChanged(int newState);
    }

    private final List<DrawerListener> listeners = new ArrayList<>();

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Closed drawers are GONE in this stub, whereas the library lays them out off screen.
        for (int i = 0; i < getChildCount(); i++)
            if (isDrawerView(getChildAt(i)))
                getChildAt(i).setVisibility(View.GONE);
    }

    public void addDrawerListener(DrawerListener listener) {
        if (listener != null && !listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeDrawerListener(DrawerListener listener) {
        listeners.remove(listener);
    }

    private int absoluteGravity(int gravity) {
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    private boolean isDrawerView(View child) {
        int g = absoluteGravity(((LayoutParams) child.getLayoutParams()).gravity);
        return g == Gravity.LEFT || g == Gravity.RIGHT;
    }

    private View findDrawer(int gravity) {
        int wanted = absoluteGravity(gravity);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawerView(child) && absoluteGravity(((LayoutParams) child.getLayoutParams()).gravity) == wanted)
                return child;
        }
        return null;
    }

    public boolean isDrawerOpen(int gravity) {
        View drawer = findDrawer(gravity);
        return drawer != null && drawer.getVisibility() == View.VISIBLE;
    }

    public boolean isDrawerVisible(int gravity) {
        // The library reports true while a drawer is even partly on screen; in this stub it is the
        // same as isDrawerOpen.
        return isDrawerOpen(gravity);
    }

    public void openDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer == null)
            throw new IllegalArgumentException("No drawer view found with gravity " + gravity);
        if (drawer.getVisibility() == View.VISIBLE)
            return;
        // The library animates here; in this stub listeners get one slide step and all callbacks
        // synchronously.
        for (DrawerListener l : new ArrayList<>(listeners))
            l.onDrawerStateChanged(STATE_SETTLING);
        drawer.setVisibility(View.VISIBLE);
        drawer.bringToFront();
        for (DrawerListener l : new ArrayList<>(listeners)) {
            l.onDrawerSlide(drawer, 1f);
            l.onDrawerOpened(drawer);
            l.onDrawerStateChanged(STATE_IDLE);
        }
    }

    public void closeDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer == null)
            throw new IllegalArgumentException("No drawer view found with gravity " + gravity);
        if (drawer.getVisibility() != View.VISIBLE)
            return;
        for (DrawerListener l : new ArrayList<>(listeners))
            l.onDrawerStateChanged(STATE_SETTLING);
        drawer.setVisibility(View.GONE);
        for (DrawerListener l : new ArrayList<>(listeners)) {
            l.onDrawerSlide(drawer, 0f);
            l.onDrawerClosed(drawer);
            l.onDrawerStateChanged(STATE_IDLE);
        }
    }
}
