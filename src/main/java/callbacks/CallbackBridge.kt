package callbacks

/**
 * Carries up to three values to a callback; kind tags which callback it serves. For a preview
 * surface it is the listener told once the surface is no longer in use.
 */
class CallbackBridge(val first: Any?, val second: Any?, val third: Any?, val kind: Int) {
    constructor(first: Any?, kind: Int) : this(first, null, null, kind)
}
