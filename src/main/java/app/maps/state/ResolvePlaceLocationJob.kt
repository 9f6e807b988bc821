/*
 * Resolves a prediction's place id to coordinates through the repository. Only on a SuccessResult
 * does it write them to the map state and then emit ShowPlaceLocation with the original
 * prediction.
 */
package app.maps.state

import com.evnevik.customer.data.model.response.PredictionResult
import com.evnevik.customer.ui.common.viewmodel.MapsViewModel
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.update
import result.SuccessResult

suspend inline fun MapsViewModel.resolvePlaceLocation(predictionResult: PredictionResult) {
    with(repository.resolvePlaceLocation(predictionResult.placeId)) {
        if (this is SuccessResult) {
            // A null payload stays null in both the state and the event.
            val coordinates = data as LatLng?
            state.update { it.copy(placeLocationResult = coordinates) }
            events.emit(ShowPlaceLocation(predictionResult, coordinates))
        }
    }
}
