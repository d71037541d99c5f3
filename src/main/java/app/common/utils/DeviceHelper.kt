package app.common.utils

import android.provider.Settings
import com.shell.app.AppShell

/**
 * ANDROID_ID may be missing, so the result stays nullable.
 */
object DeviceHelper {
    /**
     * The device's ANDROID_ID, which identifies the feedback sender.
     */
    fun deviceId(): String? =
        Settings.Secure.getString(AppShell.instance.context.contentResolver, Settings.Secure.ANDROID_ID)
}
