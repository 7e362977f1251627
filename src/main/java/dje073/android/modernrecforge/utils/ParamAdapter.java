/*
 * Adapts a list of Param entries to checked text rows, marking the row whose id matches the id
 * given at construction. Rows are recycled through a holder kept in each view's tag, and disabled
 * entries are greyed out and made to swallow taps.
 */
package dje073.android.modernrecforge.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import java.util.List;

class ParamAdapter extends ArrayAdapter<Param> {
    private int layout;
    private List<Param> items;
    private int selectedValue;
    private LayoutInflater li;

    public ParamAdapter(Context context, int resource, List<Param> objects, int selectedId) {
        super(context, resource, objects);
        li = LayoutInflater.from(context);
        layout = resource;
        items = objects;
        selectedValue = selectedId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        Param param = items.get(position);

        CustomHolder holder;
        // Inflates and builds a holder only when the list gives no recycled view; a recycled view
        // already carries its holder in its tag.
        if (v == null) {
            v = li.inflate(layout, null);

            holder = new CustomHolder();
            holder.text1 = (CheckedTextView) v.findViewById(android.R.id.text1);
            holder.param = param;
            v.setTag(holder);
        } else {
            holder = (CustomHolder) v.getTag();
        }

        // A null entry leaves a recycled row showing whatever it last held.
        if (param != null) {
            holder.text1.setText(param.entry);
            // With selectedId 2 and entries whose ids are 1, 2 and 3, only the second row is
            // checked.
            holder.text1.setChecked(param.entryValue == selectedValue);
            // A clickable row consumes its own taps, so disabled entries never reach the list's
            // item click listener.
            v.setClickable(param.enabled ? false : true);
            v.setEnabled(param.enabled);
        }
        return v;
    }
}
