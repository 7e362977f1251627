/*
 * Feeds a RecyclerView with Arbo entries shown as cards of three kinds: folders, files, and the
 * file that isCurrent() marks. getItemViewType picks the kind, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it. For any file whose audio details are not loaded
 * yet, binding starts a getInfosTask that loads them in the background and asks for the card to be
 * rebound. A single selected position is toggled by clicks handled in ViewHolder and reported to
 * the listener given to the constructor.
 */
package dje073.android.modernrecforge.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import dje073.android.modernrecforge.ApplicationAudio;
import dje073.android.modernrecforge.R;

import java.util.ArrayList;

public class ArboRecyclerAdapter extends RecyclerView.Adapter<ArboRecyclerAdapter.ViewHolder>
{
    /**
     * These view type codes are returned by getItemViewType, and both onCreateViewHolder and
     * onBindViewHolder switch on them, so a new type must be handled in both.
     */
    private static final int TYPE_FOLDER          = 1;
    private static final int TYPE_FILE            = 2;
    private static final int TYPE_FILE_SELECTED   = 3;

    private Context ctx; // pour accéder aux ressources de la vue
    private ApplicationAudio myApp; // pour accéder au service record
    /**
     * Position of the one highlighted card, or RecyclerView.NO_POSITION when none; only clicks
     * change it after construction.
     */
    private int selectedPos;
    private OnItemClickListener mCallbacks = sDummyCallbacks;
    private ArrayList<Arbo> arbo;

    /**
     * No-op listener that serves as the initial value of mCallbacks until the constructor assigns
     * the given one.
     */
    private static OnItemClickListener sDummyCallbacks = new OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
        }
    };

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public ArboRecyclerAdapter(Context c, ArrayList<Arbo> al, OnItemClickListener cb)
    {
        myApp = (ApplicationAudio) c.getApplicationContext();
        ctx = c;
        arbo = al;
        mCallbacks = cb;
        selectedPos = RecyclerView.NO_POSITION;
    }

    @Override
    public int getItemViewType(int position) {
        // Files are split by isCurrent() so the current file gets its own card layout; anything
        // that is not a file is shown as a folder.
        Arbo item = arbo.get(position);
        if (item.isFile())
            return item.isCurrent() ? TYPE_FILE_SELECTED : TYPE_FILE;
        else
            return TYPE_FOLDER;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Only the three codes from getItemViewType reach here; any other value would leave vh
        // null.
        ViewHolder vh = null;
        switch (viewType) {
            case TYPE_FOLDER:
                vh = new ViewHolderFolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.itemcardviewfolder, parent, false));
                break;
            case TYPE_FILE:
                vh = new ViewHolderFile(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.itemcardviewfile, parent, false));
                break;
            case TYPE_FILE_SELECTED:
                vh = new ViewHolderFileSelected(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.itemcardviewfileselected, parent, false));
                break;
        }
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ArboRecyclerAdapter.ViewHolder vh, int position) {

        final TypedValue typedValue = new TypedValue();
        // The highlight comes from comparing position with selectedPos, so rebinding after a click
        // moves it to the new card.
        Arbo leCourant = arbo.get(position);

        // mettre en surbillance quand l'élément est choisi
        vh.itemView.setSelected(selectedPos == position);

        // Every card type is tinted with the checked color when the service's loaded file path
        // equals this entry's path, ignoring case.
        if (myApp.service_.getFileNameLong().equalsIgnoreCase(leCourant.getPath()))
            ctx.getTheme().resolveAttribute(R.attr.ColorBackGroundFileChecked, typedValue, true);
        else
            ctx.getTheme().resolveAttribute(R.attr.ColorBackGroundFile, typedValue, true);
        vh.cvCardView.setCardBackgroundColor(typedValue.data);

        switch (vh.getItemViewType())
        {
            case TYPE_FOLDER:
                ViewHolderFolder hFolder = (ViewHolderFolder) vh;

                ctx.getTheme().resolveAttribute(R.attr.ColorBackGroundFile, typedValue, true);

                // The parent entry is recognized by its name matching the parent_directory string,
                // ignoring case; unreadable folders get the lock icon.
                if (leCourant.getName().equalsIgnoreCase(ctx.getString(R.string.parent_directory)))
                    hFolder.imgLogo.setImageResource(R.drawable.ic_folder_up);
                else
                {
                    if (leCourant.canRead())
                        hFolder.imgLogo.setImageResource(R.drawable.ic_folder);
                    else
                        hFolder.imgLogo.setImageResource(R.drawable.ic_folder_lock);
                }

                ctx.getTheme().resolveAttribute(R.attr.ColorTextFileName, typedValue, true);
                hFolder.tvName.setText(leCourant.getName());
                hFolder.tvName.setTextColor(typedValue.data);
                hFolder.tvPath.setText(leCourant.getPath());

                break;

            // The selected-file card binds as a file card; only its layout differs.
            case TYPE_FILE:
            case TYPE_FILE_SELECTED:
                // The cast holds for both file types because ViewHolderFileSelected extends
                // ViewHolderFile. While getInfo() is false, each bind starts a task; once it
                // reports true after the load and rebind, no further task is started.
                ViewHolderFile hFile = (ViewHolderFile) vh;

                // charger les infos audio en arrière-plan si besoin
                if (!leCourant.getInfo())
                    new getInfosTask(position).execute();

                ctx.getTheme().resolveAttribute(R.attr.ColorBackGroundFile, typedValue, true);

                hFile.imgLogo.setImageResource(R.drawable.ic_file);

                ctx.getTheme().resolveAttribute(R.attr.ColorImgDescription, typedValue, true);
                hFile.tvImageDescription.setTextColor(typedValue.data);
                hFile.tvImageDescription.setText(AudioConstant.getFileType(leCourant.getName()));

                ctx.getTheme().resolveAttribute(R.attr.ColorTextFileName, typedValue, true);
                hFile.tvName.setText(leCourant.getName()); // le nom du fichier
                hFile.tvName.setTextColor(typedValue.data);

                hFile.tvSize.setText(AudioConstant.formatByteToTextSize(leCourant.getByteSize()));
                hFile.tvDuree.setText(AudioConstant.formatMsToTextSec(leCourant.getMsSize()));

                hFile.tvDescription.setText(leCourant.getDescription());
                break;
        }
    }

    @Override
    public int getItemCount() {
        return arbo.size();
    }

    /**
     * Base holder shared by every card type; it finds the CardView and installs the click handling
     * that moves the selection.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public CardView cvCardView;

        public ViewHolder(View v) {

            super(v);

            // gérer l'affichage
            cvCardView = (CardView) v.findViewById(R.id.card_view);

            // A click redraws the old selected card, toggles selectedPos, redraws the new one and
            // then calls the listener. For example, with card 2 selected, a click on card 5
            // redraws 2 and 5 and selects 5, and a second click on 5 sets NO_POSITION.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // notify to source
                    notifyItemChanged(selectedPos);

                    // underline current position
                    if (selectedPos == getLayoutPosition())
                        selectedPos = RecyclerView.NO_POSITION;
                    else
                        selectedPos = getLayoutPosition();

                    // notify to source
                    notifyItemChanged(selectedPos);

                    // call main activity from callback
                    mCallbacks.onItemClick(itemView, getLayoutPosition());
                }
            });
        }
    }

    public class ViewHolderFolder extends ViewHolder {
        public ImageView imgLogo;
        public TextView tvName;
        public TextView tvPath;

        public ViewHolderFolder(View v) {
            super(v);
            imgLogo = (ImageView) v.findViewById(R.id.img);
            tvName = (TextView) v.findViewById(R.id.name);
            tvPath = (TextView) v.findViewById(R.id.path);

        }
    }

    public class ViewHolderFile extends ViewHolder {
        public ImageView imgLogo;
        public TextView tvImageDescription;
        public TextView tvName;
        public TextView tvDescription;
        public TextView tvDuree;
        public TextView tvSize;

        public ViewHolderFile(View v) {
            super(v);
            // gérer l'affichage
            imgLogo = (ImageView) v.findViewById(R.id.img);
            tvImageDescription = (TextView) v.findViewById(R.id.imgDesc);
            tvName = (TextView) v.findViewById(R.id.name);
            tvDescription = (TextView) v.findViewById(R.id.description);
            tvDuree = (TextView) v.findViewById(R.id.duree);
            tvSize = (TextView) v.findViewById(R.id.size);
        }
    }

    /**
     * Adds nothing to ViewHolderFile; the separate class lets the current file use its own layout
     * while still binding as a file.
     */
    public class ViewHolderFileSelected extends ViewHolderFile {

        public ViewHolderFileSelected(View v) {
            super(v);
        }
    }

    /**
     * Loads audio details for the entry at the position given when binding, then asks the
     * RecyclerView to rebind that position.
     */
    public class getInfosTask extends AsyncTask<Void, Void, Boolean>
    {
        private int position_;

        public getInfosTask(int pos)
        {
            position_ = pos;
        }

        @Override
        protected void onPreExecute()
        {
        }

        @Override
        protected Boolean doInBackground(Void... params)
        {
            // The bounds check runs on the background thread. An out-of-range position cancels the
            // task, and a cancelled AsyncTask gets onCancelled instead of onPostExecute, so no
            // rebind happens.
            if ((arbo != null) && (position_ >=0) && (position_ < arbo.size()))
                arbo.get(position_).getAudioInfo();
            else
                cancel(true);
            return true;
        };

        @Override
        protected void onPostExecute(Boolean response)
        {
            // Runs on the UI thread; notifyItemChanged makes the RecyclerView call
            // onBindViewHolder again for this position, which then shows the loaded details.
            if (!isCancelled())
                notifyItemChanged(position_);
        };
    }
}
