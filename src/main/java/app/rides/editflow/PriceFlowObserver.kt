/*
 * Collects the fragment view model's waiting time flow into a PriceUpdateCollector, suspending
 * while collection lasts.
 */
package app.rides.editflow

import com.evnevik.customer.feature.rides.ui.fragment.EditDateTimeFragment

class PriceFlowObserver(
    private val fragment: EditDateTimeFragment
) {
    suspend fun invokeSuspend() {
        fragment.viewModel.waitingTimeUpdatesFlow.collect(
            PriceUpdateCollector(fragment)
        )
    }
}
