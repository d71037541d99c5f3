/*
 * Tests the splash screen's consent flow: agreeing stores consent, starts Koin, shows the
 * animation and after 4 s opens MainActivity on its home tab, while cancelling finishes the
 * screen. Other tests cover the consent dialog's links and where the agreement URLs come from,
 * either the backend or a fixed host for the baidu channel. Stored consent skips the dialog.
 */
package com.th.transmit.onekeysync.ui.splash

import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.ui.core.agreement.AgreementActivity
import appcore.utils.storage.PrefsHelper
import backend.BackendStub
import com.beakjkrg.ekmlmsg.AgreementInfo
import app.core.utils.AgreementStore
import com.mivatra.amsdnamsg.MainActivity
import com.mivatra.amsdnamsg.settings.SettingsFragment
import com.th.transmit.onekeysync.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun agreeingStartsTheAppAndOpensTheHomeTab() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.iv_agree).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(AgreementStore.agreed)
        // Consent is what starts Koin.
        assertNotNull(KoinContextHandler.getOrNull())
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.iv_ani).visibility)

        // MainActivity is started only after the splash's 4 s delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertTrue(splash.isFinishing)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // Exactly one SettingsFragment acts as the home tab, and it is the visible one.
        val home = main.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single()
        assertTrue(home.isVisible)
    }

    @Test
    fun consentLinksOpenTheStoredAgreementPages() {
        PrefsHelper.put("privacy_agreement", "https://example.org/privacy.html")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val text = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_agreement).text as Spanned
        // The first clickable span in the consent text opens the stored privacy page.
        text.getSpans(0, text.length, ClickableSpan::class.java).first().onClick(View(splash))
        val page = shadowOf(splash).nextStartedActivity
        assertEquals(AgreementActivity::class.java.name, page.component?.className)
        assertEquals("https://example.org/privacy.html", page.getStringExtra("url"))
    }

    @Test
    fun agreementUrlsComeFromTheBackendOrTheBaiduChannel() {
        val backend = BackendStub().apply { start() }
        // Id 3 is served too, but none of the four keys takes it (see the expected list below).
        listOf(1, 2, 3, 7, 8).forEach { backend.agreements.add(AgreementInfo(it, "${backend.baseUrl}$it")) }
        PrefsHelper.put("api_base_url", backend.baseUrl)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val deadline = System.currentTimeMillis() + 10_000
        // The URLs are stored by background work, so this polls up to 10 s.
        while (PrefsHelper.getString("detailed_list_agreement") == null && System.currentTimeMillis() < deadline) Thread.sleep(20)
        backend.stop()
        val keys = listOf("privacy_agreement", "user_agreement", "sdk_list_agreement", "detailed_list_agreement")
        assertEquals(listOf(1, 2, 7, 8).map { "${backend.baseUrl}$it" }, keys.map { PrefsHelper.getString(it) })

        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
            .applicationInfo.metaData.putString("UMENG_CHANNEL", "baidu")
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // On the baidu channel all four URLs come from a fixed host, not from the backend.
        assertTrue(keys.all { PrefsHelper.getString(it)!!.startsWith("https://h5.protocol.example/") })
    }

    @Test
    fun disagreeingClosesTheApp() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancel).performClick()
        assertTrue(splash.isFinishing)
        // Cancelling stores no consent.
        assertFalse(AgreementStore.agreed)
    }

    @Test
    fun storedConsentGoesStraightToTheAnimation() {
        // Consent already stored means no dialog, and the animation shows at once.
        AgreementStore.agreed = true
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(null, ShadowDialog.getLatestDialog())
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.iv_ani).visibility)
    }
}
