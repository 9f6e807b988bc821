/*
 * Suspends and passes each event from the main view model's eventFlow to one
 * EditPickupDismissAction.
 */
package app.stops

import app.binding.StopsBinding
import app.actions.EditPickupDismissAction
import com.evnevik.customer.ui.main.booking.fullscreen.Stops1MainFragment

suspend fun collectMainViewModel(fragment: Stops1MainFragment, binding: StopsBinding) {
    fragment.mainViewModel.eventFlow.collect(
        EditPickupDismissAction(3, fragment, binding)
    )
}
