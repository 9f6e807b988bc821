package tracking

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.booking2.BookingRepository
import com.evnevik.customer.data.model.booking.tenant.Booking
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import result.Result
import tenant.TenantRepository

/**
 * The safety sheet's state, kept for the activity: the ride on screen, the tenant's emergency
 * number and the ride's sharing session once asked for.
 */
class SafetyViewModel(
    private val tenantRepository: TenantRepository,
    private val bookingRepository: BookingRepository,
) : ViewModel() {

    /** The ride that the ride screen shows, which the sheet shares. */
    var booking: Booking? = null

    /** The number the emergency call dials, as the tenant gives it. */
    val emergencyNumber: String
        get() = tenantRepository.tenant?.emergencyNumber.orEmpty()

    /** The outcome of asking for the ride's sharing link (a RideSharingSession), null while asking. */
    val sharingSession = MutableStateFlow<Result?>(null)

    /** Asks the backend for the link and code that let someone else follow [booking]. */
    fun shareRide(booking: Booking) {
        sharingSession.value = null
        viewModelScope.launch { sharingSession.value = bookingRepository.createRideSharingSession(booking.bookingId) }
    }
}
