// Stand-in for the Flutter engine's method channel, its call handler and its answer (the host: the
// Flutter engine).
package o5

class k_2(private val messenger: o5.c_2, private val name: String) {

    /** Registers the handler under this channel's name; null removes it. */
    fun e(handler: c_2?) = messenger.setHandler(name, handler)

    interface c_2 {
        fun onMethodCall(call: j_2, result: d_2)
    }

    interface d_2 {
        fun a(value: Any?)
        fun b(code: String, message: String?, details: Any?)
        fun c()
    }
}
