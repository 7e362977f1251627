/*
 * Shows a dialog for choosing a cover image, either by browsing folders for a file or by ticking a
 * box that uses bundled default artwork, and reports the choice to a Callbacks listener.
 * onCreateDialog reads the arguments, builds the view and wires its listeners, and the dialog's
 * show listener builds the first listing. Item clicks and the home button change the shared
 * sInitialFolder_ and sSelectedFullPath_ fields, call createList when the folder changes, and
 * recheck the OK button through checkEnable. The type spinner and the default checkbox write their
 * preferences as soon as they change, while OK saves the chosen file's folder and then hands over
 * the path, plus the spinner position in mode 0.
 */
package dje073.android.modernrecforge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;

import dje073.android.modernrecforge.utils.Arbo;
import dje073.android.modernrecforge.utils.ArboAdapter;
import dje073.android.modernrecforge.utils.AudioConstant;
import dje073.android.modernrecforge.utils.EditTasks;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DialogFilePickerMetadataImage extends DialogFragment implements DialogInterface.OnClickListener
{
	/**
	 * Application object that createList reads for the configured sort attribute and order.
	 */
	private ApplicationAudio myApp_;
	public static final String PARAM_TITLE = "param_title";
	public static final String PARAM_INITIAL_FOLDER = "param_initial_folder";
	public static final String PARAM_MODE = "param_mode";
	private View view;
	public ImageButton btnHome;
	/**
	 * sInitialFolder_ is the folder being listed; sSelectedFullPath_ is the picked image file,
	 * kept as an empty string while nothing is picked and cleared whenever the folder changes.
	 */
	private String sInitialFolder_, sSelectedFullPath_;
	/**
	 * Mode 0 shows the type spinner and reports path and type, mode 1 reports the path alone, and
	 * any other value makes OK report a cancel.
	 */
	private int iMode_;
	public Spinner spinnerType;
	public CheckBox chkdefault;
	/**
	 * Backing list for the list view; createList empties and refills this same instance before
	 * wrapping it in a new adapter.
	 */
	private ArrayList<Arbo> arbo;
	private ListView listViewFiles;

	// The callback interface receiving the dialog result.
	public interface Callbacks
	{
		/**
		 * Called on OK in mode 0 with the path and the spinner position.
		 */
		void onPositiveClick(String fullPath, int type);
		/**
		 * Called on OK in mode 1 with the path only.
		 */
		void onPositiveClick(String fullPath);
		/**
		 * Called on cancel, and on OK when the mode is neither 0 nor 1.
		 */
		void onNegativeClick();
	}

	// A no-op implementation of these callbacks, to be used when no other
	// implementation is specified.
	private static Callbacks sDummyCallbacks = new Callbacks()
	{
		@Override
		public void onPositiveClick(String fullPath)
		{
		}

		@Override
		public void onNegativeClick()
		{
		}

		@Override
		public void onPositiveClick(String fullPath, int type)
		{
		}
	};

	/**
	 * Starts as the no-op instance so onClick always has something to call; onAttach and onDetach
	 * swap it as the activity comes and goes.
	 */
	private Callbacks mCallbacks = sDummyCallbacks;

	/**
	 * A listener set here is replaced in onAttach when the hosting activity itself implements
	 * Callbacks, and is reset to the no-op in onDetach.
	 */
	public void setDialogFragmentListener(Callbacks activity)
	{
		mCallbacks = activity;
	}

	/**
	 * The values go in the fragment's argument bundle so onCreateDialog can read them again when
	 * the fragment is recreated; title is a string resource id.
	 */
	public static DialogFilePickerMetadataImage newInstance(int title, String initialFolder, int iMode)
	{
		DialogFilePickerMetadataImage frag = new DialogFilePickerMetadataImage();
		Bundle args = new Bundle();
		args.putInt(PARAM_TITLE, title);
		args.putString(PARAM_INITIAL_FOLDER, initialFolder);
		args.putInt(PARAM_MODE, iMode);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		myApp_ = (ApplicationAudio) this.getContext().getApplicationContext();
		final int title = getArguments().getInt(PARAM_TITLE);
		sInitialFolder_ = getArguments().getString(PARAM_INITIAL_FOLDER);
		// An empty path means nothing is picked, so OK stays disabled unless the default box is
		// ticked.
		sSelectedFullPath_ = "";
		iMode_ = getArguments().getInt(PARAM_MODE);
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.dialog_file_picker_metadata_image, null);
		final AlertDialog.Builder builder_ = new AlertDialog.Builder(getActivity());
		builder_.setIcon(AudioConstant.getTintedDrawable(getActivity(), R.drawable.ic_file, R.attr.ColorDialogIconTint));
		builder_.setTitle(title);
		builder_.setView(view);
		builder_.setPositiveButton(android.R.string.ok, this);
		builder_.setNegativeButton(android.R.string.cancel, this);
		final AlertDialog alert_ = builder_.create();
		// The dialog's buttons exist only once it is shown, so the OK state and the first listing
		// are set here rather than while building.
		alert_.setOnShowListener(new DialogInterface.OnShowListener()
		{
			@Override
			public void onShow(DialogInterface dialog)
			{
				alert_.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(checkEnable());
				createList();
			}
		});
		listViewFiles = (ListView) view.findViewById(R.id.lstfiles);
		listViewFiles.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listViewFiles.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id)
			{
				// Returning false leaves long clicks unconsumed.
				return false;
			}
		});
		listViewFiles.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				// A directory row, including the parent-directory row whose path is the parent
				// folder, navigates into it and drops any selection; a file row becomes the
				// selection without changing folder.
				if (new File(((Arbo) listViewFiles.getItemAtPosition(position)).getPath()).isDirectory())
				{
					sSelectedFullPath_ = "";
					sInitialFolder_ = ((Arbo) listViewFiles.getItemAtPosition(position)).getPath();
					createList();
				} else
				{
					sSelectedFullPath_ = ((Arbo) listViewFiles.getItemAtPosition(position)).getPath();
				}
				((ArboAdapter) listViewFiles.getAdapter()).notifyDataSetChanged();
				// Re-evaluated after every click because navigating clears the selection and
				// picking a file sets it.
				alert_.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(checkEnable());
			}
		});
		arbo = new ArrayList<Arbo>();
		btnHome = (ImageButton) view.findViewById(R.id.btnHome);
		TypedValue typedValue = new TypedValue();
		// Tints the home button background with the theme's accent colour.
		getContext().getTheme().resolveAttribute(R.attr.ColorAccent, typedValue, true);
		btnHome.getBackground().setColorFilter(typedValue.data, PorterDuff.Mode.SRC_ATOP);
		btnHome.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Returns to the home folder with no selection, which disables OK unless the
				// default box is ticked.
				sSelectedFullPath_ = "";
				sInitialFolder_ = AudioConstant.getHomeFolder(getActivity());
				createList();
				alert_.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(checkEnable());
			}
		});
		// Spinner position saved from the last choice; the default 3 selects FrontCover, the
		// fourth entry below.
		final int prefSelection = AudioConstant.getPrefInt(getActivity(), "metadata_cover_type", 3);
		spinnerType = (Spinner) view.findViewById(R.id.spinnertype);
		// Each entry's position is the value both stored in the preference and passed to
		// onPositiveClick, so inserting or reordering entries changes the meaning of saved and
		// reported values.
		List<String> listType = new ArrayList<String>();
		listType.add(getString(R.string.Other));
		listType.add(getString(R.string.FileIcon));
		listType.add(getString(R.string.OtherFileIcon));
		listType.add(getString(R.string.FrontCover));
		listType.add(getString(R.string.BackCover));
		listType.add(getString(R.string.LeafletPage));
		listType.add(getString(R.string.Media));
		listType.add(getString(R.string.LeadArtist));
		listType.add(getString(R.string.Artist));
		listType.add(getString(R.string.Conductor));
		listType.add(getString(R.string.Band));
		listType.add(getString(R.string.Composer));
		listType.add(getString(R.string.Lyricist));
		listType.add(getString(R.string.RecordingLocation));
		listType.add(getString(R.string.DuringRecording));
		listType.add(getString(R.string.DuringPerformance));
		listType.add(getString(R.string.MovieScreenCapture));
		listType.add(getString(R.string.ColouredFish));
		listType.add(getString(R.string.Illustration));
		listType.add(getString(R.string.BandLogo));
		listType.add(getString(R.string.PublisherLogo));
		ArrayAdapter<String> adapterOrderAttr = new ArrayAdapter<String>(getActivity(), R.layout.itemspinner, listType);
		adapterOrderAttr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// The type is only asked for in mode 0.
		spinnerType.setVisibility((iMode_ == 0) ? View.VISIBLE : View.GONE);
		spinnerType.setAdapter(adapterOrderAttr);
		spinnerType.setSelection(prefSelection);
		spinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int iPos, long id)
			{
				// Compared with the currently stored value. The first selection
				// event for the preselected position therefore writes nothing.
				if (AudioConstant.getPrefInt(getActivity(), "metadata_cover_type", 3) != iPos)
				{
					SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
					SharedPreferences.Editor spe = sp.edit();
					spe.putInt("metadata_cover_type", iPos);
					spe.commit();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{

			}

		});
		// When ticked, the bundled artwork is used instead of a browsed file and the list is
		// dimmed.
		boolean bDefault = AudioConstant.getPrefBool(getActivity(), "metadata_cover_default", false);
		chkdefault = (CheckBox) view.findViewById(R.id.chkdefault);
		chkdefault.setChecked(bDefault);
		// The new state is saved at once, so it persists even if the dialog is then cancelled.
		chkdefault.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				boolean value = ((CheckBox) v).isChecked();
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
				SharedPreferences.Editor spe = sp.edit();
				spe.putBoolean("metadata_cover_default", value);
				spe.commit();
				if (value)
				{
					listViewFiles.setClickable(false);
					listViewFiles.setAlpha(0.4f);
				} else
				{
					listViewFiles.setClickable(true);
					listViewFiles.setAlpha(1.0f);
				}
				alert_.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(checkEnable());
			}
		});
		// Applies the saved state to the list at creation, matching what the click listener does
		// later.
		if (chkdefault.isChecked())
		{
			listViewFiles.setClickable(false);
			listViewFiles.setAlpha(0.4f);
		} else
		{
			listViewFiles.setClickable(true);
			listViewFiles.setAlpha(1.0f);
		}
		return alert_;
	}

	/**
	 * True when the default box is ticked or a file is selected; for example, unticked with
	 * sSelectedFullPath_ "" gives false, and unticked with "/sdcard/a.jpg" gives true.
	 */
	public boolean checkEnable()
	{
		boolean bEnabled = chkdefault.isChecked() || (sSelectedFullPath_ != null && !sSelectedFullPath_.isEmpty());
		return bEnabled;
	}

	/**
	 * Does nothing when the folder is null or blank; when the folder does not exist, arbo keeps
	 * its old contents and is wrapped in a new adapter again. Folders and files are each inserted
	 * at a fixed index, so both groups end up in reverse sorted order: with folders sorted A, B
	 * and files sorted x, y the result is parent, B, A, y, x.
	 */
	public void createList()
	{
		if (sInitialFolder_ != null && sInitialFolder_.trim().length() != 0)
		{
			if (new File(sInitialFolder_).exists())
			{
				// Nettoyage arborescence
				arbo.removeAll(arbo);
				// Counts the rows placed before the files: every listed folder plus the parent
				// row.
				int indexFolder = 0;
				// Récupération des dossiers
				File[] listeDossiersTries = new File(sInitialFolder_).listFiles(new EditTasks.DirectoryFilter());
				if (listeDossiersTries != null && listeDossiersTries.length > 0)
				{
					EditTasks.FileSort[] fs = new EditTasks.FileSort[listeDossiersTries.length];
					int iOrderAttr = myApp_.getParamAudioOrderAttr();
					int iOrder = myApp_.getParamAudioOrder();
					// An order attribute of 2 is not applied to folders, which are then sorted
					// with attribute 0 and order 0; the file sort below keeps the configured
					// values.
					if (iOrderAttr == 2)
					{
						iOrderAttr = 0;
						iOrder = 0;
					}
					for (int i = 0; i < listeDossiersTries.length; i++)
					{
						fs[i] = new EditTasks.FileSort(listeDossiersTries[i], iOrderAttr, iOrder);
					}
					Arrays.sort(fs);
					for (int i = 0; i < listeDossiersTries.length; i++)
					{
						listeDossiersTries[i] = fs[i].f_;
					}
					for (File folder : listeDossiersTries)
					{
						Arbo item = new Arbo(folder.getAbsolutePath());
						if (!arbo.contains(item))
						{
							arbo.add(0, item);
						}
						indexFolder++;
					}
				}
				// Parent
				if (new File(sInitialFolder_).getParent() != null)
				{
					// A root folder has no parent and gets no parent row; otherwise the row is
					// labelled with the parent_directory string and placed first.
					Arbo item = new Arbo(getString(R.string.parent_directory), new File(sInitialFolder_).getParent());
					arbo.add(0, item);
					indexFolder++;
				}
				// Récupération des fichiers correspondant au filtre
				File[] listeFichiersTries = new File(sInitialFolder_).listFiles(new EditTasks.ImageMetaFilter());
				if (listeFichiersTries != null && listeFichiersTries.length > 0)
				{
					EditTasks.FileSort[] fs = new EditTasks.FileSort[listeFichiersTries.length];
					for (int i = 0; i < listeFichiersTries.length; i++)
					{
						fs[i] = new EditTasks.FileSort(listeFichiersTries[i], myApp_.getParamAudioOrderAttr(), myApp_.getParamAudioOrder());
					}
					Arrays.sort(fs);
					for (int i = 0; i < listeFichiersTries.length; i++)
					{
						listeFichiersTries[i] = fs[i].f_;
					}
					for (File file : listeFichiersTries)
					{
						Arbo item = new Arbo(file.getAbsolutePath());
						// Inserting at indexFolder keeps every file after all folder rows and
						// places each later file above the earlier ones.
						arbo.add(indexFolder, item);
					}
				}
			}
			// A fresh adapter over the refilled arbo is set on every call.
			ArboAdapter mAdapter = new ArboAdapter(getActivity(), R.layout.itemlistviewfiles, arbo, listViewFiles, true);
			listViewFiles.setAdapter(mAdapter);
		}
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		if (activity instanceof Callbacks)
		{
			// Only an activity that implements Callbacks replaces the current listener.
			mCallbacks = (Callbacks) activity;
		}
	}

	@Override
	public void onDetach()
	{
		// Reset so that a detached fragment never calls into the old activity.
		mCallbacks = sDummyCallbacks;
		super.onDetach();
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		switch (which)
		{
		case AlertDialog.BUTTON_POSITIVE:
			if (iMode_ == 0)
			{
				// Stores the folder of the browsed file, e.g. "/sdcard/Pictures/a.jpg" gives
				// "/sdcard/Pictures"; an empty selection has no "/" and stores nothing.
				if (sSelectedFullPath_ != null && sSelectedFullPath_.lastIndexOf("/") != -1)
				{
					SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
					SharedPreferences.Editor spe = sp.edit();
					spe.putString("metadata_cover_folder", sSelectedFullPath_.substring(0, sSelectedFullPath_.lastIndexOf("/")));
					spe.commit();
				}
				// Runs after the folder is stored, so the preference keeps the last browsed folder
				// rather than the cache folder; the bundled raw artwork is written to artwork.jpg
				// in the cache directory and that path is reported instead.
				if (chkdefault.isChecked())
				{
					sSelectedFullPath_ = getActivity().getCacheDir() + "/artwork.jpg";
					AudioConstant.createTemporaryImageFile(getActivity(), sSelectedFullPath_, R.raw.artwork);
				}
				// Reports the path with the current spinner position as the type.
				mCallbacks.onPositiveClick(sSelectedFullPath_, spinnerType.getSelectedItemPosition());
			} else if (iMode_ == 1)
			{
				// Same folder saving and default handling as mode 0, but no type is reported.
				if (sSelectedFullPath_ != null && sSelectedFullPath_.lastIndexOf("/") != -1)
				{
					SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
					SharedPreferences.Editor spe = sp.edit();
					spe.putString("metadata_cover_folder", sSelectedFullPath_.substring(0, sSelectedFullPath_.lastIndexOf("/")));
					spe.commit();
				}
				if (chkdefault.isChecked())
				{
					sSelectedFullPath_ = getActivity().getCacheDir() + "/artwork.jpg";
					AudioConstant.createTemporaryImageFile(getActivity(), sSelectedFullPath_, R.raw.artwork);
				}
				mCallbacks.onPositiveClick(sSelectedFullPath_);
			} else
				mCallbacks.onNegativeClick();
			break;
		default:
			// The cancel button lands here.
			mCallbacks.onNegativeClick();
			break;
		}
	}
}
