package app.permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import access.PermissionChecker

/**
 * [PermissionChecker] 的实现，使用提供的 [Context] 检查权限状态。
 *
 * 此类通过 [ContextCompat.checkSelfPermission] 方法来实现 [PermissionChecker] 接口，检查指定权限是否已授予。
 *
 * @param context 用于检查权限状态的 [Context]。
 */
class ContextPermissionChecker(private val context: Context) : PermissionChecker {
  /**
   * 检查指定权限是否已经授予。
   *
   * 使用 [ContextCompat.checkSelfPermission] 方法来检查权限状态，权限如果未授予，返回 `false`；如果已授予，则返回 `true`。
   *
   * @param permission 要检查的权限。
   * @return 如果权限已授予，返回 `true`；如果权限未授予，返回 `false`。
   */
  override fun hasPermission(permission: String): Boolean {
    // Any status other than PERMISSION_GRANTED yields false; this only reads the current grant
    // state and never prompts the user.
    return ContextCompat
      .checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
  }
}
