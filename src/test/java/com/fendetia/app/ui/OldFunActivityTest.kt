/*
 * Robolectric tests of OldFunActivity's version check and its SDK-list row. setUp starts a
 * BackendStub, points api_base_url at it and sets the installed versionName to 1.2.0. checkVersion
 * serves a remote version as VersionConfig JSON under the version_message_info key, then taps the
 * check row. Tests wait with waitFor because the result arrives through the main looper after
 * background work.
 */
package com.fendetia.app.ui

import android.os.Looper.getMainLooper
import android.webkit.WebView
import android.widget.TextView
import app.ui.core.agreement.AgreementActivity
import appcore.utils.storage.PrefsHelper
import backend.BackendStub
import com.beakjkrg.ekmlmsg.ConfigInfo
import com.beakjkrg.ekmlmsg.VersionConfig
import com.google.gson.Gson
import con.th.transmit.onekeysync.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OldFunActivityTest {
    private val server = BackendStub()

    @Before
    fun setUp() {
        server.start()
        PrefsHelper.put("api_base_url", server.baseUrl)
        val context = RuntimeEnvironment.getApplication()
        // Sets the installed version to compare against by mutating the shadow package info
        // directly.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).versionName = "1.2.0"
    }

    @After
    fun tearDown() = server.stop()

    private fun checkVersion(remote: String) {
        // Only the remote version varies between tests, while the message and download URL stay
        // fixed. The config is stored before the activity is built.
        val info = VersionConfig(remote, "修复已知问题", "http://127.0.0.1/app.apk", false)
        server.configs["version_message_info"] = ConfigInfo(Gson().toJson(info), 1)
        val activity = Robolectric.buildActivity(OldFunActivity::class.java).setup().get()
        activity.findViewById<TextView>(R.id.tv_check_version).performClick()
    }

    @Test
    fun newerVersionShowsUpdateDialog() {
        // 1.10.0 beats 1.2.0 because segments compare as numbers, not text. The dialog title
        // carries the remote version, and its message is the served text.
        checkVersion("1.10.0")
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals("发现新版本 V1.10.0", dialog.title)
        assertEquals("修复已知问题", dialog.message)
    }

    @Test
    fun sameVersionToastsUpToDate() {
        // An equal version produces the up-to-date toast and no alert dialog at all.
        checkVersion("1.2.0")
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("您已是最新版本", ShadowToast.getTextOfLatestToast())
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun sdkListRowShowsStoredPageInWebView() {
        // The stored sdk_list_agreement URL travels in the started intent. AgreementActivity is
        // then built from that intent so that its title and the URL its WebView loaded can be
        // checked.
        PrefsHelper.put("sdk_list_agreement", "http://127.0.0.1/sdk.html")
        val activity = Robolectric.buildActivity(OldFunActivity::class.java).setup().get()
        activity.findViewById<TextView>(R.id.tv_sdk_list).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(AgreementActivity::class.java.name, intent.component!!.className)

        val page = Robolectric.buildActivity(AgreementActivity::class.java, intent).setup().get()
        shadowOf(getMainLooper()).idle()
        assertEquals("第三方SDK列表", page.findViewById<TextView>(R.id.tv_title).text)
        assertTrue(shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl == "http://127.0.0.1/sdk.html")
    }
}
