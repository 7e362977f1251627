package access

/**
 * Tells whether a runtime permission is granted, without asking the user.
 */
interface PermissionChecker {
    fun hasPermission(permission: String): Boolean
}
