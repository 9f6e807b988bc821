package app.tracking

import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.data.model.payment.PaymentData

/**
 * Observer body of the tracking screen's view model events; kind 0 takes the fetched booking
 * (null when the fetch failed), kind 1 the booking's payment (null when its fetch failed).
 */
class AddCustomClickListener(
    val fragment: BaseTrackingFragment,
    val kind: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> (value as Booking?)?.let { fragment.bindBooking(it) }
            else -> {
                // A payment that still needs the shopper (3-D Secure, redirect) goes to its
                // action; otherwise the loading started by the payment fetch ends.
                val action = (value as PaymentData?)?.checkoutAction
                if (action != null) fragment.handlePaymentAction(action)
                else fragment.trackingViewModel.refreshTrackingState()
            }
        }
    }
}
