/*
 * Robolectric tests of MainActivity's bottom tabs, back handling and home buttons. click() taps a
 * view, idles the main looper and returns the class name of the next started activity, or null if
 * none started. Tabs show one fragment and hide the other rather than replacing it. The selected
 * tab's label takes color av and the other takes at. Other tests cover recreation keeping one
 * fragment per tab, back needing two presses, and where each home button leads depending on
 * granted permissions.
 */
package com.mivatra.amsdnamsg

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.ui.core.agreement.AgreementActivity
import com.app.sync.device.SystemInfoFragment
import com.fendetia.app.ui.OldFunActivity
import com.mivatra.amsdnamsg.settings.FunFragment
import com.mivatra.amsdnamsg.settings.SettingsFragment
import com.mivatra.amsdnamsg.soeirogkdh.asavds.DataSelectActivity
import com.mivatra.amsdnamsg.soeirogkdh.asavds.PermissionActivity
import com.mivatra.amsdnamsg.soeirogkdh.asavds.QrScanActivity
import com.th.transmit.onekeysync.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.th.transmit.onekeysync.addSdcard
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * addSdcard runs after MainActivity is set up, once for each test instance.
     */
    private val main = Robolectric.buildActivity(MainActivity::class.java).setup().get().also {
        addSdcard()
    }

    private fun click(id: Int): String? {
        main.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity takes the intent off the shadow's queue, so each call sees only
        // activities started since the previous one.
        return shadowOf(main).nextStartedActivity?.component?.className
    }

    @Test
    fun tabsSwitchFragmentsAndColours() {
        click(R.id.ll_two)
        val info = main.supportFragmentManager.fragments.filterIsInstance<SystemInfoFragment>().single()
        val home = main.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single()
        assertTrue(info.isVisible && home.isHidden)
        val selected = main.getColor(R.color.av)
        assertEquals(selected, main.findViewById<TextView>(R.id.tv_two).currentTextColor)
        assertEquals(main.getColor(R.color.at), main.findViewById<TextView>(R.id.tv_one).currentTextColor)

        click(R.id.ll_one)
        assertTrue(home.isVisible && info.isHidden)
        assertEquals(selected, main.findViewById<TextView>(R.id.tv_one).currentTextColor)
    }

    @Test
    fun recreateKeepsOneFragmentPerTab() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().findViewById<View>(R.id.ll_two).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // After recreation the home tab is shown again even though the info tab was selected
        // before. single() checks that the restored fragments were not added a second time.
        val again = controller.recreate().get()
        val home = again.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single()
        val info = again.supportFragmentManager.fragments.filterIsInstance<SystemInfoFragment>().single()
        assertTrue(home.isVisible && info.isHidden)
        again.findViewById<View>(R.id.ll_two).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(info.isVisible && home.isHidden)
    }

    @Test
    fun backOnceWarnsAndTwiceExits() {
        // The first press only warns with a toast and keeps the activity. A second press right
        // after it finishes the activity.
        main.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun funFragmentIsTheSameHome() {
        val home = FunFragment()
        // FunFragment placed in container R.id.es must send its new and old buttons to the same
        // screens as the home page does when no permissions are held.
        main.supportFragmentManager.beginTransaction().replace(R.id.es, home).commitNow()
        home.requireView().findViewById<View>(R.id.im_fun_new).performClick()
        assertEquals(PermissionActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        home.requireView().findViewById<View>(R.id.im_fun_old).performClick()
        assertEquals(DataSelectActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }

    @Test
    fun homeButtonsOpenTheirScreens() {
        assertEquals(OldFunActivity::class.java.name, click(R.id.iv_setting))
        assertEquals(AgreementActivity::class.java.name, click(R.id.ll_beian))
        // Without the storage and contacts permissions, the new-function button leads to
        // PermissionActivity. Once they are granted, it leads to QrScanActivity instead.
        assertEquals(PermissionActivity::class.java.name, click(R.id.im_fun_new))

        shadowOf(main.application).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
        Thread.sleep(600) // past the click binder's debounce
        assertEquals(QrScanActivity::class.java.name, click(R.id.im_fun_new))
        assertEquals(DataSelectActivity::class.java.name, click(R.id.im_fun_old))
    }
}
