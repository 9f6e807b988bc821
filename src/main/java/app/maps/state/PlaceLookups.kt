package app.maps.state

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import kotlinx.coroutines.tasks.await
import result.Result
import result.SuccessResult
import talvania.MapsRepository

/**
 * Fetches the coordinates of a Places prediction within the current autocomplete session; any
 * failure gives an ErrorResult.
 */
suspend fun MapsRepository.resolvePlaceLocation(placeId: String): Result = safeApiCall(Unit) {
    val request = FetchPlaceRequest.builder(placeId, listOf(Place.Field.LOCATION))
        .setSessionToken(sessionToken)
        .build()
    val response = placesClient.fetchPlace(request).await()
    SuccessResult(response.place.location)
}

/**
 * The coordinates of a place; nothing is posted when the lookup fails.
 */
fun MapsRepository.getPlaceLatLng(placeId: String): LiveData<LatLng> = liveData {
    val result = resolvePlaceLocation(placeId)
    if (result is SuccessResult) {
        (result.data as LatLng?)?.let { emit(it) }
    }
}
