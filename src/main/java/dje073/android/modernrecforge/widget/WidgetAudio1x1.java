/*
 * Sets the 1x1 layout and itself as broadcast target; the base hides its stop button.
 */
package dje073.android.modernrecforge.widget;

import dje073.android.modernrecforge.R;

public class WidgetAudio1x1 extends WidgetAudio {

    public WidgetAudio1x1() {
        super();
        iLayoutId = R.layout.widgetlayout1x1;
        cClass = WidgetAudio1x1.class;
    }

}
