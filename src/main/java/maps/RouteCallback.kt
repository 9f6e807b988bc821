package maps

import androidx.lifecycle.MutableLiveData
import com.evnevik.customer.data.model.response.ResponseRouteService
import com.google.android.gms.maps.model.LatLng
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Posts the route's polyline points to [result]; a failed call or an empty body posts nothing.
 */
class RouteCallback(private val result: MutableLiveData<List<LatLng>>) : Callback<ResponseRouteService> {

    override fun onResponse(call: Call<ResponseRouteService>, response: Response<ResponseRouteService>) {
        val route = response.body()
        if (response.isSuccessful && route != null) {
            result.postValue(route.polyline.map { LatLng(it.latitude, it.longitude) })
        }
    }

    override fun onFailure(call: Call<ResponseRouteService>, t: Throwable) {
    }
}
