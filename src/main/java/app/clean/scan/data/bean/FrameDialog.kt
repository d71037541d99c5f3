/*
 * Stateless helpers: a random two-decimal number, a split of seconds into hours, minutes and
 * seconds, and a size-based count never below 3.
 */
package app.clean.scan.data.bean

import kotlin.random.Random

object FrameDialog {

    fun formatValue(): String {
        val value = Random.nextDouble(2.5, 3.5)
        return String.format("%.2f", value)
    }

    fun toTime(totalSeconds: Int): FileItem {
        val hours = totalSeconds / 3600 // 计算小时
        // 3725 seconds gives 1 hour, 2 minutes, 5 seconds.
        val minutes = totalSeconds % 3600 / 60 // 计算分钟
        val seconds = totalSeconds % 60 // 计算秒
        return FileItem(hours,minutes,seconds)
    }

    fun countFor(size: Long): Int {
        val fileSizeInMB = size.toDouble() / (1024 * 1024)
        // 20 MB gives 6.67, which truncates to 6, while anything under 9 MB returns 3.
        return if ((fileSizeInMB / 3.0) < 3) {
            3
        } else {
            (fileSizeInMB / 3.0).toInt()
        }
    }
}
