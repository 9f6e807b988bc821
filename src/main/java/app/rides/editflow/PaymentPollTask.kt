package app.rides.editflow

import com.evnevik.customer.feature.rides.ui.fragment.RidesDetailsFragment
import java.util.TimerTask

/** Polls the payment of the ride on the details screen once, when the timer runs it. */
class PaymentPollTask(private val fragment: RidesDetailsFragment, private val kind: Int) : TimerTask() {
    override fun run() {
        fragment.rideDetailsViewModel.refreshBooking(fragment.booking.bookingId)
    }
}
