/*
 * Requests Android runtime permissions through EPermission. It shows a rationale dialog when the
 * library asks for one. When a denial is permanent, it shows a dialog that leads to this app's
 * system settings page. The single shared instance keeps the settings callback and the denied list
 * while the user is in settings, and the host must forward onActivityResult so the whole request
 * runs again on return. The caller gets onSuccess with the granted list, or onFail when nothing
 * denied is permanent.
 */
package com.bralavia.common.permissions

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.text.Html
import android.text.TextUtils
import com.ehang.stl.permissions.EPermission
import com.ehang.stl.permissions.Rationale
import com.ehang.stl.permissions.RequestExecutor
import com.ehang.stl.permissions.runtime.Permission
import com.miretor.stl.util.html.HtmlUtil

class PermissionsUtil {

    /**
     * Request code for the settings launch; onActivityResult reacts only to this value, so it must
     * differ from the other request codes the host activity handles.
     */
    private val REQUEST_CODE_SETTING: Int = 8008
    /**
     * Denied list saved when the user taps the settings button, then handed back through
     * mOnSettingCallBack on return.
     */
    private var requestPermissions: List<String>? = null
    /**
     * Set only by the settings dialog's positive button and kept afterwards, so any later result
     * carrying REQUEST_CODE_SETTING fires it again.
     */
    private var mOnSettingCallBack: OnSettingCallBack? = null

    interface OnSettingCallBack {
        fun onCallBack(permissions: List<String>?)
    }

    interface OnPermissionCallBack {
        fun onSuccess(permissions: List<String>)
        fun onFail(permissions: List<String>)
    }

    companion object {
        private var sPermissionsUtil: PermissionsUtil? = null

        @JvmStatic
        fun getInstance(): PermissionsUtil {
            // Created on first use; callers share one instance, so state written in
            // showSettingDialog is still there when onActivityResult runs.
            if (sPermissionsUtil == null) {
                sPermissionsUtil =
                    PermissionsUtil()
            }
            return sPermissionsUtil!!
        }
    }

    /**
     * cancelCloseAct decides whether Cancel in the settings dialog finishes the activity. A
     * permanent denial loops through settings and a fresh request with the same arguments until
     * the permissions are granted, a denial is not permanent, or the user cancels. A null callback
     * drops the outcome.
     */
    fun checkPermissions(activity: Activity, permissionGroup: Array<String>, cancelCloseAct: Boolean, onPermissionCallBack: OnPermissionCallBack?) {
        EPermission.with(activity)
            .runtime()
            .permission(*permissionGroup)
            .rationale(RuntimeRationale())
            .onGranted { permissions ->
                if (onPermissionCallBack != null) {
                    onPermissionCallBack.onSuccess(permissions)
                }
            }
            .onDenied { permissions ->
                if (EPermission.hasAlwaysDeniedPermission(
                        activity,
                        permissions
                    )
                ) {
                    // The retry re-requests the whole original permissionGroup, not only the
                    // denied subset.
                    showSettingDialog(activity, permissions, object : OnSettingCallBack {
                        override fun onCallBack(permissions: List<String>?) {
                            checkPermissions(activity, permissionGroup, cancelCloseAct ,onPermissionCallBack)
                        }
                    }, cancelCloseAct)
                } else {
                    // Reached when permissions were denied but none are marked as always denied.
                    onPermissionCallBack?.onFail(permissions)
                }
            }
            .start()
    }

    fun checkPermissions(
        activity: Activity,
        permissionGroup: Array<String>,
        onPermissionCallBack: OnPermissionCallBack
    ) {
        // This overload never closes the activity when the settings dialog is cancelled.
        checkPermissions(activity, permissionGroup, false, onPermissionCallBack )
    }

    fun requestAppStartPermissions(
        activity: Activity,
        onPermissionCallBack: OnPermissionCallBack
    ) {
        // Passes true, so cancelling the settings dialog finishes this activity.
        checkPermissions(activity, PermissionsGroup.APP_START, true,onPermissionCallBack)
    }

    fun requestCameraPermission(
        activity: Activity,
        onPermissionCallBack: OnPermissionCallBack
    ) {
        checkPermissions(activity, PermissionsGroup.CAMERA, onPermissionCallBack)
    }

    fun requestLocation(
        activity: Activity,
        onPermissionCallBack: OnPermissionCallBack
    ) {
        checkPermissions(activity, PermissionsGroup.LOCATION, onPermissionCallBack)
    }

    fun hasPermission(context: Context, vararg permissions: String):Boolean{
       // Only checks the current grant state and shows no dialog.
       return EPermission.hasPermissions(context, *permissions)
    }

    /**
     * The dialog can't be dismissed by tapping outside, so the user must pick a button. The
     * positive button stores state and opens the app's details page for a result. The negative
     * button finishes the activity only when cancelClose is true.
     */
    private fun showSettingDialog(
        activity: Activity,
        permissions: List<String>,
        onSettingCallBack: OnSettingCallBack,
        cancelClose: Boolean
    ) {
        // Permission names become readable text, are joined with commas, and are wrapped in
        // colored HTML that Html.fromHtml renders below.
        val permissionNames = Permission.transformText(activity, permissions)
        val permissionString = TextUtils.join(",", permissionNames)
        var message = "当前应用缺少必要权限："
        message += HtmlUtil.setHtmlColor(permissionString, "#ff5d26", 32,true)+"<br>"
        message += "请点击\"去设置\"-\"权限\"-打开所需权限。最后点击两次后退按钮，即可返回。"
        AlertDialog.Builder(activity).setCancelable(false).setMessage(Html.fromHtml(message))
            .setPositiveButton("去设置") { _, _ ->
                mOnSettingCallBack = onSettingCallBack
                // Stored before the launch so onActivityResult can pass them back.
                requestPermissions = permissions
                // Builds a URI of the form package:<packageName> so the settings screen opens on
                // this app.
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
                activity.startActivityForResult(intent, REQUEST_CODE_SETTING)
            }
            .setNegativeButton("取消") { _, _ -> if (cancelClose) activity.finish() }.show()
    }

    /**
     * Positive calls executor.execute(), which repeats the system request; negative calls
     * executor.cancel().
     */
    inner class RuntimeRationale : Rationale<List<String>> {
        override fun showRationale(
            context: Context,
            permissions: List<String>,
            executor: RequestExecutor
        ) {
            val permissionNames = Permission.transformText(context, permissions)
            val permissionString = TextUtils.join(",", permissionNames)
            var message = "当前应用缺少必要权限:"
            message += HtmlUtil.setHtmlColor(permissionString, "#ff5d26", 32,true)+"<br>"
            message += "若想继续操作，请点击重新允许。"
            AlertDialog.Builder(context).setCancelable(false).setMessage(Html.fromHtml(message))
                .setPositiveButton("重新允许") { _, _ -> executor.execute() }
                .setNegativeButton("取消") { _, _ -> executor.cancel() }.show()
        }
    }

    /**
     * 处理跳转到Setting页面返回
     * @param requestCode Int
     * @param resultCode Int
     * @param data Intent
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // resultCode and data are ignored; the grant state is found by running the permission
        // request again through the stored callback.
        if (requestCode == REQUEST_CODE_SETTING) {
            if (mOnSettingCallBack != null) {
                mOnSettingCallBack!!.onCallBack(requestPermissions)
            }
        }
    }
}
