package app.advertising

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import android.provider.Settings
import app.crash.ErrorReporter
import com.facebook.FacebookSdk
import io.flutter.embedding.android.FlutterActivity
import o5.c_2
import o5.j_2
import o5.k_2
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboCursor
import java.io.File
import java.util.concurrent.atomic.AtomicReference

// The channel, method and argument names exactly as AdvertisingPlugin holds them.
const val CHANNEL = "glzIq33oFinyqMJquz4="
const val KILL = "iFHSok39HDH8tMpAvD7ssSTRNjQGdjvc"
const val PACKAGE_ARG = "iFHSok39HDH8tMpAvD7ssSTRNjQGdjvcWwyj7DASxUjmsgc="
const val AD_ID = "hF3Kj2vqGijvr9ZcvD3iuQ=="
const val LIMIT_AD_TRACKING = "ikvyp2L1Cxv_ktdUsTHCsy7EKjoHfy3L"
const val PROVIDER_AID = "hF3KiG7_Gjj0qc50tizOrz3oNzILdAHL"

inline fun <reified T : FlutterActivity> newActivity(): T = Robolectric.buildActivity(T::class.java).setup().get()

/** The engine's part: makes the binding on the application context with a new messenger. */
fun engine() = g5.a_2.b_2(RuntimeEnvironment.getApplication(), c_2())

/** The other app's provider: one row for each given "aid"; with none given, no row. */
fun provider(vararg aids: String) = shadowOf(RuntimeEnvironment.getApplication().contentResolver)
    .setCursor(RoboCursor().apply { setColumnNames(listOf("aid")); setResults(aids.map { arrayOf<Any>(it) }.toTypedArray()) })

fun killedPackage(activity: FlutterActivity): String? =
    shadowOf(activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).backgroundPackage

/** The app's part: sets up the analytics SDK, with placeholders for its app id and client token. */
fun analyticsSdk() {
    FacebookSdk.setApplicationId("0")
    FacebookSdk.setClientToken("example")
    FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication())
}

/** The analytics SDK's saved CrashShield records, each as its reason. */
fun crashShieldRecords(): List<String> = File(FacebookSdk.getCacheDir(), "instrument").listFiles().orEmpty()
    .filter { it.name.startsWith("shield_log_") }.map { JSONObject(it.readText()).getString("reason") }

/** Sends one call on the plugin's channel and waits, idling the main looper, for its answer. */
fun send(messenger: c_2, method: String, arguments: Map<String, Any?>? = null): String {
    // The engine takes answers on the main thread only; one from elsewhere still crosses threads.
    val answer = AtomicReference<String>()
    fun answer(text: String) = answer.set(if (Looper.myLooper() == Looper.getMainLooper()) text else "answered off the main thread")
    messenger.send(CHANNEL, j_2(method, arguments), object : k_2.d_2 {
        override fun a(value: Any?) = answer("$value")
        override fun b(code: String, message: String?, details: Any?) = answer("error $code: $message")
        override fun c() = answer("not implemented")
    })
    val end = System.currentTimeMillis() + 10_000
    while (answer.get() == null && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    return answer.get() ?: "no answer"
}

/** The start: mvn -q test -Dtest=ExampleHost -Dpackage=... -DadId=... -DlimitAdTracking=... -DproviderAid=... -Derror=... */
@RunWith(RobolectricTestRunner::class)
class ExampleHost {
    @Test
    fun run() {
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        System.getProperty("adId")?.let { Settings.Secure.putString(resolver, "advertising_id", it) }
        Settings.Secure.putInt(resolver, "limit_ad_tracking", if (System.getProperty("limitAdTracking") == "true") 1 else 0)
        System.getProperty("providerAid")?.let { provider(it) }

        val activity = newActivity<FlutterActivity>()
        val binding = engine()
        val plugin = AdvertisingPlugin()
        plugin.onAttachedToEngine(binding)
        plugin.onAttachedToActivity(h5.c_2(activity))
        println("kill: " + send(binding.b(), KILL, mapOf(PACKAGE_ARG to System.getProperty("package", "com.example.mail"))))
        println("ActivityManager was asked to kill: " + killedPackage(activity))
        println("advertising id: " + send(binding.b(), AD_ID))
        println("limit ad tracking: " + send(binding.b(), LIMIT_AD_TRACKING))
        println("provider aid: " + send(binding.b(), PROVIDER_AID))
        println("unknown method: " + send(binding.b(), "unknown"))

        plugin.onDetachedFromActivityForConfigChanges()
        plugin.onReattachedToActivityForConfigChanges(h5.c_2(newActivity<FlutterActivity>()))
        println("advertising id after a configuration change: " + send(binding.b(), AD_ID))

        plugin.onDetachedFromEngine(binding)
        println("advertising id after detaching from the engine: " + send(binding.b(), AD_ID))

        analyticsSdk()
        val client = Any()
        val error = RuntimeException(System.getProperty("error", "disk full"))
        ErrorReporter.report(error, client)
        println("ignored before enable(): " + ErrorReporter.isIgnored(client))
        ErrorReporter.enable()
        ErrorReporter.report(error, client)
        println("ignored after enable(): " + ErrorReporter.isIgnored(client))
        println("CrashShield records saved: " + crashShieldRecords())
    }
}
