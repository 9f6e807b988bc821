/*
 * Takes flight details returned from another screen, writes the flight number and a driver note
 * into the fragment's booking and airport note state, then confirms pickup. It also acts as a list
 * result listener and hands each picked name to the view model on the view model's coroutine
 * scope.
 */
package app.booking.nav

import androidx.activity.result.ActivityResultCallback
import com.evnevik.customer.data.model.iodata.BookingFlightData
import com.evnevik.customer.ui.main.booking.overlay.OverlayTelreMexFragment
import com.evnevik.customer.ui.main.booking.overlay.args.SpotType
import results.ResultListener
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import telremex.selectPoint

class FlightDataCallback(
    val fragment: OverlayTelreMexFragment
) : ActivityResultCallback<BookingFlightData?>, ResultListener {
    @Override
    override fun onActivityResult(result: BookingFlightData?) {
        // A null result returns at once, so nothing is stored and confirmPickup is not called.
        val flightCopy = result ?: return
        val flightNumber = flightCopy.getFlightNumberCopy()
        fragment.mainViewModel.booking.flightNo = flightNumber

        fragment.airportNoteData?.flightNumber = flightNumber

        // On the confirm-pickup step the note comes from the booking's pickup waypoint, or an
        // empty string if there is none; on other steps it comes from the waypoint being edited.
        val driverNote = if (fragment.spotArgs.type == SpotType.CONFIRM_PICKUP) {
            fragment.mainViewModel.booking.pickupWaypoint?.driverNote ?: ""
        } else {
            fragment.currentWaypoint.driverNote
        }
        // If airportNoteData is null, neither the number nor the note is kept there, but
        // confirmPickup still runs.
        fragment.airportNoteData?.driverNote = driverNote
        fragment.confirmPickup()
    }

    /** A pedestrian-zone point picked on the zone picker becomes the zone's selected point. */
    override fun onItemSelected(position: Int, name: String) {
        fragment.viewModel.viewModelScope.launch { fragment.viewModel.selectPoint(name) }
    }
}
