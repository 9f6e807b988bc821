/*
 * Sends a new pickup for a booking id. Success returns the fixed UpdatePickupSuccess.Success value
 * and drops any response body. Failure wraps the HTTP status message in UpdatePickupError.Error.
 */
package app.booking2

import retrofit2.Response
import com.evnevik.customer.data.model.request.RequestUpdatePickup
import com.evnevik.customer.data.model.result.updatePickup.UpdatePickupError
import com.evnevik.customer.data.model.result.updatePickup.UpdatePickupSuccess
import result.ErrorResult
import result.Result
import result.SuccessResult

suspend fun BookingRepository.updatePickupSuspend(bookingId: Int, pickup: RequestUpdatePickup): Result {
    val response: Response<*> = this.bookingsWebService.updatePickup(bookingId, pickup)
    if (response.raw().isSuccessful) {
        return SuccessResult(UpdatePickupSuccess.Success)
    } else {
        return ErrorResult(UpdatePickupError.Error(response.raw().message))
    }
}
