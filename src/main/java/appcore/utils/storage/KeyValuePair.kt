package appcore.utils.storage

import android.content.Context
import android.content.pm.PackageManager

object KeyValuePair {
    /**
     * The distribution channel from the manifest's UMENG_CHANNEL meta-data, empty when unset.
     */
    fun getChannel(context: Context): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        // toString, so a channel written as a number still comes back as text.
        return info.metaData?.get("UMENG_CHANNEL")?.toString() ?: ""
    }
}
