/*
 * Sends a comment and rating for a booking. Only success or failure matters, because both outcomes
 * carry Unit and the response body is ignored.
 */
package app.booking2

import retrofit2.Response
import com.evnevik.customer.data.model.request.RequestRating
import result.ErrorResult
import result.Result
import result.SuccessResult

suspend fun BookingRepository.submitRatingSuspend(bookingId: Int, comment: String, rating: Int): Result {
    val response: Response<*> = bookingsWebService.rateBooking(bookingId, RequestRating(comment, rating))
    if(response.raw().isSuccessful) {
        return SuccessResult(Unit)
    } else {
        return ErrorResult(Unit)
    }
}
