package app.rides.editflow

import com.evnevik.customer.feature.rides.ui.fragment.EditDateTimeFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The waiting times at the pickup, which set the earliest time that may be chosen. */
class DateTimeObserver(private val fragment: EditDateTimeFragment, continuation: Continuation<*>?) :
    suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = EditDateTimeEventCollector(fragment).invokeSuspend()
}

/** The fare of the ride at the chosen time. */
class DistanceObserver(private val fragment: EditDateTimeFragment, continuation: Continuation<*>?) :
    suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = PriceFlowObserver(fragment).invokeSuspend()
}

/** The saved booking, which closes the screen. */
class EventObserver(private val fragment: EditDateTimeFragment, continuation: Continuation<*>?) :
    suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = EditDateTimeCollector(fragment).collectEditDateTime(scope)
}
