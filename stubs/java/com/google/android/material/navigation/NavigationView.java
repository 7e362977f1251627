// Stand-in for com.google.android.material.navigation.NavigationView (Material): a vertical list holding the layout named
// by app:headerLayout and one row per visible item of the menu named by app:menu.
package com.google.android.material.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NavigationView extends LinearLayout {

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private final List<View> headers = new ArrayList<>();
    private Menu menu;
    private OnNavigationItemSelectedListener listener;

    public NavigationView(Context context) {
        this(context, null);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setClickable(true);
        int headerLayout = attrResource(context, attrs, "headerLayout");
        int menuRes = attrResource(context, attrs, "menu");
        if (headerLayout != 0)
            inflateHeaderView(headerLayout);
        menu = new PopupMenu(context, this).getMenu();
        // Rows are built once, here, from the menu's visible top-level items, so later menu edits
        // and submenu items never show; the real NavigationView follows its menu and lists submenu
        // items.
        if (menuRes != 0) {
            new android.view.MenuInflater(context).inflate(menuRes, menu);
            for (int i = 0; i < menu.size(); i++)
                addMenuRow(menu.getItem(i));
        }
    }

    /** The resource an attribute of this name (any namespace) gives, or 0. */
    private static int attrResource(Context context, AttributeSet attrs, String name) {
        if (attrs == null)
            return 0;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (!name.equals(attrs.getAttributeName(i)))
                continue;
            int res = attrs.getAttributeResourceValue(i, 0);
            if (res != 0)
                return res;
            int attrId = attrs.getAttributeNameResource(i);
            if (attrId != 0) {
                TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attrId});
                res = a.getResourceId(0, 0);
                a.recycle();
                return res;
            }
        }
        return 0;
    }

    private void addMenuRow(final MenuItem item) {
        if (!item.isVisible())
            return;
        TextView row = new TextView(getContext());
        float density = getResources().getDisplayMetrics().density;
        row.setText(item.getTitle());
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinHeight((int) (48 * density));
        row.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        row.setCompoundDrawablePadding((int) (32 * density));
        if (item.getIcon() != null) {
            item.getIcon().setBounds(0, 0, (int) (24 * density), (int) (24 * density));
            row.setCompoundDrawablesRelative(item.getIcon(), null, null, null);
        }
        row.setEnabled(item.isEnabled());
        row.setClickable(true);
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener's result is ignored and no item becomes checked; the real view
                // marks the selected item when the listener returns true.
                if (listener != null)
                    listener.onNavigationItemSelected(item);
            }
        });
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public View inflateHeaderView(int res) {
        View header = LayoutInflater.from(getContext()).inflate(res, this, false);
        addView(header, headers.size());
        headers.add(header);
        return header;
    }

    public View getHeaderView(int index) {
        return headers.get(index);
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public Menu getMenu() {
        return menu;
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }
}
