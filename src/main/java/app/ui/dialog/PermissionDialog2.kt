/*
 * Shows a prompt that explains why a permission is needed, with text picked by the constructor's
 * type: 1 camera, 2 storage, 3 location, 4 contacts. The quit button notifies confirmListener, a
 * public property the caller assigns directly, and then dismisses. The cancel button only
 * dismisses.
 */
package app.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import app.core.utils.StorageHelper
import com.th.transmit.onekeysync.R.id
import con.th.transmit.onekeysync.R

class PermissionDialog2(context: Context,type:Int) : BaseDialog(context) {

    override fun getLayoutId() = R.layout.d8

    private val ctx: Context = context
    private var type = 1

    init {
        this.type = type
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // ctx must be an Activity, because this cast throws ClassCastException for any other
        // Context.
        StorageHelper.bindView(ctx as Activity, findViewById<FrameLayout>(id.fl_container), 1);
        // Types outside 1..4 leave tv_content showing the layout's own text.
        if (type == 2) {
            findViewById<TextView>(id.tv_content).text =
                "需要访问您的“存储权限”，用于文件存储功能，请开启权限"
        } else if (type == 1) {
            findViewById<TextView>(id.tv_content).text =
                "需要访问您的“相机权限”，才能拍摄图片和视频，请开启权限，方便您继续使用功能"
        } else if (type == 3) {
            findViewById<TextView>(id.tv_content).text =
                "需要访问您的“定位权限”，基于您的位置信息提供当地天气信息，请开启权限"
        } else if (type == 4) {
            findViewById<TextView>(id.tv_content).text =
                "需要访问您的“通讯录权限”，读取通讯录信息"
        }

        findViewById<TextView>(id.bt_quit).setOnClickListener { view ->
            if (null != confirmListener) {
                confirmListener!!.onConfirm()
            }
            dismiss()
        }

        findViewById<TextView>(id.bt_cancle).setOnClickListener { view ->
            dismiss()
        }

    }

    /**
     * The Nothing? return type narrows the override, so null is the only value it can return.
     */
    override fun getEnterAnimator(): Nothing? {
        return null
    }

    override fun getExitAnimator(): Nothing? {
        return null
    }

    override fun getDimAmount(): Float {
        return 0.8f
    }

    var confirmListener: OnConfirmListener? = null

    interface OnConfirmListener {
        fun onConfirm()
    }

}
