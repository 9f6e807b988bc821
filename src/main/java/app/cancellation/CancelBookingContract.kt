package app.cancellation

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import app.contract.ResultContract
import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.feature.rides.ui.cancel_ride.CancellationWarningDialog
import com.evnevik.customer.feature.rides.ui.fragment.RidesDetailsFragment
import com.evnevik.customer.tracking.BookingConfirmedFragment
import com.evnevik.customer.tracking.TrackingPickupFragment
import profile.listeners.CancelRideIntents

/**
 * Mode selects which fragment type supplies the context; a fragment of another type makes the cast
 * throw.
 */
class CancelBookingContract(private val fragment: Fragment, private val mode: Int) : ResultContract<Booking, Int?>() {
    /**
     * Every mode builds the same cancel ride intent for the booking; only the source of the
     * context differs.
     */
    override fun createIntent(context: ComponentActivity, input: Booking): Intent =
        when (mode) {
            0 -> {
                CancelRideIntents.newIntent(
                    context = (fragment as CancellationWarningDialog).requireContext(),
                    booking = input
                )
            }
            1 -> {
                CancelRideIntents.newIntent(
                    context = (fragment as RidesDetailsFragment).requireContext(),
                    booking = input
                )
            }
            2 -> {
                CancelRideIntents.newIntent(
                    context = (fragment as BookingConfirmedFragment).requireContext(),
                    booking = input
                )
            }
            else -> {
                CancelRideIntents.newIntent(
                    context = (fragment as TrackingPickupFragment).requireContext(),
                    booking = input
                )
            }
        }

    /**
     * All modes return the raw result code and ignore the result intent.
     */
    override fun parseResult(intent: Intent?, resultCode: Int): Int? =
        when (mode) {
            0 -> resultCode
            1 -> resultCode
            2 -> resultCode
            else -> resultCode
        }
}
