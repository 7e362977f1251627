package dje073.android.modernrecforge.ui;

/** Listener registered on an {@link ExpandableLayout}. */
public interface OnExpandableListener {
}
