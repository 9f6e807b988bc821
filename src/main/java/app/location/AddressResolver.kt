package app.location

import android.content.Context
import app.airport.AirportLocation
import app.database.distanceBetween
import com.ecabsmobileapplication.R
import com.google.android.gms.maps.model.LatLng

/**
 * Names a pickup or drop-off that lies at a known place, the airport, and gives its kerb.
 */
object AddressResolver {

    /** A known place: its name and the point cabs use there. */
    data class ResolvedPlace(val address: String, val latLng: LatLng?) {
        /** Where cabs pick up and set down there: the kerb, for both. */
        val pickupPosition: LatLng? get() = latLng
        val dropoffPosition: LatLng? get() = latLng
    }

    /**
     * The airport when the position lies within 1 km of its kerb, else null.
     */
    fun resolve(context: Context, latLng: LatLng): ResolvedPlace? =
        if (distanceBetween(latLng, AirportLocation.latLng) <= 1000f) {
            ResolvedPlace(context.getString(R.string.airport_name), AirportLocation.latLng)
        } else {
            null
        }
}
