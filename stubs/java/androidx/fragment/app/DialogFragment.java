// Stand-in for androidx.fragment.app.DialogFragment (androidx.fragment): a fragment that shows the android.app.Dialog from onCreateDialog.
package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

public class DialogFragment extends Fragment implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    public static final int STYLE_NORMAL = 0;

    private Dialog dialog;
    private boolean cancelable = true;
    private boolean dismissed = true;
    private int theme = 0;

    public DialogFragment() {
    }

    public void show(FragmentManager manager, String tag) {
        dismissed = false;
        manager.beginTransaction().add(this, tag).commit();
    }

    public void dismiss() {
        // The library's dismiss commits its removal with commit(); in this stub it allows state
        // loss, exactly like dismissAllowingStateLoss.
        dismissInternal();
    }

    public void dismissAllowingStateLoss() {
        dismissInternal();
    }

    private void dismissInternal() {
        if (dismissed)
            return;
        dismissed = true;
        if (dialog != null)
            dialog.dismiss();
        FragmentManager fm = getFragmentManager();
        if (fm != null)
            fm.beginTransaction().remove(this).commitAllowingStateLoss();
    }

    public Dialog getDialog() {
        return dialog;
    }

    public final Dialog requireDialog() {
        if (dialog == null)
            throw new IllegalStateException("DialogFragment " + this + " does not have a Dialog.");
        return dialog;
    }

    public int getTheme() {
        return theme;
    }

    /**
     * The style argument is ignored in this stub, unlike the library, where it also shapes the
     * dialog's window, for example for STYLE_NO_FRAME.
     */
    public void setStyle(int style, int theme) {
        this.theme = theme;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null)
            dialog.setCancelable(cancelable);
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(requireContext(), getTheme());
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!dismissed) {
            dismissed = true;
            FragmentManager fm = getFragmentManager();
            if (fm != null)
                fm.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        if (containerId != 0)
            return super.onGetLayoutInflater(savedInstanceState);
        dialog = onCreateDialog(savedInstanceState);
        dialog.setOwnerActivity(requireActivity());
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(this);
        dialog.setOnDismissListener(this);
        return LayoutInflater.from(dialog.getContext());
    }

    @Override
    void performActivityCreated() {
        super.performActivityCreated();
        View view = getView();
        if (dialog != null && view != null && view.getParent() == null)
            dialog.setContentView(view);
    }

    @Override
    void performStart() {
        super.performStart();
        if (dialog != null)
            dialog.show();
    }

    @Override
    void performStop() {
        super.performStop();
        if (dialog != null)
            dialog.hide();
    }

    @Override
    void performDestroyView() {
        super.performDestroyView();
        if (dialog != null) {
            Dialog d = dialog;
            dialog = null;
            dismissed = true;
            d.setOnDismissListener(null);
            d.dismiss();
        }
    }
}
