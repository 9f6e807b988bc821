/*
 * A coroutine block that suspends while collecting the view model's pickup-update flow, handing
 * each value to a dismiss action built with code 0, the fragment and this same scope.
 */
package app.rides.editflow

import flowcollectors.EditPickupDismissAction
import com.evnevik.customer.feature.rides.ui.fragment.EditPickupFragment
import kotlinx.coroutines.CoroutineScope

class EditPickupStateCollector(
    private val fragment: EditPickupFragment,
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel
            .pickupUpdatesFlow.collect(
                EditPickupDismissAction(0, fragment, scope)
            )
    }
}
