package app.airport

import com.google.android.gms.maps.model.LatLng

/**
 * The pickup and drop-off point used for the airport saved place, whatever coordinates the place
 * itself stores: the arrivals and departures kerb of Malta International Airport.
 */
object AirportLocation {
    @JvmField
    val latLng = LatLng(35.8575, 14.4775)
}
