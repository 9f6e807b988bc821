/*
 * Sends a payment update for the booking's id. On success it casts the response body to
 * PaymentDetails and wraps it in UpdatePaymentMethodSuccess.
 */
package app.booking2

import retrofit2.Response
import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.data.model.payment.PaymentDetails
import com.evnevik.customer.data.model.request.RequestUpdateBookingPayment
import com.evnevik.customer.data.model.result.createPaymentMethod.PaymentMethodError
import com.evnevik.customer.data.model.result.updatePaymentMethod.UpdatePaymentMethodSuccess
import result.ErrorResult
import result.Result
import result.SuccessResult

suspend fun BookingRepository.updatePaymentSuspend(booking: Booking, payment: RequestUpdateBookingPayment): Result {
    val response: Response<*> = this.bookingsWebService.updateBookingPayment(booking.bookingId, payment)

    if (response.raw().isSuccessful) {
        return SuccessResult(UpdatePaymentMethodSuccess.Success(response.body()!! as PaymentDetails))
    } else {
        // The error text is built from the booking's paymentMethod and not from the server
        // response, so the HTTP status message is not passed on.
        return ErrorResult(PaymentMethodError.Error("Error updating payment method to " + booking.paymentMethod))
    }
}
