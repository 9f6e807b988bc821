package app.tracking

import app.handlers.StateHandler
import kotlinx.coroutines.CoroutineScope

// Collects the tracking view state; the collection never completes normally.
class ViewModelFlowCollector(val viewModelOwner: BaseTrackingFragment) : suspend (CoroutineScope) -> Unit {
    /**
     * Suspends for the life of the collecting coroutine; the enclosing lifecycle cancels it rather
     * than it returning.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val trackingViewModel = viewModelOwner.trackingViewModel
        val viewState = trackingViewModel.trackingStateFlow
        // Mode 6 picks the tracking-state handler inside StateHandler.
        val flowCollectorTrackingState = StateHandler(viewModelOwner, 6)
        viewState.collect(flowCollectorTrackingState)
    }
}
