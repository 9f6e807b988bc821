/*
 * Opens CancelRideActivity for a booking and returns that activity's result code as the contract's
 * result. The mode set at construction decides which fragment type the host is cast to before its
 * context is taken. If the mode does not match the fragment's real type, building the intent
 * throws a ClassCastException.
 */
package app.cancellation

import android.content.Intent
import android.content.Context
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.Fragment
import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.feature.rides.ui.cancel_ride.CancellationWarningDialog
import com.evnevik.customer.feature.rides.ui.fragment.RidesDetailsFragment
import com.evnevik.customer.tracking.BookingConfirmedFragment
import com.evnevik.customer.tracking.TrackingPickupFragment
import com.evnevik.customer.feature.rides.ui.cancel.CancelRideActivity

class CancelBookingContract(private val fragment: Fragment, private val mode: Int) : ActivityResultContract<Booking, Int?>() {
    override fun createIntent(context: Context, input: Booking): Intent =
        when (mode) {
            0 -> {
                CancelRideActivity.newIntent(
                    context = (fragment as CancellationWarningDialog).requireContext(),
                    booking = input
                )
            }
            1 -> {
                CancelRideActivity.newIntent(
                    context = (fragment as RidesDetailsFragment).requireContext(),
                    booking = input
                )
            }
            2 -> {
                CancelRideActivity.newIntent(
                    context = (fragment as BookingConfirmedFragment).requireContext(),
                    booking = input
                )
            }
            else -> {
                // Any mode other than 0, 1 or 2, including negative values, expects a
                // TrackingPickupFragment.
                CancelRideActivity.newIntent(
                    context = (fragment as TrackingPickupFragment).requireContext(),
                    booking = input
                )
            }
        }

    /**
     * Every mode returns the raw result code unchanged, and the returned intent is never read.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Int? =
        when (mode) {
            0 -> resultCode
            1 -> resultCode
            2 -> resultCode
            else -> resultCode
        }
}
