package app.util.core

object VersionUtil {
    /**
     * Compares dotted version numbers part by part (a missing or non-numeric part counts as 0);
     * true only when remote is newer than current.
     */
    fun hasNewVersion(current: String?, remote: String): Boolean {
        val cur = current.orEmpty().split(".").map { it.trim().toIntOrNull() ?: 0 }
        val new = remote.split(".").map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(cur.size, new.size)) {
            val c = cur.getOrElse(i) { 0 }
            val n = new.getOrElse(i) { 0 }
            // The first differing part decides: current 1.9 and remote 1.10 give 10 > 9, so true.
            if (c != n) return n > c
        }
        // Equal versions, e.g. 1.2 and 1.2.0, report no update.
        return false
    }
}
