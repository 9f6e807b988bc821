/*
 * Asks for the cancellation status of a booking id. It wraps the non-null body on success, or the
 * HTTP status message on failure.
 */
package app.booking2

import retrofit2.Response
import result.ErrorResult
import result.Result
import result.SuccessResult

suspend fun BookingRepository.fetchBookingSuspend(bookingId: Int): Result {
    val response: Response<*> = bookingsWebService.getCancellationStatus(bookingId)
    if(response.raw().isSuccessful) {
        return SuccessResult(response.body()!!)
    } else {
        return ErrorResult(response.raw().message)
    }
}
