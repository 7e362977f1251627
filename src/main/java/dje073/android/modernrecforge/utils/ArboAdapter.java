/*
 * Binds a list of Arbo entries (folders and files) to ListView rows and keeps each row in step
 * with audio details that are loaded off the UI thread. The constructor starts one getInfosTask
 * per entry. Each task calls getAudioInfo() in the background, then finds the row tagged with the
 * entry's path and redraws it through refreshArbo. getView inflates a row, tags it with the path
 * and binds it through the same refreshArbo, so first display and later updates share one path.
 * Row colors come from theme attributes, and the service's loaded file is highlighted unless the
 * adapter is in file-picker mode.
 */
package dje073.android.modernrecforge.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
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

import dje073.android.modernrecforge.ApplicationAudio;
import dje073.android.modernrecforge.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class ArboAdapter extends ArrayAdapter<Arbo>
{
    /**
     * The same list is handed to the superclass; getView, resfreshArbo and the checked-state
     * lookup all index into it.
     */
    private List<Arbo> items; // Tableau de données
    /**
     * Held weakly so pending tasks do not keep the ListView from being collected; get() can return
     * null once it is gone, so each use checks for null.
     */
    private final WeakReference<ListView> listViewReference;

    private Context ctx; // pour accéder aux ressources de la vue
    private ApplicationAudio myApp; // pour accéder au service record

    private LayoutInflater li; // pour convertir le fichier xml de la vue en
    // objet Java

    private Animation anim;
    /**
     * When true, the loaded-file highlight is never applied, so file rows only reflect the checked
     * state.
     */
    private boolean modeFilePicker;

    // constructeur
    public ArboAdapter(Context context, int textViewResourceId, List<Arbo> spieces, ListView lv, boolean mode)
    {
        super(context, textViewResourceId, spieces);

        myApp = (ApplicationAudio) context.getApplicationContext();
        listViewReference = new WeakReference<ListView>(lv);
        items = spieces;
        ctx = context;
        li = LayoutInflater.from(ctx);

        // animation
        anim = new AlphaAnimation(0.5f, 1.0f);
        // Fades the duration text between half and full opacity: 400 ms per pass after a 100 ms
        // delay, reversing each time and repeating until cleared, which gives a steady pulse for
        // paused files.
        anim.setDuration(400); // duration
        anim.setStartOffset(100); // start time
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);

        modeFilePicker = mode;

        // One background load is queued per entry as soon as the adapter exists, so n entries
        // start n tasks, each of which later redraws its own row if it is on screen.
        for (int i = 0; i < items.size(); i++)
            new getInfosTask(items.get(i)).execute();
    }

    /**
     * Reloads one entry's audio details and redraws its row when done. Only positions 1 to size-1
     * start a task; 0, negative values and positions past the end do nothing.
     */
    public void resfreshArbo(int position)
    {
        if ((position > 0) && (position < items.size()))
            new getInfosTask(items.get(position)).execute();
    }

    // cette méthode est appelée automatiquement chaque fois qu'on affiche une
    // ligne d'un arbre
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A new row is inflated on every call and then bound through refreshArbo.
        Arbo leCourant = items.get(position); // l'élément à afficher
        View v; // une vue
        v = li.inflate(R.layout.itemlistviewfiles, null);

        // Nécessaire pour récupérer l'objet après l'aynchronisation
        v.setTag(leCourant.getPath());

        // The path tag set just above is how getInfosTask later finds this row with
        // findViewWithTag.
        refreshArbo(leCourant, v);

        return v;
    }

    /**
     * Fills one row's views from an entry and is called both from getView and from getInfosTask
     * after a background load. Any exception thrown while binding is swallowed by the catch at the
     * end, leaving the row as far as it got.
     */
    @SuppressLint("SetTextI18n")
    public void refreshArbo(Arbo leCourant, View v)
    {
        try
        {
            // One TypedValue is reused for every theme lookup, so each resolveAttribute overwrites
            // data and the color must be read right after its lookup.
            TypedValue typedValue = new TypedValue();
            ListView listView = listViewReference.get();

            ImageView imgLogo = (ImageView) v.findViewById(R.id.img);
            TextView tvImageDescription = (TextView) v.findViewById(R.id.imgDesc);
            TextView tvName = (TextView) v.findViewById(R.id.name);
            TextView tvPath = (TextView) v.findViewById(R.id.path);
            TextView tvDescription = (TextView) v.findViewById(R.id.description);
            TextView tvDuree = (TextView) v.findViewById(R.id.duree);
            TextView tvSize = (TextView) v.findViewById(R.id.size);

            // renseigner les vues
            if (leCourant != null)
            {
                tvName.setText(leCourant.getName()); // le nom du fichier
                tvPath.setText(leCourant.getPath());

                // select/unselected background
                if(listView != null && listView.isItemChecked(items.indexOf(leCourant)))
                {
                    // The checked state is looked up through items.indexOf, which compares with
                    // equals and returns the first match, so duplicate entries share the first
                    // one's checked state.
                    ctx.getTheme().resolveAttribute(R.attr.ColorBackGroundFileChecked, typedValue, true);
                }
                else
                {
                    ctx.getTheme().resolveAttribute(R.attr.ColorBackGroundFile, typedValue, true);
                }
                v.setBackgroundColor(typedValue.data);

                // Folders get the plain name color at size 18 and hide size, duration and
                // description; only the parent-directory entry keeps its path visible.
                if (leCourant.isDirectory())
                {
                    ctx.getTheme().resolveAttribute(R.attr.ColorTextFileName, typedValue, true);
                    tvName.setTextColor(typedValue.data);
                    tvName.setTextSize(18);

                    // The parent entry is recognized by its name matching the parent_directory
                    // string, ignoring case.
                    if (leCourant.getName().equalsIgnoreCase(ctx.getString(R.string.parent_directory)))
                    {
                        imgLogo.setImageResource(R.drawable.ic_big_folder_up);
                        tvImageDescription.setText("");
                        tvPath.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        if (leCourant.canRead())
                        {
                            imgLogo.setImageResource(R.drawable.ic_big_folder);
                            tvImageDescription.setText("");
                        }
                        else
                        {
                            imgLogo.setImageResource(R.drawable.ic_big_folder_lock);
                            tvImageDescription.setText("");
                        }
                        tvPath.setVisibility(View.GONE);
                    }

                    tvDescription.setText("");
                    tvDescription.setVisibility(View.GONE);

                    tvSize.setText("");
                    tvSize.setVisibility(View.GONE);
                    tvDuree.setText("");
                    tvDuree.setVisibility(View.GONE);
                }

                // The name and background switch to the selected colors when not in picker mode
                // and the service's current file path equals this entry's path, ignoring case.
                // This overrides the checked background set above.
                if (leCourant.isFile())
                {
                    // color if current file is loaded
                    if (!modeFilePicker && myApp.service_ != null && myApp.service_.getFileNameLong().equalsIgnoreCase(
                            leCourant.getPath()))
                    {
                        ctx.getTheme().resolveAttribute(R.attr.ColorTextFileNameSelected, typedValue, true);
                        tvName.setTextColor(typedValue.data);
                        ctx.getTheme().resolveAttribute(R.attr.ColorBackGroundFileSelected, typedValue, true);
                        v.setBackgroundColor(typedValue.data);
                    }
                    else
                    {
                        ctx.getTheme().resolveAttribute(R.attr.ColorTextFileName, typedValue, true);
                        tvName.setTextColor(typedValue.data);
                    }

                    // select/unselected text
                    if(listView != null && listView.isItemChecked(items.indexOf(leCourant)))
                    {
                        // The image description color follows a priority: checked first, then the
                        // loaded file, then the default color.
                        ctx.getTheme().resolveAttribute(R.attr.ColorBackGroundFileChecked, typedValue, true);
                        tvImageDescription.setTextColor(typedValue.data);
                    }
                    else if (!modeFilePicker && myApp.service_ != null && myApp.service_.getFileNameLong().equalsIgnoreCase(
                            leCourant.getPath()))
                    {
                        ctx.getTheme().resolveAttribute(R.attr.ColorBackGroundFileSelected, typedValue, true);
                        tvImageDescription.setTextColor(typedValue.data);
                    }
                    else
                    {
                        ctx.getTheme().resolveAttribute(R.attr.ColorImgDescription, typedValue, true);
                        tvImageDescription.setTextColor(typedValue.data);
                    }

                    imgLogo.setImageResource(R.drawable.ic_big_file);
                    tvImageDescription.setText(AudioConstant.getFileType(leCourant.getName()));

                    // Duree
                    String strLibelle;
                    // Clears any pulse left from an earlier paused state, so only the paused
                    // branch below restarts it.
                    tvDuree.clearAnimation();
                    // The first matching state wins, in the order playing, recording, previewing,
                    // converting, editing, paused. Playing, converting and editing show done /
                    // total; recording and previewing show only the elapsed time.
                    if (leCourant.isPlaying())
                    {
                        strLibelle = ctx.getString(R.string.play)+" : "+AudioConstant.formatMsToTextSec(leCourant.getMsSizeDone())+" / "
                                +AudioConstant.formatMsToTextSec(leCourant.getMsSize());
                        ctx.getTheme().resolveAttribute(R.attr.ColorTextFilePlaying, typedValue, true);
                        tvDuree.setTextColor(typedValue.data);
                    }
                    else if (leCourant.isRecording())
                    {
                        strLibelle = ctx.getString(R.string.record)+" : "+AudioConstant.formatMsToTextSec(leCourant.getMsSizeDone());
                        ctx.getTheme().resolveAttribute(R.attr.ColorTextFileRecording, typedValue, true);
                        tvDuree.setTextColor(typedValue.data);
                    }
                    else if (leCourant.isPreviewing())
                    {
                        strLibelle = ctx.getString(R.string.preview)+" : "+AudioConstant.formatMsToTextSec(leCourant.getMsSizeDone());
                        ctx.getTheme().resolveAttribute(R.attr.ColorTextFilePreviewing, typedValue, true);
                        tvDuree.setTextColor(typedValue.data);
                    }
                    else if (leCourant.isConverting())
                    {
                        strLibelle = ctx.getString(R.string.convert)+" : "+AudioConstant.formatMsToTextSec(leCourant.getMsSizeDone())
                                +" / "+AudioConstant.formatMsToTextSec(leCourant.getMsSize());
                        ctx.getTheme().resolveAttribute(R.attr.ColorTextFileConverting, typedValue, true);
                        tvDuree.setTextColor(typedValue.data);
                    }
                    else if (leCourant.isEditing())
                    {
                        strLibelle = ctx.getString(R.string.edit)+" : "+AudioConstant.formatMsToTextSec(leCourant.getMsSizeDone())
                                +" / "+AudioConstant.formatMsToTextSec(leCourant.getMsSize());
                        ctx.getTheme().resolveAttribute(R.attr.ColorTextFileEditing, typedValue, true);
                        tvDuree.setTextColor(typedValue.data);
                    }
                    else if (leCourant.isPaused())
                    {
                        strLibelle = ctx.getString(R.string.pause)+" : "+AudioConstant.formatMsToTextSec(leCourant.getMsSizeDone());
                        // The total is appended only while it exceeds the elapsed time. For
                        // example, done 5000 ms with size 12000 ms shows both, while equal values
                        // show just the elapsed one.
                        if (leCourant.getMsSize() > leCourant.getMsSizeDone())
                            strLibelle += " / "+AudioConstant.formatMsToTextSec(leCourant.getMsSize());
                        ctx.getTheme().resolveAttribute(R.attr.ColorTextFilePaused, typedValue, true);
                        tvDuree.setTextColor(typedValue.data);
                        tvDuree.startAnimation(anim);
                    }
                    else
                    {
                        strLibelle = AudioConstant.formatMsToTextSec(leCourant.getMsSize());
                        ctx.getTheme().resolveAttribute(R.attr.ColorTextFileLength, typedValue, true);
                        tvDuree.setTextColor(typedValue.data);
                    }

                    tvSize.setText(AudioConstant.formatByteToTextSize(leCourant.getByteSize()));
                    tvDuree.setText(strLibelle);

                    if (leCourant.getInfo())
                        tvDescription.setText(leCourant.getDescription());
                    else
                        tvDescription.setText(leCourant.getDescription());

                    tvPath.setVisibility(View.GONE);
                    tvSize.setVisibility(View.VISIBLE);
                    // Duration and description are shown only for names that AudioConstant treats
                    // as audio, while size stays visible for every file.
                    tvDuree.setVisibility(AudioConstant.isFileTypeAudio(leCourant.getName()) ? View.VISIBLE : View.GONE);
                    tvDescription.setVisibility(AudioConstant.isFileTypeAudio(leCourant.getName()) ? View.VISIBLE : View.GONE);
                }
            }
        }
        catch(Exception ignored) {}
    }

    /**
     * Loads audio details for one entry off the UI thread, then redraws that entry's row if one is
     * found.
     */
    public class getInfosTask extends AsyncTask<Void, Void, Boolean>
    {
        private Arbo ar_;

        public getInfosTask(Arbo ar)
        {
            ar_ = ar;
        }

        @Override
        protected void onPreExecute()
        {
        }

        @Override
        protected Boolean doInBackground(Void... params)
        {
             // Runs on a background thread and fills the Arbo in place; the returned true is not
             // read by onPostExecute.
             ar_.getAudioInfo();
            return true;
        };

        @Override
        protected void onPostExecute(Boolean response)
        {
            // Runs on the UI thread. The row is found by its path tag, and nothing is redrawn if
            // the list is gone or no row currently carries that tag.
            if (!isCancelled() && listViewReference != null) {
                ListView listView = listViewReference.get();
                if (listView != null) {
                    View v = listView.findViewWithTag(ar_.getPath());
                    if (v != null)
                        refreshArbo(ar_,v);
                }
            }
        };
    }

}
