/*
 * Shows a startup dialog whose title is the app name and installed version name. It can also show
 * a new-version HTML note, a warning HTML note, and a discard checkbox that is visible only with
 * the warning. newInstance stores the three flags as arguments, and onCreateDialog builds the
 * views from them. On OK, onClick reports the checkbox state through mCallbacks, which holds the
 * activity if it implements Callbacks, an explicitly set listener, or a no-op.
 */
package dje073.android.modernrecforge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import dje073.android.modernrecforge.utils.AudioConstant;

public class DialogOpen extends DialogFragment implements
        DialogInterface.OnClickListener {

    /**
     * Argument for warning (boolean)
     */
    public static final String PARAM_WARNING = "param_warning";

    /**
     * Argument for new version (boolean)
     */
    public static final String PARAM_NEW_VERSION = "param_new_version";

    /**
     * Argument for discard checkbox (boolean)
     */
    public static final String PARAM_DISCARD = "param_discard";

    /**
     * Only the OK result has a callback; the dialog has no cancel button and no negative callback.
     */
    public interface Callbacks {

        void onPositiveClick(boolean bDiscard);
    }

    private View view;
    /**
     * Starts as the no-op so a click before attach or after detach reaches nothing.
     */
    private Callbacks mCallbacks = sDummyCallbacks;
    private static Callbacks sDummyCallbacks = new Callbacks() {
        @Override
        public void onPositiveClick(boolean bDiscard) {
        }
    };
    
    /**
     * Set the listener to be called on dialog result.
     *
     * @param listener Callbacks receiving the dialog result
     */
    public void setDialogFragmentListener(Callbacks listener) {
        mCallbacks = listener;
    }

    /**
     * The new-version flag comes first and the warning flag second, so swapping them shows the
     * wrong section.
     */
    public static DialogOpen newInstance(boolean bNewVersion, boolean bWarning, boolean bDiscard) {
        final DialogOpen frag = new DialogOpen();
        Bundle args = new Bundle();
        args.putBoolean(PARAM_WARNING, bWarning);
        args.putBoolean(PARAM_NEW_VERSION, bNewVersion);
        args.putBoolean(PARAM_DISCARD, bDiscard);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Get arguments
        final boolean bWarning = getArguments().getBoolean(PARAM_WARNING);
        final boolean bNewVersion = getArguments().getBoolean(PARAM_NEW_VERSION);
        final boolean bDiscard = getArguments().getBoolean(PARAM_DISCARD);
        String sVersion = getString(R.string.app_name) + " - " + getString(R.string.version) + " ";
        // If the package lookup throws, the title ends in "???" in place of the version name, and
        // the dialog still opens.
        try {
            sVersion += getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (Exception e) {
            sVersion += "???";
        }
        // Inflate layout for dialog
        final LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.dialog_open, null);
        // Builder dialog
        final AlertDialog.Builder builder_ = new AlertDialog.Builder(getActivity());
        builder_.setIcon(AudioConstant.getTintedDrawable(getActivity(), R.drawable.ic_launcher, R.attr.ColorDialogIconTint));
        builder_.setTitle(sVersion);
        builder_.setView(view);
        builder_.setPositiveButton(android.R.string.ok, this);
        // Create dialog
        final AlertDialog alert_ = builder_.create();
        llNewVersion = (LinearLayout) view.findViewById(R.id.llnewversion);
        llNewVersion.setVisibility(bNewVersion ? View.VISIBLE : View.GONE);
        // A WebView is created only for a section that is shown and is added in code to its
        // container; its HTML comes from a string resource loaded as UTF-8.
        if (bNewVersion) {
            wvNewVersion = new WebView(getActivity());
            wvNewVersion.setVerticalScrollBarEnabled(true);
            llNewVersion.addView(wvNewVersion);
            // Load html from string resource
            wvNewVersion.loadData(getString(R.string.new_version), "text/html", "utf-8");
            // A transparent background lets the dialog's own background show behind the HTML.
            wvNewVersion.setBackgroundColor(0x00000000);
            wvNewVersion.setBackgroundResource(0);

        }
        llWarning = (LinearLayout) view.findViewById(R.id.llwarning);
        llWarning.setVisibility(bWarning ? View.VISIBLE : View.GONE);
        if (bWarning) {
            wvWarning = new WebView(getActivity());
            // The warning view has its vertical scroll bar disabled, unlike the new-version view.
            wvWarning.setVerticalScrollBarEnabled(false);
            llWarning.addView(wvWarning);
            // Load html from string resource
            wvWarning.loadData(getString(R.string.warning), "text/html", "utf-8");
            wvWarning.setBackgroundColor(0x00000000);
            wvWarning.setBackgroundResource(0);
        }
        chkDiscard = (CheckBox) view.findViewById(R.id.chkdiscard);
        chkDiscard.setChecked(bDiscard);
        // The checkbox is visible only with the warning, but its state is reported on OK even when
        // hidden, and then still holds the initial bDiscard value.
        chkDiscard.setVisibility((bWarning) ? View.VISIBLE : View.GONE);
        return alert_;
    }

    private LinearLayout llNewVersion;
    private WebView wvNewVersion;
    private LinearLayout llWarning;
    private WebView wvWarning;
    private CheckBox chkDiscard;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Use the activity as callbacks if it implements them.
        if (activity instanceof Callbacks) {
            mCallbacks = (Callbacks) activity;
        }
    }

    @Override
    public void onDetach() {
        // Reset the active callbacks interface to the dummy implementation.
        mCallbacks = sDummyCallbacks;
        super.onDetach();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only OK calls back; any other button is ignored.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                mCallbacks.onPositiveClick(chkDiscard.isChecked());
                break;
            default:
                break;
        }
    }

}
