package app.booking.nav

import com.evnevik.customer.feature.main.booking.overlay.Overlay2CabFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Collects the main view model's UI state into [CabSelectionCallback] kind 0 while its scope lives. */
class Overlay2CabStateCollector(
    private val fragment: Overlay2CabFragment,
    continuation: Continuation<*>?,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.mainViewModel.uiStateFlow.collect(CabSelectionCallback(fragment, 0))
    }
}

/** Collects the booking view model's events into [CabSelectionCallback] kind 1 while its scope lives. */
class Overlay2CabEventCollector(
    private val fragment: Overlay2CabFragment,
    continuation: Continuation<*>?,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.bookingViewModel.events.collect(CabSelectionCallback(fragment, 1))
    }
}

/** Collects the map view model's events into [CabSelectionCallback] kind 2 while its scope lives. */
class Overlay2CabMapsCollector(
    private val fragment: Overlay2CabFragment,
    continuation: Continuation<*>?,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.mapViewModel.events.collect(CabSelectionCallback(fragment, 2))
    }
}
