/*
 * Sets the 3x1 layout and itself as broadcast target, showing action and stop.
 */
package dje073.android.modernrecforge.widget;

import dje073.android.modernrecforge.R;

public class WidgetAudio3x1 extends WidgetAudio {

    public WidgetAudio3x1() {
        super();
        iLayoutId = R.layout.widgetlayout3x1;
        cClass = WidgetAudio3x1.class;
    }

}
