/*
 * Turns the result of a ride cancel request into changes on CancelRideActivity: it writes the
 * activity's result, its binding's views and its canClose flag, and nothing else. Success ends the
 * activity; Failure undoes the busy state of the form so another attempt can be made.
 */
package app.handlers

import android.app.Activity
import android.widget.Toast
import com.ecabsmobileapplication.R
import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.data.model.response.ResponseCancelBooking
import com.evnevik.customer.feature.rides.ui.cancel.CancelRideActivity

/**
 * Receives the outcome of a cancel request: a cancelled booking closes the screen with RESULT_OK;
 * a failure gives the screen back to the user to try again.
 */
class CancelResultHandler(
    private val activity: CancelRideActivity,
    private val booking: Booking,
    private val analyticsEvent: String,
    private val kind: Int,
) : (ResponseCancelBooking) -> Unit {

    override fun invoke(response: ResponseCancelBooking) {
        when (response) {
            ResponseCancelBooking.Success -> {
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }

            // The button's loading state is stopped, the seven reason radios and the don't-cancel
            // button are enabled again, closing is allowed, and a generic error toast is shown.
            ResponseCancelBooking.Failure -> {
                val binding = activity.binding
                binding.buttonCancelRide.stopLoading()
                listOf(
                    binding.radioLongPickupTime,
                    binding.radioDriverNotMoving,
                    binding.radioWrongDirection,
                    binding.radioWrongPickup,
                    binding.radioAccident,
                    binding.radioWrongTime,
                    binding.radioOther,
                ).forEach { it.isEnabled = true }
                binding.buttonDontCancel.isEnabled = true
                // This is set back to true, so the screen can be closed again once no request is
                // running.
                activity.canClose = true
                Toast.makeText(activity, R.string.error_generic, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
