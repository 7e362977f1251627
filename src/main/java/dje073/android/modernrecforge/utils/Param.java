/*
 * Holds one list entry: display text, an integer id and an enabled flag.
 */
package dje073.android.modernrecforge.utils;

class Param {
    int entryValue;
    String entry;
    boolean enabled;

    Param(String title, int id, boolean enable) {
        entry = title;
        entryValue = id;
        enabled = enable;
    }
}
