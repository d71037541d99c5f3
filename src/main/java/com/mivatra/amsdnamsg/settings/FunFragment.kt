package com.mivatra.amsdnamsg.settings

import com.mivatra.amsdnamsg.absaksejfsg.BaseFragment
import com.mivatra.amsdnamsg.soeirogkdh.asavds.DataSelectActivity
import com.mivatra.amsdnamsg.soeirogkdh.asavds.PermissionActivity
import com.mivatra.amsdnamsg.soeirogkdh.asavds.QrScanActivity
import con.th.transmit.onekeysync.R
import appcore.utils.storage.PrefsHelper
import common.utils.helper.ViewClickHelper
import app.core.utils.StorageHelper
import kotlinx.android.synthetic.main.ax.*
import org.jetbrains.anko.support.v4.startActivity

class FunFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.ax

    override fun loadAd() {
        // The host activity and the fl_n container are passed to bindView, which fills that
        // container.
        StorageHelper.bindView(requireActivity(), fl_n)
    }

    override fun setupFunButtons() {
        // Both flags are written as true every time the buttons are set up, so any reader of
        // "isFirst" or "isFirst1" sees true after this screen is shown.
        PrefsHelper.put("isFirst", true)
        PrefsHelper.put("isFirst1", true)

        ViewClickHelper.bind(im_fun_old, object : ViewClickHelper.ClickCallback {
            override fun onClick() {
                // The block runs through requestPermissions with the storagePermissions() set and
                // request code 2; DataSelectActivity opens only from that callback, not directly
                // from the click.
                StorageHelper.requestPermissions(requireActivity(), StorageHelper.storagePermissions(), 2){

                    startActivity<DataSelectActivity>()
                }
            }
        })

        ViewClickHelper.bind(im_fun_new, object : ViewClickHelper.ClickCallback{
            override fun onClick() {
                // The scanner opens only when both checks pass; otherwise the permission screen is shown
                if (StorageHelper.hasWriteSdcardPermission(requireActivity()) && StorageHelper.hasContactsPermission(requireActivity())) {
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
