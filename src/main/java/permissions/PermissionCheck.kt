package permissions

/**
 * Asks for the record-audio permission; ActivityMain re-reads the grant in the callback.
 */
interface PermissionCheck {
    fun check(callback: (Result<Boolean>) -> Unit)
}
