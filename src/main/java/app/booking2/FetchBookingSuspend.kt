package app.booking2

import api.ApiResponse
import result.ErrorResult
import result.Result
import result.SuccessResult

/**
 * Calls the cancellation-status endpoint; on failure the raw HTTP message is the error payload.
 */
suspend fun BookingRepository.fetchBookingSuspend(bookingId: Int): Result {
    val response: ApiResponse = bookingsWebService.getCancellationStatus(bookingId)
    if(response.raw.isSuccessful) {
        return SuccessResult(response.body!!)
    } else {
        return ErrorResult(response.raw.message)
    }
}
