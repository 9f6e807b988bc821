/*
 * Records the cancellation reason each time a radio in the reason group is checked. Each of the
 * seven known radios writes an event name and its on-screen label into the Ref.ObjectRef holders
 * that ConfirmCancelClickListener reads later. As a result, the reason sent with the request is
 * the label text exactly as displayed.
 */
package app.cancellation

import com.evnevik.customer.feature.rides.ui.cancel.CancelRideActivity
import kotlin.jvm.internal.Ref

class ReasonCheckedListener(
        private val activity: CancelRideActivity,
        private val analyticsEvent: Ref.ObjectRef<String?>,
        private val reason: Ref.ObjectRef<CharSequence?>
) : android.widget.RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: android.widget.RadioGroup?, checkedId: Int) {
        // The cancel button is enabled for any checked id, including one that no branch matches.
        activity.binding.buttonCancelRide.isEnabled = true

        // An id that matches no radio below, such as the -1 a RadioGroup reports when its
        // selection is cleared, leaves both refs at their previous values, or null if no reason
        // was ever picked.
        when (checkedId) {
            activity.binding.radioLongPickupTime.id -> {
                analyticsEvent.element = "cancel_ride_option_long_pickup_time"
                reason.element = activity.binding.radioLongPickupTime.text
            }
            activity.binding.radioDriverNotMoving.id -> {
                analyticsEvent.element = "cancel_ride_option_driver_not_move"
                reason.element = activity.binding.radioDriverNotMoving.text
            }
            activity.binding.radioWrongDirection.id -> {
                analyticsEvent.element = "cancel_ride_option_wrong_direction"
                reason.element = activity.binding.radioWrongDirection.text
            }
            activity.binding.radioWrongPickup.id -> {
                analyticsEvent.element = "cancel_ride_option_wrong_pickup"
                reason.element = activity.binding.radioWrongPickup.text
            }
            activity.binding.radioWrongTime.id -> {
                analyticsEvent.element = "cancel_ride_option_wrong_time"
                reason.element = activity.binding.radioWrongTime.text
            }
            activity.binding.radioAccident.id -> {
                analyticsEvent.element = "cancel_ride_option_accident"
                reason.element = activity.binding.radioAccident.text
            }
            activity.binding.radioOther.id -> {
                analyticsEvent.element = "cancel_ride_option_other"
                reason.element = activity.binding.radioOther.text
            }
        }
    }
}
