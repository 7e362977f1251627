package app.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import messages.PermissionMessages
import access.PermissionChecker
import access.PermissionRequester

/**
 * [PermissionRequester] 的实现，使用自定义的 [ActivityResultContract] 来请求权限。
 *
 * 该类在构造时通过 [SinglePermissionContract] 和 [MultiplePermissionsContract] 注册单个权限与多个权限请求的启动器。
 * 传入的 [context] 必须是 [AppCompatActivity]。
 */
@Suppress("unused")
class ActivityPermissionRequester(
  val context: Context,
  private val permissionChecker: PermissionChecker
) : PermissionRequester {

  // 用于请求单个权限的 ActivityResultLauncher
  private val singlePermissionLauncher: ActivityResultLauncher<PermissionParams>

  // 用于请求多个权限的 ActivityResultLauncher
  private val multiplePermissionsLauncher: ActivityResultLauncher<MultiplePermissionsParams>

  // 单个权限请求的启动器回调，结果已由合同转交给请求方的回调
  private fun onSinglePermissionResult(result: Unit) {
  }

  // 多个权限请求的启动器回调，结果已由合同转交给请求方的回调
  private fun onMultiplePermissionsResult(result: Unit) {
  }

  /**
   * Launchers must be registered before the activity reaches STARTED, so construct this early, for
   * example in onCreate. The cast throws if context is not an AppCompatActivity.
   */
  init {
    // 注册用于单个权限请求的 ActivityResultLauncher
    singlePermissionLauncher =
      (context as AppCompatActivity).registerForActivityResult(SinglePermissionContract()) { result ->
        onSinglePermissionResult(result)
      }

    // 注册用于多个权限请求的 ActivityResultLauncher
    multiplePermissionsLauncher =
      (context as AppCompatActivity).registerForActivityResult(MultiplePermissionsContract()) { result ->
        onMultiplePermissionsResult(result)
      }
  }

  /**
   * 请求单个权限。
   *
   * 如果权限已经授予，直接调用回调函数并返回成功结果。如果权限尚未授予，则启动权限请求，并在回调中处理结果。
   *
   * @param permission 要请求的单个权限。
   * @param callback 权限请求结果的回调，返回成功或失败的结果。
   */
  override fun requestPermission(permission: String, callback: ((Result<Boolean>) -> Unit)?) {
    // Already granted: the callback runs at once, with no request shown.
    if (permissionChecker.hasPermission(permission)) {
      callback?.invoke(Result.success(true))
    } else {
      singlePermissionLauncher.launch(PermissionParams(permission = permission) { result ->
        callback?.invoke(result)
      })
    }
  }

  /**
   * 单权限请求的参数类，包含要请求的权限和回调函数。
   *
   * @param permission 要请求的单个权限。
   * @param callback 权限请求结果的回调。
   */
  data class PermissionParams(
    val permission: String,
    val callback: ((Result<Boolean>) -> Unit)?,
  )

  /**
   * 单权限请求的合同类，定义如何启动权限请求并处理结果。
   *
   * 该合同用于请求单个权限，并通过参数中的回调返回请求的结果。
   */
  inner class SinglePermissionContract : ActivityResultContract<PermissionParams, Unit>() {
    /**
     * Holds the params of the latest launch. handleResult reads them, and does nothing if
     * createIntent has not run on this same instance.
     */
    private lateinit var parameters: PermissionParams

    /**
     * 创建 Intent 来请求单个权限。
     *
     * @param context 当前的上下文对象。
     * @param input 权限请求的输入参数。
     * @return 返回用于请求权限的 Intent。
     */
    override fun createIntent(context: Context, input: PermissionParams): Intent {
      parameters = input
      // Uses the platform multi-permission request action with a one-element array, so the grant
      // results come back as an array.
      return Intent(ActivityResultContracts.RequestMultiplePermissions.ACTION_REQUEST_PERMISSIONS).putExtra(
        ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSIONS,
        arrayOf(input.permission)
      )
    }

    /**
     * 解析请求权限的结果。
     *
     * @param resultCode 请求的结果代码。
     * @param intent 返回的 Intent，包含权限授予结果。
     */
    override fun parseResult(resultCode: Int, intent: Intent?) {
      // The contract output is Unit. The real result goes to the caller's callback here, which is
      // why the launcher callbacks are empty.
      handleResult(resultCode, intent)
    }

    /**
     * 处理请求结果，返回成功或失败的回调。
     *
     * 结果代码为 RESULT_OK 时，返回 true 或 false，表示权限是否被授予；
     * 否则返回带有提示信息的失败结果。
     *
     * @param resultCode 请求的结果代码。
     * @param intent 返回的 Intent，包含权限授予结果。
     */
    fun handleResult(resultCode: Int, intent: Intent?) {
      if (!this::parameters.isInitialized) return
      // RESULT_OK with a missing or empty grant array reports success(false). Any other code
      // reports a failure whose message carries the permission name.
      if (resultCode == Activity.RESULT_OK) {
        val grantResults =
          intent?.getIntArrayExtra(ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSION_GRANT_RESULTS)
        if (grantResults != null && grantResults.isNotEmpty()) {
          parameters.callback?.invoke(
            kotlin.Result.success(grantResults[0] == PackageManager.PERMISSION_GRANTED)
          )
        } else {
          parameters.callback?.invoke(kotlin.Result.success(false))
        }
      } else {
        parameters.callback?.invoke(
          Result.failure(
            Throwable(
              context.getString(
                PermissionMessages.singleDenied,
                parameters.permission
              )
            )
          )
        )
      }
    }
  }

  /**
   * 用于请求多个权限的合同类，定义如何启动权限请求并处理结果。
   *
   * 该合同用于请求多个权限，并通过参数中的回调返回请求的结果。
   */
  inner class MultiplePermissionsContract :
    ActivityResultContract<MultiplePermissionsParams, Unit>() {
    private lateinit var parameters: MultiplePermissionsParams

    /**
     * 创建 Intent 来请求多个权限。
     *
     * @param context 当前的上下文对象。
     * @param input 权限请求的输入参数，包含多个权限。
     * @return 返回用于请求权限的 Intent。
     */
    override fun createIntent(context: Context, input: MultiplePermissionsParams): Intent {
      parameters = input
      return Intent(ActivityResultContracts.RequestMultiplePermissions.ACTION_REQUEST_PERMISSIONS).putExtra(
        ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSIONS,
        input.permissions
      )
    }

    /**
     * 解析请求多个权限的结果。
     *
     * @param resultCode 请求的结果代码。
     * @param intent 返回的 Intent，包含多个权限的授予结果。
     */
    override fun parseResult(resultCode: Int, intent: Intent?) {
      handleResult(resultCode, intent)
    }

    /**
     * 处理请求结果，返回成功或失败的回调。
     *
     * 结果代码为 RESULT_OK 时，返回每个权限的授予结果；否则返回带有提示信息的失败结果。
     *
     * @param resultCode 请求的结果代码。
     * @param intent 返回的 Intent，包含多个权限授予结果。
     */
    fun handleResult(resultCode: Int, intent: Intent?) {
      if (!this::parameters.isInitialized) return
      if (resultCode == Activity.RESULT_OK) {
        // The permission names are read from the returned intent, not from parameters, and are
        // paired by index with the grant codes.
        val permissions =
          intent?.getStringArrayExtra(ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSIONS)
        val grantResults =
          intent?.getIntArrayExtra(ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSION_GRANT_RESULTS)
        val result = HashMap<String, Boolean>()
        if (grantResults != null && permissions != null) {
          permissions.forEachIndexed { index, permission ->
            result[permission] =
              grantResults[index] == PackageManager.PERMISSION_GRANTED
          }
          parameters.callback?.invoke(Result.success(result))
        } else {
          // A missing name or grant array yields an empty map rather than a failure.
          parameters.callback?.invoke(Result.success(emptyMap()))
        }
      } else {
        parameters.callback?.invoke(
          Result.failure(
            Throwable(
              context.getString(
                PermissionMessages.multipleDenied,
                parameters.permissions.contentToString()
              )
            )
          )
        )
      }
    }
  }

  /**
   * 用于请求多个权限的参数类，包含多个权限和回调函数。
   *
   * @param permissions 要请求的多个权限。
   * @param callback 权限请求结果的回调。
   */
  data class MultiplePermissionsParams(
    val permissions: Array<String>,
    val callback: ((Result<Map<String, Boolean>>) -> Unit)?,
  )
}
