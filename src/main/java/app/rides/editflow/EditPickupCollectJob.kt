/*
 * Suspends while feeding each value of the view model's updateResultsFlow to a kind-0 collector.
 */
package app.rides.editflow

import com.evnevik.customer.feature.rides.ui.fragment.EditPickupFragment

suspend fun collectEditPickupJob(fragment: EditPickupFragment) {
    fragment.viewModel.updateResultsFlow.collect(EditPickupCollector2(fragment, 0))
}
