/*
 * Offers a reconnect action. initView passes fl_container to StorageHelper, then a tap on
 * tv_reconnect runs the optional onReconnect callback and dismisses. This class wires no separate
 * close button.
 */
package app.ui.dialog2

import android.app.Activity
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView

import com.th.transmit.onekeysync.R.id

import con.th.transmit.onekeysync.R

import app.core.utils.StorageHelper
import app.ui.dialog.BaseDialog

class ReconnectDialog(val activity: Activity) : BaseDialog(activity) {
    /**
     * A plain Kotlin lambda rather than a listener interface. While it is null, tapping
     * tv_reconnect only dismisses.
     */
    private var onReconnect: (() -> Unit)? = null

    fun setOnReconnect(listener: (() -> Unit)?) {
        onReconnect = listener
    }

    override fun getExitAnimator(): android.animation.AnimatorSet? {
        return null
    }

    override fun getEnterAnimator(): android.animation.AnimatorSet? {
        return null
    }

    override fun getWidthRatio(): Float {
        return 0.8f
    }

    override fun initView() {
        StorageHelper.bindView(activity, findViewById<FrameLayout>(id.fl_container), 1)
        val tvReconnect = findViewById<AppCompatTextView>(id.tv_reconnect)
        tvReconnect.setOnClickListener {
            // It is invoked before dismiss, so the callback runs while the dialog is still open.
            onReconnect?.invoke()
            dismiss()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.a_
    }
}
