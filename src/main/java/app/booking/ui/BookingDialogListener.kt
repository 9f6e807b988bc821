package app.booking.ui

import android.content.DialogInterface
import com.evnevik.customer.data.model.booking.tenant.Booking
import f4.startBookingDirections
import androidx.navigation.fragment.findNavController
import app.database.navigateSafely

/**
 * Positive-button handler for the booking failure dialogs; action 0 is used after FullyBooked, any
 * other value after PrebookNotAllowed.
 */
class BookingDialogListener(
    private val fragment: AbstractBookingFragment,
    private val action: Int,
) : DialogInterface.OnClickListener {
    override fun onClick(
        dialogInterface: DialogInterface,
        which: Int,
    ) {
        when (action) {
            0 -> {
                fragment.sharedBookingViewModel.resetSelectVehicle()
                fragment.mainViewModel.booking = Booking()
                fragment.findNavController().navigateSafely(startBookingDirections())
            }

            else -> {
                // Unlike action 0, this path also clears the selected period before returning to
                // the start of the booking flow.
                fragment.sharedBookingViewModel.resetSelectVehicle()
                fragment.sharedBookingViewModel.resetPeriod()
                fragment.mainViewModel.booking = Booking()
                fragment.findNavController().navigateSafely(startBookingDirections())
            }
        }
    }
}
