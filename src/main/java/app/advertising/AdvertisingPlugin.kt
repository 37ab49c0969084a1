package app.advertising

import android.app.ActivityManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import io.flutter.embedding.android.FlutterActivity
import kotlin.concurrent.thread
import o5.j_2
import o5.k_2

/**
 * Flutter plugin that answers method channel calls for the advertising id, the limit-ad-tracking
 * setting and an id read from a content provider, and kills the background processes of a package.
 */
class AdvertisingPlugin : g5.a_2, k_2.c_2, h5.a_2 {

    /**
     * Set once the plugin is attached to the engine; the call handlers below assume it is
     * non-null.
     */
    var context: Context? = null
        private set
    /**
     * Cleared when the plugin is detached from the activity.
     */
    var activity: FlutterActivity? = null
        private set
    private var channel: k_2? = null

    override fun onAttachedToEngine(binding: g5.a_2.b_2) {
        setupChannel(binding.b(), binding.a())
    }

    override fun onDetachedFromEngine(binding: g5.a_2.b_2) {
        teardownChannel()
    }

    /**
     * The cast throws if the host activity is not a FlutterActivity.
     */
    override fun onAttachedToActivity(binding: h5.c_2) {
        this.activity = binding.d() as FlutterActivity
    }

    override fun onDetachedFromActivityForConfigChanges() {}
    override fun onDetachedFromActivity() {
        activity = null
    }
    override fun onReattachedToActivityForConfigChanges(binding: h5.c_2) {
        // Reattachment after a configuration change replaces the stored activity with the new one.
        onAttachedToActivity(binding)
    }

    /**
     * Creates the method channel and registers this plugin as its call handler.
     */
    private fun setupChannel(messenger: o5.c_2, context: Context) {
        channel = k_2(
            messenger,
            "glzIq33oFinyqMJquz4="
        )
        // The context must be in place before the handler is registered, because calls may arrive
        // as soon as it is.
        this.context = context
        channel!!.e(this)
    }

    private fun teardownChannel() {
        // Removing the handler first makes calls still in flight fail on the Dart side instead of
        // reaching this plugin.
        channel?.e(null)
        channel = null
    }


    override fun onMethodCall(call: j_2, result: k_2.d_2) {
        // Every branch but the fallback does its work on a new thread, because the advertising id
        // lookup blocks and must not run on the main thread.
        when (call.a) {
            "iFHSok39HDH8tMpAvD7ssSTRNjQGdjvc" -> thread(block = BackgroundProcessKiller(call, this, result))
            "hF3Kj2vqGijvr9ZcvD3iuQ==" -> thread(
                block = {
                    try {
                        val aid: String? = AdvertisingIdClient.getAdvertisingIdInfo(context!!).id
                        activity!!.runOnUiThread { result.a(aid) }
                    } catch (e: Exception) {
                        // Errors go to the main thread too, as no activity may be attached.
                        Handler(Looper.getMainLooper()).post {
                            result.b(
                                e.javaClass.canonicalName!!,
                                e.localizedMessage, null
                            )
                        }
                    }
                }
            )
            "ikvyp2L1Cxv_ktdUsTHCsy7EKjoHfy3L" -> thread(
                block = {
                    try {
                        val adTrackingDisabled: Boolean =
                            AdvertisingIdClient.getAdvertisingIdInfo(context!!).isLimitAdTrackingEnabled
                        activity!!.runOnUiThread { result.a(adTrackingDisabled) }
                    } catch (e: Exception) {
                        Handler(Looper.getMainLooper()).post {
                            result.b(
                                e.javaClass.canonicalName!!,
                                e.localizedMessage, null
                            )
                        }
                    }
                }
            )
            "hF3KiG7_Gjj0qc50tizOrz3oNzILdAHL" -> thread(
                block = {
                    try {
                        val aid = AidResolver().readAid(context!!.contentResolver)
                        activity!!.runOnUiThread { result.a(aid) }
                    } catch (e: Exception) {
                        Handler(Looper.getMainLooper()).post {
                            result.b(
                                e.javaClass.canonicalName!!,
                                e.localizedMessage, null
                            )
                        }
                    }
                }
            )
            else -> result.c()
        }
    }

    private class BackgroundProcessKiller(
        private val call: j_2,
        private val plugin: AdvertisingPlugin,
        private val result: k_2.d_2
    ) : () -> Unit {

        override fun invoke() {
            try {
                val pack = call.a(
                    "iFHSok39HDH8tMpAvD7ssSTRNjQGdjvcWwyj7DASxUjmsgc="
                ) as String?
                val manager = plugin.activity!!.getSystemService(
                    Context.ACTIVITY_SERVICE
                ) as ActivityManager
                // Requires the KILL_BACKGROUND_PROCESSES permission; without it, the
                // SecurityException is turned into an error result.
                manager.killBackgroundProcesses(pack)
                plugin.activity!!.runOnUiThread { notifySuccess(result) }
            } catch (e: Exception) {
                // The error goes to the main thread without the activity, which may be missing.
                Handler(Looper.getMainLooper()).post { notifyError(result, e) }
            }
        }

        private fun notifySuccess(result: k_2.d_2) {
            result.a(true)
        }

        private fun notifyError(result: k_2.d_2, e: Exception) {
            result.b(
                e.javaClass.canonicalName!!,
                e.localizedMessage,
                null
            )
        }
    }
}
