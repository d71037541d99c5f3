/*
 * Robolectric tests of NextActivity's account-cancel and privacy-revoke rows. Both clear the
 * agreement flag and stored preferences and then finish the activity. Dialogs are confirmed
 * through their tv_sure button, and the main looper is idled afterward so that the next dialog or
 * the finish happens before the checks.
 */
package com.fendetia.app.ui

import android.os.Looper.getMainLooper
import android.widget.TextView
import app.core.utils.AgreementStore
import app.ui.dialog.AccountCancelDialog
import appcore.utils.storage.PrefsHelper
import con.th.transmit.onekeysync.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class NextActivityTest {

    private fun confirmLatestDialog() {
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_sure).performClick()
        shadowOf(getMainLooper()).idle()
    }

    @Test
    fun accountCancelNeedsTwoConfirmsThenClearsDataAndLeaves() {
        AgreementStore.agreed = true
        PrefsHelper.put("privacy_agreement", "http://127.0.0.1/privacy.html")
        val activity = Robolectric.buildActivity(NextActivity::class.java).setup().get()

        activity.findViewById<TextView>(R.id.tv_account_cancel).performClick()
        val notice = ShadowDialog.getLatestDialog()
        assertTrue(notice is AccountCancelDialog)
        assertEquals("注销提示", notice.findViewById<TextView>(R.id.tv_title).text)
        // The first confirm only opens a second dialog, so the agreement flag survives it. The
        // second confirm clears the flag, removes the stored privacy_agreement value and finishes
        // the activity.
        confirmLatestDialog()
        assertTrue(AgreementStore.agreed)

        assertEquals("确认注销", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_title).text)
        confirmLatestDialog()
        assertFalse(AgreementStore.agreed)
        assertNull(PrefsHelper.getString("privacy_agreement"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun privacyRevokeConfirmClearsDataAndLeaves() {
        AgreementStore.agreed = true
        val activity = Robolectric.buildActivity(NextActivity::class.java).setup().get()
        // Privacy revoke needs only a single confirm to clear the flag and finish.
        activity.findViewById<TextView>(R.id.tv_privacy_revoke).performClick()
        confirmLatestDialog()
        assertFalse(AgreementStore.agreed)
        assertTrue(activity.isFinishing)
    }
}
