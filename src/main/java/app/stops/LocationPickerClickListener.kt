/*
 * Reacts to a click in one of two ways chosen by mode: 0 calls h6.d(fragment).s(), and any other
 * value maps the location view model's waypoint order to a spot type and passes it, with three
 * nulls, to h6.d(fragment).q.
 */
package app.stops

import android.view.View
import com.evnevik.customer.ui.main.booking.fullscreen.SelectLocationFragment
import com.evnevik.customer.ui.main.booking.overlay.args.SpotType
import app.database.h6

class LocationPickerClickListener(
    val fragment: SelectLocationFragment,
    val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> { // navigate back
                h6.d(fragment).s()
            }
            else -> { // continue with the spot type of this waypoint
                // Order 2, or any other unlisted order, yields SET_STOP.
                val action = when (fragment.locationViewModel.value.waypointOrder) {
                    1 -> SpotType.SET_PICKUP
                    3 -> SpotType.SET_DROPOFF
                    else -> SpotType.SET_STOP
                }
                h6.d(fragment).q(SelectLocationToTelreMexAction(action, null, null, null))
            }
        }
    }
}
