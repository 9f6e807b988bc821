/*
 * Handles the close tap on CancelRideActivity. Mode 0 closes only when canClose allows it, and any
 * other mode always finishes the activity.
 */
package app.cancellation

import androidx.lifecycle.t1_2
import com.evnevik.customer.feature.rides.ui.cancel.CancelRideActivity

class CancelRideClickListener(
        private val activity: CancelRideActivity,
        private val mode: Int
) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View?) {
        when (mode) {
            // ConfirmCancelClickListener sets canClose to false as soon as it sends a cancellation
            // request.
            0 -> {
                // Closing is ignored while a cancellation is in progress
                if (activity.canClose) activity.finish()
            }
            else -> {
                activity.finish()
                t1_2.D0(activity, "cancel_ride_dont_cancel", null)
            }
        }
    }
}
