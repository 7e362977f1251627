/*
 * 1x1 widget: uses widgetlayout1x1 and routes button broadcasts back to itself; onUpdate hides its
 * stop button.
 */
package app.widget;

import app.android.modernrecforge.R;

public class Widget1x1Provider extends AudioWidgetProvider {
    public Widget1x1Provider() {
        super();
        this.layoutId = R.layout.widgetlayout1x1;
        this.actionReceiverClass = Widget1x1Provider.class;
    }
}
