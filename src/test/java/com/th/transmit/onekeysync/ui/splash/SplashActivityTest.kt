package com.th.transmit.onekeysync.ui.splash

import android.os.Looper
import android.view.View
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
        assertNotNull(KoinContextHandler.getOrNull())
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.iv_ani).visibility)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertTrue(splash.isFinishing)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val home = main.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single()
        assertTrue(home.isVisible)
    }

    @Test
    fun disagreeingClosesTheApp() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancel).performClick()
        assertTrue(splash.isFinishing)
        assertFalse(AgreementStore.agreed)
    }

    @Test
    fun storedConsentGoesStraightToTheAnimation() {
        AgreementStore.agreed = true
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(null, ShadowDialog.getLatestDialog())
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.iv_ani).visibility)
    }
}
