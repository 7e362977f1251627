/*
 * Sets the 4x1 layout and itself as broadcast target, showing action and stop.
 */
package dje073.android.modernrecforge.widget;

import dje073.android.modernrecforge.R;

public class WidgetAudio4x1 extends WidgetAudio {

    public WidgetAudio4x1() {
        super();
        iLayoutId = R.layout.widgetlayout4x1;
        cClass = WidgetAudio4x1.class;
    }


}
