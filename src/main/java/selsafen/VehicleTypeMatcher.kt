/*
 * Predicate used in MarkerSyncTask's sequence and switched by kind. FEATURE_IDS tests a vehicle
 * against the selected vehicle type, and TENANT tests its position against the tenant's regions.
 */
package selsafen

import com.evnevik.customer.data.model.vehicle.VehicleInfo
import tenant2.TenantRegions

internal class VehicleTypeMatcher(
    private val controller: SelsaFenController,
    private val kind: Int,
) : (VehicleInfo) -> Boolean {

    companion object {
        const val FEATURE_IDS = 0
        const val TENANT = 1
    }

    fun matches(vehicle: VehicleInfo): Boolean {
        return if (kind == FEATURE_IDS) {
            // With no map state or no selected type, every vehicle passes.
            val selectedVehicle = controller.mapState?.vehicleType ?: return true
            // check ID's supposedly link between vehicle type and features of drivers and vehicles
            if (vehicle.shift.featuresDriver?.any(selectedVehicle.driverFeatureIds::contains) == true) {
                return true
            }
            if (vehicle.shift.featuresVehicle?.any(selectedVehicle.vehicleFeatureIds::contains) == true) {
                return true
            }

            // now check against old types
            val oldTypes = when (selectedVehicle.oldVehicleTypeName) {
                "VAN_STANDARD" -> ImageCacheListener.van
                "CAB_COMFORT" -> ImageCacheListener.comfort
                "CAB_STANDARD" -> ImageCacheListener.standard
                "CAB_STANDARD_BRANDED" -> ImageCacheListener.standardBranded
                else -> listOf()
            }
            if (oldTypes.contains(vehicle.shift.vehicleCode)) {
                return true
            }

            // As a last resort, the vehicle code must equal the selected type's legacy name or its
            // code.
            return vehicle.shift.vehicleCode == selectedVehicle.oldVehicleTypeName || vehicle.shift.vehicleCode == selectedVehicle.code
        } else {
            // Any kind other than FEATURE_IDS takes this branch; the tenant may be null here, and
            // TenantRegions decides the result.
            TenantRegions.containsLocation(
                controller.mapState?.tenant,
                vehicle.location.getLatLng()
            )
        }
    }

    override fun invoke(vehicle: VehicleInfo): Boolean = matches(vehicle)

}
