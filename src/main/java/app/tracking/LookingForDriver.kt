/*
 * Navigation state whose booking may be null.
 */
package app.tracking

import com.evnevik.customer.data.model.booking.tenant.Booking
import app.database.NavigationBaseState

data class LookingForDriver(val booking: Booking?) : NavigationBaseState()
