/*
 * Reconciles the map markers held by SelsaFenController with a fresh vehicle list. The list is
 * narrowed to the nearest matching cabs. Markers whose shift has left the list are removed, the
 * rest are moved and rotated, and each new cab gets a marker. A marker's tag holds the shift id it
 * belongs to.
 */
package selsafen

import android.animation.ValueAnimator
import app.database.distanceBetween
import auth.parcel.AnimatorUpdateHandler
import com.evnevik.customer.data.model.vehicle.VehicleInfo
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import mapmarker.moveMarker
import mapmarker.rotateMarker

class MarkerSyncTask(private val controller: SelsaFenController, private val vehicles: List<VehicleInfo>) {

    fun sync() {
        // VehicleIconTarget sets iconsReady and reset clears it.
        if (!controller.iconsReady) {
            return
        }

        // The update cutoff is in epoch milliseconds, so a maxUpdateMins of 5 puts it 300000 ms
        // before now. Sorting by distance from the map state keeps the nearest maxShown cabs. With
        // no map state every key is 0, and the stable sort keeps the list order.
        val filteredVehicles = vehicles
            .filter { !it.mobile.isDebug }
            .asSequence()
            // filter by vehicle type
            .filter(VehicleTypeMatcher(controller, VehicleTypeMatcher.FEATURE_IDS))
            // require recent update
            .filter(RecentUpdateFilter(System.currentTimeMillis() - controller.maxUpdateMins * 60 * 1000))
            // filter by tenant
            .filter(VehicleTypeMatcher(controller, VehicleTypeMatcher.TENANT))
            // limit numbers
            .sortedBy { vehicle -> controller.mapState?.latLng?.let { distanceBetween(it, vehicle.location.getLatLng()) } ?: 0f }
            .take(controller.maxShown)
            .toList()

        // Removals wait until after the loop because controller.markers cannot be changed while it
        // is being iterated.
        val deletable = mutableListOf<Marker>()
        // remove markers not in cabs
        for (marker in controller.markers) {
            val vehicle = filteredVehicles.find { it.shift.shiftId == marker.tag }

            if (vehicle == null) {
                deletable.add(marker)
            } else {
                marker.moveMarker(vehicle.location.getLatLng())
                marker.rotateMarker(controller.getBearing(vehicle))
            }
        }

        deletable.forEach {
            it.remove()
            controller.markers.remove(it)
        }

        // add cabs not yet on
        controller.createScaledIcon()?.let { scaledIcon ->
            val bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(scaledIcon)

            // Without a usable icon no markers are added, though existing ones were still updated
            // above.
            for (vehicle in filteredVehicles) {
                if (!controller.markers.any { it.tag == vehicle.shift.shiftId }) {
                    val marker = controller.googleMap.addMarker(
                        MarkerOptions()
                            .icon(bitmapDescriptor)
                            .position(vehicle.location.getLatLng())
                            .anchor(0.5f, 0.5f)
                            .alpha(0f)
                            .rotation(controller.getBearing(vehicle))
                            .zIndex(0f)
                    )!!.apply {
                        tag = vehicle.shift.shiftId
                    }
                    controller.markers.add(marker)

                    // The marker is added at alpha 0, and the animator passes values from 0 to 1
                    // over 400 ms to the handler along with the marker.
                    val animator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f)
                    animator.addUpdateListener(AnimatorUpdateHandler(marker, 1))
                    animator.duration = 400
                    animator.start()
                }
            }
        }
    }

}
