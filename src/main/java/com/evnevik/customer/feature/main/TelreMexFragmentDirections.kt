package com.evnevik.customer.feature.main

import android.os.Bundle
import androidx.navigation.NavDirections
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.ui.main.booking.overlay.args.SpotType
import com.ecabsmobileapplication.R

/**
 * Directions into the confirm-spot overlay from the main screen.
 */
object TelreMexFragmentDirections {

    /**
     * Opens the overlay afresh to set the pickup at the picked place, at the given map zoom.
     */
    fun actionSelfAndResetToTelreMex(pickup: WayPoint, zoom: Int, userLocation: WayPoint?): NavDirections =
        object : NavDirections {
            override val actionId: Int = R.id.action_global_pickupConfirmation
            override val arguments: Bundle
                get() {
                    val result = Bundle()
                    result.putSerializable("type", SpotType.SET_PICKUP)
                    result.putParcelable("pickup", pickup)
                    result.putParcelable("userLocation", userLocation)
                    result.putInt("zoom", zoom)
                    return result
                }
        }
}
