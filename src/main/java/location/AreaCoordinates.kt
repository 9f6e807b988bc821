package location

import com.google.android.gms.maps.model.LatLng

/**
 * Fixed places offered as predefined saved places in Malta: the international airport at Luqa and
 * the Gozo ferry terminal at Mgarr.
 */
object AreaCoordinates {
    @JvmField
    val airport = LatLng(35.8575, 14.4775)

    @JvmField
    val ferry = LatLng(36.0243, 14.2984)
}
