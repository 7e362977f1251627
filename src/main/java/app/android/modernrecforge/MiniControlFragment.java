/*
 * The base class for the mini controls, holding the shared app, callbacks and rootView fields and
 * the lifecycle wiring around them. onAttach requires the host context to implement
 * RecorderCallbacks, and onDetach puts back RecorderUtils.emptyListener, so callbacks is never
 * null. onCreate takes the ApplicationAudio before any view is built, and onDestroyView clears
 * rootView so that later view calls can detect it. Subclasses supply refresh, updateToolbar, the
 * panel hooks and the colour and alpha setters.
 */
package app.android.modernrecforge;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.lyrics.cache.RecorderCallbacks;
import app.lyrics.cache.RecorderUtils;

public abstract class MiniControlFragment extends Fragment {

    //////////////////////////////////////////////////////
    // Fields
    //////////////////////////////////////////////////////
    RecorderCallbacks callbacks = RecorderUtils.emptyListener;
    /**
     * Set in onCreate and not cleared afterwards.
     */
    ApplicationAudio app;
    View rootView;

    //////////////////////////////////////////////////////
    // Methods
    //////////////////////////////////////////////////////
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_mini_control_context, container, false);

        // Only the EXPANDED and COLLAPSED states resolve a value. In any other panel state,
        // typedValue.data stays 0, and that value is then applied as the background.
        TypedValue typedValue = new TypedValue();
        // The cast expects requireActivity() to return an ActivityMain; anything else throws ClassCastException
        // here.
        if (((ActivityMain) requireActivity()).slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            requireActivity().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        } else if (((ActivityMain) requireActivity()).slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            requireActivity().getTheme().resolveAttribute(android.R.color.transparent, typedValue, true);
        }
        applyBackgroundColor(typedValue.data);

        // refresh runs only after rootView is inflated, because subclass implementations reach
        // into views.
        refresh();

        return rootView;

    }

    //////////////////////////////////////////////////////
    // Handler
    //////////////////////////////////////////////////////
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that applyBackgroundColor implementations, which check rootView for null,
        // skip calls made after the view is gone.
        rootView = null;
    }

    @Override
    public void onDetach() {
        // Restore Empty callback
        callbacks = RecorderUtils.emptyListener;
        super.onDetach();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement RecorderCallbacks fails at attach time rather than on the
        // first callback.
        if (!(context instanceof RecorderCallbacks)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }

        callbacks = (RecorderCallbacks) context;
    }

    //////////////////////////////////////////////////////
    // Intialize
    //////////////////////////////////////////////////////
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the application object to be an ApplicationAudio, or the cast throws. onCreate
        // runs before onCreateView, so listeners built there already have app set.
        app =((ApplicationAudio) requireActivity().getApplication());
    }

    /**
     * Called from onCreateView once the views exist; both subclasses implement it by calling
     * updateToolbar.
     */
    public abstract void refresh();

    public abstract void updateToolbar();

    public abstract void onPanelCollapsed();

    public abstract void applyBackgroundColor(int color);

    public abstract void applyAlpha(float alpha);

    public abstract void onPanelAnchored();

    public abstract void onPanelHidden();

}
