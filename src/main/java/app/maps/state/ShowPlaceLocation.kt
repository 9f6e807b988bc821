/*
 * Map event pairing a chosen prediction with its resolved, possibly null, coordinates.
 */
package app.maps.state

import com.evnevik.customer.data.model.response.PredictionResult
import com.google.android.gms.maps.model.LatLng

data class ShowPlaceLocation(val predictionResult: PredictionResult, val coordinates: LatLng?): MapEvent
