/*
 * Shows a modal text-editing dialog prefilled from the arguments that newInstance stores, and
 * reports the result to an InputListener. onCreateDialog reads those arguments and builds an
 * EditText inside an AlertDialog whose OK and Cancel buttons both route to onClick. The listener
 * is the host context when it implements InputListener, or one given through setListener, and it
 * falls back to a no-op after detach. The two colors cannot be edited here; they pass back
 * unchanged with the confirmed text.
 */
package app.android.modernrecforge;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Objects;

import app.lyrics.cache.RecorderUtils;

public class EditDialogFragment extends DialogFragment implements DialogInterface.OnClickListener
{
	// Listener must implement this
	public interface InputListener
	{
		void onConfirm(String text, int textColor, int bgColor);
		void onCancel();
	}
	/**
	 * No-op listener used whenever no real one is set, so onClick can call the listener without
	 * null checks.
	 */
	private static final InputListener EMPTY_LISTENER = new InputListener()
	{
		public void onConfirm(String text, int textColor, int bgColor) { }
		public void onCancel() { }
	};
	
	private String title;
	private String text;
	private int textColor;
	private int backgroundColor;
	private InputListener listener = EMPTY_LISTENER;
	private EditText input;
	
    // Factory for the dialog
	public static EditDialogFragment newInstance(String title, String text, int textColor, int backgroundColor)
	{
	    // Values go into the fragment arguments rather than fields so they survive the fragment
	    // being re-created; onCreateDialog reads them back under the same keys.
	    EditDialogFragment frag = new EditDialogFragment();
	    Bundle args = new Bundle();
	    args.putString("param_title", title);
	    args.putString("param_txt", text);
	    args.putInt("param_txt_color", textColor);
	    args.putInt("param_txt_bgcolor", backgroundColor);
	    frag.setArguments(args);
	    return frag;
	}

	// Restore listener to empty listener
	@Override
	public void onDetach()
	{
		// Dropping the host reference here means a click arriving after detach reaches the no-op
		// listener instead of a detached activity.
		listener = EMPTY_LISTENER;
        super.onDetach();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
    {

		// Throws at once if the fragment was built without newInstance, since every value below
		// comes from these arguments.
		Bundle params = Objects.requireNonNull(getArguments());
		title = params.getString("param_title");
		text = getArguments().getString("param_txt");
		textColor = getArguments().getInt("param_txt_color");
		backgroundColor = getArguments().getInt("param_txt_bgcolor");

		// Create UI elements
		input = new EditText(getActivity());
		input.setText(text);
		AlertDialog.Builder dialog = new AlertDialog.Builder(Objects.requireNonNull(getActivity()));
		dialog.setIcon(RecorderUtils.getTintedDrawable(getActivity(), R.drawable.ic_location, R.attr.ColorDialogIconTint));
		dialog.setTitle(title);
		dialog.setMessage("");
		dialog.setView(input);
		// Both buttons use this fragment as the click handler, and onClick tells them apart by the
		// button constant.
		dialog.setPositiveButton(R.string.ok, this);
		dialog.setNegativeButton(R.string.cancel, this);
		final AlertDialog alertDialog = dialog.create();
	
		// Automatically enable/disable the dialog's OK button when the user enters text
		alertDialog.setOnShowListener(new DialogInterface.OnShowListener()
		{
		    public void onShow(DialogInterface dialog)
		    {
		    	// Sets the OK button's enabled state from isInputValid when the dialog appears;
		    	// the text watcher below keeps it current afterwards.
		    	alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(isInputValid());
		    }
		});
		
		// Re-check the input whenever the text changes
		input.addTextChangedListener(new TextWatcher()
		{
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		    public void onTextChanged(CharSequence s, int start, int before, int count) {}
		    public void afterTextChanged(Editable s) 
		    {
		    	try
		    	{
		    		// Any exception from fetching or enabling the button is caught and ignored, so
		    		// typing itself never fails.
		    		alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(isInputValid());
		    	}
		    	catch (Exception e) { }
		    }
		});

		return alertDialog;
	}

	// Set the listener
	public void setListener(InputListener listener) { this.listener = listener; }

	// Button hit
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		switch (which)
		{
			case AlertDialog.BUTTON_POSITIVE:
				// Returns the current text together with the two colors exactly as they were
				// passed to newInstance.
				listener.onConfirm(input.getText().toString(), textColor, backgroundColor);
			break;
			default:
				// The negative button and any other button value count as a cancel.
				listener.onCancel();
			break;
		}
	}

	// Attach the listener
	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		// If the host implements InputListener, it replaces any listener set earlier through
		// setListener; otherwise that earlier listener stays.
		if (context instanceof InputListener) listener = (InputListener)context;
	}

	// Checks that the input is valid
	private boolean isInputValid() { return true; }
}
