/*
 * Suspends, passing every map state the fragment's view model emits to an EditPickupFlowCollector.
 */
package app.rides.editflow

import com.evnevik.customer.feature.rides.ui.fragment.EditPickupFragment

internal suspend fun EditPickupFragment.collectMapState() {
    viewModel.mapState.collect(EditPickupFlowCollector(this, 1))
}
