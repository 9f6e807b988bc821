/*
 * Creates a booking through the web service and turns the HTTP outcome into a Result. An
 * unsuccessful response has its status code mapped to a specific CreateBookingError. A successful
 * one has its bookingId and price copied into the caller's booking, which is then updated before
 * the success body is returned.
 */
package app.booking2

import retrofit2.Response
import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.data.model.request.RequestCreateBooking
import com.evnevik.customer.data.model.result.createBooking.CreateBookingError
import com.evnevik.customer.data.model.result.createBooking.CreateBookingSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import result.ErrorResult
import result.Result
import result.SuccessResult

suspend fun BookingRepository.createBookingSuspend(request: RequestCreateBooking, booking: Booking): Result {
    val response: Response<*> = bookingsWebService.createBooking(request)
    if (!response.raw().isSuccessful) {
        // For example, a 560 response gives FullyBooked. Any code not listed, such as 500, gives
        // an Error carrying the HTTP status message.
        val result: Result = when (response.raw().code) {
            410 -> ErrorResult(CreateBookingError.InvalidVoucher)
            560 -> ErrorResult(CreateBookingError.FullyBooked)
            561 -> ErrorResult(CreateBookingError.PrebookDenied)
            else -> ErrorResult(CreateBookingError.Error(response.raw().message))
        }
        return result
    } else {
        val success = response.body()!! as CreateBookingSuccess.Success
        booking.bookingId = success.bookingId
        booking.price = success.price

        // the booking update runs on the background dispatcher before returning
        withContext(Dispatchers.IO) { bookingUpdate(booking) }
        return SuccessResult(success)
    }
}
