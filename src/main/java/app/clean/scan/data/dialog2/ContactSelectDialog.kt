package app.clean.scan.data.dialog2

import android.animation.AnimatorSet
import android.app.Activity
import android.widget.FrameLayout
import app.core.utils.StorageHelper
import app.ui.dialog.BaseDialog
import com.th.transmit.onekeysync.R.id
import con.th.transmit.onekeysync.R

class ContactSelectDialog(val activity: Activity) : BaseDialog(activity) {
    override fun initView() {
        // The fl_container frame of this dialog's layout is handed to bindView, so the layout
        // from getLayoutId must contain that id; the trailing 1 is passed through unchanged.
        StorageHelper.bindView(activity, findViewById<FrameLayout>(id.fl_container), 1)
    }

    override fun getWidthRatio(): Float = 0.8f

    /**
     * Returning null for both animators means no custom animation is supplied on show or dismiss.
     */
    override fun getEnterAnimator(): AnimatorSet? {
       return null
    }

    override fun getExitAnimator(): AnimatorSet? {
       return null
    }

    override fun getLayoutId(): Int = R.layout.e1
}
