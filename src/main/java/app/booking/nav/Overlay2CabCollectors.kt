package app.booking.nav

import com.evnevik.customer.feature.main.booking.overlay.Overlay2CabFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/** Collects one of the fragment's flows into [CabSelectionCallback] of [kind] while its scope lives. */
open class Overlay2CabFlowCollector(
    private val fragment: Overlay2CabFragment,
    private val kind: Int,
    private val flow: (Overlay2CabFragment) -> Flow<*>,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        flow(fragment).collect(CabSelectionCallback(fragment, kind))
    }
}

/** The main view model's UI state, kind 0. */
class Overlay2CabStateCollector(fragment: Overlay2CabFragment, continuation: Continuation<*>?) :
    Overlay2CabFlowCollector(fragment, 0, { it.mainViewModel.uiStateFlow })

/** The booking view model's events, kind 1. */
class Overlay2CabEventCollector(fragment: Overlay2CabFragment, continuation: Continuation<*>?) :
    Overlay2CabFlowCollector(fragment, 1, { it.bookingViewModel.events })

/** The map view model's events, kind 2. */
class Overlay2CabMapsCollector(fragment: Overlay2CabFragment, continuation: Continuation<*>?) :
    Overlay2CabFlowCollector(fragment, 2, { it.mapViewModel.events })
