/*
 * Sets the 2x1 layout and itself as broadcast target, showing action and stop.
 */
package dje073.android.modernrecforge.widget;

import dje073.android.modernrecforge.R;

public class WidgetAudio2x1 extends WidgetAudio {

    public WidgetAudio2x1() {
        super();
        iLayoutId = R.layout.widgetlayout2x1;
        cClass = WidgetAudio2x1.class;
    }

}
