package app.booking.nav

import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment
import app.di.TrackingAction
import com.evnevik.customer.data.model.booking.region0.R0Booking
import com.evnevik.customer.data.model.booking.tenant.WaitingTimes
import com.evnevik.customer.ui.main.booking.overlay.Overlay1MainFragment

/**
 * Observer bodies of the home overlay's live data, selected by kind: 1 the waiting times loaded
 * for the pickup, 4 a promo code for the booking being built, 5 the customer's booking under way
 * (its tracking opens), any other kind a navigation asked for by the main view model.
 */
class HighLoadLiveDataHandler(
    private val fragment: Overlay1MainFragment,
    private val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            // A null value means no waiting times came back; the overlay then falls back to the
            // vehicle types' defaults.
            1 -> fragment.updateWaitingTime(value as WaitingTimes?)
            4 -> fragment.viewModel().booking.promoCode = value as String?
            5 -> NavHostFragment.findNavController(fragment).navigate(TrackingAction((value as R0Booking).bookingId.toInt()))
            else -> if (value is NavDirections) NavHostFragment.findNavController(fragment).navigate(value)
        }
    }
}
