// Stand-in for the Flutter engine's activity-aware plugin interface (the host: the Flutter engine).
package h5

interface a_2 {
    fun onAttachedToActivity(binding: c_2)
    fun onDetachedFromActivityForConfigChanges()
    fun onReattachedToActivityForConfigChanges(binding: c_2)
    fun onDetachedFromActivity()
}
