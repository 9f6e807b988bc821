package mainscreen

import android.os.Bundle
import androidx.navigation.NavDirections
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.ecabsmobileapplication.R

/**
 * Navigation to the region change screen for a dropoff outside the current tenant's area.
 */
data class RegionChangeAction(val pickup: WayPoint, val dropoff: WayPoint) : NavDirections {
    override val actionId: Int = R.id.action_global_regionChange
    override val arguments: Bundle
        get() {
            val result = Bundle()
            result.putParcelable("pickup", pickup)
            result.putParcelable("dropoff", dropoff)
            return result
        }
}
