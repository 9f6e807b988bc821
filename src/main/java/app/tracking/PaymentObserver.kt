/*
 * Reacts to observed changes for the tracking fragment: state 0 casts the value to
 * ActionComponentData and hands it to the view model, while any other state ignores the value and
 * reloads and refreshes tracking.
 */
package app.tracking

import androidx.lifecycle.Observer
import com.adyen.checkout.components.ActionComponentData

class PaymentObserver(
    private val fragment: BaseTrackingFragment, private val state: Int):
    Observer<Any?> {

    override fun onChanged(value: Any?) {
        fragment.apply {
            when (state) {
                0 -> {
                    trackingViewModel.handleActionData(value as ActionComponentData)
                }
                else -> {
                    trackingViewModel.loadTrackingData(trackedBookingId)
                    trackingViewModel.refreshTrackingState()
                }
            }
        }
    }
}
