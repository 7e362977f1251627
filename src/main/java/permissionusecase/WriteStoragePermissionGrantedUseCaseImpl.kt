/*
 * Answers the write-storage grant query by asking the injected PermissionChecker about
 * WRITE_EXTERNAL_STORAGE; nothing is cached here.
 */
package permissionusecase

import android.Manifest
import access.PermissionChecker
import permissions.WriteStoragePermissionGrantedUseCase

class WriteStoragePermissionGrantedUseCaseImpl(private val permissionChecker: PermissionChecker) : WriteStoragePermissionGrantedUseCase {
    override fun isGranted(): Boolean = permissionChecker.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
}
