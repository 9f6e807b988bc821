package app.rides.editflow

import android.view.View
import android.view.WindowManager
import androidx.lifecycle.t1_2
import androidx.lifecycle.viewModelScope
import app.cancellation.CheckCancellationStatus
import app.database.CoroutineLaunchers
import com.evnevik.customer.feature.rides.ui.fragment.RidesDetailsFragment
import androidx.navigation.fragment.NavHostFragment

/**
 * lambdaId chooses the action: 0 rate, 1 track, 2 to 4 edit pickup, date or payment, any other
 * value cancel.
 */
class RidesDetailsClickListener(
    private val fragment: RidesDetailsFragment,
    private val lambdaId: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (lambdaId) {
            0 -> {
                t1_2.D0(fragment.requireContext(), "rate_ride_from_ride_details", null)
                NavHostFragment.findNavController(fragment).navigate(
                    RateRideDirections(
                        fragment.booking.bookingId
                    )
                )
            }

            1 -> {
                t1_2.D0(fragment.requireContext(), "track_cab_my_rides", null)
                fragment.requireActivity().finish()
            }

            2 -> {
                fragment.rideDetailsViewModel.performAction(
                    fragment.booking.bookingId,
                    "booking_edit_pickup_action"
                )
                // Touches are blocked so a second tap cannot start another edit while the action
                // is running; whoever handles the action result has to clear this flag.
                fragment.requireActivity().window.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
            }

            3 -> {
                fragment.rideDetailsViewModel.performAction(
                    fragment.booking.bookingId,
                    "booking_edit_date_action"
                )
                // Blocks touches for the same reason as the pickup edit.
                fragment.requireActivity().window.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
            }

            4 -> {
                //Edit payment method
                fragment.rideDetailsViewModel.performAction(
                    fragment.booking.bookingId,
                    "booking_edit_payment_action"
                )
                // Blocks touches for the same reason as the pickup edit.
                fragment.requireActivity().window.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
            }

            else -> {
                // Cancellation first checks its status through the cancel view model, which
                // reports back to a RidesDetailsResultHandler2 in mode 2.
                t1_2.D0(fragment.requireContext(), "cancel_ride_from_ride_details", null)
                val cancelRideViewModel = fragment.cancelRideViewModel.value
                CoroutineLaunchers.launch(
                    cancelRideViewModel.viewModelScope,
                    null,
                    null,
                    CheckCancellationStatus(
                        cancelRideViewModel,
                        fragment.booking,
                        RidesDetailsResultHandler2(
                            fragment,
                            2
                        ),
                        null
                    ),
                    3
                )
            }
        }
    }
}
