/*
 * Signals that loading has ended by emitting false to loadingState.
 */
package rides.viewmodel.jobs

import com.evnevik.customer.feature.rides.ui.viewmodel.RideDetailsViewModel

internal suspend fun RideDetailsViewModel.clearLoading() {
  loadingState.emit(false)
}
