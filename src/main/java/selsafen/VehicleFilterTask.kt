/*
 * Keeps idle cabs and picked-up cabs close to dropoff, then syncs the markers on the main thread.
 */
package selsafen

import com.evnevik.customer.data.model.vehicle.VehicleInfo
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class VehicleFilterTask(private val vehicles: List<VehicleInfo>, private val controller: SelsaFenController) {

    suspend fun run() {
        val mapVehicles = vehicles.filter {
            val isIdle = it.shift.status == "IDLE"
            // The limit is the larger of maxEtaMins and maxDropoffMins: with 8 and 10, an ETA of
            // 10 passes and 11 fails. A null dispatched list counts as 0 bookings.
            val maxMins = max(controller.mapState?.maxEtaMins ?: 0, controller.maxDropoffMins.toInt())
            val withinDropoffTime =
                it.location.etaMins <= maxMins &&
                        // require only one dropoff
                        (it.shift.bookingsDispatched?.size ?: 0) == 1
            val isPickedUpAndWithinAllocatedTime = it.shift.status == "PICKED_UP" && withinDropoffTime
            isIdle || isPickedUpAndWithinAllocatedTime
        }

        withContext(Dispatchers.Main) {
            MarkerSyncTask(controller, mapVehicles).sync()
        }
    }

}
