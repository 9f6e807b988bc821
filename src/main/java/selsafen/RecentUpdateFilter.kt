/*
 * Keeps a vehicle only if its location timestamp is strictly later than the cutoff; an equal
 * timestamp is dropped.
 */
package selsafen

import com.evnevik.customer.data.model.vehicle.VehicleInfo

internal class RecentUpdateFilter(private val cutoffMillis: Long) : (VehicleInfo) -> Boolean {

    override operator fun invoke(vehicle: VehicleInfo): Boolean {
        return cutoffMillis < vehicle.location.timestamp
    }

}
