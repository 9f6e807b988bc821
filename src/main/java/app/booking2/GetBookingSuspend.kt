/*
 * Fetches one booking by id. A successful response's body must be non-null or the !! throws. A
 * failure wraps the HTTP status message in GetBookingError.Error.
 */
package app.booking2

import retrofit2.Response
import com.evnevik.customer.data.model.result.getBooking.GetBookingError
import result.ErrorResult
import result.Result
import result.SuccessResult

suspend fun BookingRepository.getBookingSuspend(bookingId: Int): Result {
    val response: Response<*> = bookingsWebService.getBooking(bookingId)
    if(response.raw().isSuccessful) {
        return SuccessResult(response.body()!!)
    } else {
        return ErrorResult(GetBookingError.Error(response.raw().message))
    }
}
