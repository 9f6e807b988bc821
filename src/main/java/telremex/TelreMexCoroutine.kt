/*
 * Refreshes the overlay's pedestrian-zone state for a position. Unless the position is within 0.1
 * m of the selected custom point, it fetches zones in the given radius and publishes those passing
 * isWithinZone for requestTime. A current zone that also passes goes to loadZone, and otherwise
 * the current zone is cleared.
 */
package telremex

import android.location.Location
import com.evnevik.customer.data.model.pedestrianzone.CurrentZoneData
import com.evnevik.customer.data.model.result.getPedestrianZones.GetPedestrianZonesError
import com.evnevik.customer.data.model.result.getPedestrianZones.GetPedestrianZonesSuccess
import com.evnevik.customer.ui.main.booking.overlay.viewmodel.OverlayTelreMexViewModel
import com.google.android.gms.maps.model.LatLng
import java.time.LocalDateTime
import pedestrian.zones.FetchPedestrianZones
import result.SuccessResult

internal suspend fun OverlayTelreMexViewModel.telreMex(
    latLng: LatLng,
    radius: Double,
    requestTime: LocalDateTime?,
) {
    // Only the first point flagged isSelected is compared; with no current zone or no selected
    // point, the fetch always runs.
    val prevSelected =
        currentZone.value?.customPointsData?.firstOrNull { it.isSelected }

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
        // distanceTo yields metres, so a position 0.05 m from the selected point counts as
        // unchanged and returns without fetching or touching mutableUiState.
        val isDistant = existingLocation.distanceTo(previousLocation) > 0.1
        if (!isDistant) {
            setLoading(isLoading = true)
            return
        }
    }

    // Any result that is not a SuccessResult goes to the else branch.
    val result =
        pedestrianZonesRepository.execute(
            GetPedestrianZonesError.Error(
                message = "Error fetching pedestrian zone in radius with zone info",
            ),
        ) { FetchPedestrianZones(pedestrianZonesRepository, latLng, radius).invoke() }
    if (result is SuccessResult) {
        // If a success carries a type other than GetPedestrianZonesSuccess.Success, this cast
        // throws ClassCastException.
        val data = result.data as GetPedestrianZonesSuccess.Success

        // A null zone list publishes an empty list instead of keeping the previous one.
        mutableUiState.value =
            data.pedestrianZones?.filter { OverlayTelreMexViewModel.isWithinZone(this, it, requestTime) } ?: emptyList()

        val currentZone = data.currentZone
        // The current zone must pass the same isWithinZone check for requestTime as the listed
        // zones.
        if (currentZone == null || !OverlayTelreMexViewModel.isWithinZone(this, currentZone, requestTime)) {
            setLoading(isLoading = true)
            mutableCurrentZone.value = null
            return
        }
        OverlayTelreMexViewModel.loadZone(this, latLng, currentZone)
    } else {
        // On failure both the zone list and the current zone are cleared.
        setLoading(isLoading = true)
        mutableCurrentZone.value = null
        mutableUiState.value = emptyList()
    }
}
