/*
 * Each row on the screen starts an action object built with this activity, and that action does
 * the actual work. The activity holds two things that outlive a tap: a running Job and an
 * UpdateDialog. Because both fields are private, code outside the class fills them through the
 * companion functions. onDestroy cancels the job and dismisses the dialog.
 */
package com.fendetia.app.ui

import android.widget.ImageView
import android.widget.TextView
import app.common.util.TitleBarHelper
import app.dialog.core.UpdateDialog
import com.mivatra.amsdnamsg.absaksejfsg.BaseActivity2
import com.mivatra.amsdnamsg.moajkeg.CheckVersionBlock
import com.mivatra.amsdnamsg.moajkeg.PersonalInfoAgreementAction
import com.mivatra.amsdnamsg.moajkeg.SdkListAgreementAction
import common.utils.helper.ViewClickHelper
import con.th.transmit.onekeysync.R
import kotlinx.coroutines.Job

/**
 * Settings screen: version check, the personal-information and SDK lists, feedback, and the
 * privacy/account screen.
 */
class OldFunActivity : BaseActivity2() {

    /** The running version check, cancelled when the screen closes. */
    private var job: Job? = null

    /**
     * Set from outside through setUpdateDialog, and dismissed in onDestroy.
     */
    private var updateDialog: UpdateDialog? = null

    override fun getLayoutId(): Int = R.layout.activity_old_fun

    override fun initView() {
        TitleBarHelper.setupTitleBar(this, findViewById(R.id.rl_top))
        TitleBarHelper.setStatusBar(this, true)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        // A new action object is created on every tap. None is kept by the activity except through
        // the companion setters.
        ViewClickHelper.bind(findViewById<TextView>(R.id.tv_check_version)) { CheckVersionBlock(this).invoke() }
        ViewClickHelper.bind(findViewById<TextView>(R.id.tv_personal_info)) { PersonalInfoAgreementAction(this).invoke() }
        ViewClickHelper.bind(findViewById<TextView>(R.id.tv_sdk_list)) { SdkListAgreementAction(this).invoke() }
        ViewClickHelper.bind(findViewById<TextView>(R.id.tv_feedback)) { MediaScanAction8(this).invoke() }
        ViewClickHelper.bind(findViewById<TextView>(R.id.tv_privacy)) { MediaScanAction9(this).invoke() }
    }

    /**
     * Cancelling here stops a check that finishes after the screen is gone, and dismissing stops a
     * dialog from staying attached to a destroyed activity.
     */
    override fun onDestroy() {
        job?.cancel()
        updateDialog?.dismiss()
        super.onDestroy()
    }

    /**
     * Code outside the class can use these to read and write the private job and updateDialog
     * fields, so onDestroy can clean up whatever was stored.
     */
    companion object {
        fun setJob(activity: OldFunActivity, job: Job) {
            activity.job = job
        }

        fun setUpdateDialog(activity: OldFunActivity, dialog: UpdateDialog) {
            activity.updateDialog = dialog
        }

        fun updateDialog(activity: OldFunActivity): UpdateDialog? = activity.updateDialog
    }
}
