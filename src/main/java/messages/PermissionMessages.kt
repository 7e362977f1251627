package messages

import app.android.modernrecforge.R

/**
 * Texts of a refused permission request; each takes the permission name(s) as its one argument.
 */
object PermissionMessages {
    val singleDenied: Int = R.string.permission_denied
    val multipleDenied: Int = R.string.permissions_denied
}
