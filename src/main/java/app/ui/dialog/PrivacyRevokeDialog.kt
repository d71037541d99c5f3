/*
 * Asks the user to confirm revoking consent to the privacy policy and user agreement, warning that
 * all data will be cleared and the app will exit. initView fills in the message and wires up the
 * buttons. Confirm calls the listener, if one is set, and then dismisses the dialog; cancel only
 * dismisses it. The dialog itself clears nothing, so any follow-up work belongs in the listener.
 */
package app.ui.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import com.widget.span.SpanBuilder
import com.th.transmit.onekeysync.R
import app.core.utils.StorageHelper

class PrivacyRevokeDialog(val activity: Activity) : BaseDialog(activity) {
    override fun getLayoutId() = con.th.transmit.onekeysync.R.layout.at

    override fun initView() {
        StorageHelper.bindView(activity,findViewById<FrameLayout>(R.id.fl_container),1)

        StorageHelper.setClickListener(findViewById<TextView>(R.id.tv_sure)) {
            confirmListener?.onConfirm()
            dismiss()
        }
        StorageHelper.setClickListener(findViewById<TextView>(R.id.tv_cancel)) {
            dismiss()
        }
        // The app name is inserted between the text parts
        SpanBuilder.with(findViewById<TextView>(R.id.tv_content)).apply {
            append("撤销同意隐私政策及用户协议后，将清空当前所有信息并退出应用。如果您撤回对")
            append(context.getString(com.umeng.umzid.R.string.app_name))
            append("隐私政策的同意，我们将会停止收集您的个人信息，并按照法律规定删除应用所收集的个人信息，但其他法律法规对于个人信息保存期限有明确规定的除外。因为")
            append(context.getString(com.umeng.umzid.R.string.app_name))
            append("服务的提供依赖于必要的个人信息收集，如您撤销同意，则视为您不同意我们继续向您提供")
            append(context.getString(com.umeng.umzid.R.string.app_name))
            append("的服务。确定撤销?")
            create()
        }
    }

    override fun getExitAnimator(): AnimatorSet? = null

    override fun getEnterAnimator(): AnimatorSet? = null

    override fun getWidthRatio() = 0.8f

    /**
     * This interface is separate from the one in AccountCancelDialog, so a listener written for
     * one dialog cannot be passed to the other.
     */
    interface OnConfirmListener {
        fun onConfirm()
    }

    /**
     * Only setOnConfirmListener can assign this, and each call replaces the previous listener. With no
     * listener, confirm just closes the dialog.
     */
    var confirmListener: OnConfirmListener? = null
        private set

    fun setOnConfirmListener(listener: OnConfirmListener) {
        confirmListener = listener
    }
}
