/*
 * Passes the payment uid to the repository's submitBookingDetails and discards the result.
 */
package rides.viewmodel.jobs

import com.evnevik.customer.feature.rides.ui.viewmodel.RideDetailsViewModel

internal suspend fun RideDetailsViewModel.removePayment(paymentUid: Int) {
  paymentRepository.submitBookingDetails(paymentUid)
}
