/*
 * Shows a two-button account cancellation dialog whose title, button label and message depend on
 * the type passed in. initView fills in the texts and wires up both buttons. Confirm notifies the
 * registered listener and then closes the dialog, while cancel only closes it. A caller builds the
 * dialog, registers a listener through setOnConfirmListener and then shows it.
 */
package app.ui.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.text.Html
import android.widget.FrameLayout
import android.widget.TextView
import com.th.transmit.onekeysync.R
import app.core.utils.StorageHelper

class AccountCancelDialog(val activity: Activity, private var type: Int) : BaseDialog(activity) {
    /**
     * The layout name is wrapped in backticks because as is a Kotlin keyword.
     */
    override fun getLayoutId() = con.th.transmit.onekeysync.R.layout.`as`

    override fun initView() {
        StorageHelper.bindView(activity,findViewById<FrameLayout>(R.id.fl_container),1)
        // Only type 1 selects the final-confirmation wording; every other value, including 0 or a
        // negative number, falls to the else branch with the general warning text.
        if (type == 1){//注销
            findViewById<TextView>(R.id.tv_sure).setText("确定")
            findViewById<TextView>(R.id.tv_title).setText("确认注销")
            findViewById<TextView>(R.id.tv_content).setText(
                Html.fromHtml("我们将<font color=\"#FF3E3E\">彻底删除你的相关信息</font>，一旦删除将不可恢复，请确认是否注销")
            )
        }else{//注销账号
            findViewById<TextView>(R.id.tv_sure).setText("注销")
            findViewById<TextView>(R.id.tv_title).setText("注销提示")
            findViewById<TextView>(R.id.tv_content).setText(
                Html.fromHtml("注销账号是<font color=\"#FF3E3E\">不可恢复的操作，</font>操作之前请确认与账号相关的服务均可进行妥善处理")
            )
        }

        // The listener runs before dismiss, so it fires while the dialog is still showing; with no
        // listener set, the tap only closes the dialog.
        StorageHelper.setClickListener(findViewById<TextView>(R.id.tv_sure)) {
            confirmListener?.onConfirm()
            dismiss()
        }
        StorageHelper.setClickListener(findViewById<TextView>(R.id.tv_cancel)) {
            dismiss()
        }
    }

    override fun getExitAnimator(): AnimatorSet? = null

    override fun getEnterAnimator(): AnimatorSet? = null

    override fun getWidthRatio() = 0.8f

    interface OnConfirmListener {
        fun onConfirm()
    }

    /**
     * Only setOnConfirmListener can assign this, so callers must register before the user taps
     * confirm.
     */
    var confirmListener: OnConfirmListener? = null
        private set

    fun setOnConfirmListener(listener: OnConfirmListener) {
        confirmListener = listener
    }
}
