/*
 * Fetches a route from the repository. Only on a SuccessResult does it store the points in the map
 * state and then emit ShowRoute, so any other result leaves both untouched.
 */
package app.maps.state

import com.evnevik.customer.ui.common.viewmodel.MapsViewModel
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.update
import result.SuccessResult

suspend inline fun MapsViewModel.fetchRoute(start: LatLng, end: LatLng, waypoints: List<LatLng>) {
    repository.fetchRoute(start, end, waypoints).let {
        if (it is SuccessResult) {
            val route = it.data as List<LatLng>
            state.update { mapState -> mapState.copy(route = route) }
            events.emit(ShowRoute(route))
        }
    }
}
