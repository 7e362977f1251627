/*
 * Builds an options dialog from either the playing or the recording layout, chosen by the Mode
 * argument, and fixes its width at 300 density-independent pixels. Each ExpandableLayout directly
 * inside advanced_layout is given the activity and a listener that dismisses the dialog. The
 * Callbacks listener hears onShow when the fragment attaches and onHide when it detaches, after
 * which it is reset to the no-op.
 */
package dje073.android.modernrecforge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import dje073.android.modernrecforge.ui.ExpandableLayout;
import dje073.android.modernrecforge.ui.OnExpandableListener;

public class DialogGeneralOptions extends DialogFragment
{
	public static final String PARAM_MODE = "param_mode";

	public enum Mode
	{
		PLAY, RECORD
	}

	public interface Callbacks
	{
		void onShow();
		void onHide();
	}

	private Callbacks mCallbacks = sDummyCallbacks;

	private static Callbacks sDummyCallbacks = new Callbacks()
	{
		@Override
		public void onShow()
		{
		}
		@Override
		public void onHide()
		{
		}
	};

	/**
	 * Mode is stored as a serializable argument so onCreateDialog can read it again if the
	 * fragment is recreated.
	 */
	public static DialogGeneralOptions newInstance(Mode m)
	{
		DialogGeneralOptions frag = new DialogGeneralOptions();
		Bundle args = new Bundle();
		args.putSerializable(PARAM_MODE, m);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view;
		// Any value other than PLAY, including a missing one, selects the recording layout.
		if ((Mode) getArguments().get(PARAM_MODE) == Mode.PLAY)
		{
			view = inflater.inflate(R.layout.expandable_playing_options, null);
		} else
		{
			view = inflater.inflate(R.layout.expandable_recording_options, null);
		}
		final AlertDialog.Builder builder_ = new AlertDialog.Builder(getActivity());
		builder_.setView(view);
		final AlertDialog alert_ = builder_.create();
		// Touching outside the dialog cancels it.
		alert_.setCanceledOnTouchOutside(true);
		LinearLayout advanced_layout = (LinearLayout) view.findViewById(R.id.advanced_layout);
		final OnExpandableListener mExpandableListener = new OnExpandableListener()
		{
			@Override
			public void onDismiss()
			{
				alert_.dismiss();
			}
		};
		// Only direct children are checked; ExpandableLayouts nested deeper get no listener.
		for (int i = 0; i < advanced_layout.getChildCount(); i++)
		{
			View child = advanced_layout.getChildAt(i);
			if (child instanceof ExpandableLayout)
			{
				((ExpandableLayout)child).setOnExpandableListener(mExpandableListener);
				((ExpandableLayout)child).setFragmentActivity(getActivity());
			}
		}
		final float scale = getActivity().getResources().getDisplayMetrics().density;
		WindowManager.LayoutParams lp = alert_.getWindow().getAttributes();
		// Converts 300dp to pixels, rounding to nearest: at density 2.0, 600.0 plus 0.5 truncates
		// to 600.
		lp.width = (int)((300.0f * scale) + 0.5f);
		alert_.getWindow().setAttributes(lp);
		return alert_;
	}

	/**
	 * Must be called before the fragment attaches for the listener to receive onShow, and again
	 * after each detach because onDetach resets it.
	 */
	public void setDialogFragmentListener(Callbacks activity)
	{
		mCallbacks = activity;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		mCallbacks.onShow();
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		// onHide reaches the listener before it is swapped for the no-op.
		mCallbacks.onHide();
		mCallbacks = sDummyCallbacks;
	}
}
