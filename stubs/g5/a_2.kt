// Stand-in for the Flutter engine's plugin interface and its engine binding (the host: the Flutter
// engine, which no registry serves here).
package g5

import android.content.Context
import o5.c_2

interface a_2 {
    fun onAttachedToEngine(binding: b_2)
    fun onDetachedFromEngine(binding: b_2)

    /** The engine binding: the application context and the engine's messenger. */
    class b_2(private val context: Context, private val messenger: c_2) {
        fun a(): Context = context
        fun b(): c_2 = messenger
    }
}
