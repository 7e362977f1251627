package access

/**
 * Asks the user for a runtime permission. The callback gets success(granted), or a failure when
 * the request did not complete.
 */
interface PermissionRequester {
    fun requestPermission(permission: String, callback: ((Result<Boolean>) -> Unit)?)
}
