/*
 * Fetches one booking and reports it paired with its ride uid through cancelEvent, or posts null
 * when the fetch does not succeed.
 */
package rides.viewmodel.jobs

import com.evnevik.customer.data.model.result.getBooking.GetBookingSuccess
import com.evnevik.customer.feature.rides.ui.viewmodel.RideDetailsViewModel
import result.SuccessResult

internal suspend fun RideDetailsViewModel.fetchBookingForRide(bookingId: Int, rideUid: String) {
  when (val result = bookingsRepository.fetchBooking(bookingId)) {
    is SuccessResult -> {
      // Success data is read as GetBookingSuccess.Success and mapped to a booking.
      val booking = bookingsRepository.mapToBooking((result.data as GetBookingSuccess.Success))
      cancelEvent.postValue(Pair(rideUid, booking))
    }

    else -> cancelEvent.postValue(null)
  }
}
