// Stand-in for the Flutter engine's messenger (the host: the Flutter engine): hands a method call
// sent on a channel name to the handler registered under it, or answers "not implemented".
package o5

class c_2 {
    private val handlers = HashMap<String, k_2.c_2>()

    fun setHandler(channel: String, handler: k_2.c_2?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    fun send(channel: String, call: j_2, result: k_2.d_2) {
        handlers[channel]?.onMethodCall(call, result) ?: result.c()
    }
}
