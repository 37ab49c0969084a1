// Stand-in for the analytics SDK's instrument record (needs the service's app credentials; not
// rebuilt): saving writes the record to android.util.Log.
package v0

import android.util.Log

class c_2 private constructor(private val type: c_3, private val error: Throwable?) {

    enum class c_3 { CrashShield }

    object a_2 {
        @JvmStatic
        fun b(e: Throwable?, type: c_3): c_2 = c_2(type, e)
    }

    fun g() {
        Log.i("InstrumentRecord", "saved $type record: $error")
    }
}
