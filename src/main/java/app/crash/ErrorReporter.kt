package app.crash

import android.os.Handler
import android.os.Looper
import com.facebook.FacebookSdk
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData
import java.util.Collections
import java.util.WeakHashMap

/**
 * Remembers objects that threw an error and, when enabled, passes the error on for analysis.
 */
object ErrorReporter {

    /**
     * Held weakly, so a reported client can still be garbage collected and then leaves the set on
     * its own.
     */
    private val ignoredObjects = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())

    /**
     *  Whether reported errors are rethrown on the main thread.
     */
    @JvmStatic
    val isEnabled = false

    @JvmStatic
    fun enable() {
        this.enabled = true
    }

    @JvmStatic
    fun report(exception: Throwable?, client: Any) {
        if (!enabled) return
        // The client is remembered only while reporting is enabled, so isIgnored stays false for
        // everything until enable() runs.
        ignoredObjects.add(client)
        if (FacebookSdk.getAutoLogAppEventsEnabled()) {
            ExceptionAnalyzer.execute(exception)
            InstrumentData.Builder.build(exception, InstrumentData.Type.CrashShield).save()
        }
        // Does nothing while isEnabled is false, which is its fixed value here.
        rethrowOnMainThread(exception)
    }

    @JvmStatic
    fun rethrowOnMainThread(exception: Throwable?) {
        if (isEnabled) {
            // Throwing inside a posted runnable crashes the main thread instead of the caller's
            // thread.
            Handler(Looper.getMainLooper()).post {
                throw RuntimeException(exception)
            }
        }
    }

    @JvmStatic
    fun isIgnored(target: Any): Boolean {
        return ignoredObjects.contains(target)
    }

    private var enabled = false
}
