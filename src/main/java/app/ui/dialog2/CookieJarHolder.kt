/*
 * Shows url as a QR code in a dialog. initView passes the fl_container frame to StorageHelper,
 * renders url into a bitmap with QrCodeUtil, puts that bitmap on im_ercode and lets im_close
 * dismiss. url is read only inside initView.
 */
package app.ui.dialog2

import android.animation.AnimatorSet
import android.app.Activity
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView

import com.th.transmit.onekeysync.R.id

import con.th.transmit.onekeysync.R

import app.core.utils.StorageHelper
import qrcode.utils.QrCodeUtil
import app.ui.dialog.BaseDialog

class CookieJarHolder(val activity: Activity, private var url: String) : BaseDialog(activity) {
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
        // The size argument 300 goes to QrCodeUtil as given. A new bitmap is built on each
        // initView call.
        val bitmap = QrCodeUtil.createQrBitmap(url, 300)
        findViewById<AppCompatImageView>(id.im_ercode).setImageBitmap(bitmap)
        findViewById<AppCompatImageView>(id.im_close).setOnClickListener {
            dismiss()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.az
    }
}
