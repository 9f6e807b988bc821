/*
 * Marks the named point as the only selected one in the current zone, then emits the matching
 * point as a selection event.
 */
package telremex

import com.evnevik.customer.data.model.pedestrianzone.CurrentZoneData
import com.evnevik.customer.ui.main.booking.overlay.viewmodel.OverlayTelreMexViewModel

internal suspend fun OverlayTelreMexViewModel.selectPoint(pointName: String) {
    // The point is looked up before the selection flags change.
    val point =
        currentZone.value?.customPointsData?.firstOrNull {
            it.name == pointName
        }
    // A null zone stays null, and every flag is recomputed, so an unknown name clears all
    // selections.
    mutableCurrentZone.value =
        mutableCurrentZone.value?.let { zoneData ->
            zoneData.copy(
                customPointsData =
                    zoneData.customPointsData.map { it.copy(isSelected = it.name == pointName) },
            )
        }
    // No event is emitted when the name matched no point.
    point?.let { mutableSelectionEvents.emit(it) }
}
