/*
 * Sets up a settings screen whose icons and text link open other activities, with some of them
 * gated on permission checks done through StorageHelper. initClickListeners finds each view
 * through requireView(), so it needs the fragment's view to exist already, and it also writes two
 * preference flags each time it runs. loadBannerAd hands a container view to StorageHelper for the
 * banner.
 */
package com.mivatra.amsdnamsg.settings

import android.graphics.Paint
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.mivatra.amsdnamsg.absaksejfsg.BaseFragment
import com.fendetia.app.ui.OldFunActivity
import com.mivatra.amsdnamsg.soeirogkdh.asavds.DataSelectActivity
import com.mivatra.amsdnamsg.soeirogkdh.asavds.PermissionActivity
import com.mivatra.amsdnamsg.soeirogkdh.asavds.QrScanActivity
import com.th.transmit.onekeysync.R
import app.core.utils.StorageHelper
import appcore.utils.storage.PrefsHelper
import common.utils.helper.ViewClickHelper
import app.ui.core.agreement.AgreementActivity
import org.jetbrains.anko.internals.AnkoInternals

class SettingsFragment : BaseFragment() {
    override fun getLayoutId(): Int = con.th.transmit.onekeysync.R.layout.ay

    override fun initClickListeners() {
        // Each click starts OldFunActivity with no extras and no permission check.
        ViewClickHelper.bind(requireView().findViewById<ImageView>(R.id.iv_setting),object : ViewClickHelper.ClickCallback{
            override fun onClick() {
                AnkoInternals.internalStartActivity(requireActivity(), OldFunActivity::class.java, arrayOf())
            }
        })

        // Both flags are set to true every time the listeners are set up, not only on the first
        // launch.
        PrefsHelper.putBoolean("isFirst", true)
        PrefsHelper.putBoolean("isFirst1", true)

        ViewClickHelper.bind(requireView().findViewById<AppCompatImageView>(R.id.im_fun_old),object : ViewClickHelper.ClickCallback {
            override fun onClick() {
                // DataSelectActivity is started inside the lambda passed to requestPermissions
                // with request code 2, not directly from the click.
                StorageHelper.requestPermissions(requireActivity(), StorageHelper.storagePermissions(), 2) {
                    AnkoInternals.internalStartActivity(requireActivity(), DataSelectActivity::class.java, arrayOf())
                }
             }
        })
        ViewClickHelper.bind(requireView().findViewById<AppCompatImageView>(R.id.im_fun_new),object : ViewClickHelper.ClickCallback {
            override fun onClick() {
                val store = StorageHelper.hasWriteSdcardPermission(requireActivity())
                // QrScanActivity opens only when both checks pass. For example, with write access
                // granted but contacts missing, the click still opens PermissionActivity.
                if (!store || !StorageHelper.hasContactsPermission(requireActivity())) {
                    AnkoInternals.internalStartActivity(requireActivity(), PermissionActivity::class.java, arrayOf())
                }else{
                    AnkoInternals.internalStartActivity(requireActivity(), QrScanActivity::class.java, arrayOf())
                }

            }
        })

        // Assigning the flags replaces any other paint flags on this TextView with the underline
        // flag alone.
        requireView().findViewById<TextView>(R.id.ll_beian).paint.flags = Paint.UNDERLINE_TEXT_FLAG

        ViewClickHelper.bind(requireView().findViewById<TextView>(R.id.ll_beian),object : ViewClickHelper.ClickCallback {
            override fun onClick() {
                // The page is opened only inside runCallback's callback, not straight from
                // the click.
                StorageHelper.runCallback(requireActivity()){
                    AgreementActivity.openUrl(requireContext(),"https://beian.miit.gov.cn/#/Integrated/recordQuery","备案")
                }
            }
        })

    }

    override fun onDestroyView() {
        // This only calls the base class and does no extra cleanup.
        super.onDestroyView()
    }

    override fun loadBannerAd() {
        // The banner is loaded into the fl_n container.
        StorageHelper.bindView(requireActivity(), requireView().findViewById<FrameLayout>(R.id.fl_n))
    }
}
