/*
 * Passes the record-audio request to the injected PermissionRequester together with the callback,
 * unchanged; results arrive as the requester reports them.
 */
package permissionusecase

import android.Manifest
import access.PermissionRequester
import permissions.PermissionCheck

/**
 * ActivityMain.permissionCheck: requests RECORD_AUDIO.
 */
class PlaybackUseCase(private val permissionRequester: PermissionRequester) : PermissionCheck {
    override fun check(callback: (Result<Boolean>) -> Unit) {
        permissionRequester.requestPermission(Manifest.permission.RECORD_AUDIO, callback)
    }
}
