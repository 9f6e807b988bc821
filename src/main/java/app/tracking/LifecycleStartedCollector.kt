/*
 * Runs the tracking state collection from ViewModelFlowCollector inside repeatOnLifecycle on the
 * fragment's view lifecycle.
 */
package app.tracking

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

// Runs the tracking state collection each time the fragment's view reaches STARTED.
class LifecycleStartedCollector(val viewModelOwner: BaseTrackingFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The view lifecycle is used rather than the fragment's; reading it before the view exists
        // throws.
        val lifecycleOwner = viewModelOwner.viewLifecycleOwner
        val state = Lifecycle.State.STARTED
        val flowCollectorViewModelFlowCollector =
            ViewModelFlowCollector(viewModelOwner)
        // Suspends until the lifecycle is destroyed. It starts the block each time the lifecycle
        // reaches STARTED and cancels it whenever it drops below.
        lifecycleOwner.repeatOnLifecycle(
            state,
            flowCollectorViewModelFlowCollector
        )
    }
}
