/*
 * Holds nothing: an empty final class with no fields or methods.
 */
package app.android.modernrecforge;

public final class DialogConstants {

}
