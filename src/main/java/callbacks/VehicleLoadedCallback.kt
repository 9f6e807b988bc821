package callbacks

import app.tracking.BaseTrackingFragment
import app.tracking.MarkerIconTarget
import coil.Coil
import coil.request.ImageRequest
import com.evnevik.customer.data.model.vehicle.VehicleLocation

/**
 * Receives the tracked vehicle's icon URL and loads it into the vehicle marker at [location],
 * turned to [bearing].
 */
class VehicleLoadedCallback(
    private val fragment: BaseTrackingFragment,
    private val location: VehicleLocation,
    private val bearing: Float,
) : (String?) -> Unit {
    override fun invoke(iconUrl: String?) {
        val target = MarkerIconTarget(fragment, location, bearing)
        val request = ImageRequest.Builder(fragment.requireContext())
            .data(iconUrl)
            .target(onError = { target.onLoadFailed(it) }, onSuccess = { target.onResourceReady(it) })
            .build()
        Coil.imageLoader(fragment.requireContext()).enqueue(request)
    }
}
