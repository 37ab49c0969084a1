package app.advertising

import android.content.Context
import android.provider.Settings
import io.flutter.embedding.android.FlutterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A host activity that notes when the plugin asks it for the ActivityManager. */
class RecordingActivity : FlutterActivity() {
    var askedForActivityManager = false

    override fun getSystemService(name: String): Any? {
        if (name == Context.ACTIVITY_SERVICE) askedForActivityManager = true
        return super.getSystemService(name)
    }
}

@RunWith(RobolectricTestRunner::class)
class AdvertisingPluginTest {
    private val activity = newActivity<FlutterActivity>()
    private val binding = engine()
    private val plugin = AdvertisingPlugin().also {
        it.onAttachedToEngine(binding)
        it.onAttachedToActivity(h5.c_2(activity))
    }
    private val resolver = RuntimeEnvironment.getApplication().contentResolver

    private fun send(method: String, arguments: Map<String, Any?>? = null) = send(binding.b(), method, arguments)

    @Test
    fun detachingFromTheEngineUnregistersTheHandler() {
        assertEquals("false", send(LIMIT_AD_TRACKING))
        plugin.onDetachedFromEngine(binding)
        assertEquals("not implemented", send(LIMIT_AD_TRACKING))
    }

    @Test
    fun reattachingAfterAConfigurationChangeUsesTheNewActivity() {
        val next = newActivity<RecordingActivity>()
        plugin.onDetachedFromActivityForConfigChanges()
        plugin.onReattachedToActivityForConfigChanges(h5.c_2(next))
        assertEquals("true", send(KILL, mapOf(PACKAGE_ARG to "com.example.mail")))
        assertTrue(next.askedForActivityManager)
    }

    @Test
    fun killPassesThePackageToActivityManager() {
        assertEquals("true", send(KILL, mapOf(PACKAGE_ARG to "com.example.mail")))
        assertEquals("com.example.mail", killedPackage(activity))
    }

    @Test
    fun withoutAnActivityEachCallAnswersAnErrorOnTheMainThread() {
        val alone = engine().also { AdvertisingPlugin().onAttachedToEngine(it) }
        for (method in listOf(KILL, AD_ID, LIMIT_AD_TRACKING, PROVIDER_AID))
            assertEquals("error java.lang.NullPointerException: null", send(alone.b(), method, mapOf(PACKAGE_ARG to "com.example.mail")))
    }

    @Test
    fun advertisingIdIsTheDevices() {
        Settings.Secure.putString(resolver, "advertising_id", "id-1")
        assertEquals("id-1", send(AD_ID))
    }

    @Test
    fun limitAdTrackingIsTheDevices() {
        Settings.Secure.putInt(resolver, "limit_ad_tracking", 1)
        assertEquals("true", send(LIMIT_AD_TRACKING))
    }

    @Test
    fun providerAidIsTheFirstRowsAidOrNull() {
        provider("aid-7", "aid-8")
        assertEquals("aid-7", send(PROVIDER_AID))
        provider()
        assertEquals("null", send(PROVIDER_AID))
    }

    @Test
    fun unknownMethodIsNotImplemented() {
        assertEquals("not implemented", send("unknown"))
    }
}
