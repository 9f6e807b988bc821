package com.evnevik.customer.ui.common.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.maps.state.MapEvent
import app.maps.state.MapState
import app.maps.state.ShowReverseGeocodeResult
import app.maps.state.getPlaceLatLng
import app.maps.state.resolvePlaceLocation
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.data.model.response.PredictionResult

import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import result.SuccessResult

import talvania.MapsRepository
import app.maps.state.fetchRoute as fetchRouteEvents

/**
 * Route results arrive asynchronously, and each call to fetchRoute returns its own LiveData.
 */
class MapsViewModel(val repository: MapsRepository) : ViewModel() {

    /**
     * The last route, reverse-geocoded waypoint, place location and chosen prediction.
     */
    val state = MutableStateFlow(MapState(null, null, null, null))

    /**
     * One-off results for the screens: ShowRoute, ShowReverseGeocodeResult, ShowPlaceLocation.
     */
    val events = MutableSharedFlow<MapEvent>()

    fun fetchRoute(
        origin: LatLng,
        destination: LatLng,
        waypoints: List<LatLng>
    ): LiveData<List<LatLng>> {
        val result = MutableLiveData<List<LatLng>>()
        // The route comes from the Routes API (MapsApi.computeRoutes): it goes into the state, out as
        // a ShowRoute event and into the LiveData, which stays empty when the lookup fails.
        viewModelScope.launch {
            fetchRouteEvents(origin, destination, waypoints)
            state.value.route?.let { result.value = it }
        }

        return result
    }

    fun getPlaceLatLng(placeId: String): LiveData<LatLng> {
        return repository.getPlaceLatLng(placeId)
    }

    /**
     * Reverse geocodes the position; on success the waypoint goes into the state and out as a
     * ShowReverseGeocodeResult event to the screens collecting the events, on failure nothing changes.
     */
    fun updateLocation(latLng: LatLng) {
        viewModelScope.launch {
            val result = repository.reverseGeocode(latLng)
            if (result is SuccessResult) {
                val wayPoint = result.data as WayPoint
                state.update { it.copy(reverseGeocodeResult = wayPoint) }
                // Sent once a screen collects the events, so a result that comes first is not lost
                events.subscriptionCount.first { it > 0 }
                events.emit(ShowReverseGeocodeResult(wayPoint))
            }
        }
    }

    /**
     * Resolves the coordinates of the chosen prediction, answered by a ShowPlaceLocation event.
     */
    fun selectPrediction(predictionResult: PredictionResult) {
        state.update { it.copy(predictionResult = predictionResult) }
        viewModelScope.launch { resolvePlaceLocation(predictionResult) }
    }
}
