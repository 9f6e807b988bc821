/*
 * Reads the stops screen's navigation arguments from a Bundle and substitutes defaults for absent
 * keys rather than throwing, so an empty bundle yields all-null, all-false args.
 */
package app.stops

import android.os.Bundle
import androidx.navigation.NavArgs
import com.evnevik.customer.data.model.booking.tenant.WayPoint

data class Stops1MainFragmentArgs(
    val location: WayPoint?,
    val waypoints: Array<WayPoint>?,
    val editPickup: Boolean,
    val editDropoff: Boolean
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): Stops1MainFragmentArgs {
            bundle.classLoader = Stops1MainFragmentArgs::class.java.classLoader
            // Every argument is optional: waypoints null, both edit flags false.
            val location = if (bundle.containsKey("location")) bundle.getParcelable<WayPoint>("location") else null
            val waypoints = if (bundle.containsKey("waypoints")) {
                // Each element is cast to WayPoint, so a stored array holding any other type
                // throws a ClassCastException; a key holding null gives null.
                bundle.getParcelableArray("waypoints")?.map { it as WayPoint }?.toTypedArray()
            } else null
            // A present key is read with getBoolean, which yields false if the stored value is not
            // a Boolean.
            val editPickup = if (bundle.containsKey("editPickup")) bundle.getBoolean("editPickup") else false
            val editDropoff = if (bundle.containsKey("editDropoff")) bundle.getBoolean("editDropoff") else false
            return Stops1MainFragmentArgs(location, waypoints, editPickup, editDropoff)
        }
    }
}
