package vehicle

import com.evnevik.customer.data.model.booking.tenant.Vehicle

/** Navigation arguments of a screen that shows one vehicle. */
data class VehicleArgs(val vehicle: Vehicle)
