package common.core.util.battery

import android.content.Intent
import android.os.BatteryManager

/**
 * Battery readings taken from an ACTION_BATTERY_CHANGED intent.
 */
class Action(private val intent: Intent) {

    /** Charge in percent of the battery's scale. */
    fun level(): Int {
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
        // Integer division truncates: 150 of scale 200 gives 75, and 1 of 3 gives 33. A missing
        // level (-1) gives a negative result.
        return level * 100 / scale
    }

    /** Voltage in volts from the reported millivolts, e.g. 4200 -> "4.2V". */
    fun voltage(): String = "${intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) / 1000f}V"

    /** Temperature in degrees Celsius from the reported tenths, e.g. 315 -> 31.5. */
    fun temperature(): Float = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f

    /** Battery technology, e.g. "Li-ion". */
    fun technology(): String = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY) ?: ""
}
