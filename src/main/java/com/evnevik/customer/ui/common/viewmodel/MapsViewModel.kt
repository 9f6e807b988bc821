package com.evnevik.customer.ui.common.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.android.gms.maps.model.LatLng

import talvania.MapsRepository
import maps.RouteCallback

/**
 * Route results arrive asynchronously, and each call to fetchRoute returns its own LiveData.
 */
class MapsViewModel(private val mapsRepository: MapsRepository) : ViewModel() {

    fun fetchRoute(
        origin: LatLng,
        destination: LatLng,
        waypoints: List<LatLng>
    ): LiveData<List<LatLng>> {
        val result = MutableLiveData<List<LatLng>>()
        // Coordinates are sent as "lat,lng" text. Each waypoint is followed by "|", so two points
        // give "a,b|c,d|", and an empty list gives "".
        val call = mapsRepository.mapsApi.getRoutes(
            origin.latitude.toString() + "," + origin.longitude.toString(),
            destination.latitude.toString() + "," + destination.longitude.toString(),
            waypoints.fold("") { acc, latLng ->
                acc + "${latLng.latitude},${latLng.longitude}|"
            },
            "YOUR_GOOGLE_MAPS_API_KEY"
        )

        // The LiveData is returned before the request completes. It stays empty until
        // RouteCallback posts into it.
        call.enqueue(RouteCallback(result))

        return result
    }

    fun getPlaceLatLng(placeId: String): LiveData<LatLng> {
        return mapsRepository.getPlaceLatLng(placeId)
    }
}
