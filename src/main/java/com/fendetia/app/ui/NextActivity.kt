package com.fendetia.app.ui

import android.widget.ImageView
import android.widget.TextView
import app.common.util.TitleBarHelper
import app.core.utils.AgreementStore
import app.core.utils.CookieJarHolder
import app.ui.dialog.AccountCancelDialog
import app.ui.dialog.PrivacyRevokeDialog
import appcore.utils.storage.PrefsHelper
import com.mivatra.amsdnamsg.absaksejfsg.BaseActivity2
import common.utils.helper.ViewClickHelper
import con.th.transmit.onekeysync.R

/**
 * Privacy and account screen: revoke the privacy consent, or cancel the account (a notice, then a
 * final confirmation). Either one clears the app's data and leaves the app.
 */
class NextActivity : BaseActivity2() {

    override fun getLayoutId(): Int = R.layout.activity_next

    override fun initView() {
        TitleBarHelper.setupTitleBar(this, findViewById(R.id.rl_top))
        TitleBarHelper.setStatusBar(this, true)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        ViewClickHelper.bind(findViewById<TextView>(R.id.tv_privacy_revoke)) {
            val dialog = PrivacyRevokeDialog(this)
            dialog.setOnConfirmListener(object : PrivacyRevokeDialog.OnConfirmListener {
                override fun onConfirm() = clearDataAndExit()
            })
            dialog.show()
        }
        ViewClickHelper.bind(findViewById<TextView>(R.id.tv_account_cancel)) {
            // Dialog 0 is the notice; confirming it opens dialog 1, the final confirmation.
            val notice = AccountCancelDialog(this, 0)
            notice.setOnConfirmListener(object : AccountCancelDialog.OnConfirmListener {
                override fun onConfirm() {
                    // this@NextActivity, because a plain this here is the listener object.
                    val confirm = AccountCancelDialog(this@NextActivity, 1)
                    confirm.setOnConfirmListener(object : AccountCancelDialog.OnConfirmListener {
                        override fun onConfirm() = clearDataAndExit()
                    })
                    confirm.show()
                }
            })
            notice.show()
        }
    }

    /**
     * Withdraws the consent, deletes the stored settings and cookies, and closes every screen.
     */
    private fun clearDataAndExit() {
        AgreementStore.agreed = false
        // Removes every key in app_prefs, including stored page URLs and any api_base_url
        // override.
        PrefsHelper.clear()
        // Cookies go too, so later backend requests send none.
        CookieJarHolder.cookieJar.clear()
        // Closes the activities below this one in the task as well; the process itself is not
        // stopped.
        finishAffinity()
    }
}
