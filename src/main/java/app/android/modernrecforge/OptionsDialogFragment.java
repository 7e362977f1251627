/*
 * Shows a compact dialog of expandable option sections, using the playback layout for PLAY and the
 * recording layout otherwise. The mode travels in the arguments as a serialized enum.
 * onCreateDialog inflates the matching layout and gives each ExpandableLayout child of
 * advanced_layout a shared listener and the activity. In RECORD mode it hides the backing-track
 * section unless the application's connector reports backing track as both supported and enabled.
 * It then fixes the window width at 300dp. The callback is told when the fragment attaches and
 * detaches, so it must be set with setListener before attach to hear the first event.
 */
package app.android.modernrecforge;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import dje073.android.modernrecforge.ui.ExpandableLayout;
import dje073.android.modernrecforge.ui.OnExpandableListener;

import java.util.Objects;

@SuppressWarnings("ALL")
public class OptionsDialogFragment extends DialogFragment {

    private OptionsCallback listener;
    private static final OptionsCallback EMPTY_CALLBACK = new OptionsCallback() {

        @Override
        public void onOptionsAttached() {
        }

        @Override
        public void onOptionsDetached() {
        }
    };

    public interface OptionsCallback {

        void onOptionsAttached();

        void onOptionsDetached();
    }

    public enum OptionsMode {
        PLAY, RECORD
    }

    public OptionsDialogFragment() {
        listener = EMPTY_CALLBACK;
    }

    /**
     * Returns a new instance of this fragment for the given mode.
     */
    public static OptionsDialogFragment newInstance(OptionsMode mode) {
        OptionsDialogFragment fragment = new OptionsDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("param_mode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    // Notifies the callback, then falls back to the no-op one
    @Override
    public void onDetach() {
        // The callback is notified after the base detach and then reset, so a reattached fragment
        // needs setListener again.
        super.onDetach();
        listener.onOptionsDetached();
        listener = EMPTY_CALLBACK;
    }

    @Override
    @SuppressLint("InflateParams")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context activity = getActivity();
        Objects.requireNonNull(activity);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Bundle bundle=getArguments();
        Objects.requireNonNull(bundle);
        View view;
        // Enum constants are unique, so == compares the mode. Any value other than PLAY, including
        // a missing one, picks the recording layout.
        if(bundle.get("param_mode") == OptionsMode.PLAY) {
            Objects.requireNonNull(inflater);
            view = inflater.inflate(R.layout.expandable_playing_options, null);
        } else {
            Objects.requireNonNull(inflater);
            view =  inflater.inflate(R.layout.expandable_recording_options, null);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);

        final AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);

        // Only direct children are wired; an ExpandableLayout nested deeper gets no listener or
        // activity.
        LinearLayout l=(LinearLayout) view.findViewById(R.id.advanced_layout);
        // A listener with no overrides, shared by every section. This local shadows the callback
        // field of the same name.
        OnExpandableListener listener = new OnExpandableListener() { };
        for (int i = 0; i < l.getChildCount(); i++) {
            View v = l.getChildAt(i);
            if (v instanceof ExpandableLayout) {
                ExpandableLayout exp = (ExpandableLayout) v;
                exp.setOnExpandableListener(listener);
                exp.setFragmentActivity(getActivity());
            }
        }

        // Show the backing track options only when backing track is supported and enabled
        if(getArguments().get("param_mode") == OptionsMode.RECORD) {
            ApplicationAudio app = (ApplicationAudio) getActivity().getApplication();
            LinearLayout b=(LinearLayout) view.findViewById(R.id.backingtrack_layout);
            // A NullPointerException while reading connector hides the section, the same as
            // unsupported or disabled.
            try {
                b.setVisibility(!app.connector.isBackingTrackSupported() || !app.connector.isBackingTrackEnabled() ? View.GONE : View.VISIBLE);
            } catch (NullPointerException npe) {
                b.setVisibility(View.GONE);
            }
        }

        Resources r = getActivity().getResources();
        float p = r.getDisplayMetrics().density;
        Window window = dialog.getWindow();
        Objects.requireNonNull(window);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Converts 300dp to pixels with rounding: density 2.0 gives 600.5, cast to 600; density
        // 1.5 gives 450.5, cast to 450.
        layoutParams.width = (int) (300.0f * p + 0.5f);
        dialog.getWindow().setAttributes(layoutParams);

        return dialog;
    }

    public void setListener(OptionsCallback listener) {
        this.listener = listener;
    }

    /**
     * Fires the callback held at this moment, which is the no-op unless setListener ran first.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.listener.onOptionsAttached();
    }

}
