/*
 * Observes values for the ride details screen, with the mode set at construction deciding how each
 * value is used: mode 0 treats it as a payment action result, and any other mode ignores it and
 * refreshes the ride.
 */
package app.rides.editflow

import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.database.CoroutineLaunchers
import com.adyen.checkout.components.ActionComponentData
import com.evnevik.customer.feature.rides.ui.fragment.RidesDetailsFragment
import kotlinx.coroutines.Dispatchers
import rides.viewmodel.jobs.SubmitPaymentActionJob

class RidesDetailsObserver(
    private val fragment: RidesDetailsFragment,
    private val mode: Int
) : Observer<Any?> {
    override fun onChanged(data: Any?) {
        when (mode) {
            0 -> {
                // Throws if the value is null or not an ActionComponentData.
                val actionResult = data as ActionComponentData
                val model = fragment.rideDetailsViewModel
                // The payment action is submitted on the IO dispatcher within the view model's
                // scope.
                CoroutineLaunchers.launch(
                    model.viewModelScope,
                    Dispatchers.IO,
                    null,
                    SubmitPaymentActionJob(model, actionResult, null),
                    2
                )
            }

            else -> {
                fragment.rideDetailsViewModel.loadRideStatus(fragment.booking.bookingId)
                fragment.rideDetailsViewModel.loadDetails()
            }
        }
    }
}
