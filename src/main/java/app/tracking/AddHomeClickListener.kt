package app.tracking

import com.evnevik.customer.data.model.result.addPaymentMethod.AddPaymentMethodSuccess

/**
 * Observer body for the result of submitting a payment action's details: a further action is
 * handled in turn, otherwise the loading ends and the booking is reloaded with its new payment
 * state.
 */
class AddHomeClickListener(val fragment: BaseTrackingFragment) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val action = (value as AddPaymentMethodSuccess.Success?)?.action
        if (action != null) {
            fragment.handlePaymentAction(action)
        } else {
            fragment.trackingViewModel.refreshTrackingState()
            fragment.trackingViewModel.loadTrackingData(fragment.trackedBookingId)
        }
    }
}
