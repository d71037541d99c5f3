package app.common.utils

import com.shell.app.AppShell

object FrameDialog {
    /**
     * The installed app's versionName, null when the manifest declares none.
     */
    fun version(): String? {
        val context = AppShell.instance.context
        // Flags 0: versionName needs no extra package information.
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName
    }
}
