package splash

import kotlin.jvm.internal.Lambda

/**
 * Only success reaches this listener; failures go to a separate handler.
 */
object RemoteConfigFetchLogger : Lambda<Unit>(1), (Boolean?) -> Unit {
    // A successful fetch needs no further handling.
    override fun invoke(p1: Boolean?) {}
}
