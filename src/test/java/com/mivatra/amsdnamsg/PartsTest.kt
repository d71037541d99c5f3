/*
 * Robolectric tests of small shared parts, run on a plain AppCompatActivity:
 * ConfirmDialogFragment's message, the AgreementStore dialog's two buttons, ApiResult.apiData and
 * FileItem.format.
 */
package com.mivatra.amsdnamsg

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.ui.dialog2.AgreementStore
import app.ui.qrcode.FileItem
import appcore.network.api.ApiException
import com.http.model.ApiResult
import com.th.transmit.onekeysync.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Parts that screens use as their callers show them. */
@RunWith(RobolectricTestRunner::class)
class PartsTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun confirmDialogShowsItsMessageOrTheDefault() {
        // A null messageResId falls back to string an, and a given id shows that string. Each
        // fragment is shown and the looper idled before its view is read.
        val texts = listOf(null, R.string.app_name).map { message ->
            val fragment = ConfirmDialogFragment().apply { messageResId = message }
            fragment.show(activity.supportFragmentManager, null)
            ShadowLooper.idleMainLooper()
            fragment.requireView().findViewById<TextView>(R.id.tvMessage).text.toString()
        }
        assertEquals(listOf(activity.getString(R.string.an), activity.getString(R.string.app_name)), texts)
    }

    @Test
    fun dialogConfirmCallsTheListenerAndQuitDoesNot() {
        var confirmed = 0
        val dialog = AgreementStore(activity).apply {
            setOnConfirmListener(object : AgreementStore.OnConfirmListener {
                override fun onConfirm() { confirmed++ }
            })
            show()
        }
        // bt_quit only dismisses the dialog. The dialog is then shown again so that bt_commit can
        // be checked, which calls the listener exactly once and also dismisses.
        dialog.findViewById<TextView>(R.id.bt_quit).performClick()
        assertFalse(dialog.isShowing)
        dialog.show()
        dialog.findViewById<TextView>(R.id.bt_commit).performClick()
        assertEquals(1, confirmed)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun apiDataUnwrapsOnlySuccess() {
        // Code 200 returns the wrapped data. Code 500 instead throws ApiException carrying that
        // code and the message.
        assertEquals("ok", ApiResult(200, "success", "ok").apiData())
        val error = assertThrows(ApiException::class.java) { ApiResult(500, "busy", "").apiData() }
        assertEquals(500 to "busy", error.code to error.message)
    }

    @Test
    fun formatNeverKeepsThePreviousText() {
        // A null input yields an empty string, not the text returned by the call before it.
        assertEquals("abc", FileItem.format("abc"))
        assertEquals("", FileItem.format(null))
    }
}
