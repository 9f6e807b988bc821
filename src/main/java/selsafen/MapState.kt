package selsafen

import com.evnevik.customer.data.model.booking.tenant.VehicleType
import com.evnevik.customer.data.model.tenant.Tenant
import com.google.android.gms.maps.model.LatLng

/**
 * Where and for what the cabs on the map are shown: the pickup position, the tenant whose region
 * bounds the cabs, the ETA limit in minutes for cabs still finishing a ride (the pickup's waiting
 * time), and the chosen vehicle type (null shows every type).
 */
data class MapState(
    val latLng: LatLng,
    val tenant: Tenant?,
    val maxEtaMins: Int,
    val vehicleType: VehicleType?
)
