/*
 * 4x1 widget: uses widgetlayout4x1, routes button broadcasts back to itself, and shows both action
 * buttons.
 */
package app.widget;

import app.android.modernrecforge.R;

public class Widget4x1Provider extends AudioWidgetProvider {
    public Widget4x1Provider() {
        super();
        this.layoutId = R.layout.widgetlayout4x1;
        this.actionReceiverClass = Widget4x1Provider.class;
    }
}
