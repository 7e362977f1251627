/*
 * 3x1 widget: uses widgetlayout3x1, routes button broadcasts back to itself, and shows both action
 * buttons.
 */
package app.widget;

import app.android.modernrecforge.R;

public class Widget3x1Provider extends AudioWidgetProvider {
    public Widget3x1Provider() {
        super();
        this.layoutId = R.layout.widgetlayout3x1;
        this.actionReceiverClass = Widget3x1Provider.class;
    }
}
