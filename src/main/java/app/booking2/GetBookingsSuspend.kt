/*
 * Calls getCallDetails and returns its non-null body as a success, or the HTTP status message as
 * an error.
 */
package app.booking2

import retrofit2.Response
import result.ErrorResult
import result.Result
import result.SuccessResult

suspend fun BookingRepository.getBookingsSuspend(): Result {
    val response: Response<*> = bookingsWebService.getCallDetails()
    if(response.raw().isSuccessful) {
        return SuccessResult(response.body()!!)
    } else {
        return ErrorResult(response.raw().message)
    }
}
