/*
 * Shows an information dialog titled with the app name and the installed version name. It has
 * optional new-version and warning sections filled from HTML string resources, plus a discard
 * checkbox that is visible only with the warning. Three booleans from newInstance choose which
 * sections show and the checkbox's starting state. The single OK button reports the checkbox state
 * to the listener. The listener starts as a no-op, is replaced by setListener or by an attached
 * context that implements UpdateListener, and is reset on detach.
 */
package app.android.modernrecforge;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Objects;

import app.lyrics.cache.RecorderUtils;

@SuppressWarnings("ALL")
public class UpdateDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    private LinearLayout newVersionLL;
    private TextView newVersionTxt;
    private LinearLayout warningLL;
    private TextView warningTxt;
    /**
     * Read in onClick, so it must be bound by onCreateDialog before OK can be pressed.
     */
    private CheckBox discardCheck;
    private View dialogView;

    public interface UpdateListener {
        void onConfirmed(boolean discard);
    }

    private static final UpdateListener EMPTY_LISTENER = new UpdateListener() {
        @Override
        public void onConfirmed(boolean discard) {
        }
    };

    private UpdateListener listener;

    public UpdateDialogFragment() {
        listener = EMPTY_LISTENER;
    }

    public static UpdateDialogFragment newInstance(
            boolean newVersion,
            boolean warning,
            boolean discard) {
        UpdateDialogFragment frag = new UpdateDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("param_warning", warning);
        args.putBoolean("param_new_version", newVersion);
        args.putBoolean("param_discard", discard);
        frag.setArguments(args);
        return frag;
    }

    // Falls back to the no-op listener
    @Override
    public void onDetach() {
        listener = EMPTY_LISTENER;
        super.onDetach();
    }

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws when no arguments were set; the getArguments calls below rely on
        // this check having passed.
        boolean withWarning = requireArguments().getBoolean("param_warning");
        boolean newVersion = getArguments().getBoolean("param_new_version");
        boolean discard = getArguments().getBoolean("param_discard");

        // Builds "<app_name> - <version> <versionName>".
        String title = getString(R.string.app_name);
        title += " - ";
        title += getString(R.string.version);
        title += " ";
        try {
            title += requireActivity().getPackageManager().getPackageInfo(requireActivity().getPackageName(), 0).versionName;
        } catch (Exception e) {
            title += "???";
        }

        LayoutInflater inflater = (LayoutInflater) requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Objects.requireNonNull(inflater);
        dialogView = inflater.inflate(R.layout.dialog_open, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setIcon(RecorderUtils.getTintedDrawable(requireActivity(), R.mipmap.ic_launcher, R.attr.ColorDialogIconTint));
        builder.setTitle(title);
        builder.setView(dialogView);
        builder.setPositiveButton(R.string.ok, this);
        final AlertDialog dialog = builder.create();
        newVersionLL = dialogView.findViewById(R.id.llnewversion);
        newVersionLL.setVisibility(newVersion ? View.VISIBLE : View.GONE);
        // The text view is created in code and appended to the section on each dialog creation.
        if (newVersion) {
            newVersionTxt = new TextView(getActivity());
            // The flags overload of Html.fromHtml exists from API 24; older devices use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= 24) {
                newVersionTxt.setText(Html.fromHtml(getString(R.string.new_version), Html.FROM_HTML_MODE_COMPACT));
            } else {
                newVersionTxt.setText(Html.fromHtml(getString(R.string.new_version)));
            }
            newVersionLL.addView(newVersionTxt);
        }
        warningLL = dialogView.findViewById(R.id.llwarning);
        warningLL.setVisibility(withWarning ? View.VISIBLE : View.GONE);
        if (withWarning) {
            warningTxt = new TextView(getActivity());
            if (Build.VERSION.SDK_INT >= 24) {
                warningTxt.setText(Html.fromHtml(getString(R.string.warning), Html.FROM_HTML_MODE_COMPACT));
            } else {
                warningTxt.setText(Html.fromHtml(getString(R.string.warning)));
            }
            warningLL.addView(warningTxt);
        }
        discardCheck = dialogView.findViewById(R.id.chkdiscard);
        discardCheck.setChecked(discard);
        // Hidden without the warning, yet its preset state is still reported on OK.
        discardCheck.setVisibility(withWarning ? View.VISIBLE : View.GONE);
        return dialog;
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the OK button exists, and Back dismissal does not reach onClick, so nothing else is
        // reported.
        if (which != DialogInterface.BUTTON_POSITIVE) {
            // Do nothing
        } else {
            this.listener.onConfirmed(discardCheck.isChecked());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // An attached context that implements UpdateListener replaces any listener given earlier
        // through setListener.
        if (context instanceof UpdateListener) {
            this.listener = (UpdateListener) context;
        }
    }

}
