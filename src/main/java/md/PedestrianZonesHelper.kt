package md

import android.content.Context
import app.main.coroutines.MainMapActivity
import com.evnevik.customer.data.model.pedestrianzone.PedestrianZoneView

/**
 * Keeps the pedestrian zones that the spot overlay draws on the shared map, so they can be taken
 * off again when the overlay stops.
 */
class PedestrianZonesHelper(val context: Context, val mapActivity: MainMapActivity) {

    /** The zone polygons now on the map. */
    val zones = mutableListOf<PedestrianZoneView>()

    /** Removes the markers, route and zones the overlay drew. */
    fun clearAll() {
        mapActivity.clearMapOverlays()
    }

    /** Keeps the bottom of the map clear of the sheet while it slides. */
    fun onSheetSlide(offset: Float, slideOffsetPx: Int) {
        mapActivity.setBottomMargin(slideOffsetPx)
    }

    companion object {
        /** Takes the zone's polygon off the map. */
        @JvmStatic
        fun removeZone(zone: PedestrianZoneView) {
            zone.polygon.remove()
        }
    }
}
