package actions

import app.listener.StreamKey
import app.listener.StreamRegistry
import io.reactivex.functions.Action

/** Kind 25: when a registry's stream ends, its key is released. */
class ReleaseAction(val kind: Int, val registry: StreamRegistry, val key: StreamKey) : Action {
    override fun run() {
        registry.release(key)
    }
}
