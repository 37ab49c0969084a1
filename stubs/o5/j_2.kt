// Stand-in for the Flutter engine's method call (the host: the Flutter engine): the method name and
// its arguments.
package o5

class j_2(@JvmField val a: String, private val arguments: Map<String, Any?>?) {
    fun a(key: String): Any? = arguments?.get(key)
}
