package app.crash

import app.advertising.analyticsSdk
import app.advertising.crashShieldRecords
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ErrorReporterTest {
    @Test
    fun reportRemembersTheClientAndSavesARecordOnlyAfterEnable() {
        analyticsSdk()
        val client = Any()
        val error = RuntimeException("disk full")
        ErrorReporter.report(error, client)
        assertFalse(ErrorReporter.isIgnored(client))
        assertEquals(emptyList<String>(), crashShieldRecords())

        ErrorReporter.enable()
        ErrorReporter.report(error, client)
        assertTrue(ErrorReporter.isIgnored(client))
        assertEquals(listOf("$error"), crashShieldRecords())
    }
}
