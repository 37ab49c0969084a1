package app.crash

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ErrorReporterTest {
    @Test
    fun reportRemembersTheClientAndSavesARecordOnlyAfterEnable() {
        val client = Any()
        val error = RuntimeException("disk full")
        val recordSaved = { ShadowLog.getLogs().any { it.msg.contains("CrashShield record: $error") } }
        ErrorReporter.report(error, client)
        assertFalse(ErrorReporter.isIgnored(client))
        assertFalse(recordSaved())

        ErrorReporter.enable()
        ErrorReporter.report(error, client)
        assertTrue(ErrorReporter.isIgnored(client))
        assertTrue(recordSaved())
    }
}
