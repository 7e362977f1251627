/*
 * Pairs a CheckedTextView with a Param value in one holder object.
 */
package dje073.android.modernrecforge.utils;

import android.widget.CheckedTextView;

class CustomHolder {
    public CheckedTextView text1;
    public Param param;
}
