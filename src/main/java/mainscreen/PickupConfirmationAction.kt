/*
 * Builds the arguments of the global pickup-confirmation action: a spot type fixed to
 * CONFIRM_PICKUP and the waypoint as a parcelable.
 */
package mainscreen

import android.os.Bundle
import androidx.navigation.NavDirections
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.ui.main.booking.overlay.args.SpotType
import com.ecabsmobileapplication.R

/**
 * Navigation to the confirm-spot overlay to confirm the given pickup.
 */
data class PickupConfirmationAction(val pickup: WayPoint) : NavDirections {
    override val actionId: Int = R.id.action_global_pickupConfirmation
    override val arguments: Bundle
        get() {
            val result = Bundle()
            // The keys "type" and "pickup" must match the destination's argument names, and each
            // read of arguments builds a fresh Bundle.
            result.putSerializable("type", SpotType.CONFIRM_PICKUP)
            result.putParcelable("pickup", pickup)
            return result
        }
}
