/*
 * Runs the real launch path against a local BackendStub and shows what the user would see. The
 * stub is started and api_base_url is stored before the splash is built, so the agreement fetch
 * goes to the stub. After consent is given, the main looper is run forward 4 s so the splash
 * starts MainActivity, which is then opened from that intent.
 */
package com.th.transmit.onekeysync

import android.os.Looper
import app.core.utils.AgreementStore
import appcore.utils.storage.PrefsHelper
import backend.BackendStub
import com.beakjkrg.ekmlmsg.AgreementInfo
import com.mivatra.amsdnamsg.MainActivity
import com.th.transmit.onekeysync.ui.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The README's start command: runs the launcher the way a user starts it and prints what each
 * screen shows. Not part of the test suite (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val backend = BackendStub().apply {
            start()
            // Ids 1, 2, 7 and 8 end up, in that order, in the four keys printed below, as
            // SplashActivityTest checks.
            listOf(1, 2, 7, 8).forEach { agreements.add(AgreementInfo(it, "${baseUrl}page/$it.html")) }
        }
        PrefsHelper.put("api_base_url", backend.baseUrl)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        println("== SplashActivity, consent given: ${AgreementStore.agreed}")
        val dialog = ShadowDialog.getLatestDialog()
        println("== Consent dialog: " + visibleTexts(dialog.window!!.decorView).joinToString(" | "))
        println("-> tap the agree button")
        dialog.findViewById<android.view.View>(R.id.iv_agree).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        println("== SplashActivity: consent given: ${AgreementStore.agreed}, animation shown: " +
            (splash.findViewById<android.view.View>(R.id.iv_ani).visibility == android.view.View.VISIBLE))
        val deadline = System.currentTimeMillis() + 10_000
        // The agreement URLs are written by background work, so this polls up to 10 s for the last
        // key.
        while (PrefsHelper.getString("detailed_list_agreement") == null && System.currentTimeMillis() < deadline) Thread.sleep(50)
        listOf("privacy_agreement", "user_agreement", "sdk_list_agreement", "detailed_list_agreement")
            .forEach { println("   agreement $it = ${PrefsHelper.getString(it)}") }
        // Running the looper 4 s ahead triggers the splash's delayed start of the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        val next = shadowOf(splash).nextStartedActivity
        println("-> after 4 s the splash opens ${next.component?.className}")
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        println("== MainActivity: " + visibleTexts(main.window.decorView).joinToString(" | "))
        // Stops the stub so its port is released.
        backend.stop()
    }
}
