/*
 * Navigation state that carries a non-null booking.
 */
package app.tracking

import com.evnevik.customer.data.model.booking.tenant.Booking
import app.database.NavigationBaseState

data class ConnectingToDriver(val booking: Booking) : NavigationBaseState()
