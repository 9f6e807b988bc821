/*
 * A coroutine block that collects the details flow into a StateHandler (code 4) only while the
 * fragment's view lifecycle is at least STARTED, restarting collection after each stop and start.
 */
package app.rides.editflow

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.handlers.StateHandler
import com.evnevik.customer.feature.rides.ui.fragment.RidesDetailsFragment
import kotlinx.coroutines.CoroutineScope

class RidesDetailsLifecycleCollector(
    private val fragment: RidesDetailsFragment,
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            fragment.rideDetailsViewModel.detailsFlow.collect(
                StateHandler(fragment, 4)
            )
        }
    }
}
