/*
 * Holds one integer identifier constant, set once in a static initializer.
 */
package resources;

public final class ResourceIds {
    public static final int DEFAULT_ID;

    static {
        DEFAULT_ID = 2131296477;
    }
}
