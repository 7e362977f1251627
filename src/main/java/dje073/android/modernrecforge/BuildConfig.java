package dje073.android.modernrecforge;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "dje073.android.modernrecforge";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "lite";
    public static final int VERSION_CODE = 22;
    public static final String VERSION_NAME = "0.0.22g";
}
