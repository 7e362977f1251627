package app.android.modernrecforge;

import m9.a_2;

import n9.c_2;
import n9.g_2;

public final class ActivityMainFieldSetter {
    /**
     * These static setters write ActivityMain fields directly, so those fields must stay visible
     * to this package.
     */
    public static void setInjectedService(ActivityMain instance, a_2 fieldValue) {
        instance.injectedService = fieldValue;
    }

    public static void setPermissionCheck(ActivityMain instance, c_2 fieldValue) {
        instance.permissionCheck = fieldValue;
    }

    public static void setStorageCheck(ActivityMain instance, g_2 fieldValue) {
        instance.storageCheck = fieldValue;
    }
} // class ActivityMainFieldSetter
