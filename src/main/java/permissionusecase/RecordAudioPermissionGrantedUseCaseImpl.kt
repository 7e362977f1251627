/*
 * Answers the record-audio grant query by asking the injected PermissionChecker about
 * RECORD_AUDIO; nothing is cached here.
 */
package permissionusecase

import android.Manifest
import access.PermissionChecker
import permissions.RecordAudioPermissionGrantedUseCase

class RecordAudioPermissionGrantedUseCaseImpl(private val permissionChecker: PermissionChecker) : RecordAudioPermissionGrantedUseCase {
    override fun isGranted(): Boolean = permissionChecker.hasPermission(Manifest.permission.RECORD_AUDIO)
}
