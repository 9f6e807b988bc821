package flowcollectors

import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.NavHostFragment
import com.ecabsmobileapplication.R
import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.feature.rides.ui.fragment.EditDateTimeFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Receives the saved booking of an edit screen (kind 1 the date-and-time screen, any other kind
 * the pickup screen): the ride details get the updated booking and the edit screen closes; a
 * failed save leaves the screen open with an error.
 */
class EditPickupDismissAction(
    private val kind: Int,
    private val fragment: Fragment,
    private val scope: CoroutineScope,
) : FlowCollector<Booking?> {

    override suspend fun emit(value: Booking?) {
        if (value != null) {
            fragment.setFragmentResult("edit_booking_request_key", bundleOf("edit_booking_bundle_key" to value))
            NavHostFragment.findNavController(fragment).navigateUp()
        } else {
            if (kind == 1) (fragment as EditDateTimeFragment).setLoading(false)
            Toast.makeText(fragment.requireContext(), R.string.error_generic, Toast.LENGTH_SHORT).show()
        }
    }
}
