/*
 * Passes the write-storage request to the injected PermissionRequester together with the caller's
 * callback, unchanged; the class keeps no state of its own.
 */
package permissionusecase

import android.Manifest
import access.PermissionRequester
import permissions.StorageCheck

/**
 * ActivityMain.storageCheck: requests WRITE_EXTERNAL_STORAGE.
 */
class AudioControllerUseCase(private val permissionRequester: PermissionRequester) : StorageCheck {
    override fun check(callback: (Result<Boolean>) -> Unit) {
        permissionRequester.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, callback)
    }
}
