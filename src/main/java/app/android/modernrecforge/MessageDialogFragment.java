/*
 * Shows an alert-style dialog whose title and message come from string resource ids, with a line
 * of free text beneath them, and forwards OK and neutral button presses to a MessageListener.
 * newInstance stores the arguments, and onCreateDialog reads them back. The listener comes from a
 * host that implements MessageListener or from setListener, and it reverts to a no-op after
 * detach.
 */
package app.android.modernrecforge;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Objects;

import app.lyrics.cache.RecorderUtils;

public class MessageDialogFragment extends DialogFragment implements DialogInterface.OnClickListener
{
	// Listener must implement this
	public interface MessageListener
	{
		void onOk();
		void onNeutral();
	}
	/**
	 * No-op listener that onClick calls whenever no real one is set, so it needs no null checks.
	 */
	private static final MessageListener EMPTY_LISTENER = new MessageListener()
	{
		public void onOk() { }
		public void onNeutral() { }
	};
	
	private int mode;
	private TextView messageView;
	private MessageListener listener = EMPTY_LISTENER;
	
    // Factory for the dialog
	public static MessageDialogFragment newInstance(int title, int message, String error, int mode)
	{
		// title and message are resource ids and error is literal text; all of them go into the
		// arguments so that onCreateDialog can rebuild the dialog from them.
		MessageDialogFragment frag = new MessageDialogFragment();
	    Bundle args = new Bundle();
	    args.putInt("param_title", title);
	    args.putInt("param_message", message);
	    args.putString("param_ERROR", error);
	    args.putInt("param_mode", mode);
	    frag.setArguments(args);
	    return frag;
	}

	// Restore listener to empty listener
	@Override
	public void onDetach()
	{
		// Clearing the host reference here sends any click after detach to the no-op listener.
		listener = EMPTY_LISTENER;
        super.onDetach();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
    {
		Bundle params = Objects.requireNonNull(getArguments());
		int title = params.getInt("param_title");
		int message = getArguments().getInt("param_message");
		String error = getArguments().getString("param_ERROR");
		mode = getArguments().getInt("param_mode");

		messageView = new TextView(getActivity());
		// The 20 px side padding keeps the error text off the dialog edges; the text sits in a
		// custom view below the resource message.
		messageView.setPadding(20, 0, 20, 0);
		messageView.setText(error);
		AlertDialog.Builder dialog = new AlertDialog.Builder(Objects.requireNonNull(getActivity()));

		dialog.setIcon(RecorderUtils.getTintedDrawable(getActivity(),
				android.R.drawable.ic_dialog_alert, R.attr.ColorDialogIconTint));
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setView(messageView);
		// OK, and the folder picker that ActivityMain's listener opens on the neutral button.
		dialog.setPositiveButton(R.string.ok, this);
		dialog.setNeutralButton(R.string.select_folder, this);
		return dialog.create();
	}

	// Set the listener
	public void setListener(MessageListener listener)
	{
		this.listener = listener;
	}

	// Button hit
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Any other button value falls through with no callback.
		switch (which)
		{
			case AlertDialog.BUTTON_NEUTRAL:
				listener.onNeutral();
				break;
			case AlertDialog.BUTTON_POSITIVE:
				listener.onOk();
				break;
		}
	}

	// Attach the listener
	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		// A host that implements MessageListener takes precedence over a listener set earlier
		// through setListener.
		if (context instanceof MessageListener) listener = (MessageListener) context;
	}
}
