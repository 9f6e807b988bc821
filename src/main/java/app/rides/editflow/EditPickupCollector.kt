/*
 * Suspends while collecting the maps view model's event flow into a collector bound to this
 * fragment.
 */
package app.rides.editflow

import com.evnevik.customer.feature.rides.ui.fragment.EditPickupFragment

internal suspend fun EditPickupFragment.collectMapState() {
    mapsViewModel.events.collect(EditPickupCollector2(this, 1))
}
