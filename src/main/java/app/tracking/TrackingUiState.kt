/*
 * Holds the tracked ride's ETA and vehicle info; either may be null.
 */
package app.tracking

import com.evnevik.customer.data.model.booking.tenant.Eta
import com.evnevik.customer.data.model.vehicle.VehicleInfo

data class TrackingUiState(
    val eta: Eta?,
    val vehicleInfo: VehicleInfo?
)
