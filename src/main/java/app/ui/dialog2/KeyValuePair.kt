/*
 * Same shape as FrameDialog but uses layout aa. It has no animators and a 0.8 width ratio.
 * initView only passes the activity, the fl_container frame and the value 1 to
 * StorageHelper.bindView, and no buttons are wired.
 */
package app.ui.dialog2

import android.app.Activity
import android.widget.FrameLayout

import com.th.transmit.onekeysync.R.id

import con.th.transmit.onekeysync.R

import app.core.utils.StorageHelper
import app.ui.dialog.BaseDialog

class KeyValuePair(val activity: Activity) : BaseDialog(activity) {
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
        val container = findViewById<FrameLayout>(id.fl_container)
        StorageHelper.bindView(activity, container, 1)
    }

    override fun getLayoutId(): Int {
        return R.layout.aa
    }
}
