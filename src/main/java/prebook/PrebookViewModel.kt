package prebook

import androidx.lifecycle.ViewModel
import com.evnevik.customer.data.model.booking.tenant.Booking
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The booking being put together on the main screen, shared by the activity and its overlays, with
 * the route drawn for it.
 */
class PrebookViewModel : ViewModel() {

    /** Replaced by MainActivity with the booking saved before a recreation. */
    var booking = Booking()

    private val _route = MutableStateFlow<List<LatLng>?>(null)
    val route: StateFlow<List<LatLng>?> = _route.asStateFlow()

    /** Sets the route of the booking; null clears it. */
    fun updateRoute(route: List<LatLng>?) {
        _route.value = route
    }
}
