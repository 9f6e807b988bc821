/*
 * Submits a ride rating through the bookings repository's safeCall and reports the outcome on
 * rateEvent, true on success and false on error.
 */
package rides.viewmodel.jobs

import app.booking2.submitRatingSuspend
import com.evnevik.customer.feature.rides.ui.viewmodel.RateRideViewModel
import result.ErrorResult
import result.SuccessResult

internal suspend fun RateRideViewModel.rateRide(
  rideId: Int,
  ratingText: String,
  ratingValue: Int,
) {
  // rateEvent uses setValue, which LiveData allows only on the main thread.
  when (bookingsRepository.safeCall(
    onError = Unit,
    continuation = {
      bookingsRepository.submitRatingSuspend(
        rideId,
        ratingText,
        ratingValue
      )
    }
  )) {
    is SuccessResult -> rateEvent.setValue(true)
    is ErrorResult -> rateEvent.setValue(false)
  }
}
