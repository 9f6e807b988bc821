package telremex

import android.location.Location
import com.evnevik.customer.data.model.pedestrianzone.CurrentZoneData
import com.evnevik.customer.data.model.result.getPedestrianZones.GetPedestrianZonesError
import com.evnevik.customer.data.model.result.getPedestrianZones.GetPedestrianZonesSuccess
import com.evnevik.customer.ui.main.booking.overlay.viewmodel.OverlayTelreMexViewModel
import com.google.android.gms.maps.model.LatLng
import java.time.LocalDateTime
import pedestrianzones.FetchZonesInRadius
import result.SuccessResult

internal suspend fun OverlayTelreMexViewModel.telreMex(
    latLng: LatLng,
    radius: Double,
    requestTime: LocalDateTime,
) {
    // Only a point flagged as selected counts; with none, a lookup always runs.
    val prevSelected =
        (zoneHolder.state.value as? CurrentZoneData)?.customPointsData?.firstOrNull { it.isSelected }

    // No new lookup while the position still matches the selected point.
    if (prevSelected != null) {
        val existingLocation =
            Location("current_location").apply {
                latitude = latLng.latitude
                longitude = latLng.longitude
            }
        val previousLocation =
            Location("closest_location").apply {
                latitude = prevSelected.position.latitude
                longitude = prevSelected.position.longitude
            }
        // Location.distanceTo returns metres, so any move beyond 0.1 m triggers a fresh lookup.
        val isDistant = existingLocation.distanceTo(previousLocation) > 0.1
        // Same spot as the selected point: loading is set and the current zone is kept.
        if (!isDistant) {
            setLoading(isLoading = true)
            return
        }
    }

    val result =
        repository.execute(
            error =
                GetPedestrianZonesError.Error(
                    message = "Error fetching pedestrian zone in radius with zone info",
                ),
            executable = FetchZonesInRadius(repository, latLng, radius, null),
        )
    // Any non-success result clears both the current zone and the zone list.
    if (result is SuccessResult) {
        val data = result.data as GetPedestrianZonesSuccess.Success

        // A null zone list becomes empty, and zones failing the check against requestTime are
        // dropped.
        pedestrianZones.value =
            data.pedestrianZones?.filter { isPedestrianZoneValid(it, requestTime) } ?: emptyList()

        val currentZone = data.currentZone
        // An absent or invalid current zone clears currentZoneFlow instead of keeping a stale one.
        if (currentZone == null || !isPedestrianZoneValid(currentZone, requestTime)) {
            setLoading(isLoading = true)
            currentZoneFlow.value = null
            return
        }
        processPedestrianZone(latLng, currentZone)
    } else {
        setLoading(isLoading = true)
        currentZoneFlow.value = null
        pedestrianZones.value = emptyList()
    }
}
