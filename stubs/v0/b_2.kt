// Stand-in for the analytics SDK's error analyzer (needs the service's app credentials; not
// rebuilt): writes the error to android.util.Log.
package v0

import android.util.Log

object b_2 {
    @JvmStatic
    fun c(e: Throwable?) {
        Log.w("ErrorAnalyzer", "analyzing $e")
    }
}
