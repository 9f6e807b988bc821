package app.handlers

import androidx.lifecycle.t1_2
import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.data.model.response.ResponseCancelBooking
import com.evnevik.customer.feature.rides.ui.cancel.CancelRideActivity

/**
 * Receives the outcome of a cancel request (kind 16 of the merged result lambdas) and closes the
 * screen with its result code: 667 for a cancelled ASAP ride, 668 for any other cancelled ride and
 * 666 when the cancellation failed.
 */
class CancelResultHandler(
    private val activity: CancelRideActivity,
    private val booking: Booking,
    private val analyticsEvent: String,
    private val kind: Int,
) : (ResponseCancelBooking) -> Unit {

    override fun invoke(response: ResponseCancelBooking) {
        activity.binding.buttonCancelRide.stopLoading()
        if (response is ResponseCancelBooking.Success) {
            activity.setResult(if (booking.isASAP) 667 else 668)
            t1_2.D0(activity, analyticsEvent, null)
            t1_2.D0(activity, "cancel_ride_successful", null)
        } else {
            activity.setResult(666)
            t1_2.D0(activity, "cancel_ride_failure", null)
        }
        activity.finish()
    }
}
