package telremex

import com.evnevik.customer.data.model.pedestrianzone.CurrentZoneData
import com.evnevik.customer.ui.main.booking.overlay.viewmodel.OverlayTelreMexViewModel

/**
 * Marks exactly the points named pointName as selected and clears the flag on all others.
 */
internal suspend fun OverlayTelreMexViewModel.selectPoint(pointName: String) {
    // The point is looked up in zoneHolder's state, not in the copied currentZoneFlow value.
    val point =
        (zoneHolder.state.value as? CurrentZoneData)?.customPointsData?.firstOrNull {
            it.name == pointName
        }
    currentZoneFlow.value =
        (currentZoneFlow.value as? CurrentZoneData)?.let { zoneData ->
            zoneData.copy(
                customPointsData =
                    zoneData.customPointsData.map { it.copyWithSelected(it.name == pointName) },
            )
        }
    // No event is emitted when no point has that name.
    point?.let { selectPointEvents.emit(it) }
}
