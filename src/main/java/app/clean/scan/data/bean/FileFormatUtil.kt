package app.clean.scan.data.bean

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object FileFormatUtil {
    /** The file's size in B, KB, MB or GB, e.g. 1536 bytes gives "1.5KB". */
    fun formatFileSize(file: File): String {
        var size = file.length().toDouble()
        val units = arrayOf("B", "KB", "MB", "GB")
        var unit = 0
        // The unit index stops at GB, so two terabytes prints as "2048.0GB".
        while (size >= 1024 && unit < units.size - 1) {
            size /= 1024
            unit++
        }
        // Whole bytes print with no decimal, e.g. 512 gives "512B".
        return if (unit == 0) "${size.toLong()}B" else String.format(Locale.US, "%.1f%s", size, units[unit])
    }

    /** A time in milliseconds as a local date and time, e.g. "2024-05-01 09:30". */
    fun formatTime(time: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(time))
}
