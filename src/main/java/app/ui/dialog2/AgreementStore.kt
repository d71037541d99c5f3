/*
 * A confirm-or-quit dialog. initView passes the fl_container frame to StorageHelper, then wires
 * two buttons that both close the dialog. Only bt_commit first calls the confirm listener. Set the
 * listener before the user taps bt_commit, or that tap just closes the dialog.
 */
package app.ui.dialog2

import android.animation.AnimatorSet
import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView

import com.th.transmit.onekeysync.R.id

import con.th.transmit.onekeysync.R

import app.core.utils.StorageHelper
import app.ui.dialog.BaseDialog

class AgreementStore(val activity: Activity) : BaseDialog(activity) {
    /**
     * Null by default, so a tap on bt_commit then only dismisses.
     */
    private var onConfirmListener: OnConfirmListener? = null

    fun setOnConfirmListener(listener: OnConfirmListener?) {
        onConfirmListener = listener
    }

    override fun getExitAnimator(): AnimatorSet? {
        return null
    }

    override fun getEnterAnimator(): AnimatorSet? {
        return null
    }

    override fun getWidthRatio(): Float {
        return 0.8f
    }

    override fun initView() {
        StorageHelper.bindView(activity, findViewById<FrameLayout>(id.fl_container), 1)
        findViewById<TextView>(id.bt_commit).setOnClickListener {
            // The listener runs before dismiss, so it is called while the dialog is still showing.
            onConfirmListener?.onConfirm()
            dismiss()
        }
        findViewById<TextView>(id.bt_quit).setOnClickListener {
            dismiss()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.d9
    }

    interface OnConfirmListener {
        fun onConfirm()
    }

}
