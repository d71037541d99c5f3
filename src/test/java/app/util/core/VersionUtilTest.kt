/*
 * Checks VersionUtil.hasNewVersion. Segments compare as numbers, missing trailing segments act as
 * zero, and a null local version counts as older.
 */
package app.util.core

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class VersionUtilTest {
    @Test
    fun onlyANewerRemoteVersionCounts() {
        assertTrue(VersionUtil.hasNewVersion("1.2.0", "1.10.0"))
        assertTrue(VersionUtil.hasNewVersion("1.2", "1.2.1"))
        assertTrue(VersionUtil.hasNewVersion(null, "1.0"))
        assertFalse(VersionUtil.hasNewVersion("1.2.0", "1.2"))
        assertFalse(VersionUtil.hasNewVersion("2.0.0", "1.9.9"))
    }
}
