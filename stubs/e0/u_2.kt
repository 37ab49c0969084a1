// Stand-in for the analytics SDK's settings (needs the service's app credentials; not rebuilt).
package e0

object u_2 {
    /** Whether automatic app-event logging is on: on, the SDK's default. */
    @JvmStatic
    fun p(): Boolean = true
}
