package com.mivatra.amsdnamsg.settings

import com.mivatra.amsdnamsg.absaksejfsg.BaseFragment
import com.mivatra.amsdnamsg.soeirogkdh.asavds.DataSelectActivity
import com.mivatra.amsdnamsg.soeirogkdh.asavds.PermissionActivity
import com.mivatra.amsdnamsg.soeirogkdh.asavds.QrScanActivity
import con.th.transmit.onekeysync.R
import common.tools.util.CookieJarHolder
import common.tools.util.ButtonBinder
import common.helper.util.bindLayout
import common.helper.util.cameraPermission
import common.helper.util.permissions
import common.helper.util.requestCode
import common.helper.util.storagePermissions
import kotlinx.android.synthetic.main.ax.*
import org.jetbrains.anko.support.v4.startActivity

class FunFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.ax

    override fun loadAd() {
        val activity = requireActivity()
        val flContainer = fl_n
        // The host activity and the fl_n container are passed to bindLayout, which fills that
        // container.
        bindLayout(activity, flContainer)
    }

    override fun setupFunButtons() {
        // Both flags are written as true every time the buttons are set up, so any reader of
        // "isFirst" or "isFirst1" sees true after this screen is shown.
        CookieJarHolder.cookieJar("isFirst", true)
        CookieJarHolder.cookieJar("isFirst1", true)

        val imFunOld = im_fun_old
        ButtonBinder.bind(imFunOld, object : ButtonBinder.ClickCallback {
            override fun onClick() {
                // The block runs through requestCode with the permissions() set and request code
                // 2; DataSelectActivity opens only from that callback, not directly from the
                // click.
                requireActivity().requestCode(permissions(), 2){

                    startActivity<DataSelectActivity>()
                }
            }
        })

        val imFunNew = im_fun_new
        ButtonBinder.bind(imFunNew, object : ButtonBinder.ClickCallback{
            override fun onClick() {
                // The scanner opens only when both checks pass; otherwise the permission screen is shown
                if (requireActivity().storagePermissions() && requireActivity().cameraPermission()) {
                    startActivity<QrScanActivity>()
                }else {
                    startActivity<PermissionActivity>()
                }
            }
        })
    }

    /**
     * Only delegates to the superclass; no extra cleanup happens here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
