/*
 * Shows a dialog saying that a permission was denied, and offers to open this app's page in system
 * settings. The constructor's type picks which of four permissions the title and details name: 1
 * camera, 2 storage, 3 location, 4 contacts. initView fills the texts and wires both buttons. The
 * overrides turn off enter and exit animations and set the dim level. Both buttons notify the
 * optional OnConfirmListener and then dismiss the dialog, but only the confirm button launches
 * settings.
 */
package app.ui.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.FrameLayout
import android.widget.TextView
import app.core.utils.StorageHelper
import com.th.transmit.onekeysync.R.id
import con.th.transmit.onekeysync.R

class PermissionDeniedDialog(context: Activity,type:Int) : BaseDialog(context) {

    override fun getLayoutId() = R.layout.au

    val activity: Activity? = context
    /**
     * Starts at 1 and is replaced in init by the constructor argument. Any value outside 1..4
     * leaves both texts as the layout defines them.
     */
    private var type = 1

    init {
        this.type = type
    }

    override fun initView() {
        val adContainer = findViewById<FrameLayout>(id.fl_ad_select_temperature)
        // activity comes from a non-null Activity parameter, so this cast cannot fail.
        // StorageHelper.bindView receives the frame layout and the value 1.
        StorageHelper.bindView(activity as Activity, adContainer, 1)

        if (type == 1) {
            findViewById<TextView>(id.tv_lose_permissions_title).text = "无法使用相机"
            // The app's display name is read from resources and placed inside the settings path,
            // so the user sees where to enable the camera.
            findViewById<TextView>(id.tv_lose_permissions_details).text =
                "在【设置】>【应用程序】>【${activity?.resources?.getString(com.umeng.umzid.R.string.app_name)}】>【权限】>【相机】中启用照相机"

        } else if (type == 2) {
            findViewById<TextView>(id.tv_lose_permissions_title).text = "无法使用存储权限"
            findViewById<TextView>(id.tv_lose_permissions_details).text =
                "在【设置】>【应用程序】>【${activity?.resources?.getString(com.umeng.umzid.R.string.app_name)}】>【权限】>【存储】中启用照片存储权限"
        } else if (type == 3) {
            findViewById<TextView>(id.tv_lose_permissions_title).text = "无法使用位置权限"
            findViewById<TextView>(id.tv_lose_permissions_details).text =
                "在【设置】>【应用程序】>【${activity?.resources?.getString(com.umeng.umzid.R.string.app_name)}】>【权限】>【位置】中启用位置权限"
        } else if (type == 4) {
            findViewById<TextView>(id.tv_lose_permissions_title).text = "无法使用通讯录权限"
            findViewById<TextView>(id.tv_lose_permissions_details).text =
                "在【设置】>【应用程序】>【${activity?.resources?.getString(com.umeng.umzid.R.string.app_name)}】>【权限】>【通讯录】中启用通讯录权限"
        }
        StorageHelper.setClickListener(findViewById<TextView>(id.tv_lose_permissions_sure)){
            if (null != confirmListener) {
                confirmListener!!.onConfirm()
            }
            // A "package" URI built from this app's package name points the settings screen at
            // this app's details page.
            val localIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            localIntent.data = Uri.fromParts("package", activity?.packageName, null)
            activity?.startActivity(localIntent)
            // dismiss runs after startActivity, so the dialog closes once settings has been
            // launched.
            dismiss()
        }

        // Cancel notifies the same listener, but it only closes the dialog and does not open
        // settings.
        StorageHelper.setClickListener(findViewById<TextView>(id.tv_lose_permissions_cancel)){
            if (null != confirmListener) {
                confirmListener!!.onConfirm()
            }
            dismiss()
        }

    }

    /**
     * Returning null supplies no AnimatorSet, so the dialog has no enter animation; the exit
     * override below does the same.
     */
    override fun getEnterAnimator(): AnimatorSet? {
        return null
    }

    override fun getExitAnimator(): AnimatorSet? {
        return null
    }

    override fun getDimAmount(): Float {
        return 0.8f
    }

    /**
     * Stays null until setOnConfirmListener is called, and both click handlers check for null, so
     * the dialog works without a listener.
     */
    private var confirmListener: OnConfirmListener? = null

    fun setOnConfirmListener(listener: OnConfirmListener) {
        confirmListener = listener
    }

    interface OnConfirmListener {
        fun onConfirm()
    }

}
