/*
 * Robolectric tests of FeedbackActivity submitting to a local BackendStub. Each test starts the
 * stub, points the stored api_base_url preference at it and initializes AppShell before any
 * activity is built. Afterward it stops the stub and Koin so the next test can initialize again.
 * submit() fills the form and taps commit, and server.feedback then holds what the backend
 * received.
 */
package com.fendetia.app.ui

import android.os.Looper.getMainLooper
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import appcore.utils.storage.PrefsHelper
import backend.BackendStub
import com.shell.app.AppShell
import con.th.transmit.onekeysync.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Idles the main looper until [done] holds, for work that runs on background threads. */
internal fun waitFor(done: () -> Boolean) {
    // Polls for up to ten seconds, idling the main looper each round so results posted back from
    // background threads get delivered. Once the deadline passes, check throws
    // IllegalStateException.
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {
    private val server = BackendStub()

    @Before
    fun setUp() {
        server.start()
        PrefsHelper.put("api_base_url", server.baseUrl)
        AppShell.instance.init()
    }

    @After
    fun tearDown() {
        server.stop()
        stopKoin()
    }

    private fun submit(phone: String, text: String): FeedbackActivity {
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.et_phone).setText(phone)
        activity.findViewById<EditText>(R.id.et_idea).setText(text)
        // rb_ts selects the feedback type that the first test expects to arrive as 2.
        activity.findViewById<RadioButton>(R.id.rb_ts).performClick()
        activity.findViewById<TextView>(R.id.tv_commit).performClick()
        return activity
    }

    @Test
    fun submitSendsFeedbackToastsReplyAndCloses() {
        // The spaces around the text must be trimmed before sending. The activity finishing is
        // what signals that the submission completed.
        val activity = submit("13800138000", " 传输很快 ")
        waitFor { activity.isFinishing }
        val sent = server.feedback.single()
        assertEquals("传输很快", sent.content)
        assertEquals("13800138000", sent.contactInformation)
        assertEquals(2, sent.feedbackType)
        assertEquals("yjtbzs", sent.appSource)
        assertEquals("反馈提交成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun wrongPhoneLengthOrBlankTextIsNotSent() {
        // A 10-digit phone number is rejected with a toast before any request. After the number is
        // corrected, whitespace-only text is rejected as well. Nothing reaches the server in
        // either case, and the activity stays open.
        val activity = submit("1380013800", "传输很快")
        shadowOf(getMainLooper()).idle()
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast())

        activity.findViewById<EditText>(R.id.et_phone).setText("13800138000")
        activity.findViewById<EditText>(R.id.et_idea).setText("   ")
        activity.findViewById<TextView>(R.id.tv_commit).performClick()
        shadowOf(getMainLooper()).idle()
        assertEquals("反馈内容或者联系人不能为空", ShadowToast.getTextOfLatestToast())
        assertTrue(server.feedback.isEmpty())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun unreachableBackendToastsTheErrorAndCloses() {
        // With the stub stopped, the request fails, yet the activity still toasts some error text
        // and finishes.
        server.stop()
        val activity = submit("13800138000", "传输很快")
        waitFor { activity.isFinishing }
        assertTrue(ShadowToast.getTextOfLatestToast().isNotEmpty())
    }
}
