// Stand-in for com.sothree.slidinguppanel.SlidingUpPanelLayout (AndroidSlidingUpPanel 3.0): two children, the main content and a
// panel that shows umanoPanelHeight at the bottom when collapsed and covers the layout when expanded; a tap or a vertical
// swipe on the panel toggles it.
package com.sothree.slidinguppanel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SlidingUpPanelLayout extends ViewGroup {

    public enum PanelState {
        EXPANDED, COLLAPSED, ANCHORED, HIDDEN, DRAGGING
    }

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelCollapsed(View panel);

        void onPanelExpanded(View panel);

        void onPanelAnchored(View panel);

        void onPanelHidden(View panel);
    }

    private static final int DEFAULT_PANEL_HEIGHT_DP = 68;

    private int panelHeight;
    private boolean overlayed;
    private boolean touchEnabled = true;
    private PanelState state = PanelState.COLLAPSED;
    private PanelSlideListener listener;
    private float downX, downY;
    private boolean tracking;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        panelHeight = (int) (DEFAULT_PANEL_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        if (attrs != null) {
            // Only umanoPanelHeight is read; the real layout also honours attributes such as
            // umanoOverlay and umanoShadowHeight, which change nothing here.
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                int attrId = attrs.getAttributeNameResource(i);
                if ("umanoPanelHeight".equals(attrs.getAttributeName(i)) && attrId != 0) {
                    TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attrId});
                    panelHeight = a.getDimensionPixelSize(0, panelHeight);
                    a.recycle();
                }
            }
        }
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        this.listener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setOverlayed(boolean overlayed) {
        this.overlayed = overlayed;
        requestLayout();
    }

    public PanelState getPanelState() {
        return state;
    }

    /**
     * The state changes at once with no animation and the listener fires before the new layout;
     * the real layout slides the panel and reports as it settles.
     */
    public void setPanelState(PanelState newState) {
        if (newState == null || newState == PanelState.DRAGGING || newState == state)
            return;
        state = newState;
        requestLayout();
        View panel = getChildCount() > 1 ? getChildAt(1) : null;
        if (listener == null)
            return;
        switch (newState) {
            case EXPANDED:
                listener.onPanelSlide(panel, 1f);
                listener.onPanelExpanded(panel);
                break;
            // ANCHORED is treated as full expansion with offset 1, whereas the real layout stops
            // the panel at its anchor point.
            case ANCHORED:
                listener.onPanelSlide(panel, 1f);
                listener.onPanelAnchored(panel);
                break;
            case COLLAPSED:
                listener.onPanelSlide(panel, 0f);
                listener.onPanelCollapsed(panel);
                break;
            case HIDDEN:
                listener.onPanelHidden(panel);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int visiblePanel = state == PanelState.HIDDEN ? 0 : panelHeight;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;
            int h = (i == 0 && !overlayed) ? Math.max(0, height - visiblePanel) : height;
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;
            int top = 0;
            if (i == 1) {
                switch (state) {
                    case EXPANDED:
                    case ANCHORED:
                        top = 0;
                        break;
                    case HIDDEN:
                        top = height;
                        break;
                    default:
                        top = height - panelHeight;
                        break;
                }
            }
            child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    private boolean inPanel(float y) {
        View panel = getChildCount() > 1 ? getChildAt(1) : null;
        return panel != null && state != PanelState.HIDDEN && y >= panel.getTop();
    }

    /**
     * The panel never follows the finger: a tap toggles it and a swipe past the touch slop sets
     * the final state on lift, while the real layout drags the panel and animates it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!touchEnabled)
            return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                tracking = inPanel(downY);
                return tracking;
            case MotionEvent.ACTION_UP:
                if (!tracking)
                    return false;
                tracking = false;
                float dy = ev.getY() - downY;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(dy) <= slop && Math.abs(ev.getX() - downX) <= slop)
                    setPanelState(state == PanelState.EXPANDED ? PanelState.COLLAPSED : PanelState.EXPANDED);
                else if (dy < -slop)
                    setPanelState(PanelState.EXPANDED);
                else if (dy > slop)
                    setPanelState(PanelState.COLLAPSED);
                return true;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                return true;
            default:
                return tracking;
        }
    }
}
