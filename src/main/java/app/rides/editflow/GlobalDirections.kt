package app.rides.editflow

import androidx.navigation.NavDirections
import com.evnevik.customer.data.model.booking.region0.R0Booking

/**
 * Directions of the rides graph that the pages of the rides list use.
 */
object GlobalDirections {

    fun actionGlobalRidesToRidesDetails(
        booking: R0Booking?,
        bookingId: String = "",
        tenantId: String = "",
        isLaunchedFromBannerClick: Boolean = false
    ): NavDirections = RidesToRidesDetailsAction(booking, bookingId, tenantId, isLaunchedFromBannerClick)
}
