package rides.viewmodel.jobs

import app.booking2.SubmitRatingSuspend
import com.evnevik.customer.feature.rides.ui.viewmodel.RateRideViewModel
import result.ErrorResult
import result.SuccessResult

/**
 * Reports only success or failure through rateEvent; any error detail from the call is dropped, so
 * observers see a plain true or false.
 */
internal suspend fun RateRideViewModel.rateRide(
  rideId: Int,
  ratingText: String,
  ratingValue: Int,
) {
  when (bookingsRepository.safeCall(
    onError = Unit,
    continuation = SubmitRatingSuspend(
      bookingsRepository,
      rideId,
      ratingText,
      ratingValue,
      null
    )
  )) {
    is SuccessResult -> rateEvent.k(true)
    is ErrorResult -> rateEvent.k(false)
  }
}
