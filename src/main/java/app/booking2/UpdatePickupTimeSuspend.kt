/*
 * Wraps the time string in RequestUpdateDateTime and sends it for the booking id. The outcome
 * becomes a fixed success value, or an error carrying the HTTP status message, and the response
 * body is never read.
 */
package app.booking2

import retrofit2.Response
import com.evnevik.customer.data.model.request.RequestUpdateDateTime
import com.evnevik.customer.data.model.result.updatePickupDateTime.UpdatePickupDateTimeError
import com.evnevik.customer.data.model.result.updatePickupDateTime.UpdatePickupDateTimeSuccess
import result.ErrorResult
import result.Result
import result.SuccessResult

suspend fun BookingRepository.updatePickupTimeSuspend(bookingId: Int, time: String): Result {
    val response: Response<*> = this.bookingsWebService.updatePickupDateTime(bookingId, RequestUpdateDateTime(time))
    return if(response.raw().isSuccessful) {
        SuccessResult(UpdatePickupDateTimeSuccess.Success)
    } else {
        ErrorResult(UpdatePickupDateTimeError.Error(response.raw().message))
    }
}
