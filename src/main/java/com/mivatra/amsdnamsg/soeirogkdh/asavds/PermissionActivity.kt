/*
 * Asks for storage access and then contacts access before the scan. The contacts request is made
 * only from the storage request's callback, and the scanner is opened only from the contacts
 * request's callback.
 */
package com.mivatra.amsdnamsg.soeirogkdh.asavds

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import app.common.util.TitleBarHelper
import app.core.utils.StorageHelper
import com.mivatra.amsdnamsg.absaksejfsg.BaseActivity2
import common.utils.helper.ViewClickHelper
import con.th.transmit.onekeysync.R

/**
 * The new phone before scanning: explains why storage and contacts access are needed, asks for
 * both in turn, then opens the scanner.
 */
class PermissionActivity : BaseActivity2() {

    override fun getLayoutId(): Int = R.layout.activity_permission

    override fun initView() {
        TitleBarHelper.setupTitleBar(this, findViewById(R.id.rl_title))
        TitleBarHelper.setStatusBar(this, true)
        ViewClickHelper.bind(findViewById<ImageView>(R.id.im_back)) { finish() }
        ViewClickHelper.bind(findViewById<TextView>(R.id.tv_next)) {
            StorageHelper.requestPermissions(this, StorageHelper.storagePermissions(), 2) {
                StorageHelper.requestPermissions(this, StorageHelper.contactPermissions(), 4) {
                    startActivity(Intent(this, QrScanActivity::class.java))
                    // Finishing removes this screen from the back stack, so Back from the scanner
                    // does not come here.
                    finish()
                }
            }
        }
    }
}
