package util

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.lifecycle.t1_2
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

/**
 * Puts a waypoint marker drawn from [icon] on the map at the given position.
 */
fun addWaypointMarker(
    googleMap: GoogleMap,
    @DrawableRes icon: Int,
    context: Context,
    latitude: Double,
    longitude: Double,
): Marker? = googleMap.addMarker(
    MarkerOptions()
        .position(LatLng(latitude, longitude))
        .icon(t1_2.k(context, icon))
)
