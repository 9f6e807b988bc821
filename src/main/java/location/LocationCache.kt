package location

import com.google.android.gms.maps.model.LatLng

/** The last location the app resolved, for readers that start later; null until one is known. */
object LocationCache {
    @Volatile
    @JvmStatic
    var lastLocation: LatLng? = null
}
