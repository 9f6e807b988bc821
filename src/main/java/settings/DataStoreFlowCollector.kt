package settings

import flows.ValueFlow
import flowutil.FlowAwait
import kotlinx.coroutines.CoroutineScope
import store.FlowSource

/** Suspending block that yields the awaited value of the source's flow. */
fun awaitSourceValue(source: FlowSource): suspend CoroutineScope.() -> Any? = {
    FlowAwait.awaitValue(source.flow as ValueFlow)
}
