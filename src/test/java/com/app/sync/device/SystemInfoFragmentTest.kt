/*
 * Robolectric tests of SystemInfoFragment, attached to a bare FragmentActivity and read back
 * through its TextViews. Battery data arrives as sticky ACTION_BATTERY_CHANGED broadcasts. The
 * broadcast sent before the tab is shown fills it first, and later ones reach the fragment's
 * receiver once the main looper idles. The second test sets up ConnectivityManager so that only
 * ethernet is active and no mobile network exists.
 */
package com.app.sync.device

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.BatteryManager
import android.os.Build
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.th.transmit.onekeysync.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class SystemInfoFragmentTest {

    /**
     * Builds a battery intent with scale 100, so level reads directly as a percent. Voltage falls
     * 10 mV per point below full: level 100 gives 4200 mV (shown as 4.2V) and 87 gives 4070 mV
     * (4.07V). Temperature 315 tenths shows as 31.5°C.
     */
    private fun battery(level: Int, plugged: Int, status: Int) = Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
        .putExtra(BatteryManager.EXTRA_PLUGGED, plugged).putExtra(BatteryManager.EXTRA_STATUS, status)
        .putExtra(BatteryManager.EXTRA_VOLTAGE, 4200 - (100 - level) * 10)
        .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315).putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")

    /**
     * commitNow attaches the fragment synchronously, and idling the looper lets its posted work
     * run, so the returned view is already filled.
     */
    private fun showTab(): android.view.View {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = SystemInfoFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return fragment.requireView()
    }

    @Test
    fun batteryBroadcastsFillTheDeviceInfoTab() {
        val app = RuntimeEnvironment.getApplication()
        // The sticky intent is what the tab shows first.
        app.sendStickyBroadcast(battery(100, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING))
        val view = showTab()
        fun text(id: Int) = view.findViewById<TextView>(id).text.toString()

        assertEquals("100%", text(R.id.tv_percent))
        assertEquals("4.2V", text(R.id.tv_voltage))
        assertEquals("31.5°C", text(R.id.tv_temp))
        assertEquals("Li-ion", text(R.id.tv_technology))
        assertEquals(Build.MODEL, text(R.id.tv_model))

        // Unplugged at a lower level: the receiver updates the labels.
        app.sendStickyBroadcast(battery(87, 0, BatteryManager.BATTERY_STATUS_DISCHARGING))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("87%", text(R.id.tv_percent))
        assertEquals("4.07V", text(R.id.tv_voltage))
        assertEquals("放电中", text(R.id.tv_charging_state))

        // The phone is plugged in but the status reports full, and the expected label is the
        // full-charge one rather than a charging one.
        app.sendStickyBroadcast(battery(100, BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_STATUS_FULL))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("已充满", text(R.id.tv_charging_state))
    }

    @Test
    fun ethernetWithoutMobileRadioShowsNoMobileNetwork() {
        val connectivity = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))
        // The mobile NetworkInfo is removed while an ethernet network is active, and the label
        // must still read no network. So ethernet alone does not count for this field.
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null)
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED))
        assertEquals("无网络", showTab().findViewById<TextView>(R.id.tv_network_state).text.toString())
    }
}
