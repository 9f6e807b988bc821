/*
 * Handles a tap on the confirm-cancel button: once both a reason and an analytics event name are
 * set, it disables the reason choices and the keep-ride button, marks the activity as not closable
 * and sends a cancel request for the booking. The web callback writes the response into a new
 * LiveData, which the activity observes so a result handler gets it. t1_2.D0 is then called with
 * the activity and event, without waiting for that response.
 */
package app.cancellation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.t1_2
import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.data.model.request.RequestCancelBooking
import com.evnevik.customer.data.model.response.ResponseCancelBooking
import com.evnevik.customer.feature.rides.ui.cancel.CancelRideActivity
import com.ecabsmobileapplication.R
import app.booking2.CancelBookingCallback
import androidx.core.content.ContextCompat
import app.handlers.CancelResultHandler
import app.observer.FunctionObserver
import kotlin.jvm.internal.Ref

/**
 * The reason and event arrive as Ref.ObjectRef holders, so each tap reads whatever values the
 * screen holds at that moment rather than values fixed when the listener was built.
 */
class ConfirmCancelClickListener(
        private val activity: CancelRideActivity,
        private val reason: Ref.ObjectRef<CharSequence?>,
        private val analyticsEvent: Ref.ObjectRef<String?>,
        private val booking: Booking
) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View?) {
        val selectedReason = reason.element
        val event = analyticsEvent.element
        // Both must be non-null, so a chosen reason with no event name is also ignored.
        if (selectedReason != null && event != null) {
            // Loading starts only once a request will be sent; a tap with no reason does nothing.
            activity.binding.buttonCancelRide.startLoading()
            // Lock the form while the cancellation request runs
            val colorToApply = ContextCompat.getColor(activity, R.color.mono_500)
            activity.binding.radioLongPickupTime.isEnabled = false
            activity.binding.radioLongPickupTime.setTextColor(colorToApply)
            activity.binding.radioDriverNotMoving.isEnabled = false
            activity.binding.radioDriverNotMoving.setTextColor(colorToApply)
            activity.binding.radioWrongDirection.isEnabled = false
            activity.binding.radioWrongDirection.setTextColor(colorToApply)
            activity.binding.radioWrongPickup.isEnabled = false
            activity.binding.radioWrongPickup.setTextColor(colorToApply)
            activity.binding.radioAccident.isEnabled = false
            activity.binding.radioAccident.setTextColor(colorToApply)
            activity.binding.radioWrongTime.isEnabled = false
            activity.binding.radioWrongTime.setTextColor(colorToApply)
            activity.binding.radioOther.isEnabled = false
            activity.binding.radioOther.setTextColor(colorToApply)
            activity.binding.buttonDontCancel.isEnabled = false
            activity.binding.buttonDontCancel.setTextColor(colorToApply)
            activity.canClose = false

            val viewModel = activity.viewModel.value
            val reasonText = selectedReason.toString()
            val repository = viewModel.repository
            // Each tap gets its own LiveData, and it is observed only after the call is enqueued.
            // A response that arrives first is not lost, because LiveData hands its latest value
            // to a newly added observer.
            val cancelResult = MutableLiveData<ResponseCancelBooking>()
            val request = RequestCancelBooking(reasonText)
            // Only the booking id and the reason text go into the request.
            repository.bookingsWebService.cancelBooking(booking.bookingId, request).enqueue(CancelBookingCallback(cancelResult))
            cancelResult.observe(activity, FunctionObserver(17, CancelResultHandler(activity, booking, event, 16)))
            t1_2.D0(activity, event, null)
        }
    }
}
