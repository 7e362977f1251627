/*
 * Displays each ScheduledAlarm as a row inflated from the given layout, showing its label and a
 * remove button. items is the same list that is passed to the ArrayAdapter superclass, so remove()
 * in the click handler updates the caller's list and refreshes the view.
 */
package dje073.android.modernrecforge.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dje073.android.modernrecforge.R;
import app.lyrics.cache.ScheduledAlarm;

import java.util.ArrayList;

/**
 * Adapter pour la liste de scheduler.
 * 
 */
public class AlarmAdapter extends ArrayAdapter<ScheduledAlarm>
{
    private ArrayList<ScheduledAlarm> items;
    private LayoutInflater li;
    private int layout;
    private Context ctx;

    /**
     * Constructeur.
     * 
     * @param context Contexte.
     * @param textViewResourceId textviewid.
     * @param objects Liste alarms.
     */
    public AlarmAdapter(Context context, int textViewResourceId, ArrayList<ScheduledAlarm> objects)
    {
        super(context, textViewResourceId, objects);
        li = LayoutInflater.from(context);
        layout = textViewResourceId;
        items = objects;
        ctx = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final ScheduledAlarm a = items.get(position);
        // A fresh row is inflated on every call, so convertView is never reused; the row's tag
        // holds the alarm's trigger time.
        convertView = li.inflate(layout, null);
        convertView.setTag(a.triggerTime);
        TextView text = (TextView) convertView.findViewById(R.id.text);
        if ((text != null) && (a != null))
        {
            text.setText(a.label);
        }
        ImageView img = (ImageView) convertView.findViewById(R.id.btn_remove);
        
        img.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The row is removed only when requestCode is not -1 after cancel; otherwise it
                // stays shown.
                a.cancel(ctx);
                if (a.requestCode != -1)
                {
                    remove(a);
                }
            }
        });
        return convertView;
    }
}
