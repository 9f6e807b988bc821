/*
 * Map event carrying the route points that fetchRoute stored, for drawing.
 */
package app.maps.state

import com.google.android.gms.maps.model.LatLng

data class ShowRoute(val route: List<LatLng>): MapEvent
