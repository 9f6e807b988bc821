/*
 * Bundles a nullable tenant, a nullable booking and an untyped, nullable-element list of vehicle
 * types into one immutable value.
 */
package ride.details

import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.data.model.tenant.Tenant

data class RideDetailsUiState(
    val tenant: Tenant?,
    val booking: Booking?,
    val vehicleTypes: List<Any?>
)
