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

    /** The custom pickup point markers now on the map. */
    val customPoints = mutableListOf<com.evnevik.customer.data.model.pedestrianzone.CustomPointView>()

    /** The map's current zoom, 0 while there is no map. */
    val zoom: Float get() = mapActivity.googleMap?.cameraPosition?.zoom ?: 0f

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
