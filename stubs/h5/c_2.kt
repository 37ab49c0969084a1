// Stand-in for the Flutter engine's activity binding (the host: the Flutter engine).
package h5

import android.app.Activity

class c_2(private val activity: Activity) {
    fun d(): Activity = activity
}
