package app.maps.state

import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.data.model.response.PredictionResult
import com.google.android.gms.maps.model.LatLng

// Map UI state, held in a StateFlow of MapsViewModel
data class MapState(
    val route: List<LatLng>?,
    val reverseGeocodeResult: WayPoint?,
    val placeLocationResult: LatLng?,
    val predictionResult: PredictionResult?
)
