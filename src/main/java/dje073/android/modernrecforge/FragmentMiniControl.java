/*
 * Base class for the mini-control fragments hosted by ActivityMain. It takes the application
 * object in onCreate, requires the host activity to implement IAudioCallBacks on attach, and falls
 * back to a do-nothing implementation after detach. Once the view is created it calls the
 * subclass's refresh. Once the activity is created it sets the background from the sliding panel
 * state through the subclass's setBackgroundColor. Subclasses supply the refresh, timer, control,
 * opacity and color behaviour.
 */
package dje073.android.modernrecforge;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import dje073.android.modernrecforge.utils.AudioConstant;
import dje073.android.modernrecforge.utils.IAudioCallBacks;

public abstract class FragmentMiniControl extends Fragment {

    /**
     * The fragment's current callback object.
     */
    protected IAudioCallBacks mCallbacks_ = AudioConstant.sDummyCallbacks;

    protected View rootView_;
    protected ApplicationAudio myApp_;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public FragmentMiniControl() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApp_ = ((ApplicationAudio) getContext().getApplicationContext());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Background follows the sliding panel state
        TypedValue typedValue = new TypedValue();
        // The host is cast to ActivityMain to read its panel state. Expanded resolves the theme's
        // colorPrimary, and collapsed resolves android.R.color.transparent. Any other state leaves
        // the new TypedValue's data at 0, which is the value passed to setBackgroundColor.
        if (((ActivityMain) getActivity()).mSlidingUpPanelLayout_
                .getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            getActivity().getTheme().resolveAttribute(R.attr.colorPrimary,
                    typedValue, true);
        } else if (((ActivityMain) getActivity()).mSlidingUpPanelLayout_
                .getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            getActivity().getTheme().resolveAttribute(
                    android.R.color.transparent, typedValue, true);
        }
        setBackgroundColor(typedValue.data);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // refresh is abstract, so the subclass updates its own views as soon as they exist.
        refresh();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Activities containing this fragment must implement its callbacks.
        if (!(activity instanceof IAudioCallBacks)) {
            throw new IllegalStateException(
                    "Activity must implement fragment's callbacks.");
        }

        mCallbacks_ = (IAudioCallBacks) activity;
    }

    @Override
    public void onDetach() {
        // Reset the active callbacks interface to the dummy implementation.
        mCallbacks_ = AudioConstant.sDummyCallbacks;

        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView_ = null;
    }

    public abstract void refresh();

    public abstract void startRefreshTimer();

    public abstract void stopRefreshTimer();

    public abstract void refreshTimer();

    public abstract void refreshControls();

    public abstract void setOpacity(float fOpacity);

    public abstract void setBackgroundColor(int iColor);
}
