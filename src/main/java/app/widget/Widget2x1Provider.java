/*
 * 2x1 widget: uses widgetlayout2x1, routes button broadcasts back to itself, and shows both action
 * buttons.
 */
package app.widget;

import app.android.modernrecforge.R;

public class Widget2x1Provider extends AudioWidgetProvider {
    public Widget2x1Provider() {
        super();
        this.layoutId = R.layout.widgetlayout2x1;
        this.actionReceiverClass = Widget2x1Provider.class;
    }
}
