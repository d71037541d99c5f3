package common.core.util.battery

import android.content.Intent
import android.os.BatteryManager

/**
 * Charging state taken from an ACTION_BATTERY_CHANGED intent.
 */
class Contact(private val intent: Intent) {

    /** True while plugged in or reported as charging. */
    fun isCharging(): Boolean =
        intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0 ||
            intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1) == BatteryManager.BATTERY_STATUS_CHARGING
}
