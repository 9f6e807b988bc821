/*
 * Updates a booking's payment details and reports the outcome to a LiveData builder scope. Fields
 * from the booking DTO are packed into a request and sent through the bookings repository's
 * execute wrapper. The result becomes either ShowPaymentUpdated or PaymentUpdateFailed on that
 * scope.
 */
package app.payments

import androidx.lifecycle.LiveDataScope
import app.booking2.updatePaymentSuspend
import com.evnevik.customer.data.model.dto.CreateBookingDto
import com.evnevik.customer.data.model.payment.PaymentProcessor
import com.evnevik.customer.data.model.request.RequestUpdateBookingPayment
import com.evnevik.customer.data.model.result.createPaymentMethod.PaymentMethodError
import com.evnevik.customer.feature.payments.viewmodel.PaymentViewModel
import result.ErrorResult
import result.SuccessResult

class UpdateBookingPaymentSuspend(
    private val viewModel: PaymentViewModel,
    private val dto: CreateBookingDto
) {

    suspend operator fun invoke(scope: LiveDataScope<PaymentEvent>) {
        val booking = dto.booking
        // Argument order follows the request's constructor: the DTO's Google Pay token, then the
        // booking's payment token, the price quotation id, a default PaymentProcessor and the
        // payment method.
        val payment = RequestUpdateBookingPayment(
            dto.googlePayToken,
            booking.paymentToken,
            booking.priceQuotationId,
            PaymentProcessor(),
            booking.paymentMethod
        )
        // The error value's message embeds the booking's payment method, so a failure names the
        // method that was being set.
        when (
            val result =
                viewModel.bookingsRepository.execute(
                    PaymentMethodError.Error("Error updating payment method to ${booking.paymentMethod}"),
                ) {
                    viewModel.bookingsRepository.updatePaymentSuspend(booking, payment)
                }
        ) {
            is SuccessResult -> {
                scope.emit(ShowPaymentUpdated)
            }
            is ErrorResult -> {
                scope.emit(PaymentUpdateFailed)
            }
        }
    }
}
