/*
 * Static setters that each assign one injected field of an ActivityMain: the policy dialog, the
 * permission check or the storage check. Each setter writes straight into the field, so those
 * fields must be reachable from this package.
 */
package app.android.modernrecforge;

import policy.PolicyDialog;

import permissions.PermissionCheck;
import permissions.StorageCheck;

public final class ActivityMainFieldSetter {
    public static void setInjectedService(ActivityMain instance, PolicyDialog fieldValue) {
        instance.policyDialog = fieldValue;
    }

    public static void setPermissionCheck(ActivityMain instance, PermissionCheck fieldValue) {
        instance.permissionCheck = fieldValue;
    }

    public static void setStorageCheck(ActivityMain instance, StorageCheck fieldValue) {
        instance.storageCheck = fieldValue;
    }
} // class ActivityMainFieldSetter
