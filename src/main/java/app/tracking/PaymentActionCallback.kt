/*
 * Handles a payload for the tracking fragment as a callback taking Any?. Variant 0 treats the
 * payload as a nullable Booking and forwards non-null ones to onBookingChanged. Other variants
 * read it as PaymentData and drive the payment flow.
 */
package app.tracking

import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.data.model.payment.PaymentData
import kotlin.jvm.functions.Function1

class PaymentActionCallback(private val fragment: BaseTrackingFragment, private val variant: Int) :
    Function1<Any?, Unit> {
    override fun invoke(bookingOrPaymentData: Any?): Unit {
        when (variant) {
            0 -> {
                val booking = bookingOrPaymentData as Booking?
                if (booking != null) {
                    fragment.onBookingChanged(booking)
                }
            }
            else -> {
                fragment.apply {
                    val tempDate = bookingOrPaymentData as? PaymentData
                    val tempAction = tempDate?.checkoutAction
                    // isHandled is null when the payload is not PaymentData or lacks a
                    // checkoutAction, and then the state is refreshed; any state other than the
                    // two listed yields Unit, so nothing happens.
                    val isHandled = if (tempDate != null && tempAction != null) {
                        when (tempDate.state) {
                            "SESSION_CREATED" -> {
                                handlePaymentAction(fragment, tempAction)
                            }
                            "FAILED" -> {
                                trackingViewModel.refreshTrackingState()
                            }
                            else -> {
                            }
                        }
                    } else null
                    if (isHandled == null) {
                        trackingViewModel.refreshTrackingState()
                    }
                }
            }
        }
    }
}
