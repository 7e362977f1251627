/*
 * Binds AudioFile entries to ListView rows, showing folder icons, file size, duration, codec info
 * and the live play, record, preview, convert, edit or pause state in theme colours. The
 * constructor and refreshItem start one background task per entry that calls loadInfo. When a task
 * finishes on the UI thread, it looks for the entry's row among the visible rows and rebinds only
 * that row. getView inflates a row once and caches its child views in a ViewHolder tag, which
 * bindView needs. Context and ListView are held weakly, so bindView and the task have to cope with
 * them being gone.
 */
package app.lyrics.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.android.modernrecforge.ApplicationAudio;
import app.android.modernrecforge.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class FileListAdapter extends ArrayAdapter<AudioFile> {

    private final int itemLayout;
    private final LayoutInflater inflater;
    /**
     * This is the same list handed to the superclass, so its positions match adapter positions and
     * items.indexOf gives the row index used for the checked state.
     */
    private final List<AudioFile> items;
    /**
     * Held weakly so the adapter does not keep the screen or list alive; a cleared reference makes
     * bindView throw inside its catch and makes the task skip its refresh.
     */
    private final WeakReference<Context> contextRef;
    private final WeakReference<ListView> listRef;
    /**
     * When true, the connector's current file is never highlighted.
     */
    private final boolean noHighlight;
    private final Animation blinkAnimation;

    /**
     * Constructeur
     */
    public FileListAdapter(Context context, int resource, List<AudioFile> objects, ListView list, boolean noHighlight) {
        super(context, resource, objects);
        inflater = LayoutInflater.from(context);
        itemLayout = resource;
        items = objects;
        contextRef = new WeakReference<>(context);
        listRef = new WeakReference<>(list);
        // Pulses the duration text of paused items between half and full opacity, 400 ms each way
        // after a 100 ms offset, reversing forever; every row shares this one instance.
        blinkAnimation = new AlphaAnimation(0.5F, 1.0F);
        blinkAnimation.setDuration(400L);
        blinkAnimation.setStartOffset(100L);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        blinkAnimation.setRepeatCount(Animation.INFINITE);
        this.noHighlight = noHighlight;

        // Scanne la liste et remplit les informations manquantes
        for (int i = 0; i < items.size(); i++) {
            AudioFile file = items.get(i);
            new InfoLoadTask(file).execute();
        }
    }

    /**
     * Needs a view made by getView, since it reads the ViewHolder from the tag. What it shows
     * depends on whether the item is a folder or a file, whether it is checked, whether it is the
     * connector's current file, and its activity flag.
     */
    public void bindView(AudioFile item, View v) {
        // Rempli la vue avec les informations de l'item
        if ((item != null) && (v != null)) {
            try {

                // Get the views
                ViewHolder holder = (ViewHolder) v.getTag();

                //set background color for the list
                TypedValue typedValue = new TypedValue();
                holder.nameView.setText(item.getName());
                holder.pathView.setText(item.getPath());

                // List is item selected or not?
                if (listRef.get().isItemChecked(items.indexOf(item))) {
                    contextRef.get().getTheme().resolveAttribute(R.attr.ColorBackGroundFileChecked, typedValue, true);
                } else {
                    contextRef.get().getTheme().resolveAttribute(R.attr.ColorBackGroundFile, typedValue, true);
                }
                holder.row.setBackgroundColor(typedValue.data);

                if (item.isDirectory()) {
                    //set color for directory name
                    contextRef.get().getTheme().resolveAttribute(R.attr.ColorTextFileName, typedValue, true);
                    holder.nameView.setTextColor(typedValue.data);
                    holder.nameView.setTextSize(18);

                    // The parent entry is recognized by its name matching the string resource,
                    // ignoring case. Its path view is shown; other folders hide it.
                    if (item.getName().equalsIgnoreCase(contextRef.get().getString(R.string.parent_directory))) {
                        // Parent directory icon and description
                        holder.icon.setImageResource(R.drawable.ic_big_folder_up);
                        holder.pathView.setVisibility(View.VISIBLE);
                        holder.imageDescription.setText("");
                    } else {
                        // Directory icon and description
                        if (item.isReadable()) {
                            holder.icon.setImageResource(R.drawable.ic_big_folder);
                            holder.imageDescription.setText("");
                        } else {
                            holder.icon.setImageResource(R.drawable.ic_big_folder_lock);
                            holder.imageDescription.setText("");
                        }
                        holder.pathView.setVisibility(View.GONE);
                    }
                    holder.descriptionView.setText("");
                    holder.descriptionView.setVisibility(View.GONE);
                    holder.sizeView.setText("");
                    holder.sizeView.setVisibility(View.GONE);
                    holder.durationView.setText("");
                    holder.durationView.setVisibility(View.GONE);
                }

                if (item.isFile()) {
                    // Is the item the currently selected file or not?
                    if (!noHighlight && ((ApplicationAudio) contextRef.get().getApplicationContext()).connector.getFileNameLong().equalsIgnoreCase(item.getPath())) {
                        //set color for selected audio track
                        contextRef.get().getTheme().resolveAttribute(R.attr.ColorTextFileNameSelected, typedValue, true);
                        holder.nameView.setTextColor(typedValue.data);
                        contextRef.get().getTheme().resolveAttribute(R.attr.ColorBackGroundFileSelected, typedValue, true);
                        // This replaces the checked background set above, so the current file
                        // keeps its highlight even when it is checked.
                        holder.row.setBackgroundColor(typedValue.data);
                    } else {
                        //set color for audio track name
                        contextRef.get().getTheme().resolveAttribute(R.attr.ColorTextFileName, typedValue, true);
                        holder.nameView.setTextColor(typedValue.data);
                    }
                    holder.nameView.setTextSize(14);

                    // List is item selected or not?
                    if (listRef.get().isItemChecked(items.indexOf(item))) {
                        //set color for checked items
                        contextRef.get().getTheme().resolveAttribute(R.attr.ColorBackGroundFileChecked, typedValue, true);
                        // For the extension label the checked colour takes precedence over the
                        // current-file colour.
                        holder.imageDescription.setTextColor(typedValue.data);
                    } else if (!noHighlight && ((ApplicationAudio) contextRef.get().getApplicationContext()).connector.getFileNameLong().equalsIgnoreCase(item.getPath())) {
                        //set color for audio track extension
                        contextRef.get().getTheme().resolveAttribute(R.attr.ColorBackGroundFileSelected, typedValue, true);
                        holder.imageDescription.setTextColor(typedValue.data);
                    } else {
                        //set color for extension
                        contextRef.get().getTheme().resolveAttribute(R.attr.ColorImgDescription, typedValue, true);
                        holder.imageDescription.setTextColor(typedValue.data);
                    }

                    // File icon and extension description
                    holder.icon.setImageResource(R.drawable.ic_big_file);
                    holder.imageDescription.setText(RecorderUtils.getFileExtension(item.getName()));

                    // File duration
                    String chaine;
                    // Cleared first because rows are recycled: a row that blinked for a paused
                    // item must stop blinking when it is reused.
                    holder.durationView.clearAnimation();
                    // Only the first set flag is shown, in this order: playing, recording,
                    // previewing, converting, editing, paused, then idle.
                    if (item.isPlaying()) {
                        // Item being played
                        chaine = contextRef.get().getString(R.string.play) + " : " + RecorderUtils.formatTime(item.getPosition()) + " / " + RecorderUtils.formatTime(item.getDuration());
                        contextRef.get().getTheme().resolveAttribute(R.attr.ColorTextFilePlaying, typedValue, true);
                        holder.durationView.setTextColor(typedValue.data);
                    } else if (item.isRecording()) {
                        // Item being recorded
                        chaine = contextRef.get().getString(R.string.record) + " : " + RecorderUtils.formatTime(item.getPosition());
                        contextRef.get().getTheme().resolveAttribute(R.attr.ColorTextFileRecording, typedValue, true);
                        holder.durationView.setTextColor(typedValue.data);
                    } else if (item.isPreviewing()) {
                        // Item being previewed
                        chaine = contextRef.get().getString(R.string.preview) + " : " + RecorderUtils.formatTime(item.getPosition());
                        contextRef.get().getTheme().resolveAttribute(R.attr.ColorTextFilePreviewing, typedValue, true);
                        holder.durationView.setTextColor(typedValue.data);
                    } else if (item.isConverting()) {
                        // Item being converting
                        chaine = contextRef.get().getString(R.string.convert) + " : " + RecorderUtils.formatTime(item.getPosition()) + " / " + RecorderUtils.formatTime(item.getDuration());
                        contextRef.get().getTheme().resolveAttribute(R.attr.ColorTextFileConverting, typedValue, true);
                        holder.durationView.setTextColor(typedValue.data);
                    } else if (item.isEditing()) {
                        // Item being edited
                        chaine = contextRef.get().getString(R.string.edit) + " : " + RecorderUtils.formatTime(item.getPosition()) + " / " + RecorderUtils.formatTime(item.getDuration());
                        contextRef.get().getTheme().resolveAttribute(R.attr.ColorTextFileEditing, typedValue, true);
                        holder.durationView.setTextColor(typedValue.data);
                    } else if (item.isPaused()) {
                        // Item currently suspended
                        chaine = contextRef.get().getString(R.string.pause) + " : " + RecorderUtils.formatTime(item.getPosition());
                        // The total is shown only when it is past the position; after recording
                        // then pausing, duration equals position, so only the position appears.
                        if (item.getDuration() > item.getPosition()) {
                            chaine += " / " + RecorderUtils.formatTime(item.getDuration());
                        }
                        contextRef.get().getTheme().resolveAttribute(R.attr.ColorTextFilePaused, typedValue, true);
                        holder.durationView.setTextColor(typedValue.data);
                        holder.durationView.startAnimation(blinkAnimation);
                    } else {
                        // Idle item
                        chaine = RecorderUtils.formatTime(item.getDuration());
                        contextRef.get().getTheme().resolveAttribute(R.attr.ColorTextFileLength, typedValue, true);
                        holder.durationView.setTextColor(typedValue.data);
                    }
                    // After loadInfo the size comes from the native probe, before it from
                    // File.length.
                    holder.sizeView.setText(RecorderUtils.formatFileSize(item.getSize()));
                    holder.durationView.setText(chaine);

                    // File information
                    if (item.isInfoLoaded()) {
                        holder.descriptionView.setText(item.getInfo());
                    } else {
                        holder.descriptionView.setText(item.getInfo());
                    }
                    holder.pathView.setVisibility(View.GONE);
                    holder.sizeView.setVisibility(View.VISIBLE);
                    // The duration and info lines are hidden for names that isMediaFileName
                    // rejects.
                    holder.durationView.setVisibility(RecorderUtils.isMediaFileName(item.getName()) ? View.VISIBLE : View.GONE);
                    holder.descriptionView.setVisibility(RecorderUtils.isMediaFileName(item.getName()) ? View.VISIBLE : View.GONE);
                }
            } catch (Exception e) {
                // Any failure, such as a missing holder or a cleared weak reference, is logged
                // here and leaves the row partly bound.
                Log.e("####", "refreshArbo Exception : " + e.getMessage());
            }
        }
    }

    public void refreshItem(int position) {
        // Rafraichit un item de la liste
        if (position >= 0 && position < items.size()) {
            new InfoLoadTask(items.get(position)).execute();
        }
    }

    /**
     * Construit la vue de l'item
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recuperation de l'item de cette position
        AudioFile item = items.get(position);

        if (convertView == null) {
            // Rows are inflated only when the ListView has none to recycle; the holder saves the
            // findViewById lookups on every later bind.
            convertView = inflater.inflate(itemLayout, null);
            ViewHolder holder = new ViewHolder();
            holder.row = convertView;
            holder.icon = convertView.findViewById(R.id.img);
            holder.imageDescription = convertView.findViewById(R.id.imgDesc);
            holder.nameView = convertView.findViewById(R.id.name);
            holder.pathView = convertView.findViewById(R.id.path);
            holder.descriptionView = convertView.findViewById(R.id.description);
            holder.durationView = convertView.findViewById(R.id.duree);
            holder.sizeView = convertView.findViewById(R.id.size);
            convertView.setTag(holder);
        }

        // New and recycled rows both pass through bindView, so it must set every visible attribute
        // itself.
        bindView(item, convertView);
        return convertView;
    }

    // Taches asynchrone pour les accès fichiers
    @SuppressLint("StaticFieldLeak")
    class InfoLoadTask extends AsyncTask<Void, Void, Boolean> {
        private final AudioFile file;

        InfoLoadTask(AudioFile audiofile) {
            // The task keeps the AudioFile object that the list holds, so loadInfo updates the
            // same entry that bindView later reads.
            file = audiofile;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Chargement des informations du fichier
            file.loadInfo();
            return true;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Tache annulée ?
            if (!this.isCancelled() && listRef != null) {
                ListView list = listRef.get();
                if (list == null)
                    return;

                // Recherche de l'item parmi les lignes visibles
                final int first = list.getFirstVisiblePosition();
                int idx = first;
                final int max = list.getLastVisiblePosition();
                while (idx <= max) {
                    try {
                        AudioFile item = (AudioFile) list.getItemAtPosition(idx);
                        // Matched by path ignoring case rather than by name, so same-named files
                        // in different folders are told apart here.
                        if (item.getPath().equalsIgnoreCase(file.getPath())) {
                            FileListAdapter adapter = (FileListAdapter) list.getAdapter();
                            // The child index is relative to the first visible row: with first
                            // visible position 10 and a match at 13, child 3 is rebound.
                            adapter.bindView(item, list.getChildAt(idx - first));
                            break;
                        }
                    } catch (IndexOutOfBoundsException ex) {
                        // A position past the adapter's data throws; it is logged and the search
                        // moves on to the next position.
                        ex.printStackTrace();
                    }
                    idx++;
                }
            }
        }
    }

    /**
     * Holder for the list items.
     */
    class ViewHolder {
        /**
         * The inflated row itself, whose background carries the checked, current or default
         * colour.
         */
        View row;
        ImageView icon;
        TextView nameView;
        TextView pathView;
        TextView descriptionView;
        TextView imageDescription;
        TextView durationView;
        TextView sizeView;
    }
}
